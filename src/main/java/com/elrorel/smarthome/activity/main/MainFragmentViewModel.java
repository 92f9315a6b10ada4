/*
 * Holds the bottom-tab theme as two lists matched by position, type codes and image URLs, loaded
 * from SpHelper strings and read by the fragment's tab styling. requestConfigData sends three
 * independent server requests. Their results go into Constant static fields and SpHelper
 * preferences rather than LiveData, so readers pick them up the next time they look.
 */
package com.elrorel.smarthome.activity.main;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zz.base.lib.log.Finelog;

public class MainFragmentViewModel extends ViewModel {

    /**
     * Matched by position: the URL at index i belongs to the type at index i. Both start empty, so
     * hasCustomTheme is false until setTabTheme succeeds.
     */
    public List<String> themeTypeList = new ArrayList<>();
    public List<String> themeUrlList = new ArrayList<>();

    public MutableLiveData<Boolean> supportAiLiveData = new MutableLiveData<>();




    public void initData() {
        setTabTheme();
    }

    public void setTabTheme() {
        String tabTypeStr = SpHelper.getInstance().getStringValue("theme_tab_type", "");
        String tabUrlStr = SpHelper.getInstance().getStringValue("tab_tab_url", "");
        // If either string is missing, or has too few entries, the lists keep their previous
        // contents, which are empty at first.
        if (TextUtils.isEmpty(tabTypeStr) || TextUtils.isEmpty(tabUrlStr)) {
            return;
        }
        String[] tabTypeArray = tabTypeStr.split(",");
        String[] tabUrlArray = tabUrlStr.split(",");
        // At least eight entries are accepted here, but hasCustomTheme requires exactly eight.
        // With nine entries the lists are stored yet the default icons are still used.
        if (tabTypeArray.length < 8 || tabUrlArray.length < 8) {
            Finelog.e("tab theme 个数小于8");
            return;
        }
        themeTypeList = new ArrayList<>(Arrays.asList(tabTypeArray));
        themeUrlList = new ArrayList<>(Arrays.asList(tabUrlArray));
    }

    public boolean hasCustomTheme() {
        return themeTypeList.size() == 8 && themeUrlList.size() == 8;
    }

    /**
     * The type must be present in themeTypeList: if it is missing, indexOf returns -1 and get(-1)
     * throws. updateBotTab calls this only after hasCustomTheme is true.
     */
    public String getThemeUrl(String type) {
        int index = themeTypeList.indexOf(type);
        return themeUrlList.get(index);
    }

    public void requestConfigData() {
        // Set synchronously before any request is sent, so it is true whatever the server returns.
        supportAiLiveData.setValue(true);

        //设置首页配置参数
        AuxApi.getApi().getBaseConfig().compose(ComposeHelper.response(null, null))
        .subscribe(baseConfigBean -> {
            // Values arrive as Objects and are cast to String and parsed. A non-numeric value or a
            // non-String value lands in the catch, and any keys after it in this block are
            // skipped.
            try {
                if (baseConfigBean != null && baseConfigBean.getConfigContent() != null) {
                    Object wifiFirmwareUpdate = baseConfigBean.getConfigContent().get("wifiFirmWareUpdate");
                    if (wifiFirmwareUpdate != null) {
                        Constant.wifiFirmWareUpdate = Integer.parseInt((String) wifiFirmwareUpdate);
                    }
                    Object nearBle = baseConfigBean.getConfigContent().get("nearSupportBleControl");
                    if (nearBle != null) {
                        // Only the string "1" is stored as true; any other number is stored as
                        // false.
                        SpHelper.getInstance().putBooleanValue("support_nearby_ble_control", Integer.parseInt((String) nearBle) == 1);
                    }
                    //能否蓝牙控制
                    Object useConfig = baseConfigBean.getConfigContent().get("homeSupportBleControl");
                    if (useConfig != null) {
                        SpHelper.getInstance().putBooleanValue("support_main_ble_control", Integer.parseInt((String) useConfig) == 1);
                    }
                    //语音控制MAC
                    Object onlineVoiceACMAC = baseConfigBean.getConfigContent().get("onlineVoiceACMAC");
                    if (onlineVoiceACMAC != null) {
                        SpHelper.getInstance().putStringValue("voice_control_mac", (String) onlineVoiceACMAC);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, Finelog::e);

        // The three text values are stored one by one, so any of them missing from the response
        // keeps its earlier saved value.
        AuxApi.getApi().getNearConfigToastInfo().compose(ComposeHelper.response(null, null))
        .subscribe(baseConfigBean -> {
            if (baseConfigBean != null && baseConfigBean.getConfigContent() != null) {
                Object toastText = baseConfigBean.getConfigContent().get("toastText");
                if (toastText != null) {
                    SpHelper.getInstance().putStringValue("nearby_device_dialog_content", (String) toastText);
                }
                Object leftBtnText = baseConfigBean.getConfigContent().get("leftBtnText");
                if (leftBtnText != null) {
                    SpHelper.getInstance().putStringValue("nearby_device_dialog_cancel", (String) leftBtnText);
                }
                Object rightBtnText = baseConfigBean.getConfigContent().get("rightBtnText");
                if (rightBtnText != null) {
                    SpHelper.getInstance().putStringValue("nearby_device_dialog_confirm", (String) rightBtnText);
                }
            }
        }, Finelog::e);

        // These feature flags are parsed into Constant fields. Unlike the first request, this
        // handler has no try/catch around its parsing.
        AuxApi.getApi().getSupportDevice().compose(ComposeHelper.response(null, null))
        .subscribe(baseConfigBean -> {
            if (baseConfigBean != null && baseConfigBean.getConfigContent() != null) {
                Object swingAround = baseConfigBean.getConfigContent().get("swingAround");
                if (swingAround != null) {
                    Constant.swingAround = Integer.parseInt((String)swingAround);
                }
                Object aiEco = baseConfigBean.getConfigContent().get("aiEco");
                if (aiEco != null) {
                    Constant.aiEco = Integer.parseInt((String)aiEco);
                }
                Object humanSense = baseConfigBean.getConfigContent().get("humanSense");
                if (humanSense != null) {
                    Constant.humanSense = Integer.parseInt((String)humanSense);
                }
            }
        }, Finelog::e);
    }



}
