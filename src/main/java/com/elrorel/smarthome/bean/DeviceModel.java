/*
 * Describes a device model: display and configuration paths, model identity, type codes and UI
 * reset switches, plus a list of device ids. Values are stored and returned unchanged with no
 * checks, so int codes default to 0, and strings and wrapper Integers default to null until set.
 */
package com.elrorel.smarthome.bean;

import java.util.List;

public class DeviceModel {

    private String advertise; //配网界面的说明，html文件路径
    private String deviceMainUri;//控制界面MCU数据的模板路径
    /**
     * deviceType, suitType, useType and hardwareType are separate int codes; this class never
     * checks one against another.
     */
    private int deviceType;
    private String entityUri;
    private String feature;
    private String model;
    private String modelDescribe;
    private String modelId;
    private String modelItem;
    private String step;//配网步骤
    private String stepUri;
    private int suitType;//套的类型 1 空调
    private int useType;//俩个页面的类型或 逆变壁挂机没有旧框架
    private int hardwareType;//0表示普通套，1表示卧式柜机，2表示立式柜机
    /**
     * irReset is an int while voiceReset is a boolean, so the two switches are read differently
     * despite their matching comments.
     */
    private int irReset;//前台UI自动决定开关的显示
    private boolean voiceReset;//前台UI自动决定开关的显示
    private String category;
    private String version;//设备版本号
    private String cloudPlatform;
    private String createdAt;
    /**
     * Integer wrappers keep a missing value as null, unlike the int codes above, which fall back
     * to 0.
     */
    private Integer deviceDisplay;
    private Integer deviceKind;
    private String message;
    private Integer published;

    private List<String> deviceIds; //设备 id

    public int getIrReset() {
        return irReset;
    }

    public void setIrReset(int irReset) {
        this.irReset = irReset;
    }

    public String getAdvertise() {
        return advertise;
    }

    public void setAdvertise(String advertise) {
        this.advertise = advertise;
    }

    public String getDeviceMainUri() {
        return deviceMainUri;
    }

    public void setDeviceMainUri(String deviceMainUri) {
        this.deviceMainUri = deviceMainUri;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getEntityUri() {
        return entityUri;
    }

    public void setEntityUri(String entityUri) {
        this.entityUri = entityUri;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelDescribe() {
        return modelDescribe;
    }

    public void setModelDescribe(String modelDescribe) {
        this.modelDescribe = modelDescribe;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelItem() {
        return modelItem;
    }

    public void setModelItem(String modelItem) {
        this.modelItem = modelItem;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getStepUri() {
        return stepUri;
    }

    public void setStepUri(String stepUri) {
        this.stepUri = stepUri;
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

    /**
     * hardwareType is not range-checked, so values beyond the three listed codes are kept as
     * given.
     */
    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools name the property voiceReset.
     */
    public boolean isVoiceReset() {
        return voiceReset;
    }

    public void setVoiceReset(boolean voiceReset) {
        this.voiceReset = voiceReset;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes appear in this model;
     * it is null until set.
     */
    public List<String> getDeviceIds() {
        return deviceIds;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show here too.
     */
    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }
}
