// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class ScaleKeys {
    public static final ConfigKey primaryScale = new ConfigKey("primaryScale");
    public static final ConfigKey scaleActive = new ConfigKey("scaleActive");
    public static final ConfigKey scaleAllowed = new ConfigKey("scaleAllowed");
    public static final ConfigKey scaleAvailable = new ConfigKey("scaleAvailable");
    public static final ConfigKey scaleEnabled = new ConfigKey("scaleEnabled");
    public static final ConfigKey scalePreferred = new ConfigKey("scalePreferred");
    public static final ConfigKey scaleRequired = new ConfigKey("scaleRequired");
    public static final ConfigKey scaleSteps = new ConfigKey("scaleSteps");
    public static final ConfigKey scaleSupported = new ConfigKey("scaleSupported");
    public static final ConfigKey scaleVisible = new ConfigKey("scaleVisible");
    public static final ConfigKey secondaryScale = new ConfigKey("secondaryScale");
}
