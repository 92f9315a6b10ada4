package com.elrorel.smarthome.auxacnetwork.bluetooth;

/**
 * A Wi-Fi module linked over BLE: its MAC and id (the passcode bytes in hex).
 */
public class LinkedModule {
    private String mac;
    private String id;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "LinkedModule{mac=" + mac + ", id=" + id + '}';
    }
}
