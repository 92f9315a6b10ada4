package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * One hour of a sleep curve: the hour, the temperature and the fan level.
 */
public class SleepTimeBean implements Serializable {

    private int time;
    private int value;
    private int fanLevel;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getFanLevel() {
        return fanLevel;
    }

    public void setFanLevel(int fanLevel) {
        this.fanLevel = fanLevel;
    }
}
