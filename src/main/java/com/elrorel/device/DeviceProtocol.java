/*
 * Builds air conditioner control commands by changing the AUXACControlInfo that the device keeps
 * in its controlMap under its address, then wrapping it in a MyResponse. Most methods first check
 * preconditions such as the lock state, the current mode or a DeviceFilter rule. A refused change
 * returns RESULT_NO with a message string resource and no control info, and a missing control
 * entry gives null. On success the shared control object is changed in place and returned with
 * RESULT_OK and SEND_CONTROL. Enabling one wind feature usually switches off the features that
 * conflict with it.
 */
package com.elrorel.device;

import android.content.Context;

import com.elrorel.enumdata.BreezeWindEnums;
import com.elrorel.enumdata.BreezeWindGuaEnums;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.beldenix.basemodule.R;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceProtocol {
    private Context context;
    public static String SEND_CONTROL = "SUCCESS";
    public static int RESULT_OK = 0;
    /**
     * Marks a refused change; such responses carry a string resource id instead of control info.
     */
    private static int RESULT_NO = 1;

    public DeviceProtocol(Context context) {
        this.context = context;
    }

    //变风风速2
    public MyResponse<AUXACControlInfo> changeBreezeWind2(VDevice auxDevice, BreezeWindEnums windEnums) {
        // A locked device is refused first. breeze6 needs cool or wet mode, and breeze4 or breeze5
        // need cool or heat mode.
        if (auxDevice.isLock()) {
            return new MyResponse<AUXACControlInfo>(RESULT_NO, R.string.common_device_control_lock_message,null);
        } else if (windEnums == BreezeWindEnums.breeze6 && (auxDevice.getMode() != FunctionEnum.MODECOOL && auxDevice.getMode() != FunctionEnum.MODEWET)) {
            return new MyResponse<AUXACControlInfo>(RESULT_NO, R.string.common_device_control_only_use_cool_mode,null);
        } else if ((windEnums == BreezeWindEnums.breeze4 || windEnums == BreezeWindEnums.breeze5) && (auxDevice.getMode() != FunctionEnum.MODECOOL && auxDevice.getMode() != FunctionEnum.MODEHEAT)) {
            return new MyResponse<AUXACControlInfo>(RESULT_NO, R.string.common_device_only_support_hot_cool_mode,null);
        }
        // A missing map or entry returns null rather than a refusal response, so callers must
        // handle null as well as RESULT_NO.
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxDevice.auxacDevice.controlMap;
        if (controlMap == null) {
            return null;
        }
        AUXACControlInfo auxacControlInfo = controlMap.get(auxDevice.address);
        if (auxacControlInfo == null) {
            return null;
        }

        // Breeze levels 4 to 6 set both swing values to 7 and turn off remote and comfort wind
        // before the level is stored.
        if (windEnums == BreezeWindEnums.breeze4 || windEnums == BreezeWindEnums.breeze5 || windEnums == BreezeWindEnums.breeze6) {
            auxacControlInfo.setUpDownSwing(7);
            auxacControlInfo.setLeftRightSwing(7);
            auxacControlInfo.setRemoteWind(0);
            auxacControlInfo.setComfortWind(0);
        }

        if (windEnums == BreezeWindEnums.breeze4 || windEnums == BreezeWindEnums.breeze5) {
            auxacControlInfo.setRingWind(0);
            auxacControlInfo.setWiseWind(0);
        }

        if (windEnums == BreezeWindEnums.breeze6) {
            auxacControlInfo.setMotherInfantWind(0);
        }

        // Ring wind is cleared for every level, including values not handled above.
        auxacControlInfo.setWindBreeze(windEnums.code);
        auxacControlInfo.setRingWind(0);
        return new MyResponse<AUXACControlInfo>(RESULT_OK, SEND_CONTROL, auxacControlInfo);
    }

    //新风风速
    public MyResponse<AUXACControlInfo> changeWindNew(VDevice auxDevice) {
        // A false DeviceFilter result for the lock and clean checks returns null with no response.
        if (!DeviceFilter.getInstance().filter(context, auxDevice, Arrays.asList(DeviceFilter.LOCK_ON, DeviceFilter.CLEAN_ON))) return null;
        AUXACControlInfo auxacControlInfo = auxDevice.auxacDevice.controlMap.get(auxDevice.address);
        // Toggles fresh air. Turning it on (0 to 1) clears mother-infant wind and no-wind feeling
        // and sets assist speed to 1; turning it off also clears clean.
        if (auxacControlInfo.getNewWind() == 0) {
            auxacControlInfo.setNewWind(1);
            auxacControlInfo.setMotherInfantWind(0);
            auxacControlInfo.setNoWindFeeling(0);
            auxacControlInfo.setAssistWindSpeed(1);
        } else {
            auxacControlInfo.setNewWind(0);
            auxacControlInfo.setClean(0);
        }

        return new MyResponse<AUXACControlInfo>(RESULT_OK, SEND_CONTROL, auxacControlInfo);
    }


    /**
     * Sets both fresh-air values directly, with no lock or mode check.
     */
    public MyResponse<AUXACControlInfo> changeWindNew2(VDevice auxDevice, int newWindValue, int newWindValue2) {
        AUXACControlInfo auxacControlInfo = auxDevice.auxacDevice.controlMap.get(auxDevice.address);
        auxacControlInfo.setNewWind(newWindValue);
        auxacControlInfo.setNewWind2(newWindValue2);
        // If either value is 1, conflicting features are cleared and assist speed becomes 1 for
        // Gua devices or 4 otherwise. Any other pair, such as 0 and 0 or 2 and 0, only clears
        // clean.
        if ((newWindValue == 1 && newWindValue2 == 0) || (newWindValue == 0 && newWindValue2 == 1) || (newWindValue == 1 && newWindValue2 == 1)) {
            auxacControlInfo.setMotherInfantWind(0);
            auxacControlInfo.setNoWindFeeling(0);
            if (auxDevice.isGuaDevice()) {
                auxacControlInfo.setAssistWindSpeed(1);
            } else {
                auxacControlInfo.setAssistWindSpeed(4);
            }

        } else {
            auxacControlInfo.setClean(0);
        }

        return new MyResponse<AUXACControlInfo>(RESULT_OK, SEND_CONTROL, auxacControlInfo);
    }

    //辅助风速
    public MyResponse<AUXACControlInfo> changeAssistWindSpeed(VDevice auxDevice, int process) {
        if (!DeviceFilter.getInstance().filter(context, auxDevice, Arrays.asList(DeviceFilter.LOCK_ON, DeviceFilter.CLEAN_ON))) return null;
        AUXACControlInfo auxacControlInfo = auxDevice.auxacDevice.controlMap.get(auxDevice.address);

        // Speed 7 also turns the first fresh-air value on and the second off; every speed clears
        // mother-infant wind.
        if (process == 7) {
            auxacControlInfo.setNewWind(1);
            auxacControlInfo.setNewWind2(0);
        }
        auxacControlInfo.setMotherInfantWind(0);
        auxacControlInfo.setAssistWindSpeed(process);

        return new MyResponse<AUXACControlInfo>(RESULT_OK, SEND_CONTROL, auxacControlInfo);
    }

    //母婴
    public MyResponse<AUXACControlInfo> changeMotherBaby(VDevice auxDevice) {
        // After the lock check, Gua devices may use this only in cool mode and other devices only
        // in cool or heat mode.
        if (auxDevice.isLock()) {
            return new MyResponse<AUXACControlInfo>(RESULT_NO, R.string.common_device_control_lock_message,null);
        } else if (auxDevice.isGuaDevice()) {
            if (auxDevice.getMode() != FunctionEnum.MODECOOL) {
                return new MyResponse<AUXACControlInfo>(RESULT_NO, R.string.common_device_control_only_use_cool_mode,null);
            }
        } else {
            if (auxDevice.getMode() == FunctionEnum.MODECOOL || auxDevice.getMode() == FunctionEnum.MODEHEAT) {
            } else {
                return new MyResponse<AUXACControlInfo>(RESULT_NO, R.string.common_device_only_support_hot_cool_mode,null);
            }
        }
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxDevice.auxacDevice.controlMap;
        if (controlMap == null) {
            return null;
        }
        AUXACControlInfo auxacControlInfo = controlMap.get(auxDevice.address);
        if (auxacControlInfo == null) {
            return null;
        }
        // Toggle. Turning it off on a non-Gua device also resets fresh air, assist speed and
        // breeze. Turning it on clears conflicting features, sets assist speed 1 and up-down swing
        // 7, and sets left-right swing and remote wind only on non-Gua devices.
        if (auxacControlInfo.getMotherInfantWind() == 1) {
            auxacControlInfo.setMotherInfantWind(0);
            if (!auxDevice.isGuaDevice()) {
                auxacControlInfo.setNewWind(0);
                auxacControlInfo.setNewWind2(0);
                auxacControlInfo.setAssistWindSpeed(0);
                auxacControlInfo.setWindBreeze(BreezeWindEnums.close.code);
            }
        } else {
            auxacControlInfo.setMotherInfantWind(1);
            auxacControlInfo.setNoWindFeeling(0);
            auxacControlInfo.setNewWind(0);
            auxacControlInfo.setNewWind2(0);
            auxacControlInfo.setComfortWind(0);
            auxacControlInfo.setAssistWindSpeed(1);
            auxacControlInfo.setUpDownSwing(7);
            auxacControlInfo.setWindBreeze(BreezeWindEnums.close.code);
            if (!auxDevice.isGuaDevice()) {
                auxacControlInfo.setLeftRightSwing(7);
                auxacControlInfo.setRemoteWind(0);
            }
        }
        return new MyResponse<AUXACControlInfo>(RESULT_OK, SEND_CONTROL, auxacControlInfo);
    }

    // 变风
    public MyResponse<AUXACControlInfo> changeBreezeWindGua(VDevice auxDevice, BreezeWindGuaEnums windEnums) {
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxDevice.auxacDevice.controlMap;
        if (controlMap == null) {
            return null;
        }
        AUXACControlInfo auxacControlInfo = controlMap.get(auxDevice.address);
        if (auxacControlInfo == null) {
            return null;
        }
        // breeze1 turns on no-wind feeling and breeze2 sets windBreeze to 1; any other value,
        // close included, turns both off. No lock or mode check is made here.
        if (windEnums == BreezeWindGuaEnums.breeze1) {
            auxacControlInfo.setNoWindFeeling(1);
            auxacControlInfo.setWindBreeze(0);
        } else if (windEnums == BreezeWindGuaEnums.breeze2) {
            auxacControlInfo.setNoWindFeeling(0);
            auxacControlInfo.setWindBreeze(1);
        } else {
            auxacControlInfo.setNoWindFeeling(0);
            auxacControlInfo.setWindBreeze(0);
        }

        // Every value except close also sets both swings to 7 and clears wise and ring wind; close
        // leaves those fields unchanged.
        if (windEnums != BreezeWindGuaEnums.close) {
            auxacControlInfo.setUpDownSwing(7);
            auxacControlInfo.setLeftRightSwing(7);
            auxacControlInfo.setWiseWind(0);
            auxacControlInfo.setRingWind(0);
        }

        return new MyResponse<AUXACControlInfo>(RESULT_OK, SEND_CONTROL, auxacControlInfo);
    }
}
