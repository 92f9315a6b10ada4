/*
 * Holds one device's push-notification switches for a user: per-category on/off flags, capability
 * flags for pet and periodic reminders, and reminder times held either as hour/minute ints or as
 * Strings. Each accessor reads or writes one field with no checks. clone gives a copy that can be
 * edited without touching the original, because every field is a primitive or an immutable String.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class PushMsgSettingDeviceSettingData implements Serializable, Cloneable {
    private String productKey; // 产品标识
    private String uid; // 绑定关系的用户id
    /**
     * The field carries an is prefix, so under JavaBeans naming its accessors isSupportPet and
     * setSupportPet describe a property called supportPet; mapping by field name and mapping by
     * accessor therefore name it differently.
     */
    private boolean isSupportPet; // 是否支持宠物助手
    /**
     * Public, unlike the fields around it, so it can be written directly as well as through
     * setPetHeatPush; both paths set this same field.
     */
    public boolean petHeatPush; // 宠物助手推送
    private String deviceId; // 设备的唯一标识
    private boolean devicePush; // 设备推送开关
    private boolean timerPush; // 定时提醒推送
    private boolean smartCleanPush; // 风机自清洁提醒推送
    /**
     * Clean-reminder times are Strings with no format check, while the sleep reminder uses
     * separate hour and minute ints; neither form is validated, so an hour of 24 or an empty
     * string is stored as given.
     */
    private String smartCleanTime; // 自清洁提醒时间
    private boolean deviceReportPush; // 设备上报推送
    private boolean sleepNotifyPush;
    private int sleepNotifyHour; // 睡眠提醒时间小时
    private int sleepNotifyMinute; // 睡眠提醒时间分钟数
    private boolean filterCleanPush; // 滤网清洗提醒推送
    private String filterCleanTime; // 滤网清洗提醒的时间
    private boolean funcRecommendPush; // 功能推荐推送
    private boolean faultPush; // 故障推送
    private boolean longRunningPush; // 长时间运行推送
    /**
     * Named like isSupportPet, so the same split between field name and accessor name applies
     * here, with supportPeriod as the accessor-side name.
     */
    private boolean isSupportPeriod; // 是否支持定期提醒推送设置
    private boolean periodRemindPush; // 定期提醒推送设置

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public boolean isSupportPet() {
        return isSupportPet;
    }

    public void setSupportPet(boolean supportPet) {
        isSupportPet = supportPet;
    }

    public boolean isPetHeatPush() {
        return petHeatPush;
    }

    public void setPetHeatPush(boolean petHeatPush) {
        this.petHeatPush = petHeatPush;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isDevicePush() {
        return devicePush;
    }

    public void setDevicePush(boolean devicePush) {
        this.devicePush = devicePush;
    }

    public boolean isTimerPush() {
        return timerPush;
    }

    public void setTimerPush(boolean timerPush) {
        this.timerPush = timerPush;
    }

    public boolean isSmartCleanPush() {
        return smartCleanPush;
    }

    public void setSmartCleanPush(boolean smartCleanPush) {
        this.smartCleanPush = smartCleanPush;
    }

    public String getSmartCleanTime() {
        return smartCleanTime;
    }

    public void setSmartCleanTime(String smartCleanTime) {
        this.smartCleanTime = smartCleanTime;
    }

    public boolean isDeviceReportPush() {
        return deviceReportPush;
    }

    public void setDeviceReportPush(boolean deviceReportPush) {
        this.deviceReportPush = deviceReportPush;
    }

    public boolean isSleepNotifyPush() {
        return sleepNotifyPush;
    }

    public void setSleepNotifyPush(boolean sleepNotifyPush) {
        this.sleepNotifyPush = sleepNotifyPush;
    }

    public int getSleepNotifyHour() {
        return sleepNotifyHour;
    }

    public void setSleepNotifyHour(int sleepNotifyHour) {
        this.sleepNotifyHour = sleepNotifyHour;
    }

    public int getSleepNotifyMinute() {
        return sleepNotifyMinute;
    }

    public void setSleepNotifyMinute(int sleepNotifyMinute) {
        this.sleepNotifyMinute = sleepNotifyMinute;
    }

    public boolean isFilterCleanPush() {
        return filterCleanPush;
    }

    public void setFilterCleanPush(boolean filterCleanPush) {
        this.filterCleanPush = filterCleanPush;
    }

    public String getFilterCleanTime() {
        return filterCleanTime;
    }

    public void setFilterCleanTime(String filterCleanTime) {
        this.filterCleanTime = filterCleanTime;
    }

    public boolean isFuncRecommendPush() {
        return funcRecommendPush;
    }

    public void setFuncRecommendPush(boolean funcRecommendPush) {
        this.funcRecommendPush = funcRecommendPush;
    }

    public boolean isFaultPush() {
        return faultPush;
    }

    public void setFaultPush(boolean faultPush) {
        this.faultPush = faultPush;
    }

    public boolean isLongRunningPush() {
        return longRunningPush;
    }

    public void setLongRunningPush(boolean longRunningPush) {
        this.longRunningPush = longRunningPush;
    }

    public boolean isSupportPeriod() {
        return isSupportPeriod;
    }

    public void setSupportPeriod(boolean supportPeriod) {
        isSupportPeriod = supportPeriod;
    }

    public boolean isPeriodRemindPush() {
        return periodRemindPush;
    }

    public void setPeriodRemindPush(boolean periodRemindPush) {
        this.periodRemindPush = periodRemindPush;
    }

    @Override
    public PushMsgSettingDeviceSettingData clone() {
        try {
            return (PushMsgSettingDeviceSettingData) super.clone();
        } catch (CloneNotSupportedException e) {
            // This catch cannot be reached because the class implements Cloneable; throwing
            // AssertionError marks that case as impossible, so callers do not have to handle a
            // checked exception.
            throw new AssertionError();
        }
    }
}
