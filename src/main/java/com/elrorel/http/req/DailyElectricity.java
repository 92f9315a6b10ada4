/*
 * Today's electricity summary: a flag for whether the device supports an electricity curve, plus
 * consumption and usage time kept as strings.
 */
package com.elrorel.http.req;

/**
 * 当日用电情况返回的bean
 */
public class DailyElectricity {
    private boolean supportElectricCurve;

    /**
     * These are strings, not numbers, so parse them before doing arithmetic; they are null when
     * never set.
     */
    private String todayElectricityConsumption;

    private String todayUseTime;

    public boolean isSupportElectricCurve() {
        return supportElectricCurve;
    }

    public void setSupportElectricCurve(boolean supportElectricCurve) {
        this.supportElectricCurve = supportElectricCurve;
    }

    public String getTodayElectricityConsumption() {
        return todayElectricityConsumption;
    }

    public void setTodayElectricityConsumption(String todayElectricityConsumption) {
        this.todayElectricityConsumption = todayElectricityConsumption;
    }

    public String getTodayUseTime() {
        return todayUseTime;
    }

    public void setTodayUseTime(String todayUseTime) {
        this.todayUseTime = todayUseTime;
    }
}
