/*
 * Immutable pair of a device id and an mcuData string; the constructor takes the id first, the
 * reverse of the field order.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

/**
 * 类作用描述：透传数据查询事件
 * <p>
 */
public class StateQueryThroughEvent {
    private String mcuData;
    private String deviceId;

    public StateQueryThroughEvent(String deviceId, String mcuData) {
        this.deviceId = deviceId;
        this.mcuData = mcuData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMcuData() {
        return mcuData;
    }
}
