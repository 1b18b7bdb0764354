// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class FrameKeys {
    public static final ConfigKey frameAllowed = new ConfigKey("frameAllowed");
    public static final ConfigKey frameEnabled = new ConfigKey("frameEnabled");
    public static final ConfigKey frameSupported = new ConfigKey("frameSupported");
}
