/*
 * Device-control payload like the generic control bean, except that its tag values are typed
 * Integer, so only numeric tag values fit.
 */
package com.elrorel.http.req;

import java.util.HashMap;

public class EightDegreeHotControlData {
    private String deviceId;
    private int dst;
    /**
     * Public, and null until set.
     */
    public HashMap<String, Integer> tags;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public HashMap<String, Integer> getTags() {
        return tags;
    }

    public void setTags(HashMap<String, Integer> tags) {
        this.tags = tags;
    }
}
