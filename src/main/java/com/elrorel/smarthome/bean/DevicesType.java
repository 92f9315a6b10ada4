/*
 * Describes one device kind through plain fields and accessors; the only derived value is the
 * display flag, stored as an int and turned into a boolean on read. It is Serializable but
 * declares no serialVersionUID.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

public class DevicesType implements Serializable {
    private int category;
    private String model;
    private String modelId;
    private int suitType;
    private int useType;
    private int hardwareType;
    /**
     * Starts at 1, so a freshly built object reports itself as displayed; the class declares no
     * setter for this field.
     */
    private int deviceDisplay = 1;      // 1: 展示设备； 0: 不展示设备
    private int deviceType;

    /**
     * Kept as an int and returned unchanged by getIrReset, whereas voiceReset is a real boolean,
     * so callers interpret irReset values themselves.
     */
    private int irReset;                // 设备是否能红外复位
    private String stepUri;             // 配网说明链接
    private boolean voiceReset;         // 设备是否能语音重置
    private String advertise;           // 设备的广告语
    private String deviceMainUri;
    private String pk;

    public int getIrReset() {
        return irReset;
    }

    public void setIrReset(int irReset) {
        this.irReset = irReset;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getDeviceMainUri() { return deviceMainUri; }

    public void setDeviceMainUri(String deviceMainUri) { this.deviceMainUri = deviceMainUri; }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getSuitType() {
        return suitType;
    }

    public void setSuitType(int suitType) {
        this.suitType = suitType;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Any nonzero value reads as true: 1 or 2 gives true and only 0 gives false. The accessor uses
     * the get prefix rather than is for a boolean.
     */
    public boolean getDeviceDisplay() { return deviceDisplay != 0; }

    public String getStepUri() {
        return stepUri;
    }

    public void setStepUri(String stepUri) {
        this.stepUri = stepUri;
    }

    public String getAdvertise() {
        return advertise;
    }

    public void setAdvertise(String advertise) {
        this.advertise = advertise;
    }

    public boolean isVoiceReset() {
        return voiceReset;
    }

    public void setVoiceReset(boolean voiceReset) {
        this.voiceReset = voiceReset;
    }

    /**
     * Stored as given with no check; null and empty are both accepted.
     */
    public void setPk(String pk) { this.pk = pk; }

    public String getPk() { return  pk; }
}
