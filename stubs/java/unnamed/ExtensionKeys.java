// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class ExtensionKeys {
    public static final ConfigKey extensionEnabled = new ConfigKey("extensionEnabled");
}
