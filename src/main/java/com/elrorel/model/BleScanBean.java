/*
 * Per-device record with getters and setters only and no checks. It travels between pages through
 * Serializable, which needs every value it holds, including the map and its entries, to be
 * serializable too, or writing it fails.
 */
package com.elrorel.model;

import java.io.Serializable;
import java.util.Map;

/** What the Bluetooth scan learned of a device being added, handed from page to page. */
public class BleScanBean implements Serializable {

    private String mac;
    private String passcode;
    private String thirdDid;
    /**
     * ver and connectionState are plain ints that read 0 until set, while failReason stays null
     * until a failure is recorded.
     */
    private int ver;
    private int connectionState;
    private String failReason;
    /**
     * The map is keyed by Long and stored by reference; setRawDataMap keeps the caller's map as
     * is, so later changes to it show here.
     */
    private Map<Long, String> rawDataMap;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public String getThirdDid() {
        return thirdDid;
    }

    public void setThirdDid(String thirdDid) {
        this.thirdDid = thirdDid;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public Map<Long, String> getRawDataMap() {
        return rawDataMap;
    }

    public void setRawDataMap(Map<Long, String> rawDataMap) {
        this.rawDataMap = rawDataMap;
    }
}
