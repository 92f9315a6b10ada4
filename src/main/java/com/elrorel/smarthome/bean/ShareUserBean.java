/*
 * Holds one sharing entry as read from the server: id, avatar, name, the family tag and two
 * timestamps, all with getters only.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * A user a device is shared with; userTag 1 is family.
 */
public class ShareUserBean implements Serializable {

    private String id;
    private String headImg;
    private String username;
    private int userTag;
    /**
     * Both timestamps are boxed Long, so either can be null; unboxing one without a check throws
     * NullPointerException.
     */
    private Long expiredTime;
    private Long currentTimestamp;

    public String getId() {
        return id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUsername() {
        return username;
    }

    public int getUserTag() {
        return userTag;
    }

    public Long getExpiredTime() {
        return expiredTime;
    }

    public Long getCurrentTimestamp() {
        return currentTimestamp;
    }
}
