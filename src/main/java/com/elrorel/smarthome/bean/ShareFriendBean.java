/*
 * Holds one share entry for a user: uid, username, an int userTag, a QR batch string, a share
 * count, an expiry and a current timestamp, both kept as longs. It is Serializable and has only
 * getters and setters; the constants at the end give the userTag values, though the setter accepts
 * any int.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

public class ShareFriendBean implements Serializable {

    private long expiredAt;
    private String qrBatch;
    private int shareTotal;
    private String uid;
    private int userTag;
    private String username;
    /**
     * Stored next to expiredAt as a long; this class never compares the two.
     */
    private long currentTimestamp;

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getQrBatch() {
        return qrBatch;
    }

    public void setQrBatch(String qrBatch) {
        this.qrBatch = qrBatch;
    }

    public int getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(int shareTotal) {
        this.shareTotal = shareTotal;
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

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    /**
     * Values for userTag: 0 for USER_TAG_MASTER, 1 for USER_TAG_FRAMILY, 2 for USER_TAG_FRIEND.
     */
    public static final int USER_TAG_MASTER = 0;
    public static final int USER_TAG_FRAMILY = 1;
    public static final int USER_TAG_FRIEND = 2;
}
