package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * Unbinds a device and removes it from its scenes.
 */
public class UnbindDeviceAndSceneRequest implements Serializable {

    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
