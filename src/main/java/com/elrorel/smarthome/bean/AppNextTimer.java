/*
 * Carries the nearest scheduled timer: a time, an onOff value and the target schedule. All three
 * are nullable wrappers, so a missing entry reads as null rather than 0.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/*
云端获取最近定时结果
 */
public class AppNextTimer implements Serializable {
    private Long atTime;

    private Integer onOff;

    private AppSingleSchedule target;

    public Long getAtTime() {
        return atTime;
    }

    public void setAtTime(Long atTime) {
        this.atTime = atTime;
    }

    public Integer getOnOff() {
        return onOff;
    }

    public void setOnOff(Integer onOff) {
        this.onOff = onOff;
    }

    public AppSingleSchedule getTarget() {
        return target;
    }

    public void setTarget(AppSingleSchedule target) {
        this.target = target;
    }
}
