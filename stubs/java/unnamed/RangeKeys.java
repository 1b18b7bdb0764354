// Stand-in for the host's configuration keys of one group.
package unnamed;

public final class RangeKeys {
    public static final ConfigKey rangeEnabled = new ConfigKey("rangeEnabled");
    public static final ConfigKey rangeEnd = new ConfigKey("rangeEnd");
    public static final ConfigKey rangeExtended = new ConfigKey("rangeExtended");
    public static final ConfigKey rangeStart = new ConfigKey("rangeStart");
}
