package com.elrorel.smarthome.activity.main.devicelist.event;

/**
 * Posted when the device link reports that a device's countdown timer changed (didDeviceRefreshDevCron);
 * control pages reload the timer of their device when the id matches.
 */
public class DeviceRefreshCronEvent {
    private final String deviceId;

    public DeviceRefreshCronEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
