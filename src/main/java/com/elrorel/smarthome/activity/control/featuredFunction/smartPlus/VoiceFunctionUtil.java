/*
 * Builds the option lists behind a voice-control setup screen for an air-conditioner device.
 * initArray produces the top-level list of functions: always power, mode, temperature and wind
 * speed, plus one entry per feature flag the device's support bean reports, then narrowed by a
 * show-only or hide list. getSpeechControlBeans takes one of those entries and returns the values
 * that function can be set to. Every key initArray can emit has a matching case in that switch.
 * The shared convention is value "-1", which in the top-level list marks a function with no chosen
 * value and in the option lists is the "不设置" (do not set) choice.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import com.dormelor.utils.SpHelper;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.smarthome.bean.SpeechControlBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static helpers and keeps no state, so the two methods can be called in any order and
 * from any caller.
 */
public class VoiceFunctionUtil {
    /**
     * Builds the list of functions the device supports. If onlyShowArr is not empty only those keys
     * are returned; otherwise keys contained in noShowArr are removed.
     */
    public static List<SpeechControlBean> initArray(VDevice vDevice, List<String> onlyShowArr,List<String> noShowArr) {
        // Insertion order into array is the display order of the result, and both filters below
        // keep it; OnlyShowArray is filled only when onlyShowArr is non-empty.
        List<SpeechControlBean> array=new ArrayList<>();
        List<SpeechControlBean> OnlyShowArray = new ArrayList<>();
        // The first four entries are added unconditionally, whatever the support flags say; on_off
        // starts pre-set to "1" with the label for "on".
        array.add(new SpeechControlBean("on_off","开/关","1","开启"));
        // Mode is the only entry seeded from live device state: its value is the current mode's
        // numeric value as a string and its label is that mode's name, so the list opens showing
        // what the device is doing now.
        array.add(new SpeechControlBean("air_con_func","模式",vDevice.getMode().getValue()+"",vDevice.getMode().getModeName()));
        // "-1" with an empty label means nothing chosen yet; it matches the "-1" do-not-set option
        // that getSpeechControlBeans appends for this key.
        array.add(new SpeechControlBean("temperature","温度","-1",""));
        array.add(new SpeechControlBean("wind_speed","风速","-1",""));
        if (vDevice.getAppSupportBean().isSupportUpDownFixSwing()) {
            array.add(new SpeechControlBean("up_down_swing","上下摆风","-1",""));
        }
        // Either left-right flag yields a single entry; which swing options it later offers is
        // decided in getSpeechControlBeans by isSupportLeftRightSwing alone.
        if (vDevice.getAppSupportBean().isSupportLeftRightSwing()||vDevice.getAppSupportBean().isSupportLeftRightFixedSwing()) {
            array.add(new SpeechControlBean("left_right_swing","左右摆风","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportScreen()) {
            array.add(new SpeechControlBean("screen","屏显","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportSleepMode()) {
            array.add(new SpeechControlBean("sleep_mode","睡眠","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportHealthy()) {
            array.add(new SpeechControlBean("healthy","健康","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportEco()) {
            array.add(new SpeechControlBean("eco","智能省电","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportChildLock()) {
            array.add(new SpeechControlBean("electric_lock","童锁","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportClean()) {
            // clean and anti_fungus pass an extra false argument to the five-argument constructor,
            // unlike every other entry here, which uses the four-argument one.
            array.add(new SpeechControlBean("clean","智清洁","-1","",false));
        }
        if (vDevice.getAppSupportBean().isSupportAntiFungus()) {
            array.add(new SpeechControlBean("anti_fungus","防霉","-1","",false));
        }
        // The two comfort flags add separate entries with different keys but the same label, so a
        // device reporting both shows "舒风" twice; the three breeze entries below behave the same
        // way.
        if (vDevice.getAppSupportBean().isSupportNewComfort()) {
            array.add(new SpeechControlBean("comfort_wind","舒风","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportOldComfort()) {
            array.add(new SpeechControlBean("old_comfort_wind","舒风","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportNoWindFeeling()) {
            array.add(new SpeechControlBean("zero_wind_feeling","轻风","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportBreezeWind()) {
            array.add(new SpeechControlBean("wind_light","轻风","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportBreezeWind2()) {
            array.add(new SpeechControlBean("wind_light2","轻风","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportMotherInfant()) {
            array.add(new SpeechControlBean("wind_child","母婴风","-1",""));
        }
        // Either fresh-air flag produces one ventilate entry; getSpeechControlBeans checks
        // isSupportWindNew first when building its options.
        if (vDevice.getAppSupportBean().isSupportWindNew()||vDevice.getAppSupportBean().isSupportWindNew2()) {
            array.add(new SpeechControlBean("ventilate","新风","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportWindSpeedAuxiliary()) {
            array.add(new SpeechControlBean("ventilate_auxiliary","新风速","-1",""));
        }

        if (vDevice.getAppSupportBean().isSupportSmartShareWind()) {
            array.add(new SpeechControlBean("wind_smart","智享","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportRingWind()) {
            array.add(new SpeechControlBean("wind_ring","环域","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportWindRemote()) {
            array.add(new SpeechControlBean("wind_far","超远风","-1",""));
        }
        if (vDevice.getAppSupportBean().isSupportPowerLimit()) {
            array.add(new SpeechControlBean("power_limit","匹数可调","-1",""));
        }
        // onlyShowArr takes precedence: when it is non-empty noShowArr is never consulted. It can
        // only keep entries already added, so with onlyShowArr ["on_off","eco"] on a device
        // without eco support the result holds just on_off. Both lists must be non-null, since
        // isEmpty is called on each.
        if (!onlyShowArr.isEmpty()) {
            for (SpeechControlBean bean : array) {
                if (onlyShowArr.contains(bean.getKey())) {
                    OnlyShowArray.add(bean);
                }
            }
            return OnlyShowArray;
        }
        if (!noShowArr.isEmpty()) {
            // An explicit iterator is used so entries can be removed mid-loop; calling
            // array.remove inside a for-each would throw ConcurrentModificationException.
            for (Iterator<SpeechControlBean> it = array.iterator(); it.hasNext(); ) {
                SpeechControlBean bean = it.next();
                if (noShowArr.contains(bean.getKey())) {
                    it.remove();
                }
            }
        }
        return array;
    }




    /**
     * Returns a new list of selectable values for ctBean's key; only the key of ctBean is read.
     * mParamsHashMap is consulted only for wind_speed, and a key with no case yields an empty
     * list.
     */
    public static ArrayList<SpeechControlBean> getSpeechControlBeans(VDevice vDevice, SpeechControlBean ctBean,HashMap<String,String> mParamsHashMap) {
        ArrayList<SpeechControlBean> list_show=new ArrayList<>();
        switch (ctBean.getKey()) {
            // Values 1 to 5 are fixed positions, 0 is swing on and 7 is off; 6 is not offered for
            // this direction.
            case "up_down_swing"://上下摆风
                list_show.add(new SpeechControlBean("up_down_swing", "上下摆风", "0", "开启"));
                list_show.add(new SpeechControlBean("up_down_swing", "上下摆风", "1", "定格1"));
                list_show.add(new SpeechControlBean("up_down_swing", "上下摆风", "2", "定格2"));
                list_show.add(new SpeechControlBean("up_down_swing", "上下摆风", "3", "定格3"));
                list_show.add(new SpeechControlBean("up_down_swing", "上下摆风", "4", "定格4"));
                list_show.add(new SpeechControlBean("up_down_swing", "上下摆风", "5", "定格5"));
                list_show.add(new SpeechControlBean("up_down_swing", "上下摆风", "7", "关闭"));
                list_show.add(new SpeechControlBean("up_down_swing", "上下摆风", "-1", "不设置"));
                break;
            // With full left-right swing support only on and off are offered; otherwise, which per
            // initArray means fixed swing only, the positions are listed, and the fourth position
            // uses value "6" rather than "4".
            case "left_right_swing"://左右摆风
                if (vDevice.getAppSupportBean().isSupportLeftRightSwing()) {
                    list_show.add(new SpeechControlBean("left_right_swing", "左右摆风", "0", "开启"));
                    list_show.add(new SpeechControlBean("left_right_swing", "左右摆风", "7", "关闭"));
                } else {
                    list_show.add(new SpeechControlBean("left_right_swing", "左右摆风", "0", "开启"));
                    list_show.add(new SpeechControlBean("left_right_swing", "左右摆风", "1", "定格1"));
                    list_show.add(new SpeechControlBean("left_right_swing", "左右摆风", "2", "定格2"));
                    list_show.add(new SpeechControlBean("left_right_swing", "左右摆风","3", "定格3"));
                    list_show.add(new SpeechControlBean("left_right_swing", "左右摆风","6", "定格4"));
                    list_show.add(new SpeechControlBean("left_right_swing", "左右摆风", "5", "定格5"));
                    list_show.add(new SpeechControlBean("left_right_swing", "左右摆风","7", "关闭"));
                }
                // The do-not-set option is appended after either branch, as it is in every case
                // except on_off and air_con_func.
                list_show.add(new SpeechControlBean("left_right_swing", "左右摆风","-1", "不设置"));
                break;
            case "wind_speed"://风速
                // Wind speeds depend on the mode picked earlier in the same session. Without a
                // chosen mode windKey stays 1, the value the air_con_func case gives cooling; with
                // {"air_con_func":"4"} the heating speeds are requested. A non-numeric stored
                // value makes parseInt throw NumberFormatException.
                int windKey=1;
                if (mParamsHashMap.containsKey("air_con_func")){
                    windKey =Integer.parseInt(mParamsHashMap.get("air_con_func"));
                }
                ArrayList<WindSpeedEnum> allWindSpeed =vDevice.getAllWindFuncByMode(windKey);
                // Display order runs from quietest to strongest, then auto, but the wire values
                // are not in that order: mid-low is "6" and mid-high is "7", placed between "0",
                // "1" and "2".
                if (allWindSpeed.contains(WindSpeedEnum.Silence)) {
                    list_show.add(new SpeechControlBean("wind_speed", "风速", "3", "静音"));
                }
                if (allWindSpeed.contains(WindSpeedEnum.WindSpeedMin)) {
                    list_show.add(new SpeechControlBean("wind_speed", "风速", "0", "低档"));
                }
                if (allWindSpeed.contains(WindSpeedEnum.WindSpeedMidMin)) {
                    list_show.add(new SpeechControlBean("wind_speed", "风速", "6", "中低"));
                }
                if (allWindSpeed.contains(WindSpeedEnum.WindSpeedMid)) {
                    list_show.add(new SpeechControlBean("wind_speed", "风速", "1", "中档"));
                }
                if (allWindSpeed.contains(WindSpeedEnum.WindSpeedMidMax)) {
                    list_show.add(new SpeechControlBean("wind_speed", "风速", "7", "中高"));
                }
                if (allWindSpeed.contains(WindSpeedEnum.WindSpeedMax)) {
                    list_show.add(new SpeechControlBean("wind_speed", "风速", "2", "高档"));
                }
                if (allWindSpeed.contains(WindSpeedEnum.Turbo)) {
                    list_show.add(new SpeechControlBean("wind_speed", "风速", "5", "强力"));
                }
                if (allWindSpeed.contains(WindSpeedEnum.WindSpeedAuto)) {
                    list_show.add(new SpeechControlBean("wind_speed", "风速", "4", "自动"));
                }
                // If the device reports no speeds for the mode, only this do-not-set option is
                // returned.
                list_show.add(new SpeechControlBean("wind_speed", "风速", "-1", "不设置"));
                break;
            case "temperature"://温度
                // Whole degrees 16 to 32 inclusive give 17 entries plus do-not-set, 18 in all; i =
                // 16 yields value "16" with label "16.0℃".
                for (int i = 16; i <=32; i++) {
                    list_show.add(new SpeechControlBean("temperature", "温度", i + "", i + ".0℃"));
                }
                list_show.add(new SpeechControlBean("temperature", "温度", "-1", "不设置"));
                break;
            case "air_con_func"://模式

                // Only modes the device reports are offered, and no do-not-set option follows, so
                // a device reporting none yields an empty list for this key.
                ArrayList<FunctionEnum> modeList = vDevice.getAllFunctionEnum();
                if (modeList.contains(FunctionEnum.MODECOOL)) {
                    list_show.add(new SpeechControlBean("air_con_func", "模式", "1", "制冷"));
                }
                if (modeList.contains(FunctionEnum.MODEHEAT)) {
                    list_show.add(new SpeechControlBean("air_con_func", "模式", "4", "制热"));
                }
                if (modeList.contains(FunctionEnum.MODEWET)) {
                    list_show.add(new SpeechControlBean("air_con_func", "模式", "2", "除湿"));
                }
                if (modeList.contains(FunctionEnum.MODEFAN)) {
                    list_show.add(new SpeechControlBean("air_con_func", "模式", "6", "送风"));
                }
                if (modeList.contains(FunctionEnum.MODEAUTO)) {
                    list_show.add(new SpeechControlBean("air_con_func", "模式", "0", "自动"));
                }
                break;
            case "sleep_mode"://睡眠
                list_show.add(new SpeechControlBean("sleep_mode", "睡眠", "1", "开启"));
                list_show.add(new SpeechControlBean("sleep_mode", "睡眠", "0", "关闭"));
                list_show.add(new SpeechControlBean("sleep_mode", "睡眠", "-1", "不设置"));
                break;
            // Power has no do-not-set option, so a voice command always carries an explicit on or
            // off.
            case "on_off"://开关
                list_show.add(new SpeechControlBean("on_off", "开/关", "1", "开启"));
                list_show.add(new SpeechControlBean("on_off", "开/关", "0", "关闭"));
                break;
            case "electric_lock"://童锁
                list_show.add(new SpeechControlBean("electric_lock", "童锁", "1", "开启"));
                list_show.add(new SpeechControlBean("electric_lock", "童锁", "0", "关闭"));
                list_show.add(new SpeechControlBean("electric_lock", "童锁", "-1", "不设置"));
                break;
            case "eco"://智能省电
                list_show.add(new SpeechControlBean("eco", "智能省电", "1", "开启"));
                list_show.add(new SpeechControlBean("eco", "智能省电", "0", "关闭"));
                list_show.add(new SpeechControlBean("eco", "智能省电", "-1", "不设置"));
                break;
            case "healthy"://健康
                list_show.add(new SpeechControlBean("healthy", "健康", "1", "开启"));
                list_show.add(new SpeechControlBean("healthy", "健康", "0", "关闭"));
                list_show.add(new SpeechControlBean("healthy", "健康", "-1", "不设置"));
                break;
            case "screen":
                // screenType must be non-null here because equals is called on it; "1" adds a
                // smart light-sensing option with value "2" between on and off.
                if (vDevice.getAppSupportBean().screenType.equals("1")) {
                    list_show.add(new SpeechControlBean("screen", "屏显", "1", "开启屏显"));
                    list_show.add(new SpeechControlBean("screen", "屏显", "2", "智能光感"));
                    list_show.add(new SpeechControlBean("screen", "屏显", "0", "关闭"));
                } else {
                    list_show.add(new SpeechControlBean("screen", "屏显", "1", "开启屏显"));
                    list_show.add(new SpeechControlBean("screen", "屏显", "0", "关闭"));
                }
                list_show.add(new SpeechControlBean("screen", "屏显", "-1", "不设置"));
                break;
            case "comfort_wind"://舒风
                list_show.add(new SpeechControlBean("comfort_wind", "舒风", "1", "开启"));
                list_show.add(new SpeechControlBean("comfort_wind", "舒风", "0", "关闭"));
                list_show.add(new SpeechControlBean("comfort_wind", "舒风", "-1", "不设置"));
                break;
            case "old_comfort_wind"://舒风
                list_show.add(new SpeechControlBean("old_comfort_wind", "舒风", "1", "开启"));
                list_show.add(new SpeechControlBean("old_comfort_wind", "舒风", "0", "关闭"));
                list_show.add(new SpeechControlBean("old_comfort_wind", "舒风", "-1", "不设置"));
                break;
            case "zero_wind_feeling"://轻风
                list_show.add(new SpeechControlBean("zero_wind_feeling", "轻风", "1", "开启"));
                list_show.add(new SpeechControlBean("zero_wind_feeling", "轻风", "0", "关闭"));
                list_show.add(new SpeechControlBean("zero_wind_feeling", "轻风", "-1", "不设置"));
                break;
            case "wind_light"://轻风
                // If the support flag is off only do-not-set is offered. Gua devices get the smart
                // breeze at value "3"; others get the soft-breeze option at value "2".
                if (vDevice.getAppSupportBean().isSupportBreezeWind()) {
                    if (vDevice.isGuaDevice()) {
                        list_show.add(new SpeechControlBean("wind_light", "轻风", "3", "轻风（智慧轻风）"));
                        list_show.add(new SpeechControlBean("wind_light", "轻风", "1", "轻风1（轻风感）"));
                        list_show.add(new SpeechControlBean("wind_light", "轻风", "0", "关闭"));
                    } else {
                        list_show.add(new SpeechControlBean("wind_light", "轻风", "2", "轻风（微风感）"));
                        list_show.add(new SpeechControlBean("wind_light", "轻风", "1", "轻风1（轻风感）"));
                        list_show.add(new SpeechControlBean("wind_light", "轻风", "0", "关闭"));
                    }
                }
                list_show.add(new SpeechControlBean("wind_light", "轻风", "-1", "不设置"));
                break;
            case "wind_light2"://轻风
                // Version 2 breeze support offers values 3, 1 and 2 together, then off; without
                // the flag only do-not-set remains.
                if (vDevice.getAppSupportBean().isSupportBreezeWind2()) {
                    list_show.add(new SpeechControlBean("wind_light2", "轻风", "3", "轻风（智慧轻风）"));
                    list_show.add(new SpeechControlBean("wind_light2", "轻风", "1", "轻风1（轻风感）"));
                    list_show.add(new SpeechControlBean("wind_light2", "轻风", "2", "轻风2（微风感）"));
                    list_show.add(new SpeechControlBean("wind_light2", "轻风", "0", "关闭"));
                }
                list_show.add(new SpeechControlBean("wind_light2", "轻风", "-1", "不设置"));
                break;
            case "wind_child"://母婴风
                list_show.add(new SpeechControlBean("wind_child", "母婴风", "1", "开启"));
                list_show.add(new SpeechControlBean("wind_child", "母婴风", "0", "关闭"));
                list_show.add(new SpeechControlBean("wind_child", "母婴风", "-1", "不设置"));
                break;
            case "ventilate"://新风
                // isSupportWindNew is checked first, so a device reporting both flags gets only
                // the single fresh-air option; off and do-not-set are added in every case.
                if (vDevice.getAppSupportBean().isSupportWindNew()) {
                    list_show.add(new SpeechControlBean("ventilate", "新风", "2", "新风"));
                } else if (vDevice.getAppSupportBean().isSupportWindNew2()) {
                    list_show.add(new SpeechControlBean("ventilate", "新风", "3", "智慧新风"));
                    list_show.add(new SpeechControlBean("ventilate", "新风", "2", "新风"));
                    list_show.add(new SpeechControlBean("ventilate", "新风", "1", "排风"));
                }
                list_show.add(new SpeechControlBean("ventilate", "新风", "0", "关闭"));
                list_show.add(new SpeechControlBean("ventilate", "新风", "-1", "不设置"));
                break;
            case "ventilate_auxiliary"://新风速
                list_show.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "1", "低"));
                list_show.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "2", "中"));
                list_show.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "3", "高"));
                // Auto fresh-air speed is offered only on non-Gua devices.
                if (!vDevice.isGuaDevice()){
                    list_show.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "4", "自动"));
                }
                // The MAX speed, value "7", appears only when the shared-preference flag
                // "tester_flag" is true and the device is not a Gua device; the flag defaults to
                // false when absent.
                if (SpHelper.getInstance().getBooleanValue("tester_flag",false)){
                    if (!vDevice.isGuaDevice()){
                        list_show.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "7", "MAX"));
                    }
                }
                list_show.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "-1", "不设置"));
                break;
            case "clean"://清洁
                list_show.add(new SpeechControlBean("clean", "智清洁", "1", "开启"));
                list_show.add(new SpeechControlBean("clean", "智清洁", "0", "关闭"));
                list_show.add(new SpeechControlBean("clean", "智清洁", "-1", "不设置"));
                break;
            case "anti_fungus"://防霉
                list_show.add(new SpeechControlBean("anti_fungus", "防霉", "1", "开启"));
                list_show.add(new SpeechControlBean("anti_fungus", "防霉", "0", "关闭"));
                list_show.add(new SpeechControlBean("anti_fungus", "防霉", "-1", "不设置"));
                break;
            case "wind_smart":
                list_show.add(new SpeechControlBean("wind_smart", "智享风", "1", "开启"));
                list_show.add(new SpeechControlBean("wind_smart", "智享风", "0", "关闭"));
                list_show.add(new SpeechControlBean("wind_smart", "智享风", "-1", "不设置"));
                break;
            case "wind_ring":
                // Value 2 is the upper ring and 1 the lower ring, listed upper first; 0 turns the
                // feature off.
                list_show.add(new SpeechControlBean("wind_ring", "环域风", "2", "上环域"));
                list_show.add(new SpeechControlBean("wind_ring", "环域风", "1", "下环域"));
                list_show.add(new SpeechControlBean("wind_ring", "环域风", "0", "关闭"));
                list_show.add(new SpeechControlBean("wind_ring", "环域风", "-1", "不设置"));
                break;
            case "wind_far":
                list_show.add(new SpeechControlBean("wind_far", "超远风", "1", "开启"));
                list_show.add(new SpeechControlBean("wind_far", "超远风", "0", "关闭"));
                list_show.add(new SpeechControlBean("wind_far", "超远风", "-1", "不设置"));
                break;
            case "power_limit":
                // Levels 1 to 3 run from most power-saving to strongest performance, with 0
                // turning the limit off.
                list_show.add(new SpeechControlBean("power_limit", "匹数可调", "1", "低（最省电）"));
                list_show.add(new SpeechControlBean("power_limit", "匹数可调", "2", "中"));
                list_show.add(new SpeechControlBean("power_limit", "匹数可调", "3", "高（强性能）"));
                list_show.add(new SpeechControlBean("power_limit", "匹数可调", "0", "关闭"));
                list_show.add(new SpeechControlBean("power_limit", "匹数可调", "-1", "不设置"));
                break;
        }
        // A fresh list is built on every call, so callers may modify it without affecting later
        // calls.
        return list_show;
    }
}
