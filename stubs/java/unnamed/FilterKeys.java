// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class FilterKeys {
    public static final ConfigKey filterEnabled = new ConfigKey("filterEnabled");
}
