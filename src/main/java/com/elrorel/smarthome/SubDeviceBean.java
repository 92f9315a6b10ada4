/*
 * Carries one sub-device's name, its dst number, air-filter and swiped flags, and its feature data
 * as a raw JSON string. The class implements Serializable, and getFeatureBean turns the stored
 * string into a SubDeviceFeature on demand.
 */
package com.elrorel.smarthome;

import com.elrorel.smarthome.auxacnetwork.bean.SubDeviceFeature;
import com.google.gson.Gson;

import java.io.Serializable;

public class SubDeviceBean implements Serializable {

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDst() {
        return dst;
    }

    public void setDst(Integer dst) {
        this.dst = dst;
    }

    /**
     * dst is a boxed Integer, so it is null until set, unlike the boolean flags, which default to
     * false.
     */
    private Integer dst;

    public boolean isAirFilter() {
        return airFilter;
    }

    public void setAirFilter(boolean airFilter) {
        this.airFilter = airFilter;
    }

    private boolean airFilter;

    public boolean isSwiped() {
        return isSwiped;
    }

    public void setSwiped(boolean swiped) {
        isSwiped = swiped;
    }

    private boolean isSwiped;

    private String feature;
    private String name;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * Parses feature again on every call, so a change made through setFeature shows up at once.
     * Gson returns null when feature is null or empty, and throws JsonSyntaxException on malformed
     * JSON.
     */
    public SubDeviceFeature getFeatureBean() {
        Gson gson = new Gson();
        SubDeviceFeature featureBean = gson.fromJson(this.feature, SubDeviceFeature.class);
        return featureBean;
    }
}
