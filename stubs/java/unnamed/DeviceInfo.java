// Stand-in for the host's device description, by the device's code name.
package unnamed;

public class DeviceInfo {
    private final String device;

    public DeviceInfo(String device) {
        this.device = device;
    }

    public boolean isRN8P() {
        return "begonia".equals(device);
    }
}
