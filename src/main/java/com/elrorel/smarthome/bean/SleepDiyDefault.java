/*
 * Stores a default sleep-schedule setup that pairs a cold and a hot variant, each with its own id
 * and electric-control string. It also keeps a shared name, timing value and on flag. All state
 * sits in private fields behind plain getters and setters, and the class is Serializable, so
 * instances can be written out whole.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

public class SleepDiyDefault implements Serializable {
    /**
     * The cold-side id; hotCommonSleepDiyId is its hot-side counterpart, and the two are set
     * independently.
     */
    private String coldCommonSleepDiyId;
    private String hotCommonSleepDiyId;
    private String name;
    /**
     * The cold-side control string, kept apart from hotElectricControl so each variant carries its
     * own setting.
     */
    private String coldElectricControl;
    private String hotElectricControl;
    private int definiteTime;
    private boolean on;

    public String getColdCommonSleepDiyId() {
        return coldCommonSleepDiyId;
    }

    public void setColdCommonSleepDiyId(String coldCommonSleepDiyId) {
        this.coldCommonSleepDiyId = coldCommonSleepDiyId;
    }

    public String getHotCommonSleepDiyId() {
        return hotCommonSleepDiyId;
    }

    public void setHotCommonSleepDiyId(String hotCommonSleepDiyId) {
        this.hotCommonSleepDiyId = hotCommonSleepDiyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDefiniteTime() {
        return definiteTime;
    }

    public void setDefiniteTime(int definiteTime) {
        this.definiteTime = definiteTime;
    }

    public String getColdElectricControl() {
        return coldElectricControl;
    }

    public void setColdElectricControl(String coldElectricControl) {
        this.coldElectricControl = coldElectricControl;
    }

    public String getHotElectricControl() {
        return hotElectricControl;
    }

    public void setHotElectricControl(String hotElectricControl) {
        this.hotElectricControl = hotElectricControl;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }
}
