/*
 * Read-only holder of a job id, info text and source; with no setters, its private fields stay
 * null unless set by reflection.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * A grid power-limit notice for a device.
 */
public class GuoWangLimitStatusBean implements Serializable {

    private String jobId;
    private String info;
    private String src;

    public String getJobId() {
        return jobId;
    }

    public String getInfo() {
        return info;
    }

    public String getSrc() {
        return src;
    }
}
