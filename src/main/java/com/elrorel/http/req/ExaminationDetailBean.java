/*
 * Serializable result of a device examination: device id, a score kept as text, a time, counts of
 * parameters and faults, filter and use times, and a fault message.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class ExaminationDetailBean implements Serializable {

    private String deviceId;
    /**
     * The score is a string, so parse it before comparing or sorting numerically.
     */
    private String score;
    /**
     * Boxed Long, so a missing time stays null; unboxing it directly throws NullPointerException.
     */
    private Long time;
    /**
     * The counters below are boxed Integers for the same reason, so check each for null before
     * using it as an int.
     */
    private Integer paramNum;
    private Integer filterTime;
    private Integer useTime;
    private Integer faultNum;
    private String faultMsg;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getParamNum() {
        return paramNum;
    }

    public void setParamNum(Integer paramNum) {
        this.paramNum = paramNum;
    }

    public Integer getFilterTime() {
        return filterTime;
    }

    public void setFilterTime(Integer filterTime) {
        this.filterTime = filterTime;
    }

    public Integer getUseTime() {
        return useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public Integer getFaultNum() {
        return faultNum;
    }

    public void setFaultNum(Integer faultNum) {
        this.faultNum = faultNum;
    }

    public String getFaultMsg() {
        return faultMsg;
    }

    public void setFaultMsg(String faultMsg) {
        this.faultMsg = faultMsg;
    }
}
