/*
 * Holds one cooling/heating device action for a scene (power, mode, temperature, fan speed, a map
 * of special-function flags and an optional custom sleep profile) and converts it between forms.
 * getInstance reads a SceneItem's first DeviceAction, parsing its string fields and specialMode
 * JSON into this object. getNetAction turns the special-function map back into JSON through the
 * nested SpecialMode, and getDesc renders a display summary. getFunctionList builds a preset for a
 * group of devices: getDeviceModeFunction picks a shared mode, and getDeviceSpecialFunction with
 * intersection keeps only special functions that every found device reports, before caller
 * overrides are applied. Unset numeric fields hold -1 throughout.
 */
package com.elrorel.smarthome.bean.scene;

import android.text.TextUtils;

import com.dormelor.device.GsonManager;
import com.elrorel.app.Constant;
import com.elrorel.device.AppSupportBean;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.enumdata.FunctionEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class DeviceFunction implements Serializable, Cloneable {
    /**
     * 开关机状态，-1 未设置，0:关机，1:开机，2:开关机
     */
    public int onOff = -1;

    /**
     * 模式，-1 未设置，0:自动，1:制冷，2:除湿，4:制热，6:送风
     */
    public int mode = -1;

    /**
     * 温度，-1 未设置
     */
    public int temperature = -1;

    /**
     * 风速，-1 未设置，0:低风，1:中风，2:高风，3:静音，4:自动，5:强力
     */
    public int windSpeed = -1;

    /**
     * 自动模式中温度是否支持，是 or 否
     */
    public boolean isSupportAutoModeTemperature = false;

    /**
     * 特殊功能
     */
    public Map<String, Integer> specialMode = new HashMap<>();

    /**
     * 自定义舒睡
     */
    public String commonSleepDiyName;
    /**
     * Kept paired with commonSleepDiyName: getFunctionList copies both from the defaults only when
     * this id is non-empty, while getDesc shows the name alone.
     */
    public String commonSleepDiyId;

    /**
     * Joins parts with "、". Any onOff other than 1 or 2 (0, -1 or anything else) returns just
     * "关机", with no mode, temperature or flags. For example, onOff 1, mode 1, temperature 26 and
     * windSpeed 2 give "开机、制冷、26°C、高风".
     */
    public String getDesc() {
        StringBuilder stringBuilder = new StringBuilder();
        if (onOff == 2) {
            stringBuilder.append("开关机");
        } else if (onOff == 1) {
            stringBuilder.append("开机");
        } else {
            return stringBuilder.append("关机").toString();
        }

        String modeDesc = getModeDesc();
        // getModeDesc returns an empty string for unlisted codes such as -1, so an unset mode adds
        // no separator.
        if (!android.text.TextUtils.isEmpty(modeDesc)) stringBuilder.append("、").append(modeDesc);
        // Temperature is left out when unset, in fan mode (6), or in auto mode (0) unless
        // isSupportAutoModeTemperature is true. For example, mode 0 with temperature 26 and the
        // flag false shows no temperature.
        if (temperature != -1 && !(mode == 0 && !isSupportAutoModeTemperature) && mode != 6)
            stringBuilder.append("、").append(temperature).append("°C");
        if (windSpeed == 0) stringBuilder.append("、低风");
        else if (windSpeed == 1) stringBuilder.append("、中风");
        else if (windSpeed == 2) stringBuilder.append("、高风");
        else if (windSpeed == 3) stringBuilder.append("、静音");
        else if (windSpeed == 4) stringBuilder.append("、自动");
        else if (windSpeed == 5) stringBuilder.append("、强力");

        // Each on/off flag adds its label only when its value is exactly 1. A key stored with 0
        // adds nothing, so a preset that lists supported functions as 0 shows none of them.
        if (!specialMode.isEmpty()) {
            if (specialMode.containsKey("zeroWindFeeling")) {
                // A key stored with a null value is treated as off, as ventilateAuxiliary below
                // is null-checked too.
                stringBuilder.append(Integer.valueOf(1).equals(specialMode.get("zeroWindFeeling")) ? "、轻风" : "");
            }
            if (specialMode.containsKey("comfortWind")) {
                stringBuilder.append(Integer.valueOf(1).equals(specialMode.get("comfortWind")) ? "、舒风" : "");
            }
            if (specialMode.containsKey("ventilate")) {
                stringBuilder.append(Integer.valueOf(1).equals(specialMode.get("ventilate")) ? "、新风" : "");

                // The fresh-air level is read only inside the ventilate block, matching how
                // getInstance and getNetAction always handle the two keys together. It is shown
                // whatever the ventilate value is: 1 to 4 map to low, medium, high and auto, and
                // other values add nothing.
                if (specialMode.containsKey("ventilateAuxiliary")) {
                    Integer integer = specialMode.get("ventilateAuxiliary");
                    if (integer != null) {
                        int windValue = integer;
                        if (windValue == 3) {
                            stringBuilder.append("、新风速高");
                        } else if (windValue == 2) {
                            stringBuilder.append("、新风速中");
                        } else if (windValue == 1) {
                            stringBuilder.append("、新风速低");
                        } else if (windValue == 4) {
                            stringBuilder.append("、新风速自动");
                        }
                    }
                }
            }
            if (specialMode.containsKey("windChild")) {
                stringBuilder.append(Integer.valueOf(1).equals(specialMode.get("windChild")) ? "、母婴风" : "");
            }
            if (specialMode.containsKey("windRing")) {
                // A null windRing counts as 0. A value of 2 shows the upper ring and 1 the lower
                // ring. Any other value, including 0, shows nothing.
                int value = specialMode.get("windRing") != null ? specialMode.get("windRing") : 0;
                if (value == 2) {
                    stringBuilder.append("、上环域");
                } else if (value == 1) {
                    stringBuilder.append("、下环域");
                }
            }
            if (specialMode.containsKey("windSmart")) {
                stringBuilder.append(Integer.valueOf(1).equals(specialMode.get("windSmart")) ? "、智享" : "");
            }

        }

        // The custom sleep name is shown with the "舒睡" suffix whenever it is non-empty, even when
        // commonSleepDiyId is empty.
        if (!android.text.TextUtils.isEmpty(commonSleepDiyName)) {
            stringBuilder.append("、").append(commonSleepDiyName).append("舒睡");
        }

        return stringBuilder.toString();
    }

    public String getModeDesc() {
        if (mode == 0) return "自动";
        else if (mode == 1) return "制冷";
        else if (mode == 2) return "除湿";
        else if (mode == 4) return "制热";
        else if (mode == 6) return "送风";
        return "";
    }

    /**
     * Returns null when deviceActionVoList is empty, and reads only element 0 otherwise. onOff is
     * parsed without a null default, so it must be a numeric string. Null mode, temperature and
     * windSpeed are written back onto the DeviceAction itself as "-1" before parsing, so the input
     * object changes.
     */
    public static DeviceFunction getInstance(SceneItem sceneItem) {
        if (sceneItem.deviceActionVoList.size() > 0) {
            DeviceAction deviceAction = sceneItem.deviceActionVoList.get(0);
            DeviceFunction deviceFunction = new DeviceFunction();
            deviceFunction.onOff = Integer.parseInt(deviceAction.onOff);
            if (deviceAction.mode == null) deviceAction.mode = "-1";
            deviceFunction.mode = Integer.parseInt(deviceAction.mode);
            if (deviceAction.temperature == null) deviceAction.temperature = "-1";
            deviceFunction.temperature = Integer.parseInt(deviceAction.temperature);
            if (deviceAction.windSpeed == null) deviceAction.windSpeed = "-1";
            deviceFunction.windSpeed = Integer.parseInt(deviceAction.windSpeed);
            deviceFunction.commonSleepDiyName = deviceAction.commonSleepDiyName;
            deviceFunction.commonSleepDiyId = deviceAction.commonSleepDiyId;
            // A special key is copied only when its name appears in the raw JSON text, so keys
            // missing from the JSON stay missing from the map instead of being stored as null.
            SpecialMode specialMode = GsonManager.fromJson(deviceAction.specialMode, SpecialMode.class);
            if (deviceAction.specialMode.contains("zeroWindFeeling"))
                deviceFunction.specialMode.put("zeroWindFeeling", specialMode.zeroWindFeeling);
            if (deviceAction.specialMode.contains("comfortWind"))
                deviceFunction.specialMode.put("comfortWind", specialMode.comfortWind);
            if (deviceAction.specialMode.contains("ventilate")) {
                // ventilateAuxiliary is stored whenever ventilate is, even if its parsed value is
                // null. getDesc null-checks it for this reason.
                deviceFunction.specialMode.put("ventilate", specialMode.ventilate);
                deviceFunction.specialMode.put("ventilateAuxiliary", specialMode.ventilateAuxiliary);
            }
            if (deviceAction.specialMode.contains("windChild"))
                deviceFunction.specialMode.put("windChild", specialMode.windChild);
            if (deviceAction.specialMode.contains("windRing"))
                deviceFunction.specialMode.put("windRing", specialMode.windRing);
            if (deviceAction.specialMode.contains("windSmart"))
                deviceFunction.specialMode.put("windSmart", specialMode.windSmart);
            return deviceFunction;
        }
        return null;
    }

    /**
     * Only keys present in the map are set on the SpecialMode, and the others stay null. As in
     * getInstance, ventilateAuxiliary follows ventilate and may be passed on as null. An empty map
     * serializes a SpecialMode with every field null.
     */
    public String getNetAction() {
        SpecialMode specialMode = new SpecialMode();
        if (!this.specialMode.isEmpty()) {
            if (this.specialMode.containsKey("zeroWindFeeling"))
                specialMode.zeroWindFeeling(this.specialMode.get("zeroWindFeeling"));
            if (this.specialMode.containsKey("comfortWind"))
                specialMode.comfortWind(this.specialMode.get("comfortWind"));
            if (this.specialMode.containsKey("ventilate")) {
                specialMode.ventilate(this.specialMode.get("ventilate"));
                specialMode.ventilateAuxiliary(this.specialMode.get("ventilateAuxiliary"));
            }
            if (this.specialMode.containsKey("windChild"))
                specialMode.windChild(this.specialMode.get("windChild"));
            if (this.specialMode.containsKey("windSmart"))
                specialMode.windSmart(this.specialMode.get("windSmart"));
            if (this.specialMode.containsKey("windRing"))
                specialMode.windRing(this.specialMode.get("windRing"));
        }
        return GsonManager.toJson(specialMode);
    }

    /**
     * Builds the preset function for a multi-device scene. type picks the base values (1–5), and
     * values from defaultDeviceFunction that are not -1 override them. Devices are looked up by
     * id; one that is not found is skipped.
     */
    public static DeviceFunction getFunctionList(DeviceFunction defaultDeviceFunction, int type, List<DeviceAction> deviceActions) {
        DeviceFunction deviceFunction = new DeviceFunction();
        // Device ids are collected for getDeviceModeFunction, which looks devices up by id rather
        // than by DeviceAction.
        List<String> list = new ArrayList<>();
        for (DeviceAction deviceAction : deviceActions) {
            list.add(deviceAction.getDeviceId());
        }
        // Base presets: type 1 is power-toggle (2), derived mode, 26°C, low wind. Types 2 and 5
        // are on, derived mode, 26°C, auto wind (4). Type 3 is off, 26°C, low wind, with mode left
        // at -1. Type 4 is on with the derived mode, fan mode (6) replaced by cool (1), and
        // temperature and wind left unset. Any other type leaves every field at -1.
        if (type == 1) {
            deviceFunction.onOff = 2;
            deviceFunction.mode = getDeviceModeFunction(list);
            deviceFunction.temperature = 26;
            deviceFunction.windSpeed = 0;
        } else if (type == 2) {
            deviceFunction.onOff = 1;
            deviceFunction.mode = getDeviceModeFunction(list);
            deviceFunction.temperature = 26;
            deviceFunction.windSpeed = 4;
        } else if (type == 3) {
            deviceFunction.onOff = 0;
            deviceFunction.temperature = 26;
            deviceFunction.windSpeed = 0;
        } else if (type == 4) {
            deviceFunction.onOff = 1;
            deviceFunction.mode = getDeviceModeFunction(list);
            if (deviceFunction.mode == 6) {
                deviceFunction.mode = 1;
            }
        } else if (type == 5) {
            deviceFunction.onOff = 1;
            deviceFunction.mode = getDeviceModeFunction(list);
            deviceFunction.temperature = 26;
            deviceFunction.windSpeed = 4;
        }

        if (deviceActions != null) {
            // Starting at true means an empty list, or one where no device is found, leaves the
            // flag true.
            deviceFunction.isSupportAutoModeTemperature = true;
            for (DeviceAction deviceAction : deviceActions) {
                // The assignment inside the condition is deliberate. The flag ends up true only if
                // every device supports auto-mode temperature, and the first device without it
                // stops the loop. A device that is not found is skipped.
                VDevice vDevice = VDeviceManager.findByDeviceId(deviceAction.deviceId);
                if (vDevice == null) continue;
                if (!(deviceFunction.isSupportAutoModeTemperature = vDevice.getAppSupportBean().isSupportAutoModeTemperature()))
                    break;
            }
            if (type == 1) {
                // Type 1 gives every special function in the intersection a starting value of 0.
                // Codes map as 1 zeroWindFeeling, 2 comfortWind, 3 ventilate plus
                // ventilateAuxiliary, 4 windChild, 5 windRing and 6 windSmart. For example,
                // devices reporting {1,3} and {3,4} intersect to {3}, giving ventilate=0 and
                // ventilateAuxiliary=0 alongside isGuaDevice.
                HashSet<Integer> allSpecialMomInfantFunction = getDeviceSpecialFunction(deviceActions, type);

                Map<String, Integer> acSpecialFunction = new HashMap<>();
                // The loop overwrites isGuaDevice on each pass, so only the last found device in
                // the list decides it.
                for (DeviceAction deviceAction : deviceActions) {
                    VDevice byDeviceId = VDeviceManager.findByDeviceId(deviceAction.deviceId);
                    if (byDeviceId == null) continue;
                    if (byDeviceId.isGuaDevice()) {
                        acSpecialFunction.put("isGuaDevice", 1);
                    } else {
                        acSpecialFunction.put("isGuaDevice", 0);
                    }
                }

                if (allSpecialMomInfantFunction.contains(4)) {
                    acSpecialFunction.put("windChild", 0);
                }
                if (allSpecialMomInfantFunction.contains(1)) {
                    acSpecialFunction.put("zeroWindFeeling", 0);
                }
                if (allSpecialMomInfantFunction.contains(2)) {
                    acSpecialFunction.put("comfortWind", 0);
                }
                if (allSpecialMomInfantFunction.contains(3)) {
                    acSpecialFunction.put("ventilate", 0);
                    acSpecialFunction.put("ventilateAuxiliary", 0);
                }
                if (allSpecialMomInfantFunction.contains(5)) {
                    //如果支持上环域下环就输出默认值0
                    acSpecialFunction.put("windRing", 0);
                }
                if (allSpecialMomInfantFunction.contains(6)) {
                    //如果支持智享输出默认值0
                    acSpecialFunction.put("windSmart", 0);
                }
                // This replaces the whole map, so special entries in the new object come only from
                // this block.
                deviceFunction.specialMode = acSpecialFunction;
                Finelog.e("456789", acSpecialFunction.toString());

                Finelog.e("456789000", String.valueOf(deviceFunction.windSpeed));
            } else if (type == 5) {
                // Type 5 uses each device's getSpecialMomInfantFunction set and turns on at most
                // one function, in the priority order 4, then 1, then 5. windChild also forces
                // cool mode and low wind, and zeroWindFeeling forces cool. For example, an
                // intersection of {1,4} sets windChild=1, mode 1 and windSpeed 0, and leaves
                // zeroWindFeeling unset.
                HashSet<Integer> allSpecialMomInfantFunction = getDeviceSpecialFunction(deviceActions, type);

                Map<String, Integer> acSpecialFunction = new HashMap<>();
                for (DeviceAction deviceAction : deviceActions) {
                    VDevice byDeviceId = VDeviceManager.findByDeviceId(deviceAction.deviceId);
                    if (byDeviceId == null) continue;
                    if (byDeviceId.isGuaDevice()) {
                        acSpecialFunction.put("isGuaDevice", 1);
                    } else {
                        acSpecialFunction.put("isGuaDevice", 0);
                    }
                }

                if (allSpecialMomInfantFunction.contains(4)) {
                    deviceFunction.mode = 1;
                    deviceFunction.windSpeed = 0;
                    acSpecialFunction.put("windChild", 1);
                } else if (allSpecialMomInfantFunction.contains(1)) {
                    deviceFunction.mode = 1;
                    acSpecialFunction.put("zeroWindFeeling", 1);
                } else if (allSpecialMomInfantFunction.contains(5)) {
                    acSpecialFunction.put("windRing", 0);
                }

                deviceFunction.specialMode = acSpecialFunction;
            }
            // Caller values replace the preset field by field wherever they are not -1, including
            // a mode that the type 5 block forced.
            if (defaultDeviceFunction != null) {
                if (defaultDeviceFunction.onOff != -1) deviceFunction.onOff = defaultDeviceFunction.onOff;
                if (defaultDeviceFunction.mode != -1) deviceFunction.mode = defaultDeviceFunction.mode;
                if (defaultDeviceFunction.temperature != -1)
                    deviceFunction.temperature = defaultDeviceFunction.temperature;
                if (defaultDeviceFunction.windSpeed != -1)
                    deviceFunction.windSpeed = defaultDeviceFunction.windSpeed;

                // Only keys already in the built map are overridden, so default keys the devices
                // do not share are dropped. For types 2 to 4 the map is empty, so nothing is
                // applied.
                if (defaultDeviceFunction.specialMode.size() > 0) {
                    Iterator<String> iterator = defaultDeviceFunction.specialMode.keySet().iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        if (deviceFunction.specialMode.containsKey(next)) {
                            deviceFunction.specialMode.put(next, defaultDeviceFunction.specialMode.get(next));
                        }
                    }
                }
                // The sleep id and name are copied together, and only when the id is non-empty.
                if (!android.text.TextUtils.isEmpty(defaultDeviceFunction.commonSleepDiyId)) {
                    deviceFunction.commonSleepDiyId = defaultDeviceFunction.commonSleepDiyId;
                    deviceFunction.commonSleepDiyName = defaultDeviceFunction.commonSleepDiyName;
                    return deviceFunction;
                }
            } else {
                // Without caller defaults, fan mode (6) forces wind speed to low (0).
                if (deviceFunction.mode == 6) {
                    deviceFunction.windSpeed = 0;
                }
            }
        }
        return deviceFunction;
    }

    /**
     * Two strategies. If Constant.temp is non-empty, it is parsed as an integer: 17 or below means
     * heat (4), above 25 means cool (1), and otherwise fan (6). For example, "30" gives 1 and "20"
     * gives 6. Without a temperature, the result comes from the current modes of the online found
     * devices.
     */
    public static int getDeviceModeFunction(List<String> list) {
        if (com.dormelor.device.TextUtils.isNotEmpty(Constant.temp)) {
            int intTemp = Integer.parseInt(Constant.temp);
            int autoMode = 6;
            if (intTemp <= 17) {
                autoMode = 4;
            } else if (intTemp > 25) {
                autoMode = 1;
            }

            //获取共同的模式
            for (String id : list) {
                VDevice vDevice = VDeviceManager.findByDeviceId(id);
                // Heat falls back to cool as soon as any found device lacks heat support. For
                // example, "15" with one such device returns 1.
                if (vDevice != null) {
                    //当设备过滤出来的模式为制热的时候判断设备是否支持制热模式，不支持则制冷
                    if (autoMode == 4 && !vDevice.isSupport(FunctionEnum.MODEHEAT))
                        return 1;
                }
            }
            return autoMode;
        } else {
            // Starts at -1, meaning no online device seen yet. If none is found or online, the
            // result defaults to cool (1).
            int autoModeFunction = -1;
            //获取共同的模式
            for (String id : list) {
                VDevice vDevice = VDeviceManager.findByDeviceId(id);
                if (vDevice == null) continue;

                if (!vDevice.isOnLine()) continue;

                // Cool stays cool, heat counts only if supported, fan is 6, and every other
                // current mode counts as cool.
                int thisModel = 1;
                if (vDevice.getMode() == FunctionEnum.MODECOOL) {
                    thisModel = 1;
                } else if (vDevice.getMode() == FunctionEnum.MODEHEAT) {
                    if (vDevice.isSupport(FunctionEnum.MODEHEAT)) {
                        thisModel = 4;
                    } else {
                        thisModel = 1;
                    }
                } else if (vDevice.getMode() == FunctionEnum.MODEFAN) {
                    thisModel = 6;
                } else {
                    thisModel = 1;
                }

                // The first online device sets the candidate, and any later device with a
                // different mode makes the result cool (1). For example, two fan devices give 6,
                // while one fan and one heating device give 1.
                if (autoModeFunction == -1) {
                    autoModeFunction = thisModel;
                } else if (autoModeFunction != thisModel) {
                    return 1;
                }
            }
            return autoModeFunction == -1 ? 1 : autoModeFunction;
        }
    }

    /**
     * type 5 reads getSpecialMomInfantFunction and any other type reads getSpecialFunction. The
     * first found device's set is copied and each later set is intersected with it. The loop stops
     * once the result is empty, since nothing can be added back. For example, {1,2,5}, {2,5,6} and
     * {5} give {5}. Unfound devices are skipped, and no found device gives an empty set.
     */
    public static HashSet<Integer> getDeviceSpecialFunction(List<DeviceAction> deviceActions, int type) {
        HashSet<Integer> resultSpecialFunction = new HashSet<>();
        //合并所有设备的特殊功能，取交集
        for (DeviceAction deviceAction : deviceActions) {
            VDevice vDevice = VDeviceManager.findByDeviceId(deviceAction.deviceId);
            if (vDevice == null) continue;
            AppSupportBean appSupportBean = vDevice.getAppSupportBean();
            HashSet<Integer> allSpecialMomInfantFunction;
            if (type == 5) {
                allSpecialMomInfantFunction = appSupportBean.getSpecialMomInfantFunction();
            } else {
                allSpecialMomInfantFunction = appSupportBean.getSpecialFunction();
            }
            for (Integer number : allSpecialMomInfantFunction) {
                Finelog.e("特殊功能", number.toString());
            }
            if (resultSpecialFunction.size() == 0) {
                resultSpecialFunction.addAll(allSpecialMomInfantFunction);
            } else {
                resultSpecialFunction = intersection(resultSpecialFunction, allSpecialMomInfantFunction);
            }
            if (resultSpecialFunction.size() == 0) break;
        }
        return resultSpecialFunction;
    }

    /**
     * Returns a new set of the elements of b that are also in a, leaving both inputs unchanged.
     */
    public static HashSet<Integer> intersection(HashSet<Integer> a, HashSet<Integer> b) {
        HashSet<Integer> res = new HashSet<>();
        for (Integer num : b) {
            if (a.contains(num)) res.add(num);
        }
        return res;
    }

    /**
     * The JSON shape of DeviceAction.specialMode. Integer fields let a missing flag stay null. The
     * chained setters return this so getNetAction can fill only the keys present.
     */
    public static class SpecialMode {
        public Integer zeroWindFeeling;
        public Integer comfortWind;
        public Integer ventilate;
        public Integer ventilateAuxiliary;
        public Integer windChild;
        public Integer windRing;
        public Integer windSmart;

        public SpecialMode zeroWindFeeling(Integer zeroWindFeeling) {
            this.zeroWindFeeling = zeroWindFeeling;
            return this;
        }

        public SpecialMode comfortWind(Integer comfortWind) {
            this.comfortWind = comfortWind;
            return this;
        }

        public SpecialMode ventilate(Integer ventilate) {
            this.ventilate = ventilate;
            return this;
        }

        public SpecialMode ventilateAuxiliary(Integer ventilateAuxiliary) {
            this.ventilateAuxiliary = ventilateAuxiliary;
            return this;
        }

        public SpecialMode windChild(Integer windChild) {
            this.windChild = windChild;
            return this;
        }

        public SpecialMode windRing(Integer windRing) {
            this.windRing = windRing;
            return this;
        }

        public SpecialMode windSmart(Integer windSmart) {
            this.windSmart = windSmart;
            return this;
        }
    }
}
