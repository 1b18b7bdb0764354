// Stand-in for the host's configuration keys of one group.
package unnamed;

/**
 * Thirteen ConfigKeys; with Object's equals, maps find each only by this very instance.
 */
public final class OptionKeys {
    public static final ConfigKey optionActive = new ConfigKey("optionActive");
    public static final ConfigKey optionAllowed = new ConfigKey("optionAllowed");
    public static final ConfigKey optionAvailable = new ConfigKey("optionAvailable");
    public static final ConfigKey optionCount = new ConfigKey("optionCount");
    public static final ConfigKey optionEnabled = new ConfigKey("optionEnabled");
    public static final ConfigKey optionLimit = new ConfigKey("optionLimit");
    public static final ConfigKey optionMaximum = new ConfigKey("optionMaximum");
    public static final ConfigKey optionMinimum = new ConfigKey("optionMinimum");
    public static final ConfigKey optionPreferred = new ConfigKey("optionPreferred");
    public static final ConfigKey optionRequired = new ConfigKey("optionRequired");
    public static final ConfigKey optionStep = new ConfigKey("optionStep");
    public static final ConfigKey optionSupported = new ConfigKey("optionSupported");
    public static final ConfigKey optionVisible = new ConfigKey("optionVisible");
}
