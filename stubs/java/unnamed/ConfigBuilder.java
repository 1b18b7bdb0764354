// Stand-in for the host's configuration builder, the Config that the device overrides fill.
package unnamed;

public class ConfigBuilder extends Config {
    public void setFloat(ConfigKey key, float value) {
        set(key, value);
    }

    public void setFlag(ConfigKey key, boolean value) {
        set(key, value);
    }

    public void setSwitch(ConfigKey key, boolean value) {
        set(key, value);
    }

    public void setBoolean(ConfigKey key, boolean value) {
        set(key, value);
    }
}
