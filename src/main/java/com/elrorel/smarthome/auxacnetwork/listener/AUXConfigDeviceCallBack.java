/*
 * Callback set for device configuration, covering raw data, BLE connection and messages, passcode
 * acceptance, sent config info, readiness and the final configured device.
 */
package com.elrorel.smarthome.auxacnetwork.listener;

import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.jalvavan.auxlinksdk.AUXDevice;

/**
 * As an interface with no default methods, it requires every implementer to supply all ten
 * methods, even if some bodies are empty.
 */
public interface AUXConfigDeviceCallBack {

    void onConfigRawData(String rawData);
    void didConfigInfoReceived(String devId, AUXDevice deviceInfo);
    void didNewDeviceConnectToRouter(String devId);
    void didBLEConnectFail(String devId);
    void didGetPasscodeResult(String devId,boolean isAccepted);
    void didSendConfigInfo(String devId, String tag);
    void didDevicePrepared(boolean isPrepared,String devId, String message);
    void didConfiguredDevice(int Code, AUXACDevice device);
    void didBLEDataReceived(String devId,String raw);
    void didBLEMessageReceived(String devId, Integer length,boolean isNewDevice);
}
