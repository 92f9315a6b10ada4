/*
 * Stores the distributed-voice state as a device id, an on flag and two device lists, one joined
 * and one not joined. The getters and setters only move values, and deviceId can be set but has no
 * getter in this class.
 */
package com.elrorel.smarthome.bean.voice;

import java.io.Serializable;
import java.util.List;

/**
 * The distributed-voice setting of a speaker AC: on/off and the devices it answers for.
 */
public class DistributionVoice implements Serializable {

    private String deviceId;
    private boolean on;
    private List<VoiceDevice> joinDevices;
    private List<VoiceDevice> unJoinDevices;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean getOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public List<VoiceDevice> getJoinDevices() {
        return joinDevices;
    }

    public void setJoinDevices(List<VoiceDevice> joinDevices) {
        this.joinDevices = joinDevices;
    }

    public List<VoiceDevice> getUnJoinDevices() {
        return unJoinDevices;
    }

    public void setUnJoinDevices(List<VoiceDevice> unJoinDevices) {
        this.unJoinDevices = unJoinDevices;
    }

        /**
         * isOn and getOn read the same field.
         */
        public boolean isOn() {
            return on;
        }
}
