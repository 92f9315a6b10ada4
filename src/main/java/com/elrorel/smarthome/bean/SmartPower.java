/*
 * Holds a device's smart electricity plan as plain fields: an on flag, a start and an end time as
 * hour-minute pairs, a total electricity value, a mode number and an execute-cycle string. Every
 * field has a getter and a setter, so the plan can be read, edited field by field and written
 * back.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The smart electricity plan of a device: a daily window, an energy budget and a mode.
 */
public class SmartPower implements Serializable {

    private boolean on;
    /**
     * The window is stored as four separate ints, with no check on their ranges or that the start
     * comes before the end.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int totalElec;
    private int mode;
    /**
     * Kept as an opaque string; nothing here enforces a format.
     */
    private String executeCycle;

    public boolean isOn() {
        return on;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getTotalElec() {
        return totalElec;
    }

    public void setTotalElec(int totalElec) {
        this.totalElec = totalElec;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getExecuteCycle() {
        return executeCycle;
    }

    public void setExecuteCycle(String executeCycle) {
        this.executeCycle = executeCycle;
    }

        public void setOn(boolean on) {
            this.on = on;
        }
}
