/*
 * Bundles, for a device shown on screen, an image URI, an alias and the AUXACDevice object. Plain
 * getters and setters give access to each.
 */
package com.elrorel.smarthome.bean;

import com.elrorel.smarthome.auxacnetwork.AUXACDevice;

/**
 * describe：界面bean
 */
public class UpgradeDeviceBean {
    private String deviceImageUri;
    private String deviceAlias;
    /**
     * Holds a reference to the device object passed to setDevice, and getDevice returns that same
     * reference.
     */
    private AUXACDevice device;

    public String getDeviceImageUri() {
        return this.deviceImageUri;
    }

    public void setDeviceImageUri(String deviceImageUri) {
        this.deviceImageUri = deviceImageUri;
    }

    public String getDeviceAlias() {
        return this.deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public AUXACDevice getDevice() {
        return this.device;
    }

    public void setDevice(AUXACDevice device) {
        this.device = device;
    }

}
