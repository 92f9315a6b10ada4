package com.elrorel.smarthome.bean.voice;

import java.io.Serializable;

/**
 * The answer to a voice setting, with the remaining OTA time if an update runs.
 */
public class VoiceSettingRes implements Serializable {

    private Integer otaRemainTime;

    public Integer getOtaRemainTime() {
        return otaRemainTime;
    }
}
