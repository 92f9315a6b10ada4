/*
 * Builds the default DeviceAction for a recommended-scene type code. initDeviceAction switches on
 * the code and hands off to one private builder per known type. Each builder chains setters on a
 * new DeviceAction and stores every value as a string. Special-mode flags are built as a
 * DeviceFunction.SpecialMode and stored as JSON text through GsonManager. Codes with no case, such
 * as "2", get an empty DeviceAction.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.util;

import com.dormelor.device.GsonManager;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.DeviceFunction;

public class ActionInitUtil {


    /**
     * Each call returns a new object, so callers can change it without touching other scenes; a
     * null code throws NullPointerException in the string switch.
     */
    public DeviceAction initDeviceAction(String recommendType) {
        switch (recommendType) {
            case "1":
                return initNFCAction();
            case "3":
                return initQuietSleepAction();
            case "4":
                return initSummerCoolingAction();
            case "5":
                return initMidnightOffAction();
            case "6":
                return initBackHomeOnAction();
            case "7":
                return initLeaveHomeOffAction();
            case "8":
                return initDeHumidAction();
            case "9":
                return initWinterMorningAction();
            case "10":
                return initChildrenModeAction();
            case "11":
                return initOnOffAction();
            case "15":
                return initCentralizedControlAction();
            default:
                return new DeviceAction();
        }
    }


    /*
    自定义 空调默认动作
     */
    private DeviceAction initNFCAction() {
        // This builder is the only one that uses onOff "2" (others use "1" or "0"). It also sets
        // all six special-mode flags to 0 and stores them as one JSON string.
        return new DeviceAction()
                .onOff("2")
                .mode(String.valueOf(1))
                .temperature(String.valueOf(26))
                .windSpeed(String.valueOf(0))
                .specialMode(GsonManager.toJson(new DeviceFunction.SpecialMode()
                        .ventilate(0)
                        .comfortWind(0)
                        .windChild(0)
                        .zeroWindFeeling(0)
                        .windRing(0)
                        .windSmart(0)
                ));
    }

    /*
      低音睡眠 默认动作
    */
    private DeviceAction initQuietSleepAction() {
        // Sets a sleep name and an empty sleep id instead of a temperature or wind speed.
        return new DeviceAction()
                .onOff("1")
                .mode(String.valueOf(4))
                .commonSleepDiyName("标准")
                .commonSleepDiyId("");
    }

    /*
      降温解暑 默认动作
    */
    private DeviceAction initSummerCoolingAction() {
        // Mode 1 at 17 degrees with wind speed 2; no special mode is set.
        return new DeviceAction()
                .onOff("1")
                .mode(String.valueOf(1))
                .temperature(String.valueOf(17))
                .windSpeed(String.valueOf(2));
    }

    /*
      夜间自动关 默认动作
    */
    private DeviceAction initMidnightOffAction() {
        // Only switches off and sets ventilate to 0 in the special-mode JSON; mode and temperature
        // keep the DeviceAction defaults.
        return new DeviceAction()
                .onOff("0")
                .specialMode(GsonManager.toJson(new DeviceFunction.SpecialMode()
                        .ventilate(0)
                ));
    }

    /*
      回家自动开 默认动作
    */
    private DeviceAction initBackHomeOnAction() {
        return new DeviceAction()
                .onOff("1")
                .mode(String.valueOf(1))
                .temperature(String.valueOf(26))
                .windSpeed(String.valueOf(4));
    }

    /*
      离家自动关 默认动作
    */
    private DeviceAction initLeaveHomeOffAction() {
        // Sets nothing but onOff "0"; every other field keeps its DeviceAction default.
        return new DeviceAction()
                .onOff("0");
    }

    /*
      除湿模式 默认动作
    */
    private DeviceAction initDeHumidAction() {
        // Mode 2 at 26 degrees with wind speed 4.
        return new DeviceAction()
                .onOff("1")
                .mode(String.valueOf(2))
                .temperature(String.valueOf(26))
                .windSpeed(String.valueOf(4));
    }

    /*
      冬日晨起升温 默认动作
    */
    private DeviceAction initWinterMorningAction() {
        // Mode 4 at 28 degrees with wind speed 0.
        return new DeviceAction()
                .onOff("1")
                .mode(String.valueOf(4))
                .temperature(String.valueOf(28))
                .windSpeed(String.valueOf(0));
    }

    /*
     儿童模式 默认动作
   */
    private DeviceAction initChildrenModeAction() {
        // Same mode and temperature as the centralized-control default, plus both swing directions
        // set to "0".
        return new DeviceAction()
                .onOff("1")
                .mode(String.valueOf(1))
                .temperature(String.valueOf(28))
                .windSpeed(String.valueOf(0))
                .upDownSwing("0")
                .leftRightSwing("0");
    }

    /*
      一键开关 默认动作
    */
    private DeviceAction initOnOffAction() {
        // Sets the same six zeroed special-mode flags as the custom default, but with onOff "1"
        // and wind speed 4.
        return new DeviceAction()
                .onOff("1")
                .mode(String.valueOf(1))
                .temperature(String.valueOf(26))
                .windSpeed(String.valueOf(4))
                .specialMode(GsonManager.toJson(new DeviceFunction.SpecialMode()
                        .ventilate(0)
                        .comfortWind(0)
                        .windChild(0)
                        .zeroWindFeeling(0)
                        .windRing(0)
                        .windSmart(0)
                ));
    }

    /*
      集中控制 默认动作
    */
    private DeviceAction initCentralizedControlAction() {
        // Mode 1 at 28 degrees with wind speed 0.
        return new DeviceAction()
                .onOff("1")
                .mode(String.valueOf(1))
                .temperature(String.valueOf(28))
                .windSpeed(String.valueOf(0));
    }

}
