/*
 * Gson-mapped holder for two daily time windows, an int enable flag and an add time, with plain
 * getters and setters that store values without any checks. Every field but addTime names its JSON
 * key explicitly, so renaming those Java fields leaves the JSON unchanged, while editing an
 * annotation changes it.
 */
package com.elrorel.smarthome.auxacnetwork;

import com.google.gson.annotations.SerializedName;

/**
 * Peak/valley energy setting of an old (BroadLink module) device, read and written as the
 * "peek_vally" resource; times are "H:M" strings.
 */
public class AUXACPeakValleyPower {
    /**
     * The empty-string defaults make a freshly built instance write every time key as "" rather
     * than leave it out, because Gson skips null fields by default.
     */
    @SerializedName("start_time_fen")
    private String peakStartTime = "";
    @SerializedName("end_time_fen")
    private String peakEndTime = "";
    @SerializedName("start_time_gu")
    private String valleyStartTime = "";
    @SerializedName("end_time_gu")
    private String valleyEndTime = "";
    @SerializedName("enable")
    private int enabled;
    /**
     * Without an annotation, Gson uses the key addTime; the class has a setter for it but no
     * getter.
     */
    private String addTime = "";

    public String getPeakStartTime() {
        return peakStartTime;
    }

    public void setPeakStartTime(String peakStartTime) {
        this.peakStartTime = peakStartTime;
    }

    public String getPeakEndTime() {
        return peakEndTime;
    }

    public void setPeakEndTime(String peakEndTime) {
        this.peakEndTime = peakEndTime;
    }

    public String getValleyStartTime() {
        return valleyStartTime;
    }

    public void setValleyStartTime(String valleyStartTime) {
        this.valleyStartTime = valleyStartTime;
    }

    public String getValleyEndTime() {
        return valleyEndTime;
    }

    public void setValleyEndTime(String valleyEndTime) {
        this.valleyEndTime = valleyEndTime;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
