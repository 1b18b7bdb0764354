// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class BufferKeys {
    public static final ConfigKey bufferBaseSize = new ConfigKey("bufferBaseSize");
    public static final ConfigKey bufferEnabled = new ConfigKey("bufferEnabled");
    public static final ConfigKey bufferSize = new ConfigKey("bufferSize");
    public static final ConfigKey bufferSupported = new ConfigKey("bufferSupported");
}
