// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class LimitKeys {
    public static final ConfigKey lowerLimit = new ConfigKey("lowerLimit");
    public static final ConfigKey upperLimit = new ConfigKey("upperLimit");
}
