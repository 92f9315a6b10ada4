package com.elrorel.smarthome.produceGuide;

import org.litepal.crud.LitePalSupport;

/** A model the user looked up in the product guide (LitePal table): its type, manual address and when. */
public class DeviceSearchHistoryBean extends LitePalSupport {
    private String deviceType;
    private String instruction;
    private long timestamp;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
