package com.elrorel.http.req;

import java.io.Serializable;

/**
 * A request for a device self-examination.
 */
public class DevicePhysicalDto implements Serializable {

    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
