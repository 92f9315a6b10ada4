/*
 * Holds two optional values, an mcu number and a type string; mcu is an Integer, so it stays null
 * when unset instead of reading as zero.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

public class BleJsonBean {

    private Integer mcu;

    private String type;


    public Integer getMcu() {
        return mcu;
    }

    public void setMcu(Integer mcu) {
        this.mcu = mcu;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
