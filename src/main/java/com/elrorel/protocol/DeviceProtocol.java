/*
 * Applies control commands to an air conditioner's control state. Each method finds the device's
 * AUXACControlInfo in auxacDevice.controlMap by address, rejects commands that cannot apply, then
 * rewrites that same object's fields, clearing settings the change conflicts with. Most methods
 * attach a one-key action map from ControlIntentProtocol naming the change and return the control
 * info with RESULT_OK and SEND_CONTROL. Most rejections return RESULT_NO with a string resource,
 * while a missing map or entry, or a failed DeviceFilter check, yields null, so callers must
 * handle both. goOn and goOff instead return a fresh map holding only on_off.
 */
package com.elrorel.protocol;

import com.elrorel.device.DeviceFilter;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.BreezeWindEnums;
import com.elrorel.enumdata.BreezeWindGuaEnums;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACStatusInfo;
import com.elrorel.utils.UmengDataTagManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zz.base.lib.R;

public class DeviceProtocol {

    /**
     * Message placed in every successful response; RESULT_OK and the private RESULT_NO are the
     * only result codes the methods return.
     */
    public static String SEND_CONTROL = "SUCCESS";
    public static int RESULT_OK = 0;
    private static int RESULT_NO = 1;

    /**
     * Turning on cancels cleaning and, if the stored mode is heating, switches electric heating
     * back on. The changed control info stays only in the map; the response carries a new map with
     * on_off 1 and no action is set on the control info.
     */
    public MyResponse<Map<String, Object>> goOn(VDevice device) {
        ConcurrentHashMap<Integer, AUXACControlInfo> temp = device.auxacDevice.controlMap;
        // A device with no control map, or no entry for its address, gets null rather than an
        // error response.
        if (temp == null) {
            return null;
        }

        AUXACControlInfo mControlInfo = temp.get(device.address);
        if (mControlInfo == null) {
            return null;
        }

        // The lock check comes after the lookups, so a locked device without control data still
        // yields null.
        if (device.isLock()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_control_lock_message, null);
        }

        mControlInfo.setOnOff(1); // 开
        mControlInfo.setClean(0); // 清洁
        if (mControlInfo.getAirConFunc() == FunctionEnum.MODEHEAT.getValue()) {
            mControlInfo.setElectricHeating(1);// 电辅热
        }

        Map<String, Object> extend = new HashMap<>();
        extend.put("on_off", 1);

        return new MyResponse<>(RESULT_OK, SEND_CONTROL, extend);
    }

    /**
     * Turning off zeroes every comfort, wind and power feature listed below. This method itself
     * does not set mode, temperature or swing.
     */
    public MyResponse<Map<String, Object>> goOff(VDevice device) {
        ConcurrentHashMap<Integer, AUXACControlInfo> temp = device.auxacDevice.controlMap;
        if (temp == null) {
            return null;
        }

        AUXACControlInfo mControlInfo = temp.get(device.address);
        if (mControlInfo == null) {
            return null;
        }

        if (device.isLock()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_control_lock_message, null);
        }

        mControlInfo.setOnOff(0); // 关
        mControlInfo.setSilence(0); // 静音
        mControlInfo.setTurbo(0); // 强劲
        mControlInfo.setSleepMode(0); // 睡眠
        mControlInfo.setElectricHeating(0); // 电辅热
        mControlInfo.setEco(0); // 节能
        mControlInfo.setHealthy(0);
        mControlInfo.setComfortWind(0); // 柔风
        mControlInfo.setNoWindFeeling(0); // 无感
        mControlInfo.setMotherInfantWind(0); // 低风
        mControlInfo.setNewWind(0); // 1新风
        mControlInfo.setNewWind2(0); // 2新风
        mControlInfo.setWiseWind(0);
        mControlInfo.setRingWind(0); // 圆梦风
        mControlInfo.setPowerLimit(0); // 功率限制
        mControlInfo.setSleepDiy(0); // diy睡眠模式
        mControlInfo.setWindBreeze(0); // 关--轻风--舒风
        mControlInfo.setRemoteWind(0); // 迎人风

        WindSpeedEnum windSpeedEnum = device.getWindSpeed();
        // Runs after the resets and passes one statusComfort() reading as both the old and the new
        // comfort value, along with the current wind speed.
        device.changeNewComfort(device.statusComfort(), device.statusComfort(), windSpeedEnum, mControlInfo);

        Map<String, Object> extend = new HashMap<>();
        extend.put("on_off", 0);

        return new MyResponse<>(RESULT_OK, SEND_CONTROL, extend);
    }

    // 开
    public MyResponse<AUXACControlInfo> goOnOld(VDevice device) {
        // Same checks and field changes as goOn, but the on_off 1 action is stored on the control
        // info and that object is returned.
        ConcurrentHashMap<Integer, AUXACControlInfo> temp = device.auxacDevice.controlMap;
        if (temp == null) {
            return null;
        }

        AUXACControlInfo mControlInfo = temp.get(device.address);
        if (mControlInfo == null) {
            return null;
        }

        if (device.isLock()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_control_lock_message, null);
        }

        mControlInfo.setOnOff(1); // 开
        mControlInfo.setClean(0); // 清洁
        if (mControlInfo.getAirConFunc() == FunctionEnum.MODEHEAT.getValue()) {
            mControlInfo.setElectricHeating(1);// 电辅热
        }

        mControlInfo.setAction(new ControlIntentProtocol().getOnOff(1));

        return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
    }

    // 关
    public MyResponse<AUXACControlInfo> goOffOld(VDevice device) {
        // Repeats goOff's resets and comfort update, then stores an on_off 0 action on the control
        // info and returns it.
        ConcurrentHashMap<Integer, AUXACControlInfo> temp = device.auxacDevice.controlMap;
        if (temp == null) {
            return null;
        }

        AUXACControlInfo mControlInfo = temp.get(device.address);
        if (mControlInfo == null) {
            return null;
        }

        if (device.isLock()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_control_lock_message, null);
        }

        mControlInfo.setOnOff(0); // 关
        mControlInfo.setSilence(0); // 静音
        mControlInfo.setTurbo(0); // 强劲
        mControlInfo.setSleepMode(0); // 睡眠
        mControlInfo.setElectricHeating(0); // 电辅热
        mControlInfo.setEco(0); // 节能
        mControlInfo.setHealthy(0);
        mControlInfo.setComfortWind(0); // 柔风
        mControlInfo.setNoWindFeeling(0); // 无感
        mControlInfo.setMotherInfantWind(0); // 低风
        mControlInfo.setNewWind(0); // 1新风
        mControlInfo.setNewWind2(0); // 2新风
        mControlInfo.setWiseWind(0);
        mControlInfo.setRingWind(0); // 圆梦风
        mControlInfo.setPowerLimit(0); // 功率限制
        mControlInfo.setSleepDiy(0); // diy睡眠模式
        mControlInfo.setWindBreeze(0); // 舒畅风
        mControlInfo.setRemoteWind(0); // 迎人风

        WindSpeedEnum windSpeedEnum = device.getWindSpeed();
        device.changeNewComfort(device.statusComfort(), device.statusComfort(), windSpeedEnum, mControlInfo);

        mControlInfo.setAction(new ControlIntentProtocol().getOnOff(0));

        return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
    }

    // 模式切换
    public MyResponse<AUXACControlInfo> changeMode(FunctionEnum functionEnum, VDevice device) {

        // Switching mode also turns the unit on and clears features tied to the previous mode. The
        // per-mode switch below then applies its own rules.
        ConcurrentHashMap<Integer, AUXACControlInfo> temp = device.auxacDevice.controlMap;
        if (temp == null) {
            return null;
        }

        AUXACControlInfo mControlInfo = temp.get(device.address);
        if (mControlInfo == null) {
            return null;
        }

        // Choosing the mode already running on a powered-on unit is rejected with an empty
        // message, before the lock check. When the unit is off, the same mode still goes through
        // and powers it on.
        if (device.isPowerOn() && device.getMode() == functionEnum) {
            return new MyResponse<>(RESULT_NO, "", null);
        }

        if (device.isLock()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_control_lock_message, null);
        }

        // Heat support is checked only when a status entry exists; with none, heating mode is
        // allowed. Any getSupportHeat value other than 1 blocks heating.
        AUXACStatusInfo node = device.auxacDevice.statusMap.get(device.address);
        if (null != node) {
            int heat = node.getSupportHeat();
            // 模式为制热且不支持制热 ， 给提示
            if (functionEnum == FunctionEnum.MODEHEAT && heat != 1) {
                return new MyResponse<>(RESULT_NO, R.string.common_device_not_support_hot, null);
            }
        }

        // Read before any field changes, so changeNewComfort below gets this earlier reading
        // alongside one taken after the changes.
        boolean oldComfort = device.statusComfort();

        mControlInfo.setAirConFunc(functionEnum.getValue());
        // The action lists only the new mode value; the other fields changed here are not in the
        // action map.
        mControlInfo.setAction(new ControlIntentProtocol().getMode(functionEnum.getValue()));
        mControlInfo.setOnOff(1); // 开
        mControlInfo.setTurbo(0); // 强劲
        mControlInfo.setEco(0); // 节能
        mControlInfo.setSilence(0); // 静音
        mControlInfo.setElectricHeating(0); // 电辅热
        mControlInfo.setSleepMode(0); // 睡眠
        mControlInfo.setClean(0); // 清洁
        mControlInfo.setSleepDiy(0); // diy睡眠模式
        mControlInfo.setComfortWind(0);// 柔风
        mControlInfo.setNoWindFeeling(0); // 无感
        mControlInfo.setWindBreeze(0); // 舒畅风
        mControlInfo.setRemoteWind(0); // 迎人风

        WindSpeedEnum windSpeedEnum = device.getWindSpeed();
        device.changeNewComfort(oldComfort, device.statusComfort(), windSpeedEnum, mControlInfo);

        // 1自动模式不支持的风速自动调节至自动风
        if (mControlInfo.getAirConFunc() == 6 && mControlInfo.getWindSpeed(device.getUseType()) == 6) {
            mControlInfo.setWindSpeed(device.getUseType(), 1);
        }
        // Per-mode adjustments run last, so they override the resets above; for example MODEHEAT
        // turns electric heating back on after it was cleared.
        switch (functionEnum) {
            case MODECOOL:// 1制冷模式
                // Cooling is the only mode in which a device with isGuaDevice() true keeps its
                // mother-infant wind setting.
                if (!device.isGuaDevice()) {
                    // 2交流 进入制冷模式 低风需要关闭
                    mControlInfo.setMotherInfantWind(0); // 低风
                }
                break;
            case MODEHEAT:// 4制热模式 需要开启电辅热
                mControlInfo.setElectricHeating(1);// 电辅热
                // 2交流 进入制热模式 低风需要关闭
                mControlInfo.setMotherInfantWind(0); // 低风
                if (device.isGuaDevice()) {
                    // 1挂机 进入制热模式 无感 需要关闭
                    mControlInfo.setNoWindFeeling(0); //  无感
                    mControlInfo.setWindBreeze(0); // 舒畅风
                }
                break;
            case MODEWET:// 2除湿模式 风速为低风
                mControlInfo.setMotherInfantWind(0); // 低风
                // MODEWET forces the minimum wind speed for the device's use type, replacing
                // whatever speed was set before.
                mControlInfo.setWindSpeed(device.getUseType(), WindSpeedEnum.WindSpeedMin.getValue());
                if (device.isGuaDevice()) {
                    mControlInfo.setNoWindFeeling(0); //  无感
                    mControlInfo.setWindBreeze(0); // 舒畅风
                }
                break;
            case MODEFAN:// 3送风模式
                mControlInfo.setWiseWind(0);
                // 2交流 进入送风模式 低风需要关闭
                mControlInfo.setMotherInfantWind(0); // 低风
                if (device.isGuaDevice()) {
                    mControlInfo.setNoWindFeeling(0); //  无感
                    mControlInfo.setWindBreeze(0); // 舒畅风
                }
                break;
            case MODEAUTO:// 6自动模式24度
                // MODEAUTO resets the target to 24 whole degrees with half cleared, whatever
                // temperature was set before.
                mControlInfo.setTemperature(24);
                mControlInfo.setHalf(0);
                // 2交流 进入自动模式 低风需要关闭
                mControlInfo.setMotherInfantWind(0); // 低风
                if (device.isGuaDevice()) {
                    mControlInfo.setNoWindFeeling(0); //  无感
                    mControlInfo.setWindBreeze(0); // 舒畅风
                }
                break;
            default:
                break;
        }

        return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
    }

    // 轻风
    public MyResponse<AUXACControlInfo> changeBreezeWind2(VDevice device, BreezeWindEnums enums) {
        // Lock and mode checks run before the control lookup, so their messages are returned even
        // when no control info exists. breeze6 needs cooling mode; breeze4 and breeze5 need
        // cooling or heating.
        if (device.isLock()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_control_lock_message, null);
        }
        if (enums == BreezeWindEnums.breeze6 && device.getMode() != FunctionEnum.MODECOOL) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_control_only_use_cool_mode, null);
        }
        if (enums == BreezeWindEnums.breeze4 || enums == BreezeWindEnums.breeze5) {
            if ((device.getMode() != FunctionEnum.MODECOOL) && (device.getMode() != FunctionEnum.MODEHEAT)) {
                return new MyResponse<>(RESULT_NO, R.string.common_device_only_support_hot_cool_mode, null);
            }
        }

        ConcurrentHashMap<Integer, AUXACControlInfo> temp = device.auxacDevice.controlMap;
        if (temp == null) {
            return null;
        }

        AUXACControlInfo mControlInfo = temp.get(device.address);
        if (mControlInfo == null) {
            return null;
        }

        // breeze4 to breeze6 fix both swing directions at 7 and clear remote and comfort wind.
        // breeze4 and breeze5 also clear ring and wise wind, and breeze6 clears mother-infant
        // wind.
        if (enums == BreezeWindEnums.breeze4 || enums == BreezeWindEnums.breeze5 || enums == BreezeWindEnums.breeze6) {
            mControlInfo.setUpDownSwing(7); // 上下固定
            mControlInfo.setLeftRightSwing(7); // 左右固定
            mControlInfo.setRemoteWind(0); // 迎人风
            mControlInfo.setComfortWind(0); // 柔风
        }
        if (enums == BreezeWindEnums.breeze4 || enums == BreezeWindEnums.breeze5) {
            mControlInfo.setRingWind(0);// 圆梦风
            mControlInfo.setWiseWind(0);
        }
        if (enums == BreezeWindEnums.breeze6) {
            mControlInfo.setMotherInfantWind(0); // 低风
        }

        // The same enum code goes into the control field and the wind_light action.
        mControlInfo.setWindBreeze(enums.code); // 0--1--2--3轻风
        mControlInfo.setAction(new ControlIntentProtocol().getWindLight(enums.code));

        // Ring wind is cleared for every breeze value, including close, after the conditional
        // steps above.
        mControlInfo.setRingWind(0);

        return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
    }

    // 新风1
    public MyResponse<AUXACControlInfo> changeWindNew(VDevice device) {
        // Rejection here goes through DeviceFilter with LOCK_ON and CLEAN_ON instead of a lock
        // response, and returns null when the filter returns false.
        if (!DeviceFilter.getInstance().filter(device, Arrays.asList(
                DeviceFilter.LOCK_ON,
                DeviceFilter.CLEAN_ON))) {
            return null;
        }
        AUXACControlInfo newControlInfo = device.auxacDevice.controlMap.get(device.address);
        // Toggles the first fresh-air flag: any non-zero value counts as on and is turned off.
        // Turning on sends ventilate code 2, the same code changeWindNew2 uses for flag 1 alone,
        // and sets the auxiliary speed to 4.
        if (newControlInfo.getNewWind() == 0) {
            newControlInfo.setNewWind(1); // 1新风
            newControlInfo.setAction(new ControlIntentProtocol().getWindNew(2));
            newControlInfo.setMotherInfantWind(0); // 低风
            newControlInfo.setNoWindFeeling(0); //  无感
            newControlInfo.setAssistWindSpeed(4); // 风速
            // 新风-开
            UmengDataTagManager.trackFreshAir(1);
        } else {
            newControlInfo.setNewWind(0); // 1新风
            newControlInfo.setAction(new ControlIntentProtocol().getWindNew(0));
            newControlInfo.setClean(0); // 清洁
            // 新风-关
            UmengDataTagManager.trackFreshAir(0);
        }
        return new MyResponse<>(RESULT_OK, SEND_CONTROL, newControlInfo);
    }

    // 新风
    public MyResponse<AUXACControlInfo> changeWindNew2(VDevice device, int windNew1, int windNew2) {

        // Stores both flags as given and derives one ventilate code: (1,0) gives 2, (0,1) gives 1,
        // (1,1) gives 3, and anything else gives 0.
        ConcurrentHashMap<Integer, AUXACControlInfo> temp = device.auxacDevice.controlMap;
        if (temp == null) {
            return null;
        }

        AUXACControlInfo newControlInfo = temp.get(device.address);
        if (newControlInfo == null) {
            return null;
        }
        newControlInfo.setNewWind(windNew1); // 1新风
        newControlInfo.setNewWind2(windNew2); // 2新风
        // When either flag is on, mother-infant wind and no-wind feeling are cleared and the
        // auxiliary speed defaults to 1 for isGuaDevice() devices, else 4. Otherwise cleaning is
        // cleared instead; a pair like (2,0) takes that path even though 2 is stored.
        if ((windNew1 == 1 && windNew2 == 0) || (windNew1 == 0 && windNew2 == 1) || (windNew1 == 1 && windNew2 == 1)) {
            newControlInfo.setMotherInfantWind(0); // 低风
            newControlInfo.setNoWindFeeling(0); //  无感
            if (device.isGuaDevice()) {
                newControlInfo.setAssistWindSpeed(1); // 风速
            } else {
                newControlInfo.setAssistWindSpeed(4); // 风速s3
            }
        } else {
            newControlInfo.setClean(0); // 清洁
        }
        if (windNew1 == 1 && windNew2 == 0) {
            newControlInfo.setAction(new ControlIntentProtocol().getWindNew(2));
        } else if (windNew1 == 0 && windNew2 == 1) {
            newControlInfo.setAction(new ControlIntentProtocol().getWindNew(1));
        } else if (windNew1 == 1 && windNew2 == 1) {
            newControlInfo.setAction(new ControlIntentProtocol().getWindNew(3));
        } else {
            newControlInfo.setAction(new ControlIntentProtocol().getWindNew(0));
        }

        return new MyResponse<>(RESULT_OK, SEND_CONTROL, newControlInfo);
    }

    // 高低中自动调风速
    public MyResponse<AUXACControlInfo> changeAssistWindSpeed(VDevice device, int windSpeed) {
        // Same DeviceFilter gate as changeWindNew, returning null when it fails.
        if (!DeviceFilter.getInstance().filter(device, Arrays.asList(
                DeviceFilter.LOCK_ON,
                DeviceFilter.CLEAN_ON))) {
            return null;
        }
        AUXACControlInfo newControlInfo = device.auxacDevice.controlMap.get(device.address);
        // Speed 7 also forces fresh-air flag 1 on and flag 2 off, but the action map carries only
        // the speed, not this flag change.
        if (windSpeed == 7) {
            newControlInfo.setNewWind(1); // 1新风
            newControlInfo.setNewWind2(0); // 2新风
        }
        newControlInfo.setMotherInfantWind(0); // 低风
        newControlInfo.setAssistWindSpeed(windSpeed); // 风速
        newControlInfo.setAction(new ControlIntentProtocol().getAssistWindNew(windSpeed));

        return new MyResponse<>(RESULT_OK, SEND_CONTROL, newControlInfo);
    }

    // 低风
    public MyResponse<AUXACControlInfo> changeMotherBaby(VDevice device) {

        // Lock is checked first, then mode: isGuaDevice() devices allow only cooling, others allow
        // cooling or heating. Both checks come before the control lookup.
        if (device.isLock()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_control_lock_message, null);
        }

        // 挂机仅制冷模式，其他机型制冷或制热模式
        if (device.isGuaDevice()) {
            if (device.getMode() != FunctionEnum.MODECOOL) {
                return new MyResponse<>(RESULT_NO, R.string.common_device_control_only_use_cool_mode, null);
            }
        } else if (device.getMode() != FunctionEnum.MODECOOL && device.getMode() != FunctionEnum.MODEHEAT) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_only_support_hot_cool_mode, null);
        }

        ConcurrentHashMap<Integer, AUXACControlInfo> temp = device.auxacDevice.controlMap;
        if (temp == null) {
            return null;
        }

        AUXACControlInfo mControlInfo = temp.get(device.address);
        if (mControlInfo == null) {
            return null;
        }

        // Toggles on the current value; only exactly 1 counts as on, so any other value switches
        // it on.
        if (mControlInfo.getMotherInfantWind() == 1) {

            mControlInfo.setMotherInfantWind(0); // 低风
            mControlInfo.setAction(new ControlIntentProtocol().getWindChild(0));

            // Turning off on devices where isGuaDevice() is false also clears both fresh-air
            // flags, zeroes the auxiliary speed and closes breeze wind.
            if (!device.isGuaDevice()) {
                // 2交流  长按低风后，回复默认风速风向
                mControlInfo.setNewWind(0);
                mControlInfo.setNewWind2(0);
                mControlInfo.setAssistWindSpeed(0);
                mControlInfo.setWindBreeze(BreezeWindEnums.close.code);
            }

        } else {
            // Turning on clears the features it conflicts with, sets auxiliary speed 1 and fixes
            // vertical swing at 7. Horizontal swing and remote wind change below only when
            // isGuaDevice() is false.
            mControlInfo.setMotherInfantWind(1); // 低风
            mControlInfo.setAction(new ControlIntentProtocol().getWindChild(1));

            mControlInfo.setNoWindFeeling(0); //  无感
            mControlInfo.setNewWind(0); // 1新风
            mControlInfo.setNewWind2(0); // 2新风
            mControlInfo.setComfortWind(0); // 柔风
            mControlInfo.setAssistWindSpeed(1); // 风速
            mControlInfo.setUpDownSwing(7); // 上下风向
            mControlInfo.setWindBreeze(BreezeWindEnums.close.code);

            if (!device.isGuaDevice()) {
                // 2交流 进入低风模式  左右关闭  迎人风
                mControlInfo.setLeftRightSwing(7); // 左右风向
                mControlInfo.setRemoteWind(0); // 迎人风
            }
        }

        return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
    }

    // 轻风1-2-关
    public MyResponse<AUXACControlInfo> changeBreezeWindGua(VDevice device, BreezeWindGuaEnums enums) {

        // No lock or mode check runs here; the only early exits are a missing map or entry, which
        // return null.
        ConcurrentHashMap<Integer, AUXACControlInfo> temp = device.auxacDevice.controlMap;
        if (temp == null) {
            return null;
        }

        AUXACControlInfo mControlInfo = temp.get(device.address);
        if (mControlInfo == null) {
            return null;
        }

        // Maps the choice onto two fields and a wind_light code. breeze1 sets no-wind feeling with
        // code 3, breeze2 sets breeze wind with code 1, and close or any other value clears both
        // with code 0.
        if (enums == BreezeWindGuaEnums.breeze1) {
            mControlInfo.setNoWindFeeling(1);
            mControlInfo.setWindBreeze(0);
            mControlInfo.setAction(new ControlIntentProtocol().getWindLight(3));
        } else if (enums == BreezeWindGuaEnums.breeze2) {
            mControlInfo.setNoWindFeeling(0);
            mControlInfo.setWindBreeze(1);
            mControlInfo.setAction(new ControlIntentProtocol().getWindLight(1));
        } else {
            mControlInfo.setNoWindFeeling(0); //  无感
            mControlInfo.setWindBreeze(0); // 舒畅风
            mControlInfo.setAction(new ControlIntentProtocol().getWindLight(0));
        }

        // Either active choice fixes both swings at 7 and clears wise and ring wind; close leaves
        // them unchanged.
        if (enums != BreezeWindGuaEnums.close) {
            mControlInfo.setUpDownSwing(7); // 上下固定
            mControlInfo.setLeftRightSwing(7); // 左右固定
            mControlInfo.setWiseWind(0);
            mControlInfo.setRingWind(0); // 圆梦风
        }

        return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
    }

}
