/*
 * Pairs a device id with its sort position through plain getters and setters.
 */
package com.elrorel.smarthome.bean;

public class SortDeviceRequest {

    private String deviceId;
    /**
     * An Integer rather than an int, so it may be null when it has not been set.
     */
    private Integer sortOrder;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
