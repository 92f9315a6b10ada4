/*
 * Static helpers for the scene editor that open device-selection pages and turn stored condition
 * and mode codes into display text and back. Each navigation method first gathers the device ids
 * already present in the caller's action adapter. It then reads the current device list from
 * VDeviceManager and keeps the single devices not yet used. If none remain, it shows a toast and
 * stops; otherwise it packs the scene and flags into a Bundle and routes to a selection activity.
 * The class holds no state, so every call reads the device list afresh.
 */
package com.elrorel.smarthome.scene.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.result.ResultData;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.pages.device.select.DeviceMutilSelect;
import com.elrorel.smarthome.scene.pages.device.select.DeviceSelectPage1;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.RecyclerAdapter;
import quick.vlayout.VRecyclerAdapter;

import rx.Observable;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

public class ScenePageAction {
    //跳转至设备选择页
    public static void toDeviceSelectPage(SceneItem sceneItem, boolean isAdd, RecyclerAdapter<DeviceAction> adapter) {
        // Ids of devices already in the scene; a null adapter leaves this empty, so every single
        // device counts as a candidate.
        List<String> macs = new ArrayList<>();
        if (adapter != null) {
            List<DeviceAction> devices = adapter.getData();
            for (DeviceAction deviceAction : devices) {
                macs.add(deviceAction.deviceId);
            }
        }
        List<VDevice> vDevices = VDeviceManager.getAllVDevice();
        Finelog.d(vDevices);
        List<String> otherMacs = new ArrayList<>();
        for (VDevice vDevice : vDevices) {
            // A device qualifies only if its netDevice.deviceId is not already in the scene and
            // isSingle() is true. For example, if the adapter holds device A and devices A and B
            // are both single, only B's mac is collected. otherMacs is used only to test whether
            // any candidate exists.
            if (!macs.contains(vDevice.netDevice.deviceId)&&vDevice.isSingle())
                otherMacs.add(vDevice.getMac());
        }
        // With no candidate, the user gets a toast and no page is opened.
        if (otherMacs.size() == 0) {
            MyToast.show(R.string.common_device_bind_no_device_can_add);
            return;
        }

        // This page receives only the scene and the isAll flag, with no list of ids already in
        // use.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", sceneItem);
        bundle.putBoolean("isAll", isAdd);
        AuxRouter.toAuxFineActivity(DeviceSelectPage1.class, bundle);
    }

    //跳转至设备选择页
    public static Observable<ResultData> toNFCDeviceSelectPageForResult(Activity activity, SceneItem sceneItem, boolean isAdd, boolean isRecommend, VRecyclerAdapter<DeviceAction> adapter) {
        List<String> macs = new ArrayList<>();
        if (adapter != null) {
            List<DeviceAction> devices = adapter.getData();
            for (DeviceAction deviceAction : devices) {
                macs.add(deviceAction.deviceId);
            }
        }
        List<VDevice> vDevices = VDeviceManager.getAllVDevice();
        Finelog.d(vDevices);
        List<String> otherMacs = new ArrayList<>();
        for (VDevice vDevice : vDevices) {
            if (!macs.contains(vDevice.netDevice.deviceId)&&vDevice.isSingle())
                otherMacs.add(vDevice.getMac());
        }
        if (otherMacs.size() == 0) {
            MyToast.show(R.string.common_device_bind_no_device_can_add);
            // Returns null instead of an Observable when nothing can be added, so callers must
            // check for null before subscribing.
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", sceneItem);
        bundle.putBoolean("isAll", isAdd);
        bundle.putBoolean("isRecommend", isRecommend);
        // Marks the request as coming from the NFC flow and opens the multi-select page rather
        // than DeviceSelectPage1.
        bundle.putBoolean("isNFC", true);
        // The cast holds because macs was created as an ArrayList above.
        bundle.putStringArrayList("macs", (ArrayList<String>) macs);
        return AuxRouter.toAuxFineActivityForResult(DeviceMutilSelect.class, bundle, activity);
    }

    //跳转至设备选择页
    public static Observable<ResultData> toDeviceSelectPageForResult(Activity activity, SceneItem sceneItem, boolean isAdd, boolean isRecommend, VRecyclerAdapter<DeviceAction> adapter) {
        List<String> macs = new ArrayList<>();
        if (adapter != null) {
            List<DeviceAction> devices = adapter.getData();
            for (DeviceAction deviceAction : devices) {
                macs.add(deviceAction.deviceId);
            }
        }
        List<VDevice> vDevices = VDeviceManager.getAllVDevice();
        Finelog.d(vDevices);
        List<String> otherMacs = new ArrayList<>();
        for (VDevice vDevice : vDevices) {
            if (!macs.contains(vDevice.netDevice.deviceId)&&vDevice.isSingle())
                otherMacs.add(vDevice.getMac());
        }
        if (otherMacs.size() == 0) {
            MyToast.show(R.string.common_device_bind_no_device_can_add);
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", sceneItem);
        bundle.putBoolean("isAll", isAdd);
        bundle.putBoolean("isRecommend", isRecommend);
        bundle.putStringArrayList("macs", (ArrayList<String>) macs);
        // Same checks as the NFC variant, but this opens the single-select page and sends no isNFC
        // flag.
        return AuxRouter.toAuxFineActivityForResult(DeviceSelectPage1.class, bundle, activity);
    }

    //获取时间描述
    public static String getTimeName(String conditionTime) {
        String timeName;
        // Only these exact strings map to the preset labels, so a reordered list such as
        // "5,4,3,2,1" falls to default. A null conditionTime makes the String switch throw
        // NullPointerException.
        switch (conditionTime) {
            case "1,2,3,4,5,6,7":
                timeName = "每天";
                break;
            case "1,2,3,4,5":
                timeName = "工作日";
                break;
            case "6,7":
                timeName = "双休日";
                break;
            case "":
                timeName = "不重复";
                break;
            default:
                StringBuilder strb = new StringBuilder();
                String[] timeset = conditionTime.split(",");
                // Tokens other than "1" through "7" are skipped silently.
                for (String time : timeset) {
                    if (TextUtils.equals(time, "1")) {
                        strb.append("周一、");
                    } else if (TextUtils.equals(time, "2")) {
                        strb.append("周二、");
                    } else if (TextUtils.equals(time, "3")) {
                        strb.append("周三、");
                    } else if (TextUtils.equals(time, "4")) {
                        strb.append("周四、");
                    } else if (TextUtils.equals(time, "5")) {
                        strb.append("周五、");
                    } else if (TextUtils.equals(time, "6")) {
                        strb.append("周六、");
                    } else if (TextUtils.equals(time, "7")) {
                        strb.append("周日、");
                    }
                }
                // Drops the trailing separator, so "1,3" builds "周一、周三、" and yields "周一、周三". If no
                // token matches, strb stays empty and substring(0, -1) throws
                // StringIndexOutOfBoundsException.
                timeName = strb.toString().substring(0, strb.length() - 1);
                break;
        }
        return timeName;
    }

    //获取模式名称
    public static String getModeName(String actionInfo) {
        String modeName;
        // Only the codes 0, 1, 2, 4 and 6 have labels; any other code, such as "3", yields an
        // empty string.
        switch (actionInfo) {
            case "0":
                modeName = "自动";
                break;
            case "1":
                modeName = "制冷";
                break;
            case "2":
                modeName = "除湿";
                break;
            case "4":
                modeName = "制热";
                break;
            case "6":
                modeName = "送风";
                break;
            default:
                modeName = "";
                break;
        }
        return modeName;
    }

    /**
     * Inverse of getModeName: each of the five labels maps back to its code, so
     * getModeId(getModeName("4")) returns "4". An unknown name yields an empty string, and a null
     * name throws.
     */
    public static String getModeId(String name) {
        String modeId;
        switch (name) {
            case "自动":
                modeId = "0";
                break;
            case "制冷":
                modeId = "1";
                break;
            case "除湿":
                modeId = "2";
                break;
            case "制热":
                modeId = "4";
                break;
            case "送风":
                modeId = "6";
                break;
            default:
                modeId = "";
                break;
        }
        return modeId;
    }

    /**
     * Uses the same single-device filter as the navigation methods but excludes nothing, so it
     * returns true as soon as any single device exists. When it returns false, it also shows the
     * no-device toast.
     */
    public static boolean hasDevice() {
        List<VDevice> vDevices = VDeviceManager.getAllVDevice();
        Finelog.d(vDevices);
        List<String> otherMacs = new ArrayList<>();
        for (VDevice vDevice : vDevices) {
            if (vDevice.isSingle())
                otherMacs.add(vDevice.getMac());
        }
        if (otherMacs.size() == 0) {
            MyToast.show(R.string.common_device_bind_no_device_can_add);
            return false;
        }
        return true;
    }
}
