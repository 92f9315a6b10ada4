/*
 * Checks whether a device can be controlled right now. When a Bluetooth-only owner device is out
 * of range, it offers a remote-connect flow instead. bleControlFilter returns true only when none
 * of its three blocking cases applies; otherwise it shows a dialog or a toast. remoteConnect runs
 * from that dialog's confirm button. It checks lock state, userTag and Bluetooth verification,
 * then fills a bundle and global config values and opens the Wi-Fi input page. The first
 * constructor does not store its context; dialogs and strings use the application's current
 * activity.
 */
package com.elrorel.smarthome.activity.control.v2.control;

import android.content.Context;
import android.os.Bundle;

import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.model.BleScanBean;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.utils.UUIDUtil;
import com.obvaren.config.fragment.wifi.InputWifiFragment;

public class DeviceControlUtil {
    private final VDevice vDevice;


    public DeviceControlUtil(Context context, VDevice vDevice) {
        this.vDevice = vDevice;
    }

    public DeviceControlUtil(VDevice vDevice) {
        this.vDevice = vDevice;
    }


    //设备控制前过滤，网络不可用走对应的提示
    public boolean bleControlFilter(String deviceName) {
        // First case: the Bluetooth device is not nearby. The owner gets a confirm dialog that
        // leads to remoteConnect, and anyone else gets a toast to ask the owner.
        if (vDevice.isBleNoFarConnect()) {
            if (vDevice.isOwner()) {
                //BLE不在身边才显示的提示弹窗
                new CancelConfirmDialog(MyApplication.getInstance().currentActivity)
                        .setContent(MyApplication.getInstance().currentActivity.getString(R.string.common_device_need_remote_connect, deviceName))
                        .setConfirm(MyApplication.getInstance().currentActivity.getString(R.string.remote_control), this::remoteConnect)
                        .show();
            } else {
                MyToast.show(R.string.prompt_contact_owner_remote_connect);
            }
            return false;
        }
        // Second case: a far-connect device with no network link. The toast differs depending on
        // whether Bluetooth is verified for this exact MAC.
        if (vDevice.isFarConnect() && !vDevice.isNetOnline()) {
            if (BleManager.getInstance().isBleVerifyPassAndMac(vDevice.getMac())) {
                MyToast.show(MyApplication.getInstance().currentActivity.getString(R.string.common_device_remote_offline));
            } else {
                MyToast.show(MyApplication.getInstance().currentActivity.getString(R.string.common_device_offline));
            }
            return false;
        }
        // Any other device that is not online gets the common offline toast.
        if (!vDevice.isOnLine()) {
            //网络、设备不在线，走公共离线提示
            MyToast.show(MyApplication.getInstance().currentActivity.getString(R.string.common_device_offline));
            return false;
        }
        return true;
    }

    private void remoteConnect() {

        // The guards run in order and each stops with its own toast: a locked device, a nonzero
        // userTag, then Bluetooth not verified.
        if (vDevice.isLock()) {
            MyToast.show(R.string.common_device_control_lock_message);
            return;
        }

        if (vDevice.netDevice.userTag != 0) {
            MyToast.show(R.string.common_device_family_not_far_connect);
            return;
        }

        if (!BleManager.getInstance().isBleVerifyPass()) {
            MyToast.show(R.string.common_ble_unconnected_not_far_connect);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("from", "control");
        bundle.putString("deviceId", vDevice.getDeviceId());
        bundle.putString("did", vDevice.getDid());
        bundle.putString("passcode", vDevice.netDevice.password);
        bundle.putString("alias", vDevice.netDevice.alias);
        bundle.putString("mac", vDevice.getMac());
        // The scan bean carries fixed version and connection-state values for the next page.
        BleScanBean mBleScanBean = new BleScanBean();
        mBleScanBean.setVer(2);
        mBleScanBean.setConnectionState(2);
        bundle.putSerializable("bleScanBean", mBleScanBean);

        //按产品区分模块id、模块名和配网类型
        String modelId = "340d46be-75c8-4018-81e1-4a72592cb403";
        String modelName = "通用挂机";
        Constant.configCategory = 2;
        // The product key selects useType, model id, name and configCategory. For example,
        // 00010002 gives useType 1 and configCategory 1.
        if (vDevice.netDevice.productKey.equals("00010001")) {
            //挂机
            Constant.useType = 0;
            modelId = "340d46be-75c8-4018-81e1-4a72592cb403";
            modelName = "通用挂机";
            Constant.configCategory = 0;
        } else if (vDevice.netDevice.productKey.equals("00010002")) {
            //柜机
            Constant.useType = 1;
            modelId = "2480e2de-5b6b-45c4-a023-765c29b6b09f";
            modelName = "通用柜机";
            Constant.configCategory = 1;

        } else if (vDevice.netDevice.productKey.equals("00010005")) {
            //空气源热泵
            Constant.useType = 1;
            modelId = "457bcb9f-8ea9-43f3-bb64-4808fb2d6d3f";
            modelName = "空气源热泵";
            Constant.configCategory = 10;

        }
        // The model id and name are stored in preferences together with a fixed hardware type of
        // 999.
        SpHelper.getInstance().putStringValue("config_model_id", modelId);
        SpHelper.getInstance().putStringValue("config_model_name", modelName);
        SpHelper.getInstance().putIntValue("config_hardware_type", 999);
        Constant.configEntry = "101";
        UUIDUtil.createUUID();
        AuxRouter.toAuxActivity(InputWifiFragment.class, bundle);
        // Set to true after the page is opened; ControlFragment sets it back to false when it
        // becomes visible again.
        BleManager.getInstance().setConfigState(true);
    }


}
