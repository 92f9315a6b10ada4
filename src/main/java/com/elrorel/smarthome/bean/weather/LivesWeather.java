/*
 * One weather entry; every value, including temperature and humidity, is a public String with no
 * parsing.
 */
package com.elrorel.smarthome.bean.weather;

public class LivesWeather {
    public String province;
    public String city;
    public String adcode;
    public String weather;
    public String temperature;
    public String windpower;
    public String winddirection;
    public String humidity;
    public String reporttime;
}
