// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class OutputKeys {
    public static final ConfigKey outputEnabled = new ConfigKey("outputEnabled");
    public static final ConfigKey outputSupported = new ConfigKey("outputSupported");
}
