// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class TuningKeys {
    public static final ConfigKey tuningAllowed = new ConfigKey("tuningAllowed");
    public static final ConfigKey tuningEnabled = new ConfigKey("tuningEnabled");
    public static final ConfigKey tuningSupported = new ConfigKey("tuningSupported");
    public static final ConfigKey tuningValue = new ConfigKey("tuningValue");
}
