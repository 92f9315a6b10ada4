/*
 * Holds a device's daily usage report: today's and yesterday's raw consumption, on-off number and
 * use time. For each of three metrics it also keeps a display string, a percentage string, an int
 * sign and a show flag. Nothing is computed here; whoever fills the object writes the UI fields
 * from the raw ones, and readers take them as stored.
 */
package com.elrorel.smarthome.bean;

import java.math.BigDecimal;

/*
设备日报
    todayElectricityConsumption      //当前用电量
    todayOnOffNumber                 //当前开关次数
    todayUseTime                     //当前使用时间

    yesterdayElectricityConsumption  //24小时前用电量
    yesterdayOnOffNumber             //24小时前开关次数
    yesterdayUseTime                 //24小时前使用时间

    UITodayUsePeriod                 //当日用电耗时
    UIUsePeriodPercentage            //当日用电耗时变化
    UIUsePeriodSign                  //当日用电耗时变化正负号

    UITodayOnOffTime                 //当日开关次数
    UIOnOffTimePercentage            //当日开关次数变化
    UIOnOffSign                      //当日开关次数变化正负号

    UITodayUsePower                  //当日用电量
    UIUsePowerPercentage             //当日用电量变化
    UIUsePowerSign                   //当日用电量变化正负号
 */
public class DeviceDayReportResp {
    private String deviceId;
    /**
     * BigDecimal keeps consumption and use time as exact decimals; these stay null until set,
     * unlike the int counts, which default to 0.
     */
    private BigDecimal todayElectricityConsumption;
    private int todayOnOffNumber;
    private BigDecimal todayUseTime;
    private BigDecimal yesterdayElectricityConsumption;
    private int yesterdayOnOffNumber;
    private BigDecimal yesterdayUseTime;
    /**
     * The display and percentage fields hold text, not numbers, and are returned exactly as they
     * were set.
     */
    private String UITodayUsePeriod;
    private String UIUsePeriodPercentage;
    /**
     * The sign is a bare int whose values are not interpreted here; it is stored and returned
     * unchanged.
     */
    private int UIUsePeriodSign;
    /**
     * Each ShouldShow flag is false until its setter runs, so in an unfilled report every show
     * flag reads false.
     */
    private boolean UIUsePeriodShouldShow;
    private String UITodayOnOffTime;
    private String UIOnOffTimePercentage;
    private int UIOnOffSign;
    private boolean UIOnOffShouldShow;
    private String UITodayUsePower;
    private String UIUsePowerPercentage;
    private int UIUsePowerSign;
    private boolean UIUsePowerShouldShow;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns the stored BigDecimal itself; BigDecimal is immutable, so the shared reference
     * cannot be changed through it.
     */
    public BigDecimal getTodayElectricityConsumption() {
        return todayElectricityConsumption;
    }

    public void setTodayElectricityConsumption(BigDecimal todayElectricityConsumption) {
        this.todayElectricityConsumption = todayElectricityConsumption;
    }

    /**
     * The counts are int, so a missing value and an explicit zero both read as 0.
     */
    public int getTodayOnOffNumber() {
        return todayOnOffNumber;
    }

    public void setTodayOnOffNumber(int todayOnOffNumber) {
        this.todayOnOffNumber = todayOnOffNumber;
    }

    public BigDecimal getTodayUseTime() {
        return todayUseTime;
    }

    public void setTodayUseTime(BigDecimal todayUseTime) {
        this.todayUseTime = todayUseTime;
    }

    public BigDecimal getYesterdayElectricityConsumption() {
        return yesterdayElectricityConsumption;
    }

    public void setYesterdayElectricityConsumption(BigDecimal yesterdayElectricityConsumption) {
        this.yesterdayElectricityConsumption = yesterdayElectricityConsumption;
    }

    public int getYesterdayOnOffNumber() {
        return yesterdayOnOffNumber;
    }

    public void setYesterdayOnOffNumber(int yesterdayOnOffNumber) {
        this.yesterdayOnOffNumber = yesterdayOnOffNumber;
    }

    public BigDecimal getYesterdayUseTime() {
        return yesterdayUseTime;
    }

    public void setYesterdayUseTime(BigDecimal yesterdayUseTime) {
        this.yesterdayUseTime = yesterdayUseTime;
    }

    /**
     * Accessor names keep the UI prefix, so JavaBeans decapitalization yields property names equal
     * to the field names; for example, getUITodayUsePeriod maps to UITodayUsePeriod.
     */
    public String getUITodayUsePeriod() {
        return UITodayUsePeriod;
    }

    /**
     * The parameter drops the UI prefix, so the bare assignment reaches the field; naming the
     * parameter like the field would shadow it and leave the field unchanged.
     */
    public void setUITodayUsePeriod(String todayUsePeriod) {
        UITodayUsePeriod = todayUsePeriod;
    }

    public String getUIUsePeriodPercentage() {
        return UIUsePeriodPercentage;
    }

    public void setUIUsePeriodPercentage(String usePeriodPercentage) {
        UIUsePeriodPercentage = usePeriodPercentage;
    }

    public int getUIUsePeriodSign() {
        return UIUsePeriodSign;
    }

    public void setUIUsePeriodSign(int usePeriodSign) {
        UIUsePeriodSign = usePeriodSign;
    }

    /**
     * Boolean getters use the is prefix, so the property read here is UIUsePeriodShouldShow.
     */
    public boolean isUIUsePeriodShouldShow() {
        return UIUsePeriodShouldShow;
    }

    public void setUIUsePeriodShouldShow(boolean usePeriodShouldShow) {
        UIUsePeriodShouldShow = usePeriodShouldShow;
    }

    public String getUITodayOnOffTime() {
        return UITodayOnOffTime;
    }

    public void setUITodayOnOffTime(String todayOnOffTime) {
        UITodayOnOffTime = todayOnOffTime;
    }

    public String getUIOnOffTimePercentage() {
        return UIOnOffTimePercentage;
    }

    public void setUIOnOffTimePercentage(String onOffTimePercentage) {
        UIOnOffTimePercentage = onOffTimePercentage;
    }

    /**
     * Uses the same bare int sign form as the use-period metric, kept in its own field.
     */
    public int getUIOnOffSign() {
        return UIOnOffSign;
    }

    public void setUIOnOffSign(int onOffSign) {
        UIOnOffSign = onOffSign;
    }

    public boolean isUIOnOffShouldShow() {
        return UIOnOffShouldShow;
    }

    public void setUIOnOffShouldShow(boolean onOffShouldShow) {
        UIOnOffShouldShow = onOffShouldShow;
    }

    public String getUITodayUsePower() {
        return UITodayUsePower;
    }

    public void setUITodayUsePower(String todayUsePower) {
        UITodayUsePower = todayUsePower;
    }

    public String getUIUsePowerPercentage() {
        return UIUsePowerPercentage;
    }

    public void setUIUsePowerPercentage(String usePowerPercentage) {
        UIUsePowerPercentage = usePowerPercentage;
    }

    public int getUIUsePowerSign() {
        return UIUsePowerSign;
    }

    public void setUIUsePowerSign(int usePowerSign) {
        UIUsePowerSign = usePowerSign;
    }

    public boolean isUIUsePowerShouldShow() {
        return UIUsePowerShouldShow;
    }

    public void setUIUsePowerShouldShow(boolean usePowerShouldShow) {
        UIUsePowerShouldShow = usePowerShouldShow;
    }
}
