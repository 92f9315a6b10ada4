/*
 * Builds and edits the list of air-conditioner settings for a voice-controlled timed action,
 * keeping the choices consistent with a table of mutual-exclusion rules. The rule table, keyed by
 * function key, comes from a server mutex config once getDeviceMutex succeeds, and otherwise from
 * the bundled all_function.json asset. Every lookup that misses rebuilds the table once.
 * initFunctionList must run before the other list methods, because they read vDevice and initList.
 * updateInitList then loads stored values, changeListData applies control and show rules after a
 * choice, and getUploadList and getSaveList flatten the enabled rows that hold a value into
 * key/value maps, where "-1" always means not set.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.dormelor.AuxApp;
import com.dormelor.device.GsonManager;
import com.dormelor.utils.AuxFileUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.bean.MutexConfigBean;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.velrodex.rxlife1.RxLife;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class SpeechControlTimerViewModel extends BaseViewModel {

    /**
     * Set only by initFunctionList. updateInitList, getUploadList and getValueNByValue dereference
     * it without a null check, so initFunctionList has to run first.
     */
    private VDevice vDevice;
    /**
     * Stays null until getDeviceMutex receives a config; initJson treats null as the signal to
     * fall back to the asset file.
     */
    private MutexConfigBean mutexConfigBean;

    /**
     * Rule table per function key, holding specs per value with their toast, control and show
     * rules. initJson clears and refills it, and each lookup below retries initJson once before
     * returning an empty result.
     */
    private final HashMap<String, SpeechControlBean> jsonMap = new HashMap<>();

    /**
     * Editable rows, one per function. A value of "-1" means unset, and enable false means the row
     * is hidden by a show rule or the child lock. The same instance is kept for the lifetime of
     * the object (it is cleared and refilled, never replaced), so the list returned by getInitList
     * stays live.
     */
    private List<SpeechControlBean> initList = new ArrayList<>();

    /**
     * Reports 1 to the callback after storing the config and rebuilding jsonMap, or 2 when the
     * request fails. The subscription is bound to the owner's destroy event through RxLife.
     */
    public void getDeviceMutex(LifecycleOwner lifecycleOwner, Action1<Integer> callback) {
        AuxApi.getApi().getMutexConfig()
                .compose(ComposeHelper.response(null, new OnDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // Request failures reported through the response helper also map to code
                        // 2.
                        callback.call(2);
                    }
                }))
                .compose(RxLife.with(lifecycleOwner).bindOnDestroy())
                .subscribe(mutexConfigBean -> {
                    // Must be stored before initJson, because initJson checks this field to choose
                    // the server config over the asset.
                    this.mutexConfigBean = mutexConfigBean;

                    initJson();
                    // Signalled only after jsonMap is rebuilt, so the caller can query rules
                    // straight away.
                    callback.call(1);
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.call(2);
                    }
                });
    }

    /**
     * Clears first so entries from an earlier source do not linger. With a config, its entries are
     * copied and the empty allFunction skips parsing. Without one, each top-level member of the
     * asset JSON becomes a SpeechControlBean under its own key. If the asset read gives an empty
     * string, jsonMap stays empty and every lookup returns its empty default.
     */
    public void initJson() {
        Finelog.d("initJson: start");
        jsonMap.clear();
        String allFunction;
        if (mutexConfigBean == null) {
            allFunction = AuxFileUtils.readAssetsFile(AuxApp.getApp(), "all_function.json");
        }else {
            // Empty on purpose, so the asset-parsing block below is skipped when the server config
            // is used.
            allFunction = "";

            jsonMap.putAll(mutexConfigBean.getConfigContent());
        }

        if (!TextUtils.isEmpty(allFunction)) {

            // Every top-level member must be a JSON object, because getAsJsonObject is applied to
            // each one.
            JsonObject jsonObject = GsonManager.fromJson(allFunction, JsonObject.class);
            for (String key : jsonObject.keySet()) {
                Finelog.d(key);
                JsonObject json = jsonObject.getAsJsonObject(key);
                // Binds the nested object by serialising it back to a string and parsing it into
                // the bean type.
                SpeechControlBean bean = GsonManager.fromJson(json.toString(), SpeechControlBean.class);
                jsonMap.put(key, bean);
            }
        }
        Finelog.d("initJson: end");
    }

    /**
     * Stores the device and refills initList in place from VoiceFunctionUtil.initArray, passing
     * two fresh empty lists. Earlier values and enable flags are lost.
     */
    public void initFunctionList(VDevice vDevice) {
        this.vDevice = vDevice;
        initList.clear();
        List<SpeechControlBean> list = VoiceFunctionUtil.initArray(vDevice, new ArrayList<>(), new ArrayList<>());
        initList.addAll(list);
    }

    /**
     * Copies stored values onto matching rows and derives their display text. Null values are
     * skipped, so those rows keep their current value, and keys with no row are ignored. Example:
     * with breeze wind 2 support, {"wind_light":"2"} sets the wind_light2 row to "2", the reverse
     * of the renaming in getUploadList.
     */
    public void updateInitList(Map<String, String> functionList) {
        for (String key : functionList.keySet()) {
            if (functionList.get(key) == null) {
                continue;
            }
            for (SpeechControlBean speechControlBean : initList) {
                // There is no break, so every row that matches is updated, not just the first.
                if (speechControlBean.getKey().equals(key) || (vDevice.getAppSupportBean().isSupportBreezeWind2() && speechControlBean.getKey().equals("wind_light2") && key.equals("wind_light"))) {
                    speechControlBean.setValue(functionList.get(key));
                    // Uses the row's own key, so a wind_light value placed on wind_light2 gets its
                    // text from the wind_light2 rule.
                    speechControlBean.setValueN(getValueNByValue(speechControlBean.getKey(), functionList.get(key)));
                }
            }
        }
    }

    /**
     * Returns the live list; callers that edit it change this object's state directly.
     */
    public List<SpeechControlBean> getInitList() {
        return initList;
    }

    /**
     * Map sent to the device. It skips unset and disabled rows and renames some wind-light keys.
     * Example: when isGuaDevice is true and breeze wind is supported, wind_light "3" gives
     * zero_wind_feeling=1 and wind_light=0, and "1" gives zero_wind_feeling=0 and wind_light=1.
     * Any other value adds nothing for that row.
     */
    public HashMap<String, String> getUploadList() {
        HashMap<String, String> map = new HashMap<>();
        for (SpeechControlBean speechControlBean : initList) {
            // "-1" is the picker's not-set choice, so the key is left out entirely rather than
            // sent.
            if (TextUtils.equals(speechControlBean.getValue(), "-1")) {
                continue;
            }

            // Rows hidden by a show rule or by the child lock are not uploaded, even if they still
            // hold a value.
            if (!speechControlBean.isEnable()) {
                continue;
            }

            if (vDevice.getAppSupportBean().isSupportBreezeWind() && vDevice.isGuaDevice() && speechControlBean.getKey().equals("wind_light")) {
                if (speechControlBean.getValue().equals("3")) {
                    // 档位 3 ------ 轻风
                    map.put("zero_wind_feeling", "1");
                    map.put("wind_light", "0");
                } else if (speechControlBean.getValue().equals("1")) {
                    // 档位 1 ------ 轻风1
                    map.put("zero_wind_feeling", "0");
                    map.put("wind_light", "1");
                }
                // The continue keeps the raw wind_light row out of the map for these devices.
                continue;
            }

            // The wind_light2 row is uploaded under wind_light. If a wind_light row is also
            // enabled and set, whichever comes later in initList overwrites the other.
            if (vDevice.getAppSupportBean().isSupportBreezeWind2() && speechControlBean.getKey().equals("wind_light2")) {
                map.put("wind_light", speechControlBean.getValue());
                continue;
            }

            map.put(speechControlBean.getKey(), speechControlBean.getValue());
        }
        return map;
    }

    /**
     * Same filter as getUploadList but with row keys unchanged and no wind-light renaming.
     * needShowToast and the wind-speed picker read this map as the current state.
     */
    public HashMap<String, String> getSaveList() {
        HashMap<String, String> map = new HashMap<>();
        for (SpeechControlBean speechControlBean : initList) {
            if (TextUtils.equals(speechControlBean.getValue(), "-1")) {
                continue;
            }

            if (!speechControlBean.isEnable()) {
                continue;
            }

            map.put(speechControlBean.getKey(), speechControlBean.getValue());
        }
        return map;
    }

    /**
     * Builds the picker options for the chosen row's key, each a new bean of key, name, value and
     * display text. The vDevice parameter is used instead of the field. Unknown keys give an empty
     * list. Most lists end with a "-1" not-set option, but on_off and air_con_func do not.
     */
    public ArrayList<SpeechControlBean> getSpeechControlBeans(VDevice vDevice, SpeechControlBean speechControlBean) {
        ArrayList<SpeechControlBean> list = new ArrayList<>();
        switch (speechControlBean.getKey()) {
            case "on_off":
                list.add(new SpeechControlBean("on_off", "开/关", "1", "开启"));
                list.add(new SpeechControlBean("on_off", "开/关", "0", "关闭"));
                break;
            case "air_con_func":
                // Modes are offered only when the device lists them, always in the order cool,
                // heat, dry, fan, auto, whatever their codes.
                ArrayList<FunctionEnum> functionEnums = vDevice.getAllFunctionEnum();
                if (functionEnums.contains(FunctionEnum.MODECOOL)) {
                    list.add(new SpeechControlBean("air_con_func", "模式", "1", "制冷"));
                }
                if (functionEnums.contains(FunctionEnum.MODEHEAT)) {
                    list.add(new SpeechControlBean("air_con_func", "模式", "4", "制热"));
                }
                if (functionEnums.contains(FunctionEnum.MODEWET)) {
                    list.add(new SpeechControlBean("air_con_func", "模式", "2", "除湿"));
                }
                if (functionEnums.contains(FunctionEnum.MODEFAN)) {
                    list.add(new SpeechControlBean("air_con_func", "模式", "6", "送风"));
                }
                if (functionEnums.contains(FunctionEnum.MODEAUTO)) {
                    list.add(new SpeechControlBean("air_con_func", "模式", "0", "自动"));
                }
                break;
            case "wind_speed":
                // Speeds depend on the current mode. Example: a saved air_con_func of "4" asks for
                // that mode's speeds, and an unset or disabled mode falls back to 1. A non-numeric
                // saved mode would make parseInt throw.
                HashMap<String, String> saveList2 = getSaveList();
                ArrayList<WindSpeedEnum> windSpeedEnums = vDevice.getAllWindFuncByMode(saveList2.containsKey("air_con_func") ? Integer.parseInt(saveList2.get("air_con_func")) : 1);

                if (windSpeedEnums.contains(WindSpeedEnum.Silence)) {
                    list.add(new SpeechControlBean("wind_speed", "风速", "3", "静音"));
                }

                if (windSpeedEnums.contains(WindSpeedEnum.WindSpeedMin)) {
                    list.add(new SpeechControlBean("wind_speed", "风速", "0", "低档"));
                }

                if (windSpeedEnums.contains(WindSpeedEnum.WindSpeedMidMin)) {
                    list.add(new SpeechControlBean("wind_speed", "风速", "6", "中低"));
                }

                if (windSpeedEnums.contains(WindSpeedEnum.WindSpeedMid)) {
                    list.add(new SpeechControlBean("wind_speed", "风速", "1", "中档"));
                }

                if (windSpeedEnums.contains(WindSpeedEnum.WindSpeedMidMax)) {
                    list.add(new SpeechControlBean("wind_speed", "风速", "7", "中高"));
                }

                if (windSpeedEnums.contains(WindSpeedEnum.WindSpeedMax)) {
                    list.add(new SpeechControlBean("wind_speed", "风速", "2", "高档"));
                }

                if (windSpeedEnums.contains(WindSpeedEnum.Turbo)) {
                    list.add(new SpeechControlBean("wind_speed", "风速", "5", "强力"));
                }
                if (windSpeedEnums.contains(WindSpeedEnum.WindSpeedAuto)) {
                    list.add(new SpeechControlBean("wind_speed", "风速", "4", "自动"));
                }
                // The not-set option is added even when the device reports no speeds for the mode.
                list.add(new SpeechControlBean("wind_speed", "风速", "-1", "不设置"));
                break;
            case "wind_light":
                // Without breeze wind support, only the not-set option is offered.
                if (vDevice.getAppSupportBean().isSupportBreezeWind()) {
                    if (vDevice.isGuaDevice()) {
                        list.add(new SpeechControlBean("wind_light", "轻风", "3", "轻风（智慧轻风）"));
                        list.add(new SpeechControlBean("wind_light", "轻风", "1", "轻风1（轻风感）"));
                    } else {
                        list.add(new SpeechControlBean("wind_light", "轻风", "3", "轻风（微风感）"));
                        list.add(new SpeechControlBean("wind_light", "轻风", "1", "轻风1（轻风感）"));
                    }
                    list.add(new SpeechControlBean("wind_light", "轻风", "0", "关闭"));
                }
                list.add(new SpeechControlBean("wind_light", "轻风", "-1", "不设置"));
                break;
            case "wind_light2":
                if (vDevice.getAppSupportBean().isSupportBreezeWind2()) {
                    list.add(new SpeechControlBean("wind_light2", "轻风", "3", "轻风（智慧轻风）"));
                    list.add(new SpeechControlBean("wind_light2", "轻风", "1", "轻风1（轻风感）"));
                    list.add(new SpeechControlBean("wind_light2", "轻风", "2", "轻风2（微风感）"));
                    list.add(new SpeechControlBean("wind_light2", "轻风", "0", "关闭"));
                }
                list.add(new SpeechControlBean("wind_light2", "轻风", "-1", "不设置"));
                break;
            case "anti_fungus":
                list.add(new SpeechControlBean("anti_fungus", "防霉", "1", "开启"));
                list.add(new SpeechControlBean("anti_fungus", "防霉", "0", "关闭"));
                list.add(new SpeechControlBean("anti_fungus", "防霉", "-1", "不设置"));
                break;
            case "zero_wind_feeling":
                list.add(new SpeechControlBean("zero_wind_feeling", "轻风", "1", "开启"));
                list.add(new SpeechControlBean("zero_wind_feeling", "轻风", "0", "关闭"));
                list.add(new SpeechControlBean("zero_wind_feeling", "轻风", "-1", "不设置"));
                break;
            case "healthy":
                list.add(new SpeechControlBean("healthy", "健康", "1", "开启"));
                list.add(new SpeechControlBean("healthy", "健康", "0", "关闭"));
                list.add(new SpeechControlBean("healthy", "健康", "-1", "不设置"));
                break;
            case "temperature":
                // Gives 16 through 32 inclusive, 17 options plus not-set. The text format "16.0℃"
                // matches what getValueNByValue builds for temperature.
                for (int i = 16; i <= 32; i++) {
                    list.add(new SpeechControlBean("temperature", "温度", String.valueOf(i), i + ".0℃"));
                }
                list.add(new SpeechControlBean("temperature", "温度", "-1", "不设置"));
                break;
            case "electric_heating":
                list.add(new SpeechControlBean("electric_heating", "辅热", "1", "开启"));
                list.add(new SpeechControlBean("electric_heating", "辅热", "0", "关闭"));
                list.add(new SpeechControlBean("electric_heating", "辅热", "-1", "不设置"));
                break;
            case "ventilate":
                // isSupportWindNew is checked first, so a device reporting both flags gets only
                // the single option.
                if (vDevice.getAppSupportBean().isSupportWindNew()) {
                    list.add(new SpeechControlBean("ventilate", "新风", "2", "新风"));
                } else if (vDevice.getAppSupportBean().isSupportWindNew2()) {
                    list.add(new SpeechControlBean("ventilate", "新风", "3", "智慧新风"));
                    list.add(new SpeechControlBean("ventilate", "新风", "2", "新风"));
                    list.add(new SpeechControlBean("ventilate", "新风", "1", "排风"));
                }
                list.add(new SpeechControlBean("ventilate", "新风", "0", "关闭"));
                list.add(new SpeechControlBean("ventilate", "新风", "-1", "不设置"));
                break;
            case "ventilate_auxiliary":
                list.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "1", "低"));
                list.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "2", "中"));
                list.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "3", "高"));
                // The auto speed is left out when isGuaDevice is true.
                if (!vDevice.isGuaDevice()) {
                    list.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "4", "自动"));
                }
                // The extra "7" option appears only when the tester_flag boolean read through
                // SpHelper is true (default false), and again not when isGuaDevice is true.
                if (SpHelper.getInstance().getBooleanValue("tester_flag", false)) {
                    if (!vDevice.isGuaDevice()) {
                        list.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "7", "MAX"));
                    }
                }
                list.add(new SpeechControlBean("ventilate_auxiliary", "新风速", "-1", "不设置"));
                break;
            case "up_down_swing":
                list.add(new SpeechControlBean("up_down_swing", "上下摆风", "0", "开启"));
                list.add(new SpeechControlBean("up_down_swing", "上下摆风", "1", "定格1"));
                list.add(new SpeechControlBean("up_down_swing", "上下摆风", "2", "定格2"));
                list.add(new SpeechControlBean("up_down_swing", "上下摆风", "3", "定格3"));
                list.add(new SpeechControlBean("up_down_swing", "上下摆风", "4", "定格4"));
                list.add(new SpeechControlBean("up_down_swing", "上下摆风", "5", "定格5"));
                list.add(new SpeechControlBean("up_down_swing", "上下摆风", "7", "关闭"));
                list.add(new SpeechControlBean("up_down_swing", "上下摆风", "-1", "不设置"));
                break;
            case "left_right_swing":
                // With this flag only on and off are offered; otherwise the five fixed positions
                // are listed, where the fourth uses value "6", not "4".
                if (vDevice.getAppSupportBean().isSupportLeftRightSwing()) {
                    list.add(new SpeechControlBean("left_right_swing", "左右摆风", "0", "开启"));
                    list.add(new SpeechControlBean("left_right_swing", "左右摆风", "7", "关闭"));
                } else {
                    list.add(new SpeechControlBean("left_right_swing", "左右摆风", "0", "开启"));
                    list.add(new SpeechControlBean("left_right_swing", "左右摆风", "1", "定格1"));
                    list.add(new SpeechControlBean("left_right_swing", "左右摆风", "2", "定格2"));
                    list.add(new SpeechControlBean("left_right_swing", "左右摆风", "3", "定格3"));
                    list.add(new SpeechControlBean("left_right_swing", "左右摆风", "6", "定格4"));
                    list.add(new SpeechControlBean("left_right_swing", "左右摆风", "5", "定格5"));
                    list.add(new SpeechControlBean("left_right_swing", "左右摆风", "7", "关闭"));
                }
                list.add(new SpeechControlBean("left_right_swing", "左右摆风", "-1", "不设置"));
                break;
            case "wind_far":
                list.add(new SpeechControlBean("wind_far", "超远风", "1", "开启"));
                list.add(new SpeechControlBean("wind_far", "超远风", "0", "关闭"));
                list.add(new SpeechControlBean("wind_far", "超远风", "-1", "不设置"));
                break;
            case "screen":
                // A screenType of "1" adds the light-sensing option between on and off.
                if (vDevice.getAppSupportBean().screenType.equals("1")) {
                    list.add(new SpeechControlBean("screen", "屏显", "1", "开启屏显"));
                    list.add(new SpeechControlBean("screen", "屏显", "2", "智能光感"));
                    list.add(new SpeechControlBean("screen", "屏显", "0", "关闭"));
                } else {
                    list.add(new SpeechControlBean("screen", "屏显", "1", "开启屏显"));
                    list.add(new SpeechControlBean("screen", "屏显", "0", "关闭"));
                }
                list.add(new SpeechControlBean("screen", "屏显", "-1", "不设置"));
                break;
            case "wind_ring":
                list.add(new SpeechControlBean("wind_ring", "环域风", "2", "上环域"));
                list.add(new SpeechControlBean("wind_ring", "环域风", "1", "下环域"));
                list.add(new SpeechControlBean("wind_ring", "环域风", "0", "关闭"));
                list.add(new SpeechControlBean("wind_ring", "环域风", "-1", "不设置"));
                break;
            case "sleep_mode":
                list.add(new SpeechControlBean("sleep_mode", "睡眠", "1", "开启"));
                list.add(new SpeechControlBean("sleep_mode", "睡眠", "0", "关闭"));
                list.add(new SpeechControlBean("sleep_mode", "睡眠", "-1", "不设置"));
                break;
            case "electric_lock":
                list.add(new SpeechControlBean("electric_lock", "童锁", "1", "开启"));
                list.add(new SpeechControlBean("electric_lock", "童锁", "0", "关闭"));
                list.add(new SpeechControlBean("electric_lock", "童锁", "-1", "不设置"));
                break;
            case "clean":
                list.add(new SpeechControlBean("clean", "智清洁", "1", "开启"));
                list.add(new SpeechControlBean("clean", "智清洁", "0", "关闭"));
                list.add(new SpeechControlBean("clean", "智清洁", "-1", "不设置"));
                break;
            case "power_limit":
                list.add(new SpeechControlBean("power_limit", "匹数可调", "1", "低（最省电）"));
                list.add(new SpeechControlBean("power_limit", "匹数可调", "2", "中"));
                list.add(new SpeechControlBean("power_limit", "匹数可调", "3", "高（强性能）"));
                list.add(new SpeechControlBean("power_limit", "匹数可调", "0", "关闭"));
                list.add(new SpeechControlBean("power_limit", "匹数可调", "-1", "不设置"));
                break;
            case "eco":
                list.add(new SpeechControlBean("eco", "智能省电", "1", "开启"));
                list.add(new SpeechControlBean("eco", "智能省电", "0", "关闭"));
                list.add(new SpeechControlBean("eco", "智能省电", "-1", "不设置"));
                break;
            case "wind_child":
                list.add(new SpeechControlBean("wind_child", "母婴风", "1", "开启"));
                list.add(new SpeechControlBean("wind_child", "母婴风", "0", "关闭"));
                list.add(new SpeechControlBean("wind_child", "母婴风", "-1", "不设置"));
                break;
            case "wind_smart":
                list.add(new SpeechControlBean("wind_smart", "智享风", "1", "开启"));
                list.add(new SpeechControlBean("wind_smart", "智享风", "0", "关闭"));
                list.add(new SpeechControlBean("wind_smart", "智享风", "-1", "不设置"));
                break;
            case "comfort_wind":
                list.add(new SpeechControlBean("comfort_wind", "舒风", "1", "开启"));
                list.add(new SpeechControlBean("comfort_wind", "舒风", "0", "关闭"));
                list.add(new SpeechControlBean("comfort_wind", "舒风", "-1", "不设置"));
                break;
            case "old_comfort_wind":
                list.add(new SpeechControlBean("old_comfort_wind", "舒风", "1", "开启"));
                list.add(new SpeechControlBean("old_comfort_wind", "舒风", "0", "关闭"));
                list.add(new SpeechControlBean("old_comfort_wind", "舒风", "-1", "不设置"));
                break;
        }
        return list;
    }

    /**
     * Returns the warning text for a choice, or "" when none applies. When needMatchAll is true
     * the key's top-level toast rules are checked; otherwise the rules under specs[otherValue]
     * are. The first rule whose condition holds wins, so rule order in the table matters.
     */
    public String choiceToastMutex(VDevice vDevice, String otherKey, String otherValue, boolean needMatchAll) {
        SpeechControlBean control = jsonMap.get(otherKey);
        if (control == null) {
            // One rebuild attempt in case the table was cleared or loaded before the config
            // arrived.
            initJson();
            control = jsonMap.get(otherKey);
        }
        if (control == null) {
            return "";
        }
        if (needMatchAll) {
            // 匹配开关项全局的 ToastMutex
            for (SpeechControlBean.MutexDTO.ToastMutexDTO mutexDTO : control.getToastMutex()) {
                if (needShowToast(vDevice, mutexDTO.getKey(), mutexDTO.getValue())) {
                    return mutexDTO.getToast();
                }
            }
        } else {
            // 匹配 Spec 对应的内层 ToastMutex
            if (control.getSpecs().get(otherValue) == null) {
                return "";
            }
            List<SpeechControlBean.MutexDTO.ToastMutexDTO> list = control.getSpecs().get(otherValue).getToastMutex();
            if (list == null) {
                return "";
            }
            for (SpeechControlBean.MutexDTO.ToastMutexDTO mutexDTO : list) {
                if (needShowToast(vDevice, mutexDTO.getKey(), mutexDTO.getValue())) {
                    return mutexDTO.getToast();
                }
            }
        }
        return "";
    }

    /**
     * 1、一个Key中用“&&”来符号来分割为多个key
     * 2、此时取每个key对应的value也用“&&”分割
     * 3、一个相同的编号为一组key-value，每一组key-value都匹配为true则整体为true
     */
    private boolean needShowToast(VDevice vDevice, String keys, String values) {
        // Example: keys "use_type&&air_con_func" and values "2&&1" hold only if the device use
        // type is 2 and the saved mode is "1". Saved values go through parseInt and back, so "05"
        // compares as "5", and a non-numeric saved value would throw.
        String[] key = keys.split("&&");
        String[] value = values.split("&&");
        // Unequal counts make the condition false instead of pairing values with the wrong keys.
        if (key.length != value.length) {
            // 防止参数错误
            return false;
        }
        // Once flag turns false it stays false; later pairs still run but cannot set it back to
        // true.
        boolean flag = true;
        // The snapshot holds only enabled rows with a value, so a key that is hidden or unset
        // fails its pair.
        HashMap<String, String> saveList = getSaveList();
        for (int i = 0; i < key.length; i++) {
            if ("use_type".equals(key[i])) {
                if (flag && TextUtils.equals(value[i], String.valueOf(vDevice.getUseType()))) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                if (saveList.containsKey(key[i])) {
                    int acValue = Integer.parseInt(saveList.get(key[i]));
                    if (flag && TextUtils.equals(value[i], String.valueOf(acValue))) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else {
                    // A key missing from the saved state counts as no match, so the whole
                    // condition is false.
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Applies the rules after the row keyed by again changes. First it collects that row's control
     * rules, both unconditional (null key) and conditional ones whose needShowToast holds. Unless
     * unMutex is set, it forces the targeted rows to the rule values. Finally it recomputes every
     * row's enable flag from the show rules of all set rows.
     */
    public void changeListData(VDevice vDevice, String again, boolean unMutex) {
        List<SpeechControlBean.MutexDTO.ControlMutexDTO> newList = new ArrayList<>();
        for (SpeechControlBean controlBean : initList) {
            if (!TextUtils.equals(again, controlBean.getKey())) {
                continue;
            }
            Finelog.i("intent controlBean key: " + controlBean.getKey() + ", keyN: " + controlBean.getKeyN());
            for (SpeechControlBean.MutexDTO.ControlMutexDTO controlMutexDTO : getControlMutex(controlBean.getKey(), controlBean.getValue())) {
                // Rules without a control list contribute nothing.
                if (controlMutexDTO.getControl() == null) {
                    continue;
                }
                if (controlMutexDTO.getKey() == null) {
                    newList.addAll(controlMutexDTO.getControl());
                } else {
                    if (needShowToast(vDevice, controlMutexDTO.getKey(), controlMutexDTO.getValue())) {
                        newList.addAll(controlMutexDTO.getControl());
                    }
                }
            }
            // Only the first row with that key is used.
            break;
        }

        // Both flags are derived from the device and the changed key; isWindFarDevice guards the
        // overwrite below.
        boolean isWindFarDevice = vDevice.getAppSupportBean().isSupportBreezeWind() && vDevice.isGuaDevice() && again.equals("wind_light");
        boolean isWindMomDevice = vDevice.getAppSupportBean().isSupportBreezeWind() && !vDevice.isGuaDevice() && again.equals("wind_light");

        if (!unMutex) {
            for (SpeechControlBean controlBean : initList) {
                // When several collected rules target the same key, the last one in newList
                // decides the value.
                for (SpeechControlBean.MutexDTO.ControlMutexDTO mutexDTO : newList) {
                    if (TextUtils.equals(mutexDTO.getKey(), controlBean.getKey())) {
                        // For these devices the wind_light row keeps its current value and text
                        // instead of taking the rule value.
                        if (isWindFarDevice && controlBean.getKey().equals("wind_light")) {
                            Finelog.i("set mutex2 controlBean: " + again + ", key: " + controlBean.getValue() + ", value: " + controlBean.getValue());
                            controlBean.setValue(controlBean.getValue());
                            controlBean.setValueN(controlBean.getValueN());
                            continue;
                        }
                        Finelog.i("set mutex controlBean: " + again + ", key: " + mutexDTO.getKey() + ", value: " + mutexDTO.getValue() + ", valueN: " + getValueNByValue(mutexDTO.getKey(), mutexDTO.getValue()));
                        controlBean.setValue(mutexDTO.getValue());
                        // The text is looked up for the forced value, so the row stays consistent
                        // with what the picker would show.
                        controlBean.setValueN(getValueNByValue(mutexDTO.getKey(), mutexDTO.getValue()));
                    }
                }
            }
        }

        // Keys to hide, gathered from the show rules of every row that holds a value, not only the
        // changed one.
        ArrayList<String> removeList = new ArrayList<>();
        for (SpeechControlBean controlBean : initList) {
            if (TextUtils.equals(controlBean.getValue(), "-1")) {
                continue;
            }
            // Rules come from the spec of the row's current value and may be null, which the next
            // check skips.
            List<SpeechControlBean.MutexDTO.ShowMutexDTO> showMutex = getShowMutex(controlBean.getKey(), controlBean.getValue());
            if (showMutex == null) {
                continue;
            }
            for (SpeechControlBean.MutexDTO.ShowMutexDTO showMutexDTO : showMutex) {
                if (showMutexDTO.getFunc() == null) {
                    continue;
                }
                Finelog.d("find showMutex controlBean key: " + controlBean.getKey() + ", value: " + controlBean.getValue() + ", func: " + showMutexDTO.getFunc());
                if (showMutexDTO.getKey() == null) {
                    removeList.addAll(showMutexDTO.getFunc());
                } else {
                    // A conditional show rule hides its functions only while its condition holds
                    // against the saved state.
                    if (needShowToast(vDevice, showMutexDTO.getKey(), showMutexDTO.getValue())) {
                        removeList.addAll(showMutexDTO.getFunc());
                    }
                }
            }
        }

        // Every row is first re-enabled, so rows hidden earlier, including by
        // filterByElectricLock, come back unless a current rule hides them.
        for (SpeechControlBean controlBean : initList) {
            controlBean.setEnable(true);
            if (removeList.contains(controlBean.getKey())) {
                controlBean.setEnable(false);
            }
        }
    }

    /**
     * If any electric_lock row is "1", every other row is disabled and cleared, so the upload and
     * save maps hold only the lock. When the lock is off, nothing is changed back.
     */
    public void filterByElectricLock() {
        boolean isOpen = false;
        for (SpeechControlBean controlBean : initList) {
            if (controlBean.getKey().equals("electric_lock") && controlBean.getValue().equals("1")) {
                isOpen = true;
            }
        }
        Finelog.i("filterByElectricLock " + isOpen);
        if (isOpen) {
            for (SpeechControlBean controlBean : initList) {
                if (!controlBean.getKey().equals("electric_lock")) {
                    controlBean.setEnable(false);
                    controlBean.setValue("-1");
                    controlBean.setValueN("");
                }
            }
        }
    }

    /**
     * Turning electric_lock to "1" disables and clears every other row. Any other value for
     * electric_lock rebuilds the list from initArray, which drops edited values, and reapplies
     * rules. Keys other than electric_lock do nothing. The vDevice field is not updated here.
     */
    public void checkElectricLockUpdate(VDevice vDevice, String key, String value) {
        if (key.equals("electric_lock") && value.equals("1")) {
            for (SpeechControlBean controlBean : initList) {
                if (!controlBean.getKey().equals("electric_lock")) {
                    controlBean.setEnable(false);
                    controlBean.setValue("-1");
                    controlBean.setValueN("");
                }
            }
        } else {
            if (key.equals("electric_lock")) {
                initList.clear();
                List<SpeechControlBean> list = VoiceFunctionUtil.initArray(vDevice, new ArrayList<>(), new ArrayList<>());
                initList.addAll(list);

                // Mode rules run after power rules, and each call recomputes the enable flags, so
                // the result reflects both.
                changeListData(vDevice, "on_off", false);
                changeListData(vDevice, "air_con_func", false);
            }
        }
    }

    /**
     * Returns an empty list when the key or value has no spec, but returns whatever the spec
     * holds, possibly null, when it exists. Callers must check for null.
     */
    private List<SpeechControlBean.MutexDTO.ShowMutexDTO> getShowMutex(String key, String value) {
        SpeechControlBean control = jsonMap.get(key);
        if (control == null) {
            initJson();
            control = jsonMap.get(key);
        }
        if (control == null) {
            return new ArrayList<>();
        }

        if (control.getSpecs().get(value) == null) {
            return new ArrayList<>();
        }

        return control.getSpecs().get(value).getShowMutex();
    }

    /**
     * Never returns null. It merges the key-level rules, copied into new DTOs that share the same
     * control lists, followed by the rules for the given value.
     */
    private List<SpeechControlBean.MutexDTO.ControlMutexDTO> getControlMutex(String key, String value) {
        SpeechControlBean control = jsonMap.get(key);
        if (control == null) {
            initJson();
            control = jsonMap.get(key);
        }
        if (control == null) {
            return new ArrayList<>();
        }
        List<SpeechControlBean.MutexDTO.ControlMutexDTO> dtos = new ArrayList<>();
        if (control.getControlMutex() != null) {
            for (SpeechControlBean.MutexDTO.ControlMutexDTO obj : control.getControlMutex()) {
                SpeechControlBean.MutexDTO.ControlMutexDTO controlMutexDTO = new SpeechControlBean.MutexDTO.ControlMutexDTO();
                controlMutexDTO.setKey(obj.getKey());
                controlMutexDTO.setValue(obj.getValue());
                controlMutexDTO.setControl(obj.getControl());
                dtos.add(controlMutexDTO);
            }
        }
        // Value-specific rules come after the key-level ones, so when they set the same key they
        // win in changeListData.
        SpeechControlBean.MutexDTO dto = control.getSpecs().get(value);
        if (dto != null) {
            List<SpeechControlBean.MutexDTO.ControlMutexDTO> controlMutexDTOS = control.getSpecs().get(value).getControlMutex();
            if (controlMutexDTOS != null) {
                dtos.addAll(controlMutexDTOS);
            }
        }
        return dtos;
    }

    /**
     * Example: ("temperature","26") gives "26.0℃" without using the table, and any "-1" value
     * gives "". With breeze wind 2, wind_light is looked up under wind_light2. Otherwise the
     * spec's valueN is used, or "" when no spec exists.
     */
    private String getValueNByValue(String key, String value) {
        if (TextUtils.equals("-1", value)) {
            return "";
        }

        if (TextUtils.equals("temperature", key)) {
            return value + ".0℃";
        }

        String leachKey = key;
        if (vDevice.getAppSupportBean().isSupportBreezeWind2() && key.equals("wind_light")) {
            leachKey = "wind_light2";
        }

        SpeechControlBean control = jsonMap.get(leachKey);
        if (control == null) {
            initJson();
            control = jsonMap.get(leachKey);
        }
        if (control == null) {
            return "";
        }

        if (control.getSpecs().get(value) == null) {
            return "";
        }

        String valueN = control.getSpecs().get(value).getValueN();

        // The table text is used as-is when isGuaDevice is true or the key is not plain
        // wind_light.
        if (vDevice.isGuaDevice() || !leachKey.equals("wind_light")) {
            return valueN;
        }

        // Fixed labels for these two values match the options getSpeechControlBeans offers when
        // isGuaDevice is false.
        if (value.equals("1")) {
            return "轻风1（轻风感）";
        } else if (value.equals("3")) {
            return "轻风（微风感）";
        }

        return valueN;
    }
}
