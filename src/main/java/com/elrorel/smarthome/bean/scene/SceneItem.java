/*
 * Scene record, Serializable and Cloneable, holding a scene's trigger type, schedule, geofence
 * data and device actions. The chained setters return this so a scene can be built in one
 * expression. The is* methods turn the numeric sceneType and state and the string actionType into
 * booleans. getRepeatRuleArray converts the 1-based comma-separated repeatRule into 0-based
 * integers, and getLatLng splits location into latitude and longitude. equals and hashCode use the
 * same sixteen fields, so equal items hash equally.
 */
package com.elrorel.smarthome.bean.scene;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景实体类
 */

public class SceneItem implements Serializable, Cloneable {
    public String sceneId;
    public String sceneName;
    /**
     * The raw action string takes part in equals and hashCode, while deviceActionVoList and
     * deviceActionDtoList do not.
     */
    public String deviceAction;
    public int sceneType;//1:围栏场景,2:定时场景,3:手动场景,5:NFC场景
    public boolean nfcFlag; // 如果t为NFC，用来描述该场景是否为NFC关联场景
    public int nfcSubType;    // NFC 子类型
    public String uid;
    public int state;//是否开启，1开启，0未开启
    public String backgroundImage;//背景图片
    public String icon;//图标
    public String describe;//描述
    /**
     * DeviceFunction.getInstance reads only element 0 of this list, and toString prints it as
     * actionList.
     */
    public List<DeviceAction> deviceActionVoList;
    public List<DeviceAction> deviceActionDtoList;
    public boolean homePageFlag;
    public String address;//围栏地址
    public String actionTime;//定时时间
    public String repeatRule;//重复规则
    public int initFlag;//默认模式标示,0不是,非0是
    public String actionType;//类型，1:离家,2:回家
    public int distance;
    public String effectiveTime;
    public String actionDescription;
    /**
     * Private, unlike most fields. getRecommendType turns null into an empty string.
     */
    private String recommendType;
    public String location;
    /**
     * 假属性，是否是刚创建的场景
     */
    public boolean justCreated;
    /**
     * 分享得到的场景，就是没有保存过的
     */
    public String shareSceneId;


    /**
     * Each of these setters assigns one field and returns this.
     */
    public SceneItem sceneName(String sceneName) {
        this.sceneName = sceneName;
        return this;
    }

    public SceneItem recommendType(String recommendType) {
        this.recommendType = recommendType;
        return this;
    }

    public SceneItem sceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public SceneItem state(int state) {
        this.state = state;
        return this;
    }

    public SceneItem homePageFlag(boolean homePageFlag) {
        this.homePageFlag = homePageFlag;
        return this;
    }

    public SceneItem actionTime(String actionTime) {
        this.actionTime = actionTime;
        return this;
    }

    public SceneItem repeatRule(String repeatRule) {
        this.repeatRule = repeatRule;
        return this;
    }

    /**
     * Compares against the string code, so a null actionType is neither leave-home nor back-home.
     */
    public boolean isLeaveHome() {
        return "1".equals(actionType);
    }

    public boolean isBackHome() {
        return "2".equals(actionType);
    }

    public boolean isTime() {
        return sceneType == 2;
    }

    public boolean isManual() {
        return sceneType == 3;
    }

    public boolean isLocation() {
        return sceneType == 1;
    }

    public boolean isNFC() {
        return sceneType == 5;
    }

    public boolean isOn() {
        return state == 1;
    }

    public boolean isShared() {
        return shareSceneId != null;
    }

    public boolean isDefault() {
        return initFlag != 0;
    }

    public String getRecommendType() {
        return recommendType == null ? "" : recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    /**
     * A null or empty rule gives an empty list. A one-character rule is parsed directly, and a
     * longer one is split on commas. Each day is reduced by 1, so "1,3,7" gives [0, 2, 6] and "5"
     * gives [4]. Parts that are not numbers throw NumberFormatException.
     */
    public ArrayList<Integer> getRepeatRuleArray() {
        ArrayList<Integer> list = new ArrayList<>();

        if (repeatRule == null || repeatRule.length() == 0) return list;

        if (repeatRule.length() == 1) {
            list.add(Integer.parseInt(repeatRule) - 1);
        } else {
            String[] repeatDayStr = repeatRule.split(",");

            for (String aRepeatDayStr : repeatDayStr) {
                list.add(Integer.parseInt(aRepeatDayStr) - 1);
            }
        }

        return list;
    }

    public void fromRepeatRuleArray(ArrayList<Integer> arr) {

    }

    /**
     * Expects "lat,lng". For example, "31.2,121.5" gives {31.2, 121.5}. Parts after the second are
     * ignored, and a location without a comma returns null.
     */
    public double[] getLatLng() {
        if (location.contains(",")) {
            String[] latlng = location.split(",");
            String lat = latlng[0];
            String lng = latlng[1];

            return new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
        } else {
            return null;
        }
    }

    /**
     * sceneName, the action lists and other display fields are ignored here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        // The classes must match exactly, so a subclass instance is never equal. TextUtils.equals
        // counts two nulls as equal, which matches hashCode using 0 for null.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SceneItem sceneItem = (SceneItem) o;

        return sceneType == sceneItem.sceneType
                && homePageFlag == sceneItem.homePageFlag
                && state == sceneItem.state
                && initFlag == sceneItem.initFlag
                && distance == sceneItem.distance
                && TextUtils.equals(sceneId, sceneItem.sceneId)
                && TextUtils.equals(deviceAction, sceneItem.deviceAction)
                && TextUtils.equals(uid, sceneItem.uid)
                && TextUtils.equals(repeatRule, sceneItem.repeatRule)
                && TextUtils.equals(actionTime, sceneItem.actionTime)
                && TextUtils.equals(actionType, sceneItem.actionType)
                && TextUtils.equals(location, sceneItem.location)
                && TextUtils.equals(effectiveTime, sceneItem.effectiveTime)
                && TextUtils.equals(actionDescription, sceneItem.actionDescription)
                && TextUtils.equals(address, sceneItem.address)
                && TextUtils.equals(shareSceneId, sceneItem.shareSceneId);
    }

    @Override
    public int hashCode() {
        // Mixes the same sixteen fields as equals with multiplier 31, and a null field adds 0. A
        // field added to one method must be added to the other, or equal items could hash
        // differently.
        int result = sceneId != null ? sceneId.hashCode() : 0;
        result = 31 * result + (deviceAction != null ? deviceAction.hashCode() : 0);
        result = 31 * result + sceneType;
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (homePageFlag ? 1 : 0);
        result = 31 * result + state;
        result = 31 * result + initFlag;
        result = 31 * result + (repeatRule != null ? repeatRule.hashCode() : 0);
        result = 31 * result + (actionTime != null ? actionTime.hashCode() : 0);
        result = 31 * result + (actionType != null ? actionType.hashCode() : 0);
        result = 31 * result + distance;
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (effectiveTime != null ? effectiveTime.hashCode() : 0);
        result = 31 * result + (actionDescription != null ? actionDescription.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (shareSceneId != null ? shareSceneId.hashCode() : 0);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares deviceActionVoList,
        // deviceActionDtoList and their DeviceAction objects with the source.
        return super.clone();
    }

    @Override
    public String toString() {
        // Prints only a display subset of fields. sceneId, uid and location are not included.
        return "SceneItem{" +
                "sceneName='" + sceneName +
                ", recommendType=" + recommendType +
                ", sceneType=" + sceneType +
                ", state=" + state +
                ", homePageFlag=" + homePageFlag +
                ", actionTime=" + actionTime +
                ", repeatRule=" + repeatRule +
                ", actionList=" + deviceActionVoList +
                '}';
    }
}
