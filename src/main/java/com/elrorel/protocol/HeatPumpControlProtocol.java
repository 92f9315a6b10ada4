/*
 * Works out which heat pump functions are switched on from the device's latest heat pump info. It
 * then combines those states into can-methods that say whether a command may be used now. Each
 * state check fetches getSelfHeatHumpInfo afresh and returns false when it is null, so with no
 * info every can-method except canExecuteOutgoing allows its command. A HeatPumpSupportProtocol
 * built from the same device decides which auto temperature record is read and whether zone1
 * timers are looked at.
 */
package com.elrorel.protocol;

import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;

import java.util.List;

/**
 * 热泵约束逻辑，用于校验单项功能的启用
 */
public class HeatPumpControlProtocol {
    private final VDevice vDevice;
    private final HeatPumpSupportProtocol supportProtocol;

    /**
     * The support helper is built once here and keeps the support bean the device holds at this
     * moment.
     */
    public HeatPumpControlProtocol(VDevice vDevice) {
        this.vDevice = vDevice;
        this.supportProtocol = new HeatPumpSupportProtocol(vDevice);
    }

    /**
     * eco模式是否已开启
     */
    public boolean isEcoOn() {
        // Eco counts as on only when its Detail exists and its onoff is 1. isSilenceOn and
        // isOutgoingOn apply the same test to their own records.
        AUXHeatPumpInfo auxHeatPumpInfo = vDevice.getSelfHeatHumpInfo();
        if (auxHeatPumpInfo == null) return false;
        AUXHeatPumpInfo.Detail eco = auxHeatPumpInfo.getEco();
        return eco != null && eco.getOnOff() == 1;
    }

    /**
     * 内置ECO中turbo开关是否开启
     */
    public boolean isTurboOn() {
        // Unlike the other checks, turbo is a plain value compared with 1 rather than a Detail
        // record.
        AUXHeatPumpInfo auxHeatPumpInfo = vDevice.getSelfHeatHumpInfo();
        if (auxHeatPumpInfo == null) return false;
        return auxHeatPumpInfo.getTurbo() == 1;
    }

    /**
     * silence模式是否已开启
     */
    public boolean isSilenceOn() {
        AUXHeatPumpInfo auxHeatPumpInfo = vDevice.getSelfHeatHumpInfo();
        if (auxHeatPumpInfo == null) return false;
        AUXHeatPumpInfo.Detail silence = auxHeatPumpInfo.getSilence();
        return silence != null && silence.getOnOff() == 1;
    }

    /**
     * 假期模式是否已开启
     */
    public boolean isOutgoingOn() {
        AUXHeatPumpInfo auxHeatPumpInfo = vDevice.getSelfHeatHumpInfo();
        if (auxHeatPumpInfo == null) return false;
        AUXHeatPumpInfo.OutGoing outgoing = auxHeatPumpInfo.getOutgoing();
        return outgoing != null && outgoing.getOnoff() == 1;
    }

    /**
     * 自动温度模式是否已开启
     */
    public boolean isAutoTempOn() {
        // When the second auto temperature variant is supported, only auto_temperature_2 is read,
        // and any non-zero func_level counts as on. Otherwise the older record's onoff must be 1.
        AUXHeatPumpInfo auxHeatPumpInfo = vDevice.getSelfHeatHumpInfo();
        if (auxHeatPumpInfo == null) return false;
        if (supportProtocol.supportAutoTemp2()) {
            AUXHeatPumpInfo.AutoTemperature2 autoTemp = auxHeatPumpInfo.getAuto_temperature_2();
            return autoTemp != null && autoTemp.getFunc_level() != 0;
        }
        AUXHeatPumpInfo.Detail autoTemp = auxHeatPumpInfo.getAuto_temperature();
        return autoTemp != null && autoTemp.getOnOff() == 1;
    }

    /**
     * 峰谷模式是否已开启
     */
    public boolean isPeakValleyOn() {
        // Returns false in every case. The can-methods consult hasPeakValleyTimerOn instead.
        AUXHeatPumpInfo auxHeatPumpInfo = vDevice.getSelfHeatHumpInfo();
        if (auxHeatPumpInfo == null) return false;
        return false;
    }

    /**
     * 峰谷定时是否已开启
     */
    public boolean hasPeakValleyTimerOn() {
        // Returns true as soon as one timer has an enable value of 2. Other enable values, a null
        // or empty list, and missing peak valley data all give false.
        AUXHeatPumpInfo auxHeatPumpInfo = vDevice.getSelfHeatHumpInfo();
        if (auxHeatPumpInfo == null) return false;
        AUXHeatPumpInfo.PeakValley peakValley = auxHeatPumpInfo.getPeak_valley();
        if (peakValley == null) return false;
        List<AUXHeatPumpInfo.PeakValley.Timer> timers = peakValley.getTimers();
        if (timers == null || timers.isEmpty()) return false;
        for (AUXHeatPumpInfo.PeakValley.Timer timer : timers) {
            if (timer.getEnable() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 间歇制热定时是否已开启
     */
    public boolean hasZone1TimerOn() {
        // Support is checked first, so zone1 timer data from a device without zone1 timer support
        // is ignored. Only a timer with status 3 counts as on.
        if (!supportProtocol.supportZone1Timer()) {
            return false;
        }
        AUXHeatPumpInfo auxHeatPumpInfo = vDevice.getSelfHeatHumpInfo();
        if (auxHeatPumpInfo == null) return false;
        AUXHeatPumpInfo.Zone1Timer zone1Timer = auxHeatPumpInfo.getZone1_timer();
        if (zone1Timer == null) return false;
        List<AUXHeatPumpInfo.Zone1Timer.TimerItem> timers = zone1Timer.getTimers();
        if (timers == null || timers.isEmpty()) return false;
        for (AUXHeatPumpInfo.Zone1Timer.TimerItem timer : timers) {
            if (timer.getStatus() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否可设置开关
     */
    public boolean canSetOnOff() {
        // 假期模式下，开关不可用
        return !isOutgoingOn();
    }

    /**
     * 是否可设置模式
     */
    public boolean canSetMode() {
        // 假期模式下，模式不可用
        return !isOutgoingOn();
    }

    /**
     * 是否可设置定时
     */
    public boolean canSetTimer() {
        // 假期模式下，定时不可用
        return !isOutgoingOn();
    }

    /**
     * 是否可设置温度
     */
    public boolean canSetTemperature() {
        // ECO模式下，温度不可用; 自动温度模式下，温度不可用; 假期模式下，温度不可用; 峰谷模式下，温度不可用
        return !isEcoOn() && !isAutoTempOn() && !isOutgoingOn() && !hasPeakValleyTimerOn();
    }

    /**
     * 是否可执行eco指令
     */
    public boolean canExecuteEco() {
        // 内置Turbo模式下,eco不可用; silence模式下,eco不可用; 自动温度模式下, eco不可用; 假期模式下, eco不可用; 峰谷定时模式下, eco不可用
        return !isTurboOn() && !isSilenceOn() && !isAutoTempOn() && !isOutgoingOn() && !hasPeakValleyTimerOn();
    }

    /**
     * 是否可执行turbo指令
     */
    public boolean canExecuteTurbo() {
        // eco模式下,内置turbo不可用; silence模式下,turbo不可用
        return !isEcoOn() && !isSilenceOn();
    }

    /**
     * 是否可执行静音指令
     */
    public boolean canExecuteSilence() {
        // eco模式下,silence不可用; 内置turbo下,silence不可用
        return !isEcoOn() && !isTurboOn();
    }

    /**
     * 是否可开启假期模式指令
     */
    public boolean canExecuteOutgoing() {
        // 制冷模式下,假期模式不可用
        return vDevice.getMode() != FunctionEnum.MODECOOL;
    }

    /**
     * 是否可开启自动回温指令
     */
    public boolean canExecuteAutoTemp() {
        // eco模式下,自动回温模式不可用; 假期模式下,自动回温模式不可用;  峰谷定时模式下,自动回温模式不可用
        return !isEcoOn() && !isOutgoingOn() && !hasPeakValleyTimerOn();
    }


}
