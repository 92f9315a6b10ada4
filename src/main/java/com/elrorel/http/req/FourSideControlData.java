package com.elrorel.http.req;

import java.util.HashMap;

/**
 * A four-outlet swing command sent through the cloud (device/through/commonControl): the device,
 * its address and the tags to set.
 */
public class FourSideControlData {
    private String deviceId;
    private int dst;
    private HashMap<String, Object> tags;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public void setTags(HashMap<String, Object> tags) {
        this.tags = tags;
    }
}
