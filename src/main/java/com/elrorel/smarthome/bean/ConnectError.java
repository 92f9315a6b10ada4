/*
 * Gathers Wi-Fi connection details such as bssid, frequency, rssi, speed and ssid, plus two mac
 * strings, in public fields. Most fields have setters, but osVersion and isSuccess have none and
 * must be assigned directly.
 */
package com.elrorel.smarthome.bean;

public class ConnectError {
    public String bssid;
    public int frequency;
    public boolean hiddenSsid;
    public int ip;
    public String mac;
    public int netId;
    public String phoneMac;
    public int rssi;
    public int speed;
    public String ssid;
    public String osVersion;
    /**
     * An int rather than a boolean; nothing here limits its values.
     */
    public int isSuccess;

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setHiddenSsid(boolean hiddenSsid) {
        this.hiddenSsid = hiddenSsid;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    /**
     * The only getter; other fields are read directly.
     */
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

}
