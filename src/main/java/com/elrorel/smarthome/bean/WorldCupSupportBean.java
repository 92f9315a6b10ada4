/*
 * Wraps a single isSupport boolean, read with isSupport() and written with setSupport.
 */
package com.elrorel.smarthome.bean;

/**
 * describe：是否支持世界杯
 */
public class WorldCupSupportBean {


    /**
     * isSupport : false
     */

    private boolean isSupport;

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }
}
