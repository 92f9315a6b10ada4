/*
 * Holds a device id and an int on value, the same shape as AiCtlChangeEvent; both fields stay
 * replaceable through setters after construction.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

/**
 * 类作用描述：宠物模式变更消息
 * <p>
 */
public class PetModeChangeEvent {
    private String deviceId;
    private int on;

    public PetModeChangeEvent(String deviceId, int on) {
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
