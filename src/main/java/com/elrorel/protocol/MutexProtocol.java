/*
 * Holds a table of mutual-exclusion rules keyed by function tag and applies them when a function
 * is shown or controlled on an air-conditioner device. The rules are copied once from the
 * application's MutexViewModel when the shared instance is created. executeFunction is the control
 * path. It takes the device's AUXACControlInfo from controlMap and runs the toast rules, which can
 * show a toast and veto the command. It then applies the tag-wide and value-specific control rules
 * through setValueByKey and writes the requested value last, recording in hasA1Frame whether
 * anything was written. Rule keys and values are "&&"-joined lists compared with current readings
 * from getValueByKey, and the key "deviceSupport" is tested against the device's support list
 * instead. executeShowMutex and getDisableList turn showMutex rules into lists of function tags.
 */
package com.elrorel.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.dormelor.AuxApp;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.AuxBaseApplication;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.PowerLimitEnum;
import com.elrorel.enumdata.ScreenEnums;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXTlvDataInfo;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.elrorel.viewmodel.MutexViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.base.lib.log.Finelog;

/**
 * Lazily created singleton; every caller of getInstance shares one rule table and the helper
 * methods below.
 */
public class MutexProtocol {
    /**
     * Keyed by function tag. A tag that is present with a null bean counts as "no data, don't
     * block" in executeShowMutex and executeToastMutex, but makes executeFunction return null. The
     * map is public and mutable, so anything put here later is seen by every method.
     */
    public final HashMap<String, SpeechControlBean> mutexMap = new HashMap<>();
    private static MutexProtocol controller;
    /**
     * Response codes placed in MyResponse by executeFunction: RESULT_ERR when a toast rule vetoes
     * the command, RESULT_OK with SEND_CONTROL as the message otherwise.
     */
    public static int RESULT_ERR = 1;
    public static int RESULT_OK = 0;
    public static String SEND_CONTROL = "SUCCESS";

    /**
     * Rule keys that name a capability check rather than a device field; these pairs are judged by
     * getSupportFunctionResult instead of by comparing against getValueByKey.
     */
    private final String[] funKeywords = new String[]{"deviceSupport"};

    private MutexProtocol(Context context) {
        // The application context must be an AuxBaseApplication, otherwise this cast throws
        // ClassCastException and no instance is created.
        AuxBaseApplication instance = (AuxBaseApplication) context.getApplicationContext();
        MutexViewModel mutexViewModel = instance.getMutexViewModel();
        mutexMap.clear();
        // putAll copies the entries as they stand now, so tags added to the view model's jsonMap
        // afterwards are not seen by this instance; the beans themselves are shared, not copied.
        mutexMap.putAll(mutexViewModel.jsonMap);
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances. The rules are snapshotted
     * on that first call.
     */
    public static synchronized MutexProtocol getInstance() {
        if (controller == null) {
            controller = new MutexProtocol(AuxApp.getApp());
        }
        return controller;
    }

    /**
     * 执行展示互斥返回应该展示的功能集合
     *
     * @param vDevice   设备信息
     * @param tag       功能tag
     * @param tagOption tag值
     * @return 应该展示的功能tag集合
     */
    public List<String> executeShowMutex(VDevice vDevice, String tag, String tagOption) {
        // Collects the function tags that the showMutex rules allow for tag set to tagOption. Only
        // the specs entry whose key equals tagOption is used. Each of its rules adds its func list
        // when getSupportFunctionResult passes, and that check only tests "deviceSupport" keys, so
        // a rule with any other key always contributes. The result is empty for an unknown tag or
        // a missing spec, and duplicates are kept.
        List<String> showFunc = new ArrayList<>();
        if (mutexMap.containsKey(tag)) {
            SpeechControlBean speechControlBean = mutexMap.get(tag);
            if (speechControlBean == null) {
                // 没数据不拦截
                return showFunc;
            }
            HashMap<String, SpeechControlBean.MutexDTO> specs = speechControlBean.getSpecs();

            if (specs != null && !specs.isEmpty()) {
                // 指定功能指定值的互斥集合
                for (Map.Entry<String, SpeechControlBean.MutexDTO> specEntry : specs.entrySet()) {
                    // Spec keys are the option values as strings, e.g. tagOption "2" selects the
                    // spec stored under "2". HashMap keys are unique, so at most one entry matches
                    // even though the loop visits them all.
                    if (specEntry.getKey().equals(String.valueOf(tagOption))) {
                        List<SpeechControlBean.MutexDTO.ShowMutexDTO> showMutex = specEntry.getValue().getShowMutex();
                        if (showMutex == null || showMutex.isEmpty()) {
                            continue;
                        }
                        // 展示互斥
                        for (SpeechControlBean.MutexDTO.ShowMutexDTO showMutexDTO : showMutex) {
                            String key = showMutexDTO.getKey();
                            String value = showMutexDTO.getValue();
                            List<String> func = showMutexDTO.getFunc();

                            // Example: key "deviceSupport" with value "!abc" adds func only when
                            // the device's support list lacks "abc"; value "abc" adds it only when
                            // the list has it.
                            boolean valid = getSupportFunctionResult(key, value, vDevice);

                            if (valid) {
                                showFunc.addAll(func);
                            }
                        }
                    }
                }
            }
        }
        Finelog.i("executeShowMutex showFunc: " + showFunc);
        return showFunc;
    }

    /**
     * 执行弹框互斥
     *
     * @return 是否执行控制, 弹框功能不执行控制
     */
    public boolean executeToastMutex(VDevice vDevice, String tag) {
        // Returns true to let the control go ahead and false when a toast was shown and the
        // command must be dropped. Only the tag-wide toastMutex list is checked here;
        // value-specific toast rules are checked by specCanExecute.
        if (mutexMap.containsKey(tag)) {
            SpeechControlBean speechControlBean = mutexMap.get(tag);
            if (speechControlBean == null) {
                // 没数据不拦截
                return true;
            }
            List<SpeechControlBean.MutexDTO.ToastMutexDTO> toastMutexDTOList = speechControlBean.getToastMutex();
            return executeToastMutex(vDevice, toastMutexDTOList);
        }
        return true;
    }


    /**
     * Each rule pairs the i-th key with the i-th value after splitting both on "&&", and it fires
     * only when every pair matches. The first firing rule with a non-empty toast shows that toast
     * and stops the scan. A null or empty list lets the command through.
     */
    public boolean executeToastMutex(VDevice vDevice, List<SpeechControlBean.MutexDTO.ToastMutexDTO> toastMutexDTOList) {
        // 拦截弹框
        boolean intercept = false;
        if (toastMutexDTOList == null || toastMutexDTOList.isEmpty()) {
            return true;
        }

        // 弹框互斥
        for (SpeechControlBean.MutexDTO.ToastMutexDTO toastMutexDTO : toastMutexDTOList) {
            String[] keys = getArrayByStr(toastMutexDTO.getKey());
            String[] values = getArrayByStr(toastMutexDTO.getValue());
            String toast = toastMutexDTO.getToast();

            // A rule whose key and value lists differ in length ends the whole check with true, so
            // rules after it in the list are not examined.
            if (keys.length != values.length) {
                return true;
            }
            int equalCount = 0;
            for (int i = 0; i < keys.length; i++) {
                // Capability pairs are judged against the support list and then skip the numeric
                // comparison below, because "deviceSupport" is not a field that getValueByKey can
                // read.
                if (Arrays.asList(funKeywords).contains(keys[i])) {
                    boolean valid = getSupportFunctionResult(keys[i], values[i], vDevice);
                    Finelog.i("executeToastMutex valid: " + valid + ", key: " + keys[i] + ", value: " + values[i]);
                    if (valid) {
                        equalCount++;
                    }
                    continue;
                }

                String mutexValue = values[i];
                int realValue = getValueByKey(vDevice, keys[i]);
                Finelog.i("executeToastMutex key: " + keys[i] + ", value: " + values[i] + ", realValue: "
                        + realValue + ",requiredValue: " + mutexValue);

                // Compared as strings, so rule values must be plain decimal. Example: required "1"
                // against a real value of 1 matches, while "01" would not.
                if (mutexValue.equals(String.valueOf(realValue))) {
                    equalCount++;
                }
            }
            // A rule that matches but has an empty toast does not block, and the scan moves on to
            // the next rule.
            if (equalCount == keys.length && !TextUtils.isEmpty(toast)) {
                MyToast.showIfAbsent(toast);
                // 有提示的弹框，拦截指令
                intercept = true;
                break;
            }
        }
        return !intercept;
    }

    public MyResponse<AUXACControlInfo> executeFunction(VDevice vDevice, String tag, int setValue) {
        // The tag doubles as the key whose value is written, and no response object or extra
        // zoned-swing map is supplied.
        return executeFunction(vDevice, tag, tag, setValue, null, null);
    }

    public MyResponse<AUXACControlInfo> executeFunction(VDevice vDevice, String tag, String tagOption, int setValue) {
        return executeFunction(vDevice, tag, tagOption, setValue, null, null);
    }

    /**
     * Returns null when the device has no control info, or when the tag is present with a null
     * bean. Returns RESULT_ERR when a value-specific toast rule vetoes the command. Otherwise it
     * returns the control info after the edits, wrapped in the caller's response if one was given.
     * All edits go straight into the shared AUXACControlInfo held in controlMap, and hasA1Frame
     * tells whether anything was written.
     */
    public MyResponse<AUXACControlInfo> executeFunction(VDevice vDevice, String tag, String tagOption, int setValue, MyResponse<AUXACControlInfo> myResponse, Map<String, Integer> ufmControlOtherMap) {
        AUXACControlInfo controlInfo = vDevice.auxacDevice.controlMap.get(vDevice.address);
        if (controlInfo == null) {
            return null;
        }
        // Cleared first so a true flag left by an earlier command cannot carry over into this one,
        // including the early null and error returns below.
        controlInfo.hasA1Frame = false;
        if (mutexMap.containsKey(tag)) {
            SpeechControlBean speechControlBean = mutexMap.get(tag);
            if (speechControlBean == null) {
                return null;
            }
            // 当前tag拥有的互斥
            List<SpeechControlBean.MutexDTO.ControlMutexDTO> controlMutexDTOS = speechControlBean.getControlMutex();
            // 当前功能指定值的互斥
            HashMap<String, SpeechControlBean.MutexDTO> specs = speechControlBean.getSpecs();

            // 指定功能指定值是否执行: 如果弹框互斥则不执行指令
            boolean isSpecsExecute = specCanExecute(specs, vDevice, controlInfo, setValue);
            // The veto is checked before any write, so a refused command leaves the control info
            // as it was, apart from the cleared hasA1Frame.
            if (!isSpecsExecute) {
                return new MyResponse<>(RESULT_ERR, "", null);
            }
            // Order matters because every step writes into the same controlInfo: tag-wide control
            // rules first, then the rules for the requested value, then the requested value itself
            // at the end. The last write to a field wins, so the user's value overrides a rule
            // that touched the same key. The value-specific rules are selected by
            // String.valueOf(setValue); for example, setValue 3 runs the spec stored under "3".
            boolean hasExecuteControlMutex = executeControlMutex(controlMutexDTOS, vDevice, controlInfo);
            // 指定功能指定值的互斥集合,查询key相同的
            boolean hasExecuteSpecMutex = executeSpecMutex(specs, vDevice, controlInfo, setValue);
            boolean hasExecuteMutex = hasExecuteControlMutex || hasExecuteSpecMutex;

            // For these two tags this method writes no value of its own and always reports a
            // change through hasA1Frame.
            if (!tag.equals("wind_light") && !tag.equals("temperature")) {
                // isFromIntentControl is true here, so setValueByKey also records the control
                // action. Keys stored through commonControls or TLV data make it return false, and
                // then hasA1Frame depends only on whether a mutex rule wrote something.
                boolean shouldSetValue = setValueByKey(vDevice, tagOption, setValue, true, ufmControlOtherMap);
                controlInfo.hasA1Frame = shouldSetValue || hasExecuteMutex;
            } else {
                controlInfo.hasA1Frame = true;
            }
        } else {
            // A tag with no rules writes nothing here but is still marked as changed.
            controlInfo.hasA1Frame = true;
        }

        if (myResponse != null) {
            // A response supplied by the caller keeps its own code and message; only its data is
            // replaced.
            myResponse.setData(controlInfo);
            return myResponse;
        }
        return new MyResponse<>(RESULT_OK, SEND_CONTROL, controlInfo);
    }

    /**
     * 执行控制互斥
     *
     * @return 是否有发送控制
     */
    private boolean executeControlMutex(List<SpeechControlBean.MutexDTO.ControlMutexDTO> controlMutexDTOS, VDevice vDevice, AUXACControlInfo controlInfo) {
        // Applies control rules and returns true if any of them wrote a field through
        // setControlValue. A rule with both key and value null is unconditional and always applies
        // its control list. Other rules apply only when every "&&"-paired key and value matches,
        // as in the toast check. Unlike the toast check, a rule with mismatched list lengths skips
        // only itself.
        if (controlMutexDTOS == null || controlMutexDTOS.isEmpty()) {
            return false;
        }

        boolean hasExecuteMutex = false;
        // 控制互斥
        for (SpeechControlBean.MutexDTO.ControlMutexDTO controlMutexDTO : controlMutexDTOS) {
            if (controlMutexDTO.getKey() == null && controlMutexDTO.getValue() == null) {
                boolean isSetSucceed = setControlValue(controlMutexDTO, vDevice);
                hasExecuteMutex = hasExecuteMutex || isSetSucceed;
                continue;
            }
            String[] keys = getArrayByStr(controlMutexDTO.getKey());
            String[] values = getArrayByStr(controlMutexDTO.getValue());

            if (keys.length != values.length) {
                continue;
            }
            int equalCount = 0;
            for (int i = 0; i < keys.length; i++) {
                // An unsupported capability pair ends the scan of this rule early, so equalCount
                // cannot reach keys.length and the rule is not applied.
                if (Arrays.asList(funKeywords).contains(keys[i])) {
                    boolean support = getSupportFunctionResult(keys[i], values[i], vDevice);
                    if (support) {
                        equalCount++;
                    } else {
                        break;
                    }
                }

                String lastValue = values[i];
                int realValue = getValueByKey(vDevice, keys[i]);
                if (lastValue.equals(String.valueOf(realValue))) {
                    equalCount++;
                }
            }

            // Example: key "on_off&&sleep_mode" with value "1&&0" applies the rule's controls only
            // when getValueByKey returns 1 for on_off and 0 for sleep_mode.
            if (equalCount == keys.length) {
                boolean isSetSucceed = setControlValue(controlMutexDTO, vDevice);
                hasExecuteMutex = hasExecuteMutex || isSetSucceed;
            }
        }
        return hasExecuteMutex;
    }

    /**
     * 当前功能所指定值能否执行: 如果弹框互斥则不执行指令
     *
     * @param vDevice 设备信息
     */
    private boolean specCanExecute(Map<String, SpeechControlBean.MutexDTO> specs, VDevice vDevice, AUXACControlInfo controlInfo, int op) {
        // Returns false when the spec whose key equals op has a toast rule that fires; that toast
        // is shown by executeToastMutex. Null or empty specs, or no spec for op, allow execution.
        if (specs == null || specs.isEmpty()) {
            return true;
        }
        // 指定功能指定值的互斥集合,查询key相同的
        for (Map.Entry<String, SpeechControlBean.MutexDTO> specEntry : specs.entrySet()) {
            String key = specEntry.getKey();
            if (key.equals(String.valueOf(op))) {
                SpeechControlBean.MutexDTO mutexDTO = specEntry.getValue();
                List<SpeechControlBean.MutexDTO.ToastMutexDTO> toastMutexDTOList = mutexDTO.getToastMutex();
                boolean successExecute = executeToastMutex(vDevice, toastMutexDTOList);
                if (!successExecute) {
                    // 有弹框互斥，不执行指令
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 执行当前功能指定值的互斥集合,查询key相同的
     *
     * @return 是否有发送控制
     */
    private boolean executeSpecMutex(Map<String, SpeechControlBean.MutexDTO> specs, VDevice vDevice, AUXACControlInfo info, int op) {
        // Runs the control rules stored under the spec whose key equals op, and reports whether
        // any of them wrote a field. Returns false when there are no specs.
        if (specs == null || specs.isEmpty()) {
            return false;
        }
        boolean hasExecuteMutex = false;
        // 指定功能指定值的互斥集合,查询key相同的
        for (Map.Entry<String, SpeechControlBean.MutexDTO> specEntry : specs.entrySet()) {
            String key = specEntry.getKey();
            if (key.equals(String.valueOf(op))) {
                SpeechControlBean.MutexDTO mutexDTO = specEntry.getValue();
                List<SpeechControlBean.MutexDTO.ControlMutexDTO> controlMutexDTOList = mutexDTO.getControlMutex();
                boolean executeSpecMutex = executeControlMutex(controlMutexDTOList, vDevice, info);
                hasExecuteMutex = hasExecuteMutex || executeSpecMutex;
            }
        }
        return hasExecuteMutex;
    }

    /**
     * 下发控制操作
     *
     * @param vDevice 设备信息
     * @return 是否执行
     */
    private boolean setControlValue(SpeechControlBean.MutexDTO.ControlMutexDTO controlMutexDTO, VDevice vDevice) {
        // Writes each nested control's key and value with isFromIntentControl false, so fields
        // change but no control action is recorded. The control list must be non-null, and each
        // value must parse as an int or Integer.parseInt throws NumberFormatException. The result
        // is true if at least one write went through a branch of setValueByKey that returns true.
        boolean hasExecuteMutex = false;
        List<SpeechControlBean.MutexDTO.ControlMutexDTO> controls = controlMutexDTO.getControl();
        for (SpeechControlBean.MutexDTO.ControlMutexDTO control : controls) {
            String key = control.getKey();
            int value = Integer.parseInt(control.getValue());
            boolean isSet = setValueByKey(vDevice, key, value, false, null);
            hasExecuteMutex = hasExecuteMutex || isSet;
        }
        return hasExecuteMutex;
    }

    /**
     * 获取数组
     */
    private String[] getArrayByStr(String str) {
        // The "&&" separator holds no regex metacharacters, so it splits literally. Example:
        // "a&&b" gives ["a","b"]; a string without the separator gives a one-element array. The
        // argument must be non-null.
        return str.split("&&");
    }


    /**
     * 根据功能获取value
     */
    public int getValueByKey(VDevice vDevice, String tag) {
        // Reads the current value of a function on the same scale the rules use. Returns 0 when
        // the device has no control info or the tag is not listed. Most tags read AUXACControlInfo
        // fields. Some read TLV data directly and return at once, with a default when it is
        // absent: 1 for eight_heat, ai_good_air, ultra_silence, wind_wide, wind_proof and
        // humidity_control, and 0 for the ventilate and purify variants.
        AUXACControlInfo controlInfo = vDevice.auxacDevice.controlMap.get(vDevice.address);
        if (controlInfo == null) {
            return 0;
        }
        int realValue = 0;
        // Needed by wind_speed, whose stored speed depends on the use type, and returned as the
        // value of the use_type tag.
        int useType = vDevice.getNetDevice().getUseType();
        switch (tag) {
            case "wind_speed":
                // The raw speed is converted to the 0..7 rule scale so that rule values compare
                // against the same numbers setWindSpeedByMutexValue accepts.
                realValue = getWindSpeedMutexValue(controlInfo.getWindSpeed(useType));
                break;
            case "temperature":
                realValue = controlInfo.getTemperature();
                break;
            case "air_con_func":
                realValue = controlInfo.getAirConFunc();
                break;
            case "eight_heat":
                // 使用tlv数据作为真实值
                if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().eight_heat != null) {
                    // These cases return directly instead of going through realValue; the Integer
                    // from the TLV data is unboxed here.
                    int value = vDevice.getSelfTlvInfo().eight_heat.intValue();
                    Finelog.d("eight_heat value: " + value);
                    return value;
                }
                return 1;
            case "eco":
            case "ai_eco":
                realValue = controlInfo.getEco();
                break;
            case "clean":
                realValue = controlInfo.getClean();
                break;
            case "comfort_wind":
            // Paired tags share one getter, so a rule on either tag reads the same field.
            case "old_comfort_wind":
                realValue = controlInfo.getComfortWind();
                break;
            case "healthy":
            case "uvc":
                realValue = controlInfo.getHealthy();
                break;
            case "wind_light2":
            case "wind_light":
                realValue = controlInfo.getWindBreeze();
                break;
            case "wind_smart":
                realValue = controlInfo.getWiseWind();
                break;
            case "up_down_swing":
            case "zoned_up_down_swing":
                realValue = vDevice.statusUpDownSwing();
                break;
            case "left_right_swing":
            case "zoned_left_right_swing":
                realValue = vDevice.statusLeftRightSwing();
                break;
            case "purify":
                // Reads the device's own control info rather than the controlMap entry, and stays
                // 0 when it is absent.
                if (vDevice.getSelfControlInfo() != null) {
                    realValue = vDevice.getSelfControlInfo().getNewWind();
                }
                break;
            case "purify_auxiliary":
            case "ventilate_auxiliary":
                realValue = controlInfo.getAssistWindSpeed();
                break;
            case "wind_ring":
                realValue = controlInfo.getRingWind();
                break;
            case "wind_far":
                realValue = controlInfo.getRemoteWind();
                break;
            case "zero_wind_feeling":
                realValue = controlInfo.getNoWindFeeling();
                break;
            case "on_off":
                realValue = controlInfo.getOnOff();
                break;
            case "sleep_mode":
                realValue = controlInfo.getSleepMode();
                break;
            case "sleep_diy":
                realValue = controlInfo.getSleepDiy();
                break;
            case "air_light":
                realValue = controlInfo.getAirQualityLight();
                break;
            case "use_type":
                realValue = useType;
                break;
            case "anti_fungus":
                realValue = controlInfo.getAntiFungus();
                break;
            case "power_limit":
                realValue = controlInfo.getPowerLimit();
                break;
            case "electric_heating":
                realValue = controlInfo.getElectricHeating();
                break;
            case "wind_child":
                realValue = controlInfo.getMotherInfantWind();
                break;
            case "electric_lock":
                realValue = controlInfo.getElectricLock();
                break;
            case "screen":
                // The screen state is taken from the device's ScreenEnums value as its code.
                realValue = vDevice.getScreenEnums().code;
                break;
            case "ai_good_air":
                if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().ai_good_air != null) {
                    return vDevice.getSelfTlvInfo().ai_good_air;
                }
                return 1;
            case "ultra_silence":
                // 使用tlv数据作为真实值
                if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().ultra_silence != null) {
                    return vDevice.getSelfTlvInfo().ultra_silence;
                }
                return 1;
            case "wind_wide":
                // 使用tlv数据作为真实值
                if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().wind_wide != null) {
                    return vDevice.getSelfTlvInfo().wind_wide;
                }
                return 1;
            case "wind_proof":
                if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().wind_proof != null) {
                    return vDevice.getSelfTlvInfo().wind_proof;
                }
                return 1;
            case "humidity_control":
                if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().humidity_control != null) {
                    return vDevice.getSelfTlvInfo().humidity_control;
                }
                return 1;
            case "ventilate":
                // Two sources. Devices using TA1 read the TLV ventilate value, defaulting to 0.
                // Other devices combine the newWind and newWind2 flags: (1,0) gives 2, (0,1) gives
                // 1, (1,1) gives 3, and (0,0) gives 0. This is the inverse of what setValueByKey
                // writes for "ventilate".
                if (vDevice.shouldUseTA1()) {
                    if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().ventilate != null) {
                        return vDevice.getSelfTlvInfo().ventilate;
                    }
                    return 0;
                } else {
                    int purify2 = vDevice.getSelfControlInfo().getNewWind();
                    int ventilate = vDevice.getSelfControlInfo().getNewWind2();
                    if (purify2 == 1 && ventilate == 0) {
                        // 纯正氧
                        return 2;
                    } else if (purify2 == 0 && ventilate == 1) {
                        // 轻柔送风
                        return 1;
                    } else if (purify2 == 1 && ventilate == 1) {
                        // 富氧模式
                        return 3;
                    }
                    return 0;
                }
            case "ventilate2":
                // Reads the same TLV field as "ventilate" on TA1 devices. setValueByKey maps
                // ventilate2 values to the flags differently from ventilate.
                if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().ventilate != null) {
                    return vDevice.getSelfTlvInfo().ventilate;
                }
                return 0;
            case "purify2":
                if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().purify != null) {
                    return vDevice.getSelfTlvInfo().purify;
                }
                return 0;
            case "purify2_auxiliary":
                if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().purify_auxiliary != null) {
                    return vDevice.getSelfTlvInfo().purify_auxiliary;
                }
                return 0;
            case "ventilate2_auxiliary":
                if (vDevice.getSelfTlvInfo() != null && vDevice.getSelfTlvInfo().ventilate_auxiliary != null) {
                    return vDevice.getSelfTlvInfo().ventilate_auxiliary;
                }
                return 0;
        }
        return realValue;
    }

    /**
     * Writes one function value into the device's control state. It returns true only from the
     * branches that edit AUXACControlInfo fields directly. Branches that store the value in
     * commonControls or TLV data end with break and return false even though they changed state,
     * and so do unknown tags. When isFromIntentControl is true, most direct branches also set the
     * action built by ControlIntentProtocol. The ufmControlOtherMap argument is used only by the
     * zoned swing tags.
     */
    public boolean setValueByKey(VDevice vDevice, String tag, int value, boolean isFromIntentControl, Map<String, Integer> ufmControlOtherMap) {
        AUXACControlInfo controlInfo = vDevice.auxacDevice.controlMap.get(vDevice.address);
        // TLV data may be missing. TLV-backed tags then update only commonControls, and eight_heat
        // skips its compatibility changes.
        AUXTlvDataInfo controlInfo2 = vDevice.auxacDevice.tlvMap.get(vDevice.address);
        if (controlInfo == null) {
            return false;
        }
        // An alias, not a copy: puts here go into the control info's own commonControls map.
        Map<String, Integer> ufmControlOtherMap2 = controlInfo.commonControls;
        int useType = vDevice.getNetDevice().getUseType();
        Finelog.i("mutex set function value, key: " + tag + ", value: " + value);
        switch (tag) {
            case "wind_speed":
                // Always reports a write; the value is on the 0..7 rule scale and is converted
                // inside.
                setWindSpeedByMutexValue(controlInfo, useType, value, isFromIntentControl);
                return true;
            case "temperature":
                controlInfo.setTemperature(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getTemperature(value, true));
                }
                return true;
            case "wind_flow":
                // Stored only when the device supports human sensing. The HumanDetection holder is
                // created on first use so that the first write does not find it null.
                if (vDevice.getAppSupportBean().isSupportHumanSense()) {
                    ufmControlOtherMap2.put(tag, value);
                    if (controlInfo2 != null) {
                        if (controlInfo2.human_detection == null) {
                            controlInfo2.human_detection = new AUXTlvDataInfo.HumanDetection();
                        }
                        controlInfo2.human_detection.wind_flow = Integer.valueOf(value);
                    }
                }
                break;
            case "auto_eco":
                if (vDevice.getAppSupportBean().isSupportHumanSense()) {
                    ufmControlOtherMap2.put(tag, value);
                    if (controlInfo2 != null) {
                        if (controlInfo2.human_detection == null) {
                            controlInfo2.human_detection = new AUXTlvDataInfo.HumanDetection();
                        }
                        controlInfo2.human_detection.auto_eco = Integer.valueOf(value);
                    }
                }
                break;
            case "air_con_func":
                controlInfo.setAirConFunc(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getMode(value));
                }
                return true;
            case "eight_heat":
                // Not gated by a support check. With TLV data present, turning it on (value 1)
                // also sets the temperature to 25 and half to 0. The only reason for this given in
                // the code is the comment about changing incompatible functions.
                ufmControlOtherMap2.put(tag, value);
                if (controlInfo2 != null) {
                    controlInfo2.eight_heat = Integer.valueOf(value);
                    // 开启八特尔时，修改不兼容功能
                    if (value == 1) {
                        controlInfo.setTemperature(25);
                        controlInfo.setHalf(0);
                    }
                }
                break;
            case "eco":
                controlInfo.setEco(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getEco(value));
                }
                return true;
            case "ai_eco":
                controlInfo.setEco(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getAIEco(value));
                }
                return true;
            case "clean":
                controlInfo.setClean(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getClean(value));
                }
                return true;
            case "comfort_wind":
                controlInfo.setComfortWind(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getComfortWind(value));
                }
                return true;
            case "old_comfort_wind":
                controlInfo.setComfortWind(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getOldComfortWind(value));
                }
                return true;
            case "healthy":
            case "uvc":
                controlInfo.setHealthy(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getHealthy(value));
                }
                return true;
            case "wind_light2":
            case "wind_light":
            case "zoned_wind_light":
                controlInfo.setWindBreeze(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getWindLight(value));
                }
                return true;
            case "wind_smart":
                controlInfo.setWiseWind(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getWindSmart(value));
                }
                return true;
            case "up_down_swing":
                controlInfo.setUpDownSwing(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getUpDownSwing(value));
                }
                return true;
            case "zoned_up_down_swing":
                // Recorded under the non-zoned key "up_down_swing". The caller's extra entries are
                // added when supplied; otherwise "swing" gets the same value. The plain field is
                // also set, and the branch returns false.
                ufmControlOtherMap2.put("up_down_swing", value);
                if (ufmControlOtherMap != null && !ufmControlOtherMap.isEmpty()) {
                    ufmControlOtherMap2.putAll(ufmControlOtherMap);
                } else {
                    ufmControlOtherMap2.put("swing", value);
                }
                controlInfo.setUpDownSwing(value);
                break;
            case "left_right_swing":
                controlInfo.setLeftRightSwing(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getLeftRightSwing(value));
                }
                return true;
            case "zoned_left_right_swing":
                // Same scheme as the zoned up-down swing, but under the key "left_right_swing".
                ufmControlOtherMap2.put("left_right_swing", value);
                if (ufmControlOtherMap != null && !ufmControlOtherMap.isEmpty()) {
                    ufmControlOtherMap2.putAll(ufmControlOtherMap);
                } else {
                    ufmControlOtherMap2.put("swing", value);
                }
                controlInfo.setLeftRightSwing(value);
                break;
            case "purify":
                // Any nonzero value turns on only the first flag. Example: value 2 gives newWind 1
                // and newWind2 0, the same flags that "ventilate" value 2 produces.
                if (value == 0) {
                    controlInfo.setNewWind(0);
                    controlInfo.setNewWind2(0);
                } else {
                    controlInfo.setNewWind(1);
                    controlInfo.setNewWind2(0);
                }
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getWindNew(value));
                }
                return true;
            case "ventilate":
                // Maps 0..3 onto the two flags: 0 gives (0,0), 1 gives (0,1), 2 gives (1,0), and 3
                // gives (1,1). Other values leave the flags unchanged but still set the action and
                // return true.
                if (value == 0) {
                    // 关风
                    controlInfo.setNewWind(0);
                    controlInfo.setNewWind2(0);
                } else if (value == 1) {
                    // 轻柔送风
                    controlInfo.setNewWind(0);
                    controlInfo.setNewWind2(1);
                } else if (value == 2) {
                    // 纯正氧
                    controlInfo.setNewWind(1);
                    controlInfo.setNewWind2(0);
                } else if (value == 3) {
                    // 富氧模式
                    controlInfo.setNewWind(1);
                    controlInfo.setNewWind2(1);
                }
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getWindNew(value));
                }
                return true;
            case "ultra_silence":
                // Stored only when supported. The function still returns false unless the intent
                // path below runs.
                if (vDevice.getAppSupportBean().isSupportUltraSilence()) {
                    ufmControlOtherMap2.put(tag, value);
                    if (controlInfo2 != null) {
                        controlInfo2.ultra_silence = Integer.valueOf(value);
                    }
                    // Turning ultra silence on from an intent restores the wind speed saved under
                    // "before_wind_speed". The default 888 means nothing was saved, and then no
                    // speed is written. A saved 8 sets turbo and speed 5, a saved 7 sets silence
                    // and speed 1, and any other saved value is written as the speed with silence
                    // and turbo cleared. This path returns true even when nothing was restored.
                    if (isFromIntentControl && value == 1) {
                        // 取上一次的风速
                        final int beforeValue = SpHelper.getInstance().getIntValue("before_wind_speed", 888);
                        Finelog.d("取风速", beforeValue);
                        if (beforeValue != 888) {
                            if (beforeValue == 8) {
                                controlInfo.setSilence(0);
                                controlInfo.setTurbo(1);
                                controlInfo.setWindSpeed(vDevice.getUseType(), 5);
                            } else if (beforeValue == 7) {
                                controlInfo.setSilence(1);
                                controlInfo.setTurbo(0);
                                controlInfo.setWindSpeed(vDevice.getUseType(), 1);
                            } else {
                                controlInfo.setSilence(0);
                                controlInfo.setTurbo(0);
                                controlInfo.setWindSpeed(vDevice.getUseType(), beforeValue);
                            }
                        }
                        return true;
                    }
                }
                break;
            case "wind_wide":
                if (vDevice.getAppSupportBean().isSupportWindWide()) {
                    ufmControlOtherMap2.put(tag, value);
                    if (controlInfo2 != null) {
                        controlInfo2.wind_wide = Integer.valueOf(value);
                    }
                }
                break;
            case "wind_far":
                controlInfo.setRemoteWind(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getRemoteWind(value));
                }
                return true;
            case "zero_wind_feeling":
                controlInfo.setNoWindFeeling(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getZeroWindFeeling(value));
                }
                return true;
            case "ceiling_carpet":
                // Writes the same field as wind_ring but never records an action, even on the
                // intent path.
                controlInfo.setRingWind(value);
                return true;
            case "wind_ring":
                controlInfo.setRingWind(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getWindRing(value));
                }
                return true;
            case "sleep_mode":
                controlInfo.setSleepMode(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getSleepMode(value));
                }
                return true;
            case "electric_heating":
                controlInfo.setElectricHeating(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getElectricHeating(value));
                }
                return true;
            case "wind_child":
                controlInfo.setMotherInfantWind(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getWindChild(value));
                }
                return true;
            case "electric_lock":
                controlInfo.setElectricLock(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getElectricLock(value));
                }
                return true;
            case "screen":
                // close turns the screen off with auto off, open turns it on with auto off, and
                // any other value turns it on with auto on.
                if (value == ScreenEnums.close.code) {
                    // 关闭控制屏幕，打开不控制屏幕
                    controlInfo.setScreenOnOff(0);
                    controlInfo.setAutoScreen(0);
                } else if (value == ScreenEnums.open.code) {
                    controlInfo.setScreenOnOff(1);
                    controlInfo.setAutoScreen(0);
                } else {
                    // 开启自动屏幕
                    controlInfo.setScreenOnOff(1);
                    controlInfo.setAutoScreen(1);
                }
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getScreen(value));
                }
                return true;
            case "wind_proof":
                if (vDevice.getAppSupportBean().isSupportWindProof()) {
                    ufmControlOtherMap2.put(tag, value);
                    if (controlInfo2 != null) {
                        controlInfo2.wind_proof = Integer.valueOf(value);
                    }
                }
                break;
            case "humidity_control":
                if (vDevice.getAppSupportBean().isSupportHumidityControl()) {
                    ufmControlOtherMap2.put(tag, value);
                    if (controlInfo2 != null) {
                        controlInfo2.humidity_control = Integer.valueOf(value);
                    }
                }
                break;
            case "ai_good_air":
                if (vDevice.getAppSupportBean().isSupportAiGoodAir()) {
                    ufmControlOtherMap2.put(tag, value);
                    if (controlInfo2 != null) {
                        controlInfo2.ai_good_air = Integer.valueOf(value);
                    }
                }
                break;
            case "power_limit":
                // The value is an ordinal of PowerLimitEnum and is converted by
                // setPowerLimitValue.
                setPowerLimitValue(controlInfo, value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getPowerLimit(value));
                }
                return true;
            case "silence":
                controlInfo.setSilence(value);
                return true;
            case "ventilate2":
                // Stored under the key "ventilate" in both commonControls and TLV data. Its flag
                // mapping is 1 to (0,0), 3 to (0,1), 2 to (1,0), and 4 to (1,1), which differs
                // from the "ventilate" scale. Other values leave the flags unchanged. Returns
                // false.
                ufmControlOtherMap2.put("ventilate", value);
                if (controlInfo2 != null) {
                    controlInfo2.ventilate = Integer.valueOf(value);
                }
                if (value == 1) {
                    controlInfo.setNewWind(0);
                    controlInfo.setNewWind2(0);
                } else if (value == 3) {
                    controlInfo.setNewWind(0);
                    controlInfo.setNewWind2(1);
                } else if (value == 2) {
                    controlInfo.setNewWind(1);
                    controlInfo.setNewWind2(0);
                } else if (value == 4) {
                    controlInfo.setNewWind(1);
                    controlInfo.setNewWind2(1);
                }
                break;
            case "half":
                controlInfo.setHalf(value);
                return true;
            case "turbo":
                controlInfo.setTurbo(value);
                return true;
            case "anti_fungus":
                controlInfo.setAntiFungus(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getAntiFungus(value));
                }
                return true;
            case "sleep_diy":
                controlInfo.setSleepDiy(value);
                return true;
            case "air_light":
                controlInfo.setAirQualityLight(value);
                return true;
            case "ventilate_auxiliary":
                controlInfo.setAssistWindSpeed(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getAssistWindNew(value));
                }
                return true;
            case "purify_auxiliary":
                controlInfo.setAssistWindSpeed(value);
                if (isFromIntentControl) {
                    controlInfo.setAction(new ControlIntentProtocol().getAssistWindNew(value));
                }
                return true;
            case "ventilate2_auxiliary":
                // The suffixed auxiliary tags store under the plain key names and also set the
                // shared assist wind speed field. Both return false.
                ufmControlOtherMap2.put("ventilate_auxiliary", value);
                if (controlInfo2 != null) {
                    controlInfo2.ventilate_auxiliary = Integer.valueOf(value);
                }
                controlInfo.setAssistWindSpeed(value);
                break;
            case "purify2_auxiliary":
                ufmControlOtherMap2.put("purify_auxiliary", value);
                if (controlInfo2 != null) {
                    controlInfo2.purify_auxiliary = Integer.valueOf(value);
                }
                controlInfo.setAssistWindSpeed(value);
                break;
            case "purify2":
                // Stored under "purify". Only value 2 turns the first flag on; any other value
                // turns both flags off.
                ufmControlOtherMap2.put("purify", value);
                if (controlInfo2 != null) {
                    controlInfo2.purify = Integer.valueOf(value);
                }
                if (value == 2) {
                    controlInfo.setNewWind(1);
                    controlInfo.setNewWind2(0);
                } else {
                    controlInfo.setNewWind(0);
                    controlInfo.setNewWind2(0);
                }
                break;
            case "ai_ctl":
                // Sends an open or close request only when AI control is supported and the value
                // is 0 or 1. The response is ignored and errors are only logged. Either way the
                // method returns false, whatever the request's outcome.
                if (vDevice.getAppSupportBean().isSupportAiCtl()) {
                    Map<String, Object> deviceInfo = new HashMap<>();
                    deviceInfo.put("deviceId", vDevice.getDeviceId());
                    deviceInfo.put("dst", vDevice.address);
                    if (value == 0) {
                        AuxApi.getApi().closeAiCtl(deviceInfo)
                                .compose(ComposeHelper.response(null, null))
                                .subscribe(o1 -> {
                                }, Finelog::e);
                    } else if (value == 1) {
                        AuxApi.getApi().openAiCtl(deviceInfo)
                                .compose(ComposeHelper.response(null, null))
                                .subscribe(o1 -> {
                                }, Finelog::e);
                    }
                }
                break;
            default:

                break;
        }
        // Reached by every branch that ends with break, and by the default branch for unknown
        // tags.
        return false;
    }

    /**
     * Only the key "deviceSupport" is tested; any other key, including null, passes. A value
     * containing "!" is negated with its first character dropped, so the "!" belongs at the front.
     * Example: "!abc" passes when getDeviceSupport() does not contain "abc", and "abc" passes when
     * it does.
     */
    private boolean getSupportFunctionResult(String k1, String v1, VDevice vDevice) {
        if (k1 != null && k1.equals("deviceSupport")) {
            if (v1.contains("!")) {
                return !vDevice.getAppSupportBean().getDeviceSupport().contains(v1.substring(1));
            }
            return vDevice.getAppSupportBean().getDeviceSupport().contains(v1);
        }
        return true;
    }

    /**
     * 设置风速
     */
    private void setWindSpeedByMutexValue(AUXACControlInfo controlInfo, int useType, int requiredValue, boolean isFromIntentControl) {
        // Converts a 0..7 rule value into a stored speed. Silence and turbo are cleared first so
        // that only 3 (minimum plus silence) and 5 (maximum plus turbo) leave either of them set.
        // A value outside 0..7 leaves valueResult at 0 and writes that as the speed. The recorded
        // action uses the converted speed, not the rule value.
        int valueResult = 0;
        controlInfo.setSilence(0);
        controlInfo.setTurbo(0);
        switch (requiredValue) {
            case 0:
                valueResult = WindSpeedEnum.WindSpeedMin.getValue();
                break;
            case 1:
                valueResult = WindSpeedEnum.WindSpeedMid.getValue();
                break;
            case 2:
                valueResult = WindSpeedEnum.WindSpeedMax.getValue();
                break;
            case 3:
                valueResult = WindSpeedEnum.WindSpeedMin.getValue();
                controlInfo.setSilence(1);
                controlInfo.setTurbo(0);
                break;
            case 4:
                valueResult = WindSpeedEnum.WindSpeedAuto.getValue();
                break;
            case 5:
                valueResult = WindSpeedEnum.WindSpeedMax.getValue();
                controlInfo.setSilence(0);
                controlInfo.setTurbo(1);
                break;
            case 6:
                valueResult = WindSpeedEnum.WindSpeedMidMin.getValue();
                break;
            case 7:
                // 高中间
                valueResult = WindSpeedEnum.WindSpeedMidMax.getValue();
                break;
            default:
                break;
        }

        controlInfo.setWindSpeed(useType, valueResult);
        if (isFromIntentControl) {
            controlInfo.setAction(new ControlIntentProtocol().getWindSpeed(valueResult));
        }

    }

    /**
     * Inverse of setWindSpeedByMutexValue for reading. Example: a stored WindSpeedMax reads as 2,
     * and the Turbo enum value reads as 5. An unrecognised speed reads as 0, the same result as
     * the minimum.
     */
    private int getWindSpeedMutexValue(int windSpeedValue) {
        int result;
        if (windSpeedValue == WindSpeedEnum.WindSpeedMin.getValue()) {
            result = 0;
        } else if (windSpeedValue == WindSpeedEnum.WindSpeedMid.getValue()) {
            result = 1;
        } else if (windSpeedValue == WindSpeedEnum.WindSpeedMax.getValue()) {
            result = 2;
        } else if (windSpeedValue == WindSpeedEnum.Silence.getValue()) {
            result = 3;
        } else if (windSpeedValue == WindSpeedEnum.WindSpeedAuto.getValue()) {
            result = 4;
        } else if (windSpeedValue == WindSpeedEnum.Turbo.getValue()) {
            result = 5;
        } else if (windSpeedValue == WindSpeedEnum.WindSpeedMidMin.getValue()) {
            result = 6;
        } else if (windSpeedValue == WindSpeedEnum.WindSpeedMidMax.getValue()) {
            result = 7;
        } else {
            result = 0;
        }
        return result;
    }

    private void setPowerLimitValue(AUXACControlInfo controlInfo, int requiredValue) {
        // The rule value is compared with enum ordinals. Min, Mid and Max turn the limit on with
        // the percentage given by that constant's getValue. Close turns it off and leaves the
        // percentage as it was. Any other value changes nothing.
        if (requiredValue == PowerLimitEnum.LimitLevelMin.ordinal()) {
            controlInfo.setPowerLimit(1);
            controlInfo.setPowerLimitPercent(PowerLimitEnum.LimitLevelMin.getValue());
        } else if (requiredValue == PowerLimitEnum.LimitLevelMid.ordinal()) {
            controlInfo.setPowerLimit(1);
            controlInfo.setPowerLimitPercent(PowerLimitEnum.LimitLevelMid.getValue());
        } else if (requiredValue == PowerLimitEnum.LimitLevelMax.ordinal()) {
            controlInfo.setPowerLimit(1);
            controlInfo.setPowerLimitPercent(PowerLimitEnum.LimitLevelMax.getValue());
        } else if (requiredValue == PowerLimitEnum.LimitLevelClose.ordinal()) {
            controlInfo.setPowerLimit(0);
        }
    }


    /**
     * 获取展示互斥集合
     *
     * @param tag 功能tag
     * @param op  tag值
     * @return 应该展示的功能tag集合
     */
    private List<SpeechControlBean.MutexDTO.ShowMutexDTO> getShowMutex(String tag, String op) {
        // op is the spec key, i.e. the function's current value as a string. Returns an empty list
        // when the bean, the specs or the spec for op are missing. It can still return null when
        // that spec has no showMutex list, and the caller checks for that.
        SpeechControlBean speechControlBean = mutexMap.get(tag);
        if (speechControlBean == null) {
            return new ArrayList<>();
        }
        if (speechControlBean.getSpecs() == null) {
            return new ArrayList<>();
        }
        if (speechControlBean.getSpecs().get(op) == null) {
            return new ArrayList<>();
        }
        return speechControlBean.getSpecs().get(op).getShowMutex();
    }

    /**
     * 获取需要禁用的控件集合
     *
     * @param vDevice 设备信息
     * @param tags    需要屏蔽高亮的控件集合
     * @return 需要屏蔽高亮控制的集合
     */
    public List<String> getDisableList(VDevice vDevice, List<String> tags) {
        // Builds the list of function tags to disable from the device's current state. For each
        // tag that has rules, it reads the tag's current value with getValueByKey, takes the spec
        // stored under that value, and adds the func list of every showMutex rule whose key is
        // null or whose conditions pass meetShowMutex. Unlike executeShowMutex, the spec is chosen
        // by the device's value rather than a requested one, and use_type conditions are honoured.
        // The tags list must be non-null, and duplicates are kept.
        List<String> disableList = new ArrayList<>();

        for (String tag : tags) {
            SpeechControlBean speechControlBean = mutexMap.get(tag);
            if (speechControlBean == null) {
                continue;
            }
            // Example: for tag "eco" with getEco() returning 1, the spec under "1" is consulted.
            String op = String.valueOf(getValueByKey(vDevice, tag));
            List<SpeechControlBean.MutexDTO.ShowMutexDTO> showMutex = getShowMutex(tag, op);
            if (showMutex == null || showMutex.isEmpty()) {
                continue;
            }
            for (SpeechControlBean.MutexDTO.ShowMutexDTO smd : showMutex) {
                if (smd.getFunc() == null) {
                    continue;
                }

                // A rule without a key applies unconditionally.
                if (smd.getKey() == null) {
                    disableList.addAll(smd.getFunc());
                } else {
                    boolean isMeet = meetShowMutex(vDevice, smd.getKey(), smd.getValue());
                    if (isMeet) {
                        disableList.addAll(smd.getFunc());
                    }
                }
            }
        }

        return disableList;
    }

    /**
     * Only "use_type" and "deviceSupport" pairs can count as met, so a rule that names any other
     * key never matches. Lists of different lengths never match. Example: key
     * "use_type&&deviceSupport" with value "2&&!abc" matches when the use type is 2 and the
     * support list lacks "abc".
     */
    private boolean meetShowMutex(VDevice vDevice, String key, String value) {
        String[] strKeys = key.split("&&");
        String[] strValues = value.split("&&");
        if (strKeys.length != strValues.length) {
            return false;
        }

        int equalCount = 0;
        for (int i = 0; i < strKeys.length; i++) {
            if ("use_type".equals(strKeys[i])) {
                // TextUtils.equals treats two nulls as equal and a single null as unequal, without
                // throwing.
                if (TextUtils.equals(strValues[i], String.valueOf(vDevice.getUseType()))) {
                    equalCount++;
                }
            } else if ("deviceSupport".equals(strKeys[i])) {
                boolean support = getSupportFunctionResult(strKeys[i], strValues[i], vDevice);
                if (support) {
                    equalCount++;
                }
            }
        }

        return equalCount == strKeys.length;
    }

}
