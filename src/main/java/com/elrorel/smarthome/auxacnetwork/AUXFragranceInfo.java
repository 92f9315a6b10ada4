/*
 * Holds a fragrance setting made of an on/off flag and on and off times, which start at 0, 30 and
 * 30.
 */
package com.elrorel.smarthome.auxacnetwork;

public class AUXFragranceInfo {
    /**
     * These are boxed Integers, so setters accept null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer onOff;
    private Integer onTime;
    private Integer offTime;

    public AUXFragranceInfo() {
        onOff = 0;
        onTime = 30;
        offTime = 30;
    }

    public Integer getOffTime() {
        return offTime;
    }

    public void setOffTime(Integer offTime) {
        this.offTime = offTime;
    }

    public Integer getOnOff() {
        return onOff;
    }

    public void setOnOff(Integer onOff) {
        this.onOff = onOff;
    }

    public Integer getOnTime() {
        return onTime;
    }

    public void setOnTime(Integer onTime) {
        this.onTime = onTime;
    }
}
