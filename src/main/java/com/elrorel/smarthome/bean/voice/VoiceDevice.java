package com.elrorel.smarthome.bean.voice;

import java.io.Serializable;

/**
 * A device that a speaker AC can control by voice, with its voice alias.
 */
public class VoiceDevice implements Serializable {

    private String voiceAlias;
    private String deviceMainUri;
    private String deviceName;

    public String getVoiceAlias() {
        return voiceAlias;
    }

    public void setVoiceAlias(String voiceAlias) {
        this.voiceAlias = voiceAlias;
    }

    public String getDeviceMainUri() {
        return deviceMainUri;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
