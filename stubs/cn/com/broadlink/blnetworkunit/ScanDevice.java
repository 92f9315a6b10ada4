// Stand-in for the BroadLink LAN SDK (not served): a device found on the LAN, or restored from the database.
package cn.com.broadlink.blnetworkunit;

public class ScanDevice {
    public int id;
    public String mac;
    public String deviceName;
    public short deviceType;
    public int lock;
    public int password;
    public byte[] publicKey;
    public short subDevice;
}
