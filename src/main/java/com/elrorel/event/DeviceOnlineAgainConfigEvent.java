/*
 * Holds a mac string and an online flag in public mutable fields; the no-arg constructor leaves
 * mac null and online false.
 */
package com.elrorel.event;

/**
 * 设备离线再上线需重新配网
 */
public class DeviceOnlineAgainConfigEvent {
    public String mac;
    public boolean online;

    public DeviceOnlineAgainConfigEvent() {

    }

    public DeviceOnlineAgainConfigEvent(String mac, boolean online) {
        this.mac = mac;
        this.online = online;
    }
}
