/*
 * Pairs a device id with a timbre id as two plain string fields, each null until its setter runs.
 * There is no chaining and no validation.
 */
package com.elrorel.smarthome;

public class VoiceFirmwareDto {

    private String deviceId;
    private String timbreId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTimbreId() {
        return timbreId;
    }

    public void setTimbreId(String timbreId) {
        this.timbreId = timbreId;
    }

}
