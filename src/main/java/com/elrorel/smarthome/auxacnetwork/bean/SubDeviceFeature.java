/*
 * Lists what a sub-device supports as groups of strings: modes, temperature interval, cool type,
 * screen, wind speed, app support and device support. Each group is a List of String with a plain
 * getter and setter. None of them is initialised, so each getter returns null until its setter has
 * been called.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import java.util.List;

public class SubDeviceFeature {
    
    private List<String> mode;
    /**
     * Held as strings like the other groups, so the caller must parse any numeric bounds.
     */
    private List<String> tempInterval;
    private List<String> coolType;
    private List<String> screen;
    private List<String> windSpeed;
    /**
     * App support and device support are kept as separate lists; this class never compares or
     * merges them.
     */
    private List<String> appSupport;
    private List<String> deviceSupport;

    
    public List<String> getMode() {
        return mode;
    }

    
    public void setMode(List<String> mode) {
        this.mode = mode;
    }

    
    public List<String> getTempInterval() {
        return tempInterval;
    }

    
    public void setTempInterval(List<String> tempInterval) {
        this.tempInterval = tempInterval;
    }

    
    public List<String> getCoolType() {
        return coolType;
    }

    
    public void setCoolType(List<String> coolType) {
        this.coolType = coolType;
    }

    
    public List<String> getScreen() {
        return screen;
    }

    
    public void setScreen(List<String> screen) {
        this.screen = screen;
    }

    
    public List<String> getWindSpeed() {
        return windSpeed;
    }

    
    public void setWindSpeed(List<String> windSpeed) {
        this.windSpeed = windSpeed;
    }

    
    public List<String> getAppSupport() {
        return appSupport;
    }

    
    public void setAppSupport(List<String> appSupport) {
        this.appSupport = appSupport;
    }

    
    public List<String> getDeviceSupport() {
        return deviceSupport;
    }

    
    public void setDeviceSupport(List<String> deviceSupport) {
        this.deviceSupport = deviceSupport;
    }
}
