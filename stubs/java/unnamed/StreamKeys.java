// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class StreamKeys {
    public static final ConfigKey streamAllowed = new ConfigKey("streamAllowed");
    public static final ConfigKey streamEnabled = new ConfigKey("streamEnabled");
    public static final ConfigKey streamSupported = new ConfigKey("streamSupported");
}
