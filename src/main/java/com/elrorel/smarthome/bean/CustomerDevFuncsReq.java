/*
 * Serializable request holding a deviceId, an int dst, a funcs string and a uid, set and read
 * through plain accessors with no checks; dst is 0 and the strings are null until set.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

public class CustomerDevFuncsReq implements Serializable {

    private String deviceId;
    private int dst;
    private String funcs;
    private String uid;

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

    public String getFuncs() {
        return funcs;
    }

    public void setFuncs(String funcs) {
        this.funcs = funcs;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
