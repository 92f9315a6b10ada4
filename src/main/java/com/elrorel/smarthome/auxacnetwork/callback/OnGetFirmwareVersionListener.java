package com.elrorel.smarthome.auxacnetwork.callback;

/**
 * Reports the result of a firmware version request for one device.
 */
public interface OnGetFirmwareVersionListener {

    /**
     * @param code     返回码
     * @param deviceId 设备id
     */
    void onGetFirmwareVersion(int code, String deviceId);
}
