package com.jalvavan.auxlinksdk;

/**
 * Plain holder for one device; the manager keys its map by mac or did depending on the call, and
 * the native callbacks update isLan, isWan and ip in place.
 */
public class AUXDevice {

    public String did;      // device id
    public String mac;      // device MAC
    public String ip;       // device ip
    public String softwareVersion;
    public String prodKey;
    public int secureType;
    public String passcode;

    public AUXProtocolType protType;

    public boolean isWan;
    public boolean isLan;

    /**
     * Per-device callbacks; a null listener means results for this device are dropped or go only
     * to the manager-level listeners.
     */
    public AUXDeviceListener listener;

    public interface AUXDeviceListener {

        // errCode, 0, success, 1, fail
        void onSubscribed(int errCode);

        // errCode 0, success, 1, fail
        void onGetPasscode(AUXDevice device, int errCode, String passcode);

        void onReceivePayloadData(int type, byte[] data, int flag);

        void onReceivePayloadJson(int type, String data, int flag);

        // true: wan, false: not wan
        void onStatusOnLine(boolean isOnline);

        // softName,soft version
        void onGetModuleInfo(String softName, String softVersion);
    }
}
