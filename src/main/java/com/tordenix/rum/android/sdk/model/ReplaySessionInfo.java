/*
 * Plain bean for device identity, hardware details and a sampling flag, with one getter and one
 * setter for each of its seven public fields. Because the fields are public, callers can also read
 * and write them directly, bypassing the accessors. No setter validates or transforms its
 * argument.
 */
package com.tordenix.rum.android.sdk.model;

/**
 * Mutable holder of the device's id and hardware details; every field may be null.
 */
public class ReplaySessionInfo {

    public String deviceId;

    public String manufacturer;

    public String device;

    public String model;

    public String resolution;

    public String abi;

    /**
     * Boxed, so null means the sampling decision is unset, which is distinct from false.
     */
    public Boolean sampled;

    public void setSampled(Boolean sampled) {
        this.sampled = sampled;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getDevice() {
        return this.device;
    }

    public String getModel() {
        return this.model;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getAbi() {
        return this.abi;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean getSampled() {
        return sampled;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }
}
