package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The voice timbre set on a speaker AC.
 */
public class Timbre implements Serializable {

    private String name;
    private String ver;
    private String adcode;

    public String getName() {
        return name;
    }

    public String getVer() {
        return ver;
    }

    public String getAdcode() {
        return adcode;
    }
}
