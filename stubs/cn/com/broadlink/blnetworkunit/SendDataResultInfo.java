// Stand-in for the BroadLink LAN SDK (not served): the result of a send to a device.
package cn.com.broadlink.blnetworkunit;

public class SendDataResultInfo {
    /** 0 when the device answered; otherwise the error. */
    public int resultCode;
    /** The device's answer. */
    public byte[] data;

    public int getResultCode() {
        return resultCode;
    }
}
