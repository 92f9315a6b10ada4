/*
 * Response holder with String status, count and code fields and a list of LivesWeather entries.
 */
package com.elrorel.smarthome.bean.weather;

import java.util.List;

public class Weather {
    public String status;
    public String count;
    public String info;
    public String infocode;
    public List<LivesWeather> lives;
}
