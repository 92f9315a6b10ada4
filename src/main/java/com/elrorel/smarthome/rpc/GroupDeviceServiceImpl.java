/*
 * Supports group control of several air conditioners from one page. provideGroupDeviceData builds
 * a synthetic VDevice at address -1 with preset control and status values, makes it the
 * application's current device and applies a cached group feature set. startGroupControl reloads a
 * scene, registers its devices with GroupDeviceManager through refreshByDeviceIds, makes sure the
 * type "0" group function is cached in Constant, then opens ControlFragmentV2.
 * startSubDeviceGroupControl caches the type "1" function the same way before opening its page.
 * Those two Constant fields are the state shared with provideGroupDeviceData, which reads one or
 * the other depending on suit type.
 */
package com.elrorel.smarthome.rpc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.CallBack;
import com.elrorel.rpc.GroupDeviceService;
import com.elrorel.smarthome.activity.control.v2.multy.group.GroupSelectPage;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACStatusInfo;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.GroupControlFunction;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.manager.GroupDeviceManager;
import com.elrorel.smarthome.ui.control.ControlElderFragment;
import com.elrorel.smarthome.ui.control.ControlFragmentV2;
import com.jalvavan.auxlinksdk.AUXDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class GroupDeviceServiceImpl implements GroupDeviceService {
    @Override
    public void init(Context context) {
    }

    @Override
    public VDevice provideGroupDeviceData(int sutType) {
        // The device has one control entry and one status entry, both keyed by address -1, the
        // same address the group pages receive in their bundles.
        AUXACDevice auxacDevice = new AUXACDevice("");
        AUXACControlInfo groupInfo = new AUXACControlInfo();
        // Initial control values: temperature 27 and every toggle set below at 0 except the screen
        // display at 1, with fixed swing values.
        groupInfo.setTemperature(27);
        groupInfo.setAirConFunc(1);
        groupInfo.setOnOff(0);
        groupInfo.setWindSpeed(0, 1);
        //功率限制
        groupInfo.setPowerLimit(0);
        groupInfo.setPowerLimitPercent(30);
        groupInfo.setAutoScreen(0);//自动屏显
        groupInfo.setTurbo(0);//强劲
        groupInfo.setSilence(0);//静音
        groupInfo.setEco(0);//eco
        groupInfo.setComfortWind(0);//舒适风
        groupInfo.setElectricHeating(0);// 电采暖
        groupInfo.setClean(0);// 清洁
        groupInfo.setHealthy(0);// 健康
        groupInfo.setNoWindFeeling(0);//无风感
        groupInfo.setSleepDiy(0);//自定义睡眠曲线
        groupInfo.setScreenOnOff(1);// 显示屏开关 默认打开
        groupInfo.setLeftRightSwing(7);//左右摆
        groupInfo.setUpDownSwing(7);
        auxacDevice.controlMap.put(-1, groupInfo);

        AUXACStatusInfo groupStatus = new AUXACStatusInfo();
        groupStatus.setRoomTemperature(26);
        groupStatus.setSupportHeat(1);
        auxacDevice.statusMap.put(-1, groupStatus);
        // The same fixed mac is given to the VDevice below, so the Wi-Fi device and the VDevice
        // agree.
        AUXDevice wifiDevice = new AUXDevice();
        wifiDevice.mac = "333322221111";
        wifiDevice.isWan = true;
        auxacDevice.setAUXWifiDevice(wifiDevice);
        // Replaces the application-wide current device and control address, so every call affects
        // any code that later reads them.
        MyApplication.getInstance().setCurrDevice(auxacDevice);
        MyApplication.getInstance().setCurrentControlAddress(-1);
        VDevice vDevice = new VDevice("333322221111");
        vDevice.address = -1;
        vDevice.auxacDevice = auxacDevice;
        vDevice.netDevice = new BindDevice();
        vDevice.netDevice.alias = "集中控制";
        vDevice.netDevice.useType = 0;
        vDevice.netDevice.suitType = sutType;
        vDevice.netDevice.source = 1;
        vDevice.netDevice.productKey = "33333333";
        // suitType 0 takes its features from currentGroupControlFunction and any other value from
        // currentGroupMutlyControlFunction; if that field has not been fetched yet, this method
        // leaves the AppSupportBean untouched.
        if (sutType == 0) {
            if (Constant.currentGroupControlFunction != null) {
                BindDevice.FeatureBean feature = Constant.currentGroupControlFunction.getFeatureBean();
                vDevice.getAppSupportBean().initWith(feature);
            }
        } else {
            if (Constant.currentGroupMutlyControlFunction != null) {
                BindDevice.FeatureBean feature = Constant.currentGroupMutlyControlFunction.getFeatureBean();
                vDevice.getAppSupportBean().initWith(feature);
            }
        }
        return vDevice;
    }

    /**
     * 进入集中控制页
     */
    @Override
    public void startGroupControl(SceneItem sceneItem, CallBack callBack) {
        Finelog.d(sceneItem);
        // A newly created scene's id is stored in newSceneTag before the request, so it is set
        // even if the fetch fails.
        if (sceneItem.justCreated) {
            MyApplication.getInstance().newSceneTag = sceneItem.sceneId;
        }
        // The scene is fetched again by id: the device list comes from the fetched copy, while the
        // page and the manager receive the original sceneItem.
        AuxApi.getApi()
                .scenes_one(sceneItem.sceneId)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem sceneItem1) {
                        List<DeviceAction> deviceActionVoList = sceneItem1.deviceActionVoList;
                        Finelog.d(deviceActionVoList);
                        ArrayList<String> deviceIds = new ArrayList<>();
                        Map<String, String[]> map = new HashMap<>();
                        String[] list;
                        for (DeviceAction item : deviceActionVoList) {
                            deviceIds.add(item.deviceId);
                            // Only suitType 1 actions with a non-empty dst add sub-device
                            // addresses, keyed by mac; for example, dst "1,3" becomes {"1","3"},
                            // and a later action with the same mac replaces the earlier array.
                            if (item.suitType == 1 && !TextUtils.isEmpty(item.getDst())) {
                                list = item.getDst().split(",");
                                map.put(item.getMac(), list);
                            }
                        }

                        // Runs before the page opens, so GroupDeviceManager already holds the
                        // scene's devices.
                        refreshByDeviceIds(sceneItem, deviceIds, map);
                        // The function list is fetched only while the field is null; the first
                        // entry of type "0" is cached, and if none matches the field stays null
                        // and the next call fetches again, though the page still opens.
                        if (Constant.currentGroupControlFunction == null) {
                            AuxApi.getApi()
                                    .getGroupFunction()
                                    .compose(ComposeHelper.response(null, new OnToastDataFail()))
                                    .subscribe(new Action1<List<GroupControlFunction>>() {
                                        @Override
                                        public void call(List<GroupControlFunction> functionList) {
                                            for (GroupControlFunction fun : functionList) {
                                                if ("0".equals(fun.getType())) {
                                                    Constant.currentGroupControlFunction = fun;
                                                    break;
                                                }
                                            }
                                            gotoInxdexControl(sceneItem, callBack);
                                        }
                                    }, new MyThrowableAction1());
                        } else {
                            gotoInxdexControl(sceneItem, callBack);
                        }
                    }

                    private void gotoInxdexControl(SceneItem sceneItem, CallBack callBack) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("address", -1);
                        bundle.putString("mac", "GrDevice");
                        bundle.putInt("type", 3);
                        bundle.putSerializable("sceneItem", sceneItem);
                        AuxRouter.toAuxActivity(ControlFragmentV2.class, bundle);
                        // The callback runs just after the navigation call and only on this
                        // success path, so a failed scene or function request never invokes it.
                        if (callBack != null) {
                            callBack.work();
                        }
                    }

                });
    }


    /**
     * 启动子机集控
     *
     * @param mac   主机
     * @param title 子机名字
     */
    @Override
    public void startSubDeviceGroupControl(String mac, String title) {
        // If the function-list request fails, neither the cache nor the page is reached; if it
        // succeeds without a type "1" entry, the page opens anyway and the field stays null.
        if (Constant.currentGroupMutlyControlFunction == null) {
            AuxApi.getApi()
                    .getGroupFunction()
                    .compose(ComposeHelper.response(null, new OnToastDataFail()))
                    .subscribe(list -> {
                        for (GroupControlFunction fun : list) {
                            if ("1".equals(fun.getType())) {
                                Constant.currentGroupMutlyControlFunction = fun;
                                break;
                            }
                        }
                        toMultiGroupControlPage(mac, title);

                    }, new MyThrowableAction1());
        } else {
            toMultiGroupControlPage(mac, title);
        }
    }

    /**
     * 进入多联机分组控制页
     */
    private void toMultiGroupControlPage(String mac, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putInt("address", -1);
        bundle.putString("title", title);
        bundle.putInt("type", 5);//多联机集控页面
        boolean elderModeOn = SpHelper.getInstance().getBooleanValue(
                "elder_assist_mode", false);
        Finelog.d("进入多联机集控页 elderModeOn： " + elderModeOn);
        if (elderModeOn) {
            AuxRouter.toAuxActivity(ControlElderFragment.class, bundle);
        } else {
            AuxRouter.toAuxActivity(ControlFragmentV2.class, bundle);
        }
    }


    @Override
    public void refreshByDeviceIds(SceneItem sceneItem, ArrayList<String> deviceIds, Map<String, String[]> sonDeviceMap) {
        Finelog.d(deviceIds);
        // The manager is cleared before refilling, so it holds only this scene's devices. Ids with
        // no matching local VDevice are skipped, and devices missing from sonDeviceMap are added
        // with a null address array.
        List<VDevice> allVDevice = VDeviceManager.getAllVDevice();
        GroupDeviceManager groupDeviceManager = GroupDeviceManager.getInstance();
        groupDeviceManager.clear();
        groupDeviceManager.setSceneItem(sceneItem);
        for (VDevice device : allVDevice) {
            if (deviceIds.contains(device.getDeviceId())) {
                groupDeviceManager.addDevice(device.getMac(), true, sonDeviceMap.get(device.getMac()));
            }
        }
        Finelog.d(groupDeviceManager.getGroupDevices());
    }


    @Override
    public void onSelectGroup(String mac, ArrayList<Integer> dsts) {
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putBoolean("hasMultiDevice", true);
        bundle.putIntegerArrayList("dsts", dsts);
        // The chosen dsts travel under the key "dsts", with hasMultiDevice set to true.
        AuxRouter.toAuxFineActivity(GroupSelectPage.class, bundle);
    }
}
