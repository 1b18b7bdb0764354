// Stand-in for the host's camera configuration: keeps each value set, to be read back.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class Config {
    protected final Map<ConfigKey, Object> values = new LinkedHashMap<>();

    public void set(ConfigKey key, Object value) {
        values.put(key, value);
    }

    public Object get(ConfigKey key) {
        return values.get(key);
    }
}
