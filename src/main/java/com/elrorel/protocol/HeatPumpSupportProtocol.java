/*
 * Answers what a heat pump can do: which modes and features it supports, whether those features
 * fit the current mode, and which target temperatures may be offered. The device's
 * heatPumpSupportBean, captured in the constructor, is the main source. When it is null, most
 * checks fall back to flags on the device's appSupportBean or its local function list, while
 * supportZone1Timer, supportAutoTemp2 and the check-by-mode methods answer false. Where the bean
 * has both a zone1 field and an older field, a non-null zone1 field decides alone.
 */
package com.elrorel.protocol;

import android.util.Pair;

import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.bean.HeatPumpSupportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理支持度相关逻辑
 */
public class HeatPumpSupportProtocol {
    private VDevice vDevice;
    private HeatPumpSupportBean supportBean;

    public HeatPumpSupportProtocol(VDevice vDevice) {
        this.vDevice = vDevice;
        // The bean is read once here, whereas getSupportTempRangeByMode reads it from the device
        // again on every call.
        supportBean = vDevice.getAppSupportBean().heatPumpSupportBean;
    }

    /**
     * 是否是半度步进
     */
    public boolean isHalfDegreeStep() {
        // Any missing piece counts as half-degree steps. Only a non-null temperature_precision
        // other than 1 gives whole degrees, so 1 or null gives true and 2 gives false.
        if (vDevice == null) return true;
        if (supportBean == null) return true;
        AUXHeatPumpInfo heatPumpInfo = vDevice.getSelfHeatHumpInfo();
        if (heatPumpInfo == null) return true;
        if(heatPumpInfo.getKey_status()==null)return true;
        Integer temperaturePrecision = heatPumpInfo.getKey_status().getTemperature_precision();
        return !(temperaturePrecision != null && temperaturePrecision != 1);
    }

    /******************************实时信息区域************************************/

    /**
     * 是否支持控制模式切换为室温控制
     */
    public boolean supportControlModeRoom() {
        // Room control is offered only when the control type for the current mode is 2. Heat and
        // cool each have their own field, and any other mode, such as auto, gives false.
        if (supportBean == null) return false;
        if (vDevice.getMode() == null) return false;
        // 当前模式
        int currentModeValue = vDevice.getMode().getValue();
        if (currentModeValue == FunctionEnum.MODEHEAT.getValue()) {
            // 当前是制热
            return supportBean.support_zone1_heat_control_type == 2;
        } else if (currentModeValue == FunctionEnum.MODECOOL.getValue()) {
            // 当前是制冷
            return supportBean.support_zone1_cool_control_type == 2;
        }
        return false;
    }

    /**
     * 是否支持故障代码2
     */
    public boolean supportFault2() {
        return supportBean != null && supportBean.support_fault_code_2 != null && supportBean.support_fault_code_2 == 1;
    }

    /**
     * 是否支持制热
     */
    public boolean supportHeatMode() {
        if (supportBean != null) {
            // The zone1 field wins when present; otherwise the old heat field is used, and a null
            // counts as unsupported.
            return supportBean.support_zone1_heat != null ? (supportBean.support_zone1_heat == 1) : (supportBean.support_heat != null && supportBean.support_heat == 1);
        } else {
            // 走本地逻辑
            return vDevice.getAllFunctionEnum().contains(FunctionEnum.MODEHEAT);
        }
    }

    // 获取支持的控制模式
    public ArrayList<FunctionEnum> getSupportModeList() {
        // Modes are added in the order heat, cool, auto. For each mode, a zone1 value of 0
        // excludes it even if the older field says 1.
        ArrayList<FunctionEnum> supportList = new ArrayList<>();
        if (supportBean != null) {
            // 获取总模式的支持情况
            if (supportBean.support_zone1_heat != null) {
                if (supportBean.support_zone1_heat == 1) {
                    supportList.add(FunctionEnum.MODEHEAT);
                }
            } else {
                // 走之前的旧字段逻辑
                if (supportBean.support_heat != null && supportBean.support_heat == 1) {
                    supportList.add(FunctionEnum.MODEHEAT);
                }
            }

            if (supportBean.support_zone1_cool != null) {
                if (supportBean.support_zone1_cool == 1) {
                    supportList.add(FunctionEnum.MODECOOL);
                }
            } else {
                // 走旧字段逻辑
                if (supportBean.support_cool != null && supportBean.support_cool == 1) {
                    supportList.add(FunctionEnum.MODECOOL);
                }
            }

            if (supportBean.support_zone1_auto != null) {
                if (supportBean.support_zone1_auto == 1) {
                    supportList.add(FunctionEnum.MODEAUTO);
                }
            } else {
                // 走旧字段逻辑
                if (supportBean.support_auto != null && supportBean.support_auto == 1) {
                    supportList.add(FunctionEnum.MODEAUTO);
                }
            }
            return supportList;
        } else {
            // 走本地逻辑
            return vDevice.getAllFunctionEnum();
        }
    }

    // 是否支持eco
    public boolean supportEco() {
        // With a bean, eco counts as supported for values 1 to 4, while null or any other value,
        // such as 0 or 5, is unsupported. supportAutoWaterTemp uses the same range, and
        // supportSilence accepts only 1 to 3.
        if (supportBean == null) {
            return vDevice.appSupportBean.isSupportHeatHumpEco();
        } else {
            if (supportBean.support_eco == null) {
                return false;
            }
            int temp = supportBean.support_eco;
            if (temp == 1 || temp == 2 || temp == 3 || temp == 4) {
                return true;
            }
            return false;
        }
    }

    // 是否支持自动回温
    public boolean supportAutoWaterTemp() {
        if (supportBean == null) {
            return vDevice.appSupportBean.isSupportHeatHumpAutoTemp();
        } else {
            if (supportBean.support_auto_temperature == null) {
                return false;
            }
            int temp = supportBean.support_auto_temperature;
            if (temp == 1 || temp == 2 || temp == 3 || temp == 4) {
                return true;
            }
            return false;
        }
    }

    // 是否支持假期模式
    public boolean supportOutgoing() {
        // With a bean, outgoing, turbo and peak valley each need exactly 1. Without a bean, the
        // matching appSupportBean flag decides.
        if (supportBean == null) {
            return vDevice.appSupportBean.isSupportHeatHumpOutGoing();
        } else {
            return supportBean.support_outgoing != null && supportBean.support_outgoing == 1;
        }
    }

    // 是否支持静音
    public boolean supportSilence() {
        if (supportBean == null) {
            return vDevice.appSupportBean.isSupportHeatHumpSilence();
        } else {
            if (supportBean.support_silence == null) {
                return false;
            }
            int temp = supportBean.support_silence;
            if (temp == 1 || temp == 2 || temp == 3) {
                return true;
            }
            return false;
        }
    }

    // 是否支持内置eco(turbo)
    public boolean supportTurbo() {
        if (supportBean == null) {
            return vDevice.appSupportBean.isSupportHeatHumpTurbo();
        } else {
            return supportBean.support_turbo != null && supportBean.support_turbo == 1;
        }
    }

    // 是否支持峰谷模式
    public boolean supportPeakValley() {
        if (supportBean == null) {
            return vDevice.appSupportBean.isSupportHeatHumpPeakValley();
        } else {
            return supportBean.support_peak_valley != null && supportBean.support_peak_valley == 1;
        }
    }

    // 是否支持间歇制热
    public boolean supportZone1Timer() {
        // There is no appSupportBean fallback here, so without a bean the answer is false.
        if (supportBean == null) {
            return false;
        }
        return supportBean.support_zone1_timer != null && supportBean.support_zone1_timer == 1;
    }

    // 是否支持自动温度2
    public boolean supportAutoTemp2() {
        if (supportBean == null) {
            return false;
        }
        return supportBean.support_auto_temperature_2 != null && supportBean.support_auto_temperature_2 == 1;
    }

    /**
     * 是否支持eco(校验模式)
     *
     * @param mode 当前模式
     */
    public Pair<Boolean, String> checkEcoByMode(int mode) {
        // Returns whether eco fits the given mode, together with a message for the user. For
        // values 2 to 4 the message is filled in even when the result is true, so callers must
        // check the boolean first. Any other value, including 1, falls to default and gives false
        // with an empty message.
        if (supportBean == null) {
            return new Pair<>(false, "");
        } else {
            // 1 全支持，但是这个本地没有
            // 2 仅支持制热
            // 3 仅支持制冷
            // 4 支持制冷制热
            Boolean isSupport = false;
            String failReason = "";
            switch (supportBean.support_eco) {
                case 2:
                    isSupport = mode == FunctionEnum.MODEHEAT.getValue();
                    failReason = "仅制热模式有效";
                    break;
                case 3:
                    isSupport = mode == FunctionEnum.MODECOOL.getValue();
                    failReason = "仅制冷模式有效";
                    break;
                case 4:
                    isSupport = mode == FunctionEnum.MODEHEAT.getValue() || mode == FunctionEnum.MODECOOL.getValue();
                    failReason = "仅制冷、制热模式有效";
                    break;
                default:
                    break;
            }
            return new Pair<>(isSupport, failReason);
        }
    }

    /**
     * 是否支持自动回温(校验模式)
     */
    public boolean checkAutoWaterTempByMode() {
        // Reads the mode from the device instead of taking it as a parameter. Value 1 allows every
        // mode, 2 to 4 allow heat, cool or both, and any other value gives false.
        if (supportBean == null) {
            return false;
        } else {
            // 1 全支持
            // 2 仅支持制热
            // 3 仅支持制冷
            // 4 支持制冷制热
            int mode = vDevice.getMode().getValue();
            switch (supportBean.support_auto_temperature) {
                case 1:
                    return true;
                case 2:
                    return mode == FunctionEnum.MODEHEAT.getValue();
                case 3:
                    return mode == FunctionEnum.MODECOOL.getValue();
                case 4:
                    return mode == FunctionEnum.MODEHEAT.getValue() || mode == FunctionEnum.MODECOOL.getValue();
                default:
                    break;
            }
            return false;
        }
    }


    /******************************温度区域************************************/

    public static final int TEMP_MODE_WATER = 0;
    public static final int TEMP_MODE_ROOM = 1;
    // 默认，暂定这些满足大部分，如果有超出的再读支持度
    private int TEMP_MODE_WATER_COOL_MIN = 5;
    /**
     * These defaults are in whole degrees. getSupportTempRangeByMode overwrites them from the
     * bean, and because they are instance fields an override persists for later calls, even when a
     * later bean has 0 for that bound.
     */
    private int TEMP_MODE_WATER_COOL_MAX = 20;


    private int TEMP_MODE_WATER_HEAT_MIN = 25;
    private int TEMP_MODE_WATER_HEAT_MAX = 60;
    private int TEMP_MODE_ROOM_COOL_MIN = 16;
    private int TEMP_MODE_ROOM_COOL_MAX = 28;


    private int TEMP_MODE_ROOM_HEAT_MIN = 20;
    private int TEMP_MODE_ROOM_HEAT_MAX = 32;

    /**
     * isHeatMode alone chooses between the heat and cool bounds; the device's mode is not
     * consulted here.
     */
    public List<Float> getSupportTempRangeByMode(boolean isHeatMode) {
        List<Float> supportTempList = new ArrayList<>();
        int tempControlMode = vDevice.getHeatPumpControlMode();
        HeatPumpSupportBean heatPumpSupportBean = vDevice.getAppSupportBean().heatPumpSupportBean;
        // 用支持度中的温度上下限覆盖默认值（水温or室温->制冷or制热）
        if(heatPumpSupportBean!=null){
            // A bound of 0 in the bean means keep the current value, so 0 can never be set as a
            // bound.
            if(heatPumpSupportBean.heat_water_temp_lower!=0){
                TEMP_MODE_WATER_HEAT_MIN = heatPumpSupportBean.heat_water_temp_lower;
            }
            if(heatPumpSupportBean.heat_water_temp_upper!=0){
                TEMP_MODE_WATER_HEAT_MAX = heatPumpSupportBean.heat_water_temp_upper;
            }
            if(heatPumpSupportBean.cool_water_temp_lower!=0){
                TEMP_MODE_WATER_COOL_MIN = heatPumpSupportBean.cool_water_temp_lower;
            }
            if(heatPumpSupportBean.cool_water_temp_upper!=0){
                TEMP_MODE_WATER_COOL_MAX = heatPumpSupportBean.cool_water_temp_upper;
            }
            if(heatPumpSupportBean.heat_room_temp_lower!=0){
                TEMP_MODE_ROOM_HEAT_MIN = heatPumpSupportBean.heat_room_temp_lower;
            }
            if(heatPumpSupportBean.heat_room_temp_upper!=0){
                TEMP_MODE_ROOM_HEAT_MAX = heatPumpSupportBean.heat_room_temp_upper;
            }
            if(heatPumpSupportBean.cool_room_temp_lower!=0){
                TEMP_MODE_ROOM_COOL_MIN = heatPumpSupportBean.cool_room_temp_lower;
            }
            if(heatPumpSupportBean.cool_room_temp_upper!=0){
                TEMP_MODE_ROOM_COOL_MAX = heatPumpSupportBean.cool_room_temp_upper;
            }
        }

        int lowerTemp;
        int upperTemp;
        // TEMP_MODE_WATER picks the water bounds, and every other control mode value picks the
        // room bounds.
        if (tempControlMode == TEMP_MODE_WATER) {
            // 水温控制
            lowerTemp = isHeatMode ? TEMP_MODE_WATER_HEAT_MIN : TEMP_MODE_WATER_COOL_MIN;
            upperTemp = isHeatMode ? TEMP_MODE_WATER_HEAT_MAX : TEMP_MODE_WATER_COOL_MAX;
        } else {
            // 室温控制
            lowerTemp = isHeatMode ? TEMP_MODE_ROOM_HEAT_MIN : TEMP_MODE_ROOM_COOL_MIN;
            upperTemp = isHeatMode ? TEMP_MODE_ROOM_HEAT_MAX : TEMP_MODE_ROOM_COOL_MAX;
        }

        // Half-degree steps walk doubled integers and halve them. Water heat 25 to 60 gives i from
        // 50 to 120, so 71 values: 25.0, 25.5 and so on up to 60.0. Whole degrees give 36 values.
        // If the lower bound is above the upper one, the list is empty.
        if (isHalfDegreeStep()) {
            int step = 2;
            for (int i = lowerTemp * step; i <= upperTemp * step; i++) {
                supportTempList.add((float) (i / 2.0));
            }
        } else {
            for (int i = lowerTemp; i <= upperTemp; i++) {
                supportTempList.add((float) i);
            }
        }
        return supportTempList;
    }


}
