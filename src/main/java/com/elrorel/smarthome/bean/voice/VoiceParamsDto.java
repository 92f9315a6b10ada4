/*
 * Pairs one VoiceSetting with a target device id; it has setters only, so nothing in this class
 * reads the values back.
 */
package com.elrorel.smarthome.bean.voice;

import java.io.Serializable;

/**
 * A voice setting sent to one device.
 */
public class VoiceParamsDto implements Serializable {

    private VoiceSetting action;
    private String deviceId;

    public void setAction(VoiceSetting action) {
        this.action = action;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
