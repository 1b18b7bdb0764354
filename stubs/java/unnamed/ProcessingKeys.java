// Stand-in for the host's configuration keys of one group.
package unnamed;

/**
 * Five ConfigKeys, matched in maps only by identity.
 */
public final class ProcessingKeys {
    public static final ConfigKey processingActive = new ConfigKey("processingActive");
    public static final ConfigKey processingAllowed = new ConfigKey("processingAllowed");
    public static final ConfigKey processingAvailable = new ConfigKey("processingAvailable");
    public static final ConfigKey processingEnabled = new ConfigKey("processingEnabled");
    public static final ConfigKey processingSupported = new ConfigKey("processingSupported");
}
