package com.elrorel.smarthome.auxacnetwork;

/**
 * One indoor unit of a multi-split device as the sub-unit list shows it: its address on the bus
 * (dst), name, whether it is online and on, its mode, set temperature and room temperature.
 */
public class SubDeviceInfo {
    private int dst;
    private String name;
    private boolean online;
    private boolean on;
    private int mode;
    private float temperature;
    private float roomTemperature;

    public int getDst() {
        return dst;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isOn() {
        return on;
    }

    public int getMode() {
        return mode;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getRoomTemperature() {
        return roomTemperature;
    }
}
