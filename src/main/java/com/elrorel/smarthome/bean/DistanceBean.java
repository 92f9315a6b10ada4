/*
 * Plain mutable holder for one distance record tied to a device id and a user id, with accessors
 * only and no logic. Unlike the other beans in this package it does not implement Serializable.
 */
package com.elrorel.smarthome.bean;

public class DistanceBean {

    /**
     * Primitive int, so an unset createdAt or distance reads as 0, the same as an explicit zero.
     */
    private int createdAt;
    private String deviceId;
    private int distance;
    private String distanceId;
    private int modeLaunch;
    /**
     * Defaults to false; its getter follows the boolean isOn naming.
     */
    private boolean on;
    private String uId;

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getDistanceId() {
        return distanceId;
    }

    public void setDistanceId(String distanceId) {
        this.distanceId = distanceId;
    }

    public int getModeLaunch() {
        return modeLaunch;
    }

    public void setModeLaunch(int modeLaunch) {
        this.modeLaunch = modeLaunch;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**
     * The accessor pair capitalizes the field as UId.
     */
    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
