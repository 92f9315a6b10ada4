/*
 * Holds one device's peak and valley price windows as start and end hour/minute pairs, with an on
 * flag, a dst flag and an id. equals and hashCode judge only the schedule: peakValleyId, deviceId
 * and dst are ignored, and every switched-off instance counts as the same. A clone() copy that
 * differs only in ignored fields therefore still equals its original.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * description: 峰谷电价实体类
 */
public class PeakValley implements Serializable, Cloneable {

    private String peakValleyId = ""; // 峰谷电价ID
    private String deviceId; // 设备id
    private int peakStartHour; // 峰电价开始小时
    private int peakEndHour; // 峰电价结束小时
    private int peakStartMinute; // 峰电价开始分钟
    private int peakEndMinute; // 峰电价结束分钟
    private int valleyStartHour; // 谷电价开始小时
    private int valleyEndHour; // 谷电价结束小时
    private int valleyStartMinute; //谷电价开始分钟
    private int valleyEndMinute; //谷电价结束分钟
    private boolean on; // 开关状态
    private int dst; //是否启用冬季时间(1:开启，0:关闭 )


    public PeakValley() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getPeakEndHour() {
        return peakEndHour;
    }

    public void setPeakEndHour(int peakEndHour) {
        this.peakEndHour = peakEndHour;
    }

    public int getPeakEndMinute() {
        return peakEndMinute;
    }

    public void setPeakEndMinute(int peakEndMinute) {
        this.peakEndMinute = peakEndMinute;
    }

    public int getPeakStartHour() {
        return peakStartHour;
    }

    public void setPeakStartHour(int peakStartHour) {
        this.peakStartHour = peakStartHour;
    }

    public int getPeakStartMinute() {
        return peakStartMinute;
    }

    public void setPeakStartMinute(int peakStartMinute) {
        this.peakStartMinute = peakStartMinute;
    }

    public String getPeakValleyId() {
        return peakValleyId;
    }

    public void setPeakValleyId(String peakValleyId) {
        this.peakValleyId = peakValleyId;
    }

    public int getValleyEndHour() {
        return valleyEndHour;
    }

    public void setValleyEndHour(int valleyEndHour) {
        this.valleyEndHour = valleyEndHour;
    }

    public int getValleyEndMinute() {
        return valleyEndMinute;
    }

    public void setValleyEndMinute(int valleyEndMinute) {
        this.valleyEndMinute = valleyEndMinute;
    }

    public int getValleyStartHour() {
        return valleyStartHour;
    }

    public void setValleyStartHour(int valleyStartHour) {
        this.valleyStartHour = valleyStartHour;
    }

    public int getValleyStartMinute() {
        return valleyStartMinute;
    }

    public void setValleyStartMinute(int valleyStartMinute) {
        this.valleyStartMinute = valleyStartMinute;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    /**
     * Field-by-field copy; every field is a primitive or an immutable String, so the copy shares
     * no mutable state.
     */
    @Override
    public PeakValley clone() {
        try {
            return (PeakValley) super.clone();
        } catch (CloneNotSupportedException e) {
            // Can not execute here
            throw new AssertionError();
        }
    }

    /**
     * The getClass check makes instances of any other class, subclasses included, unequal. When
     * both this and the other are off, it returns true before any time is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PeakValley that = (PeakValley) o;
        if (!this.isOn() && this.isOn() == that.isOn()) {
            return true;
        }

        // Here at least one is on: unequal when only one is on, otherwise equal only if all eight
        // hour and minute fields match.
        if (this.isOn() != that.isOn()
                || getPeakStartHour() != that.getPeakStartHour()
                || getPeakEndHour() != that.getPeakEndHour()
                || getPeakStartMinute() != that.getPeakStartMinute()
                || getPeakEndMinute() != that.getPeakEndMinute()
                || getValleyStartHour() != that.getValleyStartHour()
                || getValleyEndHour() != that.getValleyEndHour()
                || getValleyStartMinute() != that.getValleyStartMinute()
                || getValleyEndMinute() != that.getValleyEndMinute()) {
            return false;
        }
        return  true;
    }

    @Override
    public int hashCode() {
        // All switched-off instances are equal, so they share one hash code.
        if (!isOn()) {
            return 0;
        }
        // Hashes exactly the eight time fields equals compares, so equal switched-on instances
        // share a hash; changing only dst or the ids leaves it unchanged.
        return Arrays.hashCode(new int[]{
                getPeakStartHour(), getPeakEndHour(), getPeakStartMinute(), getPeakEndMinute(),
                getValleyStartHour(), getValleyEndHour(), getValleyStartMinute(), getValleyEndMinute()});
    }
}
