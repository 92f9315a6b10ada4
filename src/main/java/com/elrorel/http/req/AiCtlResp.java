/*
 * Pairs a device id with boxed dst and on values, so either number stays null when absent instead
 * of becoming zero.
 */
package com.elrorel.http.req;

public class AiCtlResp {
    private String deviceId;
    private Integer dst;
    private Integer on;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getDst() {
        return dst;
    }

    public void setDst(Integer dst) {
        this.dst = dst;
    }

    public Integer getOn() {
        return on;
    }

    public void setOn(Integer on) {
        this.on = on;
    }
}
