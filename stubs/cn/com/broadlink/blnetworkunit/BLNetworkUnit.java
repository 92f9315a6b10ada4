// Stand-in for the BroadLink LAN SDK (not served). It keeps the devices the app registers; the
// appliances themselves cannot be had, so a send reaches no device and reports that.
package cn.com.broadlink.blnetworkunit;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class BLNetworkUnit {

    /** The device is not registered. */
    public static final int ERR_NO_DEVICE = -2;
    /** The device did not answer within the given time. */
    public static final int ERR_TIMEOUT = -1;

    private final Map<String, ScanDevice> mDevices = new LinkedHashMap<String, ScanDevice>();
    private boolean mRunning = true;

    public BLNetworkUnit(Context context) {
    }

    public synchronized void addDevice(ScanDevice device) {
        mDevices.put(device.mac, device);
    }

    public synchronized void removeDevice(String mac) {
        mDevices.remove(mac);
    }

    public synchronized boolean hasDevice(String mac) {
        return mDevices.containsKey(mac);
    }

    public void networkRestart() {
        mRunning = true;
    }

    public void probeRestart() {
        mRunning = true;
    }

    public SendDataResultInfo sendData(String mac, byte[] data, int sec1, int sec2, int repeatCount) {
        return send(mac);
    }

    public SendDataResultInfo oldSendData(String mac, byte[] data, short order, int sec1, int sec2, int repeatCount) {
        return send(mac);
    }

    private synchronized SendDataResultInfo send(String mac) {
        SendDataResultInfo info = new SendDataResultInfo();
        info.resultCode = mRunning && mDevices.containsKey(mac) ? ERR_TIMEOUT : ERR_NO_DEVICE;
        return info;
    }
}
