/*
 * Wraps a single device id; setDeviceId returns this, so creation and setting can chain.
 */
package com.elrorel.smarthome;

public class VoiceStatusDto {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public VoiceStatusDto setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

}
