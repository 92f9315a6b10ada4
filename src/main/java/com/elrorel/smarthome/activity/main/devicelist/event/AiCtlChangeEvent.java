/*
 * Holds a device id and an int on value for an AI control change; both fields can be replaced
 * after construction through the setters.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

public class AiCtlChangeEvent {
    private String deviceId;
    private int on;

    public AiCtlChangeEvent(String deviceId, int on) {
        this.deviceId = deviceId;
        this.on = on;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }
}
