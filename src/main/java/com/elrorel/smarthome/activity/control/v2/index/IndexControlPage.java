/*
 * Entry page for controlling one air conditioner. It resolves the target device from the page
 * arguments, publishes the device and arguments through ControlModel, and loads a ControlFragment
 * into the body container. The device type decides which global flags are set first: the
 * virtual-device flag, and the sub-device and multi-device control flags on AUXACNetwork.
 * onDestroy clears the AUXACNetwork flags again. The page closes itself if the arguments or the
 * device are missing.
 */
package com.elrorel.smarthome.activity.control.v2.index;

import android.os.Bundle;

import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.activity.control.v2.control.ControlFragment;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.manager.GroupDeviceManager;

import java.util.Set;

import zz.base.lib.log.Finelog;

/**
 * 控制主页
 */
@TitlebarStyle("white")
public class IndexControlPage extends AuxFineFragment {
    private ControlFragment toFragment;
    private ControlModel viewModel;
    private VDevice vDevice;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        viewModel = getViewModel(ControlModel.class);
        Bundle arguments = getArguments();
        Finelog.d(arguments);
        Finelog.d(VDeviceManager.getAllVDevice());
        if (arguments == null) {
            finish();
            return;
        }
        ControlTypeHelper controlTypeHelper = new ControlTypeHelper(arguments);
        vDevice = controlTypeHelper.getVDevice();
        Finelog.d("当前控制设备：" + vDevice);
        if (vDevice == null) {
            finish();
            return;
        }
        // Set before loadFragment, so the view model already holds the device and the arguments
        // when ControlFragment is created.
        viewModel.vDeviceMutableLiveData.setValue(vDevice);
        viewModel.argument.setValue(getArguments());
        loadFragment();
    }

    private void loadFragment() {
        // Types 1 to 5 each end up loading a ControlFragment; any other type loads nothing and
        // leaves the body empty.
        switch (vDevice.type) {
            case 1:
                Constant.isVirtual = false;
                vDevice.clearAppSupportBean();//清除当前支持的所有入口
                toFragment = new ControlFragment();
                loadRootFragment(R.id.body, toFragment);
                break;
            case 2:
                Constant.isVirtual = true;
                toFragment = new ControlFragment();
                loadRootFragment(R.id.body, toFragment);
                break;
            case 3:
                Constant.isVirtual = false;
                // Counts offline group members. A MAC with no known VDevice is not counted, so it
                // is treated like an online member. E.g. with 3 members, 1 offline shows a warning
                // toast, while all 3 offline marks the group device as not on the WAN. An empty
                // group takes the all-online branch.
                Set<String> deviceList = GroupDeviceManager.getInstance().getGroupDevices().keySet();
                int offlineCount = 0;
                for (String deviceMac : deviceList) {
                    VDevice tmpDevice = VDeviceManager.getVDeviceByMac(deviceMac);
                    if (null != tmpDevice && !tmpDevice.isOnLine()) {
                        offlineCount++;
                    }
                }
                if (offlineCount == 0) {//未产生离线设备，即全在线
                    Finelog.d("设备全部在线");
                } else if (offlineCount > 0 && offlineCount < deviceList.size()) {//产生离线设备，但是并不全离线
                    Finelog.d("设备部分离线");
                    MyToast.show(R.string.common_device_already_offline);
                } else {//代表组群设备全部离线
                    Finelog.d("设备全部离线");
                    vDevice.auxacDevice.getAUXWifiDevice().isWan = false;
                }
                if (toFragment == null) {
                    toFragment = new ControlFragment();
                    loadRootFragment(R.id.body, toFragment);
                }
                break;
            case 4:
                Finelog.d("进入多联机子设备控制页");
                AUXACNetwork.getInstance().onSubDeviceControlling = true;
                // The sub-device key is the unit's MAC joined to its address with a colon.
                AUXACNetwork.getInstance().onSubDeviceMacAddress = vDevice.getMac() + ":" + vDevice.address;
                Constant.isVirtual = false;
                if (toFragment == null) {
                    toFragment = new ControlFragment();
                    loadRootFragment(R.id.body, toFragment);
                }
                break;
            case 5:
                Finelog.d("进入多联机集中控制控制页");
                AUXACNetwork.getInstance().onMultiDeviceControlling = true;
                Constant.isVirtual = false;
                toFragment = new ControlFragment();
                loadRootFragment(R.id.body, toFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AUXACNetwork.getInstance().onSubDeviceControlling = false;
        AUXACNetwork.getInstance().onSubDeviceMacAddress = "";
        AUXACNetwork.getInstance().onMultiDeviceControlling = false;
    }

    @Override
    public int getlayout() {
        return R.layout.control_index_fragment;
    }
}
