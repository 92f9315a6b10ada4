package com.norvidor.quadano.net.data;

import java.io.Serializable;

/**
 * The weather service's answer for a city: the area (province, city, district rows of
 * [name, code]) and the air quality.
 */
public class WeatherInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String[][] area;
    private Pm25 pm25;

    public String[][] getArea() { return area; }
    public void setArea(String[][] area) { this.area = area; }
    public Pm25 getPm25() { return pm25; }
    public void setPm25(Pm25 pm25) { this.pm25 = pm25; }

    public class Pm25 implements Serializable {
        private static final long serialVersionUID = 1L;
        private String pm25;

        public String getPm25() { return pm25; }
        public void setPm25(String pm25) { this.pm25 = pm25; }
    }
}
