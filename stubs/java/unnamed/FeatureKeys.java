// Stand-in for the host's configuration keys of one group.
package unnamed;

/**
 * Fifteen keys, each its own ConfigKey; ConfigKey keeps Object's equals, so maps find a key only
 * by this instance.
 */
public final class FeatureKeys {
    public static final ConfigKey featureActive = new ConfigKey("featureActive");
    public static final ConfigKey featureAllowed = new ConfigKey("featureAllowed");
    public static final ConfigKey featureAvailable = new ConfigKey("featureAvailable");
    public static final ConfigKey featureDefault = new ConfigKey("featureDefault");
    public static final ConfigKey featureEnabled = new ConfigKey("featureEnabled");
    public static final ConfigKey featureForced = new ConfigKey("featureForced");
    public static final ConfigKey featureIndex = new ConfigKey("featureIndex");
    public static final ConfigKey featureLevel = new ConfigKey("featureLevel");
    public static final ConfigKey featureLocked = new ConfigKey("featureLocked");
    public static final ConfigKey featurePreferred = new ConfigKey("featurePreferred");
    public static final ConfigKey featureReady = new ConfigKey("featureReady");
    public static final ConfigKey featureRequired = new ConfigKey("featureRequired");
    public static final ConfigKey featureShown = new ConfigKey("featureShown");
    public static final ConfigKey featureSupported = new ConfigKey("featureSupported");
    public static final ConfigKey featureVisible = new ConfigKey("featureVisible");
}
