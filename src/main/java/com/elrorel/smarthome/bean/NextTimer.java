/*
 * Holds one upcoming timer: a long time value, an int on/off value, a type string and the
 * AppSingleSchedule it targets. It has only accessors, with no checks.
 */
package com.elrorel.smarthome.bean;

public class NextTimer {

    private long atTime;
    private int onOff;
    private AppSingleSchedule target;
    private String type;

    public long getAtTime() {
        return atTime;
    }

    public void setAtTime(long atTime) {
        this.atTime = atTime;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AppSingleSchedule getTarget() {
        return target;
    }

    public void setTarget(AppSingleSchedule target) {
        this.target = target;
    }
}
