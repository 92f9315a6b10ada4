package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A query of a device's state by tag names.
 */
public class CommonQueryDto implements Serializable {

    private String deviceId;
    private List<String> tags;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
