/*
 * Plain data holder for one weekly timer slot, filled and read through getters and setters with no
 * validation or conversion. The mode and wind speed are kept as raw ints, so callers must supply
 * whatever codes the device expects.
 */
package com.elrorel.smarthome.auxacnetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * A weekly cycle timer kept on the device: when it fires (hour, minute, week days), whether it is
 * enabled, and the state it sets (power, mode code, temperature, raw wind speed).
 */
public class AUXBLWifiCycleTimer {
    private int index;
    private int enabled;
    private int hour;
    private int minute;
    /**
     * The list starts empty, so getWeek returns an empty list rather than null until setWeek is
     * called. setWeek keeps the caller's list itself, not a copy, so later changes to that list
     * show up here, and getWeek hands out the same live list.
     */
    private List<Integer> week = new ArrayList<>();
    private int onOff;
    private int airConFunc;
    private int temperature;
    private int windSpeed;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public void setWeek(List<Integer> week) {
        this.week = week;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getAirConFunc() {
        return airConFunc;
    }

    public void setAirConFunc(int airConFunc) {
        this.airConFunc = airConFunc;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    @Override
    public String toString() {
        // Hour and minute are joined without zero padding, so an hour of 7 and a minute of 5 print
        // as 7:5.
        return "AUXBLWifiCycleTimer{index=" + index + ", enabled=" + enabled + ", " + hour + ":" + minute
                + ", week=" + week + ", onOff=" + onOff + ", airConFunc=" + airConFunc
                + ", temperature=" + temperature + ", windSpeed=" + windSpeed + '}';
    }
}
