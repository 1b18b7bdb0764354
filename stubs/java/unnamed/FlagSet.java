// Stand-in for the host's flag set: feature flags and configured values.
package unnamed;

import java.util.AbstractMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * An unset key gives get an entry holding null, never a null entry.
 */
public class FlagSet {
    private final EnumSet<FlagKey> flags = EnumSet.noneOf(FlagKey.class);
    private final Map<ConfigKey, Object> values = new HashMap<>();

    public FlagSet enable(FlagKey key) {
        flags.add(key);
        return this;
    }

    public FlagSet put(ConfigKey key, Object value) {
        values.put(key, value);
        return this;
    }

    public boolean bool(FlagKey key) {
        return flags.contains(key);
    }

    public Map.Entry<ConfigKey, Object> get(ConfigKey key) {
        return new AbstractMap.SimpleImmutableEntry<>(key, values.get(key));
    }
}
