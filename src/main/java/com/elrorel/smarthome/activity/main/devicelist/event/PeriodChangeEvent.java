/*
 * Immutable pairing of a device id with a mode string, both set once in the constructor and never
 * changed, since there are no setters.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

/**
 * 类作用描述：周期预约模式变更消息
 * <p>
 */
public class PeriodChangeEvent {

    private String deviceId;
    private String mode;

    public PeriodChangeEvent(String deviceId, String mode) {
        this.deviceId = deviceId;
        this.mode = mode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMode() {
        return mode;
    }
}
