package com.elrorel.smarthome.auxacnetwork;

import com.google.gson.annotations.SerializedName;

/**
 * Smart power setting of an old (BroadLink module) device, read and written as the "smart_elec"
 * resource: a time window, the energy quantity for it and the mode.
 */
public class AUXACSmartPower {
    @SerializedName("start_time")
    private String startTime = "";
    @SerializedName("end_time")
    private String endTime = "";
    @SerializedName("elec_quantity")
    private String quantity = "";
    @SerializedName("mode")
    private int mode;
    @SerializedName("enable")
    private int enabled;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
