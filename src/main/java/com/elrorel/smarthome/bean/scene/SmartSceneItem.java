/*
 * Holds a device id and two ints, on and triggerCondition, behind plain getters and setters. Both
 * ints read 0 until set, and nothing checks their range.
 */
package com.elrorel.smarthome.bean.scene;

public class SmartSceneItem {
    private String deviceId;
    private int on;
    private int triggerCondition;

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

    public int getTriggerCondition() {
        return triggerCondition;
    }

    public void setTriggerCondition(int triggerCondition) {
        this.triggerCondition = triggerCondition;
    }
}
