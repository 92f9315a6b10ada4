/*
 * Holds one shared-device record: device id and alias, the user it is shared with (uid, username
 * and an int userTag), a QR batch string and an expiry kept as a long. It has only getters and
 * setters, so nothing is checked or derived, and the class fixes no unit for the expiry.
 */
package com.elrorel.smarthome.bean;

public class ShareDevice {
    private String devAlias;
    private String deviceId;
    /**
     * Stays 0 when never set.
     */
    private long expiredAt;
    private String qrBatch;
    private String uid;
    private int userTag;
    private String username;

    public String getDevAlias() {
        return devAlias;
    }

    public void setDevAlias(String devAlias) {
        this.devAlias = devAlias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getQrBatch() {
        return qrBatch;
    }

    public void setQrBatch(String qrBatch) {
        this.qrBatch = qrBatch;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserTag() {
        return userTag;
    }

    public void setUserTag(int userTag) {
        this.userTag = userTag;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }
}
