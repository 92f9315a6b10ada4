/*
 * Control request for a device's fragrance function: an on/off state plus on and off times, all
 * boxed Integers, so unset fields stay null.
 */
package com.elrorel.http.req;

public class ControlFragranceBean {
    private String deviceId;
    private Integer offTime;
    /**
     * onOff is an Integer code rather than a boolean.
     */
    private Integer onOff;
    private Integer onTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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
