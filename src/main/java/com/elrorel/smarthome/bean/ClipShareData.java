/*
 * Public-field holder for shared scene data; only deviceName also has a getter, and the other
 * fields are read directly.
 */
package com.elrorel.smarthome.bean;

public class ClipShareData {
    public String description; //场景描述
    public String name; //模式名
    public String ownerUid; //拥有者UID
    public String qrContent; //二维码内容

    public String getDeviceName() {
        return deviceName;
    }

    public String deviceName; //设备名
}
