// Stand-in for the BroadLink data-parse SDK (not served): the name and lock of a device module.
package cn.com.broadlink.blnetworkdataparse;

public class BLDeviceInfo {
    public byte[] deviceName;
    public int deviceLock;
}
