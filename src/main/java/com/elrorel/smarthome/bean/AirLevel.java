/*
 * Holds weather-card values as strings, except visibility, which is an int. Every field except aqi
 * has a setter.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The weather and air quality shown on the weather card.
 */
public class AirLevel implements Serializable {

    private String weather;
    private String temperature;
    private String level;
    private String humidity;
    private String district;
    /**
     * Has no setter, so aqi is filled only by deserialization and stays null on objects built
     * through setters.
     */
    private String aqi;
    /**
     * An int, so it reads 0 rather than null when it was never set.
     */
    private int visibility;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAqi() {
        return aqi;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
