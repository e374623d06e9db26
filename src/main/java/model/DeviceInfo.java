package model;

/**
 * A Bluetooth device found by a scan.
 */
public class DeviceInfo {

    public String name;
    public String mac;

    public DeviceInfo(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }
}
