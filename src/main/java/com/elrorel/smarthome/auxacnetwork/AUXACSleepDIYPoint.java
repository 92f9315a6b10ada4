package com.elrorel.smarthome.auxacnetwork;

/**
 * One point of a DIY sleep curve: the set temperature and the raw wind speed code for one step.
 */
public class AUXACSleepDIYPoint {
    private int temperature;
    private int windSpeed;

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
        return "AUXACSleepDIYPoint{temperature=" + temperature + ", windSpeed=" + windSpeed + '}';
    }
}
