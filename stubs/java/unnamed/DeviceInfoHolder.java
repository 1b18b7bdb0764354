// Stand-in for the host's holder of the running device's description.
package unnamed;

public class DeviceInfoHolder {
    public static DeviceInfo device;
}
