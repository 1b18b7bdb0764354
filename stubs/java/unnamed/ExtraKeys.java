// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class ExtraKeys {
    public static final ConfigKey extraEnabled = new ConfigKey("extraEnabled");
}
