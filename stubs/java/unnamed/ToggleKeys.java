// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class ToggleKeys {
    public static final ConfigKey toggleEnabled = new ConfigKey("toggleEnabled");
}
