/*
 * Bundles what one weekly-timer request carries: a hardware type, the device, a list of timers, a
 * single timer, control settings and a command type. The list and the single timer are separate
 * fields that can both be set. The bean does not check cmdType and does not choose between the two
 * timer fields. The constructor sets all six fields, and each one can be replaced later through
 * its setter.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXBLWifiCycleTimer;

import java.util.List;

public class AUXWeekTimerBean {
    private int hardwareType;
    private AUXACDevice device;
    /**
     * Stored by reference, so adding to or removing from the caller's list after construction
     * changes what this bean holds.
     */
    private List<AUXBLWifiCycleTimer> timers;
    private AUXBLWifiCycleTimer timer;
    private AUXACControlInfo controlInfo;
    /**
     * No range check is done here; any int is accepted.
     */
    private int cmdType;

    public AUXWeekTimerBean(int hardwareType, AUXACDevice device, List<AUXBLWifiCycleTimer> timers,
                            AUXBLWifiCycleTimer timer, AUXACControlInfo controlInfo,int cmdType) {
        this.hardwareType = hardwareType;
        this.device = device;
        this.timers = timers;
        this.timer = timer;
        this.controlInfo = controlInfo;
        this.cmdType = cmdType;
    }

    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    public AUXACDevice getDevice() {
        return device;
    }

    public void setDevice(AUXACDevice device) {
        this.device = device;
    }

    public AUXACControlInfo getControlInfo() {
        return controlInfo;
    }

    public void setControlInfo(AUXACControlInfo controlInfo) {
        this.controlInfo = controlInfo;
    }

    public AUXBLWifiCycleTimer getTimer() {
        return timer;
    }

    public void setTimer(AUXBLWifiCycleTimer timer) {
        this.timer = timer;
    }

    public List<AUXBLWifiCycleTimer> getTimers() {
        return timers;
    }

    public void setTimers(List<AUXBLWifiCycleTimer> timers) {
        this.timers = timers;
    }

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }
}
