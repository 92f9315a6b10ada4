/*
 * Result of a device control call: an online flag, an int sn, untyped mcuData and a raw status
 * Map, each stored and returned as given.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 设备控制后返回结果
 */
public class CommonControlResp implements Serializable {
    private boolean online;//是否在线
    private int sn;
    private Object mcuData;//mcu数据
    /**
     * Because these are a raw Map and an Object, callers must cast their contents, and Java
     * serialization needs those contents to be serializable.
     */
    private Map status;//设备状态

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public Object getMcuData() {
        return mcuData;
    }

    public void setMcuData(Object mcuData) {
        this.mcuData = mcuData;
    }

    public Map getStatus() {
        return status;
    }

    public void setStatus(Map status) {
        this.status = status;
    }

}
