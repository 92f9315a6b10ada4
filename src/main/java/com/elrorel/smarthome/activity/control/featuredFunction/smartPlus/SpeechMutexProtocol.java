/*
 * Applies rule data from jsonMap, which holds per-key settings and per-value specs, to the row
 * beans in functionList, which it changes in place. It fills values from startup data and forces
 * dependent values through control rules. It disables rows through show rules, resets every other
 * row when electric_lock is "1", and picks the toast that blocks a choice. Conditional rules go
 * through needShowToast, which matches "&&"-joined key/value pairs against getSaveList's snapshot
 * of enabled values and the device use type.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.text.TextUtils;

import com.dormelor.device.GsonManager;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.elrorel.smarthome.bean.VoicePrintStartupDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zz.base.lib.log.Finelog;

public class SpeechMutexProtocol {
    //互斥与提示语关联
    private final Map<String, SpeechControlBean> jsonMap;
    //结果数据
    private final List<SpeechControlBean> functionList;

    /**
     * Both collections are stored by reference, so callers holding functionList see every change
     * these methods make.
     */
    public SpeechMutexProtocol(Map<String, SpeechControlBean> jsonMap, List<SpeechControlBean> functionList) {
        this.jsonMap = jsonMap;
        this.functionList = functionList;
    }

    public void updateInitList(VoicePrintStartupDetail startup) {
        try {
            // Each non-null field of the converted startup object whose name equals a row key sets
            // that row's value and display text; any exception is swallowed, so rows updated
            // before a failure stay updated.
            Map<String, Object> startupMap = GsonManager.convert(startup);
            Set<String> mySetKeySet = startupMap.keySet();
            for (String key : mySetKeySet) {
                if (startupMap.get(key) != null) {
                    for (SpeechControlBean speechControlBean : functionList) {
                        if (speechControlBean.getKey().equals(key)) {
                            speechControlBean.setValue(startupMap.get(key).toString());
                            speechControlBean.setValueN(getValueNByValue(speechControlBean.getKey(), startupMap.get(key).toString()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in three phases. It first collects control entries from the rules of the row whose key
     * equals the given key, adding conditional entries only when needShowToast passes. It then
     * writes those forced values onto the matching rows. Last, it gathers show-rule func lists
     * from every row whose value is not "-1" and disables those rows.
     */
    public void changeListData(VDevice vDevice, String key) {
        List<SpeechControlBean.MutexDTO.ControlMutexDTO> controlMutexDTOList = new ArrayList<>();
        for (SpeechControlBean speechControlBean : functionList) {
            List<SpeechControlBean.MutexDTO.ControlMutexDTO> controlMutex = getControlMutex(speechControlBean.getKey(), speechControlBean.getValue());
            for (SpeechControlBean.MutexDTO.ControlMutexDTO controlMutexDTO : controlMutex) {
                // Entries with no control list force nothing and are skipped.
                if (controlMutexDTO.getControl() == null) continue;

                // An entry with no condition key applies unconditionally.
                if (controlMutexDTO.getKey() == null) {
                    if (TextUtils.equals(key, speechControlBean.getKey())) {
                        controlMutexDTOList.addAll(controlMutexDTO.getControl());
                    }
                } else {
                    if (needShowToast(vDevice, controlMutexDTO.getKey(), controlMutexDTO.getValue())) {
                        if (TextUtils.equals(key, speechControlBean.getKey())) {
                            controlMutexDTOList.addAll(controlMutexDTO.getControl());
                        }
                    }
                }
            }
        }

        // Example: if the rule for key "mode" forces {key:"fan", value:"1"}, the fan row gets
        // value "1" and the display text its specs give for "1".
        for (SpeechControlBean speechControlBean : functionList) {
            for (SpeechControlBean.MutexDTO.ControlMutexDTO controlMutexDTO : controlMutexDTOList) {
                if (TextUtils.equals(controlMutexDTO.getKey(), speechControlBean.getKey())) {
                    speechControlBean.setValue(controlMutexDTO.getValue() + "");
                    speechControlBean.setValueN(getValueNByValue(controlMutexDTO.getKey(), controlMutexDTO.getValue()) + "");
                }
            }
        }

        List<String> enableAll = new ArrayList<>();

        for (SpeechControlBean speechControlBean : functionList) {
            // A "-1" row is unset, so its show rules never disable anything.
            if (TextUtils.equals(speechControlBean.getValue(), "-1")) continue;
            List<SpeechControlBean.MutexDTO.ShowMutexDTO> showMutex = getShowMutex(speechControlBean.getKey(), speechControlBean.getValue());
            if (showMutex == null) continue;
            for (SpeechControlBean.MutexDTO.ShowMutexDTO showMutexDTO : showMutex) {
                if (showMutexDTO.getFunc() == null) continue;

                if (showMutexDTO.getKey() == null) {
                    enableAll.addAll(showMutexDTO.getFunc());
                } else {
                    if (needShowToast(vDevice, showMutexDTO.getKey(), showMutexDTO.getValue())) {
                        enableAll.addAll(showMutexDTO.getFunc());
                    }
                }
            }
        }

        // Every row is re-enabled first, so a row disabled by an earlier call comes back once no
        // rule lists it.
        for (SpeechControlBean speechControlBean : functionList) {
            speechControlBean.setEnable(true);
            if (enableAll.contains(speechControlBean.getKey())) {
                speechControlBean.setEnable(false);
            }
        }
    }

    //重置开关 能力字处理
    public void filterByElectricLock() {
        // When the electric_lock row has value "1", every other row is disabled and set to "-1"
        // with blank text, which keeps it out of getSaveList; a later changeListData re-enables
        // those rows but leaves their "-1" values.
        boolean isFiltered = false;
        for (SpeechControlBean speechControlBean : functionList) {
            if (speechControlBean.getKey().equals("electric_lock") && speechControlBean.getValue().equals("1")) {
                isFiltered = true;
            }
        }

        Finelog.i("filterByElectricLock " + isFiltered);

        if (isFiltered) {
            for (SpeechControlBean speechControlBean : functionList) {
                if (!speechControlBean.getKey().equals("electric_lock")) {
                    speechControlBean.setEnable(false);
                    speechControlBean.setValue("-1");
                    speechControlBean.setValueN("");
                }
            }
        }
    }

    /**
     * Returns the key-level control entries, copied into new objects, followed by the entries for
     * this exact value taken from specs as they are; an unknown key gives an empty list.
     */
    private List<SpeechControlBean.MutexDTO.ControlMutexDTO> getControlMutex(String key, String value) {
        SpeechControlBean speechControlBean = jsonMap.get(key);
        if (speechControlBean == null) return new ArrayList<>();

        List<SpeechControlBean.MutexDTO.ControlMutexDTO> list = new ArrayList<>();

        if (speechControlBean.getControlMutex() != null) {
            List<SpeechControlBean.MutexDTO.ControlMutexDTO> controlMutexDTOList = speechControlBean.getControlMutex();
            for (SpeechControlBean.MutexDTO.ControlMutexDTO mutexDTO : controlMutexDTOList) {
                SpeechControlBean.MutexDTO.ControlMutexDTO controlMutexDTO = new SpeechControlBean.MutexDTO.ControlMutexDTO();
                controlMutexDTO.setKey(mutexDTO.getKey());
                controlMutexDTO.setValue(mutexDTO.getValue());
                controlMutexDTO.setControl(mutexDTO.getControl());
                list.add(controlMutexDTO);
            }
        }

        SpeechControlBean.MutexDTO specs = speechControlBean.getSpecs().get(value);

        if (specs != null) {
            List<SpeechControlBean.MutexDTO.ControlMutexDTO> controlMutex = specs.getControlMutex();
            if (controlMutex != null) {
                list.addAll(controlMutex);
            }
        }

        return list;
    }


    /**
     * Key and value are split on "&&" and matched pair by pair, and differing counts give false. A
     * use_type pair compares against the device use type; any other pair compares against the
     * saved value parsed as an int. A missing key gives false, and an empty saved value returns
     * false at once. Example: key "mode&&use_type" with value "2&&1" is true only when saved mode
     * parses to 2 and the device use type is 1.
     */
    private boolean needShowToast(VDevice vDevice, String key, String value) {
        String[] split = key.split("&&");

        String[] split1 = value.split("&&");

        if (split.length != split1.length) {
            return false;
        }

        // The snapshot is built once per call, so all pairs are judged against the same state.
        HashMap<String, String> saveList = getSaveList();

        boolean isShow = true;

        for (int i = 0; i < split.length; i++) {
            if ("use_type".equals(split[i])) {
                if (isShow && TextUtils.equals(split1[i], String.valueOf(vDevice.getUseType()))) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            } else {

                if (saveList.containsKey(split[i])) {
                    if (saveList.get(split[i]).equals("")) return false;
                    int valueInt = Integer.parseInt(saveList.get(split[i]));
                    if (isShow && TextUtils.equals(split1[i], String.valueOf(valueInt))) {
                        isShow = true;
                    } else {
                        isShow = false;
                    }
                } else {
                    isShow = false;
                }
            }
        }
        return isShow;
    }

    /**
     * Holds only enabled rows whose value is not "-1", so disabled or reset rows can never satisfy
     * a condition.
     */
    public HashMap<String, String> getSaveList() {
        HashMap<String, String> saveList = new HashMap<>();
        for (SpeechControlBean bean : functionList) {
            if (TextUtils.equals(bean.getValue(), "-1"))
                continue;   //重置开关的值是“-1”，不需要添加
            if (bean.isEnable())
                saveList.put(bean.getKey(), bean.getValue());
        }
        return saveList;
    }

    /**
     * Returns the spec's showMutex list as it is, which may be null; changeListData checks for
     * that.
     */
    private List<SpeechControlBean.MutexDTO.ShowMutexDTO> getShowMutex(String key, String value) {
        SpeechControlBean speechAllControlBean = jsonMap.get(key);
        if (speechAllControlBean == null) return new ArrayList<>();

        if (speechAllControlBean.getSpecs().get(value) == null) return new ArrayList<>();
        return speechAllControlBean.getSpecs().get(value).getShowMutex();
    }

    //传入field_key与field_value，返回对应的字段（valueN）可以是value_N
    private String getValueNByValue(String key, String value) {
        // "-1" gives "" and temperature appends ".0℃" (so "26" becomes "26.0℃"); otherwise the
        // spec's valueN is used, or "" when the key or value has no entry.
        if (TextUtils.equals("-1", value)) {
            //功能未设置， 不展示
            return "";
        }
        if (TextUtils.equals("temperature", key)) {
            return value + ".0℃";
        }

        SpeechControlBean speechAllControlBean = jsonMap.get(key);
        if (speechAllControlBean == null) return "";

        if (speechAllControlBean.getSpecs().get(value) == null) return "";
        return speechAllControlBean.getSpecs().get(value).getValueN();
    }

    /**
     * With isOpen true the key-level toast rules are checked before the picker opens; with false,
     * the rules under the chosen value's spec are checked. The first rule that matches returns its
     * toast, and "" means the choice is allowed.
     */
    public String choiceToastMutex(VDevice vDevice, String key, String value, boolean isOpen) {
        SpeechControlBean speechAllControlBean = jsonMap.get(key);
        if (speechAllControlBean == null) return "";
        if (isOpen) {
            List<SpeechControlBean.MutexDTO.ToastMutexDTO> toastMutex = speechAllControlBean.getToastMutex();
            if (toastMutex == null) return "";
            for (SpeechControlBean.MutexDTO.ToastMutexDTO mutexDTO : toastMutex) {
                if (needShowToast(vDevice, mutexDTO.getKey(), mutexDTO.getValue())) {
                    return mutexDTO.getToast();
                }
            }
        } else {
            //互斥的提示语，提示语数据中存在值互斥或功能互斥，会展示对应的提示语
            if (speechAllControlBean.getSpecs().get(value) == null) return "";
            List<SpeechControlBean.MutexDTO.ToastMutexDTO> toastMutex = speechAllControlBean.getSpecs().get(value).getToastMutex();
            if (toastMutex == null) return "";
            for (SpeechControlBean.MutexDTO.ToastMutexDTO controlMutexDTO : toastMutex) {
                if (needShowToast(vDevice, controlMutexDTO.getKey(), controlMutexDTO.getValue())) {
                    return controlMutexDTO.getToast();
                }
            }
        }
        return "";
    }
}
