/*
 * Plain weather and location holder: string values plus two booleans for showing the unit and the
 * weather info.
 */
package com.elrorel.rpc;

public class WeatherBean {
    public String humidity;
    public String temperature;
    public String weather;
    public String city;
    public String district;
    public String unit;
    public boolean shouldShowUnit;
    public boolean shouldShowWeatherInfo;
    public String detail;
    public String latitude;
    public String longitude;
}
