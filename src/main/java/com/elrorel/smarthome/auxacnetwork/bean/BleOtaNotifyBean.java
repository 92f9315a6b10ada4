/*
 * Describes one update notification from the device. It says whether an update is allowed and, if
 * not, why. It gives the update type and version number, the size of each packet, where the
 * requested data starts, how many bytes are wanted, and a CRC-32 check value. The class is
 * Serializable and has a toString that lists every field.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import java.io.Serializable;

public class BleOtaNotifyBean implements Serializable {
    private int type;//数据升级类型0为全量升级
    private int number;//升级的版本号
    private boolean supportUpdate;//是否支持升级true为可升级,false为不可升级
    private int partSize;//每包传的升级数据大小，单位字节
    private int noUpdateReason;//不可升级返回原因0为已经是最新版本，无需升级；1为其他
    private int startByte;//升级数据从第几字节开始
    private int needByte;//传输多少字节的数据数
    /**
     * Kept as a signed int, so a CRC-32 value of 2^31 or more reads back as negative; compare the
     * bits, not the signed order.
     */
    private int crc32;//crc校验码

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSupportUpdate() {
        return supportUpdate;
    }

    public void setSupportUpdate(boolean supportUpdate) {
        this.supportUpdate = supportUpdate;
    }

    public int getPartSize() {
        return partSize;
    }

    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }

    public int getNoUpdateReason() {
        return noUpdateReason;
    }

    public void setNoUpdateReason(int noUpdateReason) {
        this.noUpdateReason = noUpdateReason;
    }

    public int getStartByte() {
        return startByte;
    }

    public void setStartByte(int startByte) {
        this.startByte = startByte;
    }

    public int getNeedByte() {
        return needByte;
    }

    public void setNeedByte(int needByte) {
        this.needByte = needByte;
    }

    public int getCrc32() {
        return crc32;
    }

    public void setCrc32(int crc32) {
        this.crc32 = crc32;
    }

    @Override
    public String toString() {
        return "BleOtaNotifyBean{" +
                "type=" + type +
                ", number=" + number +
                ", supportUpdate=" + supportUpdate +
                ", partSize=" + partSize +
                ", noUpdateReason=" + noUpdateReason +
                ", startByte=" + startByte +
                ", needByte=" + needByte +
                ", crc32=" + crc32 +
                '}';
    }
}
