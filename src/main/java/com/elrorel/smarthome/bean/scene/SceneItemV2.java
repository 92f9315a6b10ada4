/*
 * Mutable holder for one scene's settings: text fields, numeric codes, boolean flags, a last-run
 * value and a list of device actions. Each one has a plain getter and setter with no checks,
 * conversions or side effects. Reference fields read null and numeric or boolean fields read 0 or
 * false until they are set, so readers must handle values that were never filled in. The item
 * keeps no state beyond its fields and calls nothing else.
 */
package com.elrorel.smarthome.bean.scene;

import java.util.List;

public class SceneItemV2 {
    /**
     * The explicit false matches the default. The accessors are isNew() and setNew(), so
     * accessor-based mappers see a property called "new", while field-based mappers see "isNew";
     * keep both names in mind when renaming.
     */
    private boolean isNew = false;
    private String actionDescription;
    private String actionTime;
    /**
     * Like every int field here, this reads 0 when it was never set, and that cannot be told apart
     * from an explicit 0.
     */
    private int actionType;
    private String address;
    private String backgroundImage;
    private String describe;
    private int distance;
    private String effectiveTime;
    private String environmentConditions;
    private boolean existdevice;
    private boolean homePageFlag;
    private String icon;
    private int initFlag;
    /**
     * Held as a long, unlike the other numeric fields, so values beyond the int range fit; it is 0
     * until set.
     */
    private long lastRuntime;
    private String listIcon;
    private String location;
    private String mcuType;
    private boolean nfcFlag;
    private int nfcSubType;
    private int recommendType;
    private String repeatRule;
    private String sceneId;
    private String sceneName;
    private int sceneType;
    private String shareSceneId;
    private boolean siriFlag;
    private int state;
    /**
     * Stays null until setDeviceActionList is called, and is never built or copied inside this
     * class.
     */
    private List<DeviceActionV2> deviceActionList;

    // 前端标识，当前场景是否被选中
    private boolean selected;



    public String getActionDescription() {
        return actionDescription;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getEnvironmentConditions() {
        return environmentConditions;
    }

    public void setEnvironmentConditions(String environmentConditions) {
        this.environmentConditions = environmentConditions;
    }

    /**
     * The accessors keep the field's lowercase "d", so the accessor-derived property name is
     * "existdevice", not "existDevice".
     */
    public boolean isExistdevice() {
        return existdevice;
    }

    public void setExistdevice(boolean existdevice) {
        this.existdevice = existdevice;
    }

    public boolean isHomePageFlag() {
        return homePageFlag;
    }

    public void setHomePageFlag(boolean homePageFlag) {
        this.homePageFlag = homePageFlag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getInitFlag() {
        return initFlag;
    }

    public void setInitFlag(int initFlag) {
        this.initFlag = initFlag;
    }

    public long getLastRuntime() {
        return lastRuntime;
    }

    public void setLastRuntime(long lastRuntime) {
        this.lastRuntime = lastRuntime;
    }

    public String getListIcon() {
        return listIcon;
    }

    public void setListIcon(String listIcon) {
        this.listIcon = listIcon;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMcuType() {
        return mcuType;
    }

    public void setMcuType(String mcuType) {
        this.mcuType = mcuType;
    }


    public boolean isNfcFlag() {
        return nfcFlag;
    }

    public void setNfcFlag(boolean nfcFlag) {
        this.nfcFlag = nfcFlag;
    }

    public int getNfcSubType() {
        return nfcSubType;
    }

    public void setNfcSubType(int nfcSubType) {
        this.nfcSubType = nfcSubType;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public String getRepeatRule() {
        return repeatRule;
    }

    public void setRepeatRule(String repeatRule) {
        this.repeatRule = repeatRule;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public String getShareSceneId() {
        return shareSceneId;
    }

    public void setShareSceneId(String shareSceneId) {
        this.shareSceneId = shareSceneId;
    }

    public boolean isSiriFlag() {
        return siriFlag;
    }

    public void setSiriFlag(boolean siriFlag) {
        this.siriFlag = siriFlag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the stored list itself, which may be null; any change a caller makes to it is seen
     * by this item.
     */
    public List<DeviceActionV2> getDeviceActionList() {
        return deviceActionList;
    }

    /**
     * Keeps the caller's reference as it is. Later changes made through that reference show up
     * here, and null is accepted.
     */
    public void setDeviceActionList(List<DeviceActionV2> deviceActionList) {
        this.deviceActionList = deviceActionList;
    }

    /**
     * Nothing in this class reads or changes this flag; only callers set and read it.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
