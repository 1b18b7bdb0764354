// Stand-in for the host's configuration keys of one group.
package unnamed;

/**
 * Seven ConfigKeys, each found in maps only by identity.
 */
public final class ModeKeys {
    public static final ConfigKey modeActive = new ConfigKey("modeActive");
    public static final ConfigKey modeAllowed = new ConfigKey("modeAllowed");
    public static final ConfigKey modeAvailable = new ConfigKey("modeAvailable");
    public static final ConfigKey modeEnabled = new ConfigKey("modeEnabled");
    public static final ConfigKey modeLevel = new ConfigKey("modeLevel");
    public static final ConfigKey modeSupported = new ConfigKey("modeSupported");
    public static final ConfigKey modeVisible = new ConfigKey("modeVisible");
}
