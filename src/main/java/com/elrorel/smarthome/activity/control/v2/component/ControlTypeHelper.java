/*
 * Reads the control page arguments and resolves the device to control. The type picks the source:
 * 1 and 4 look up a real device by mac, 2 asks the virtual device service, and 3 and 5 ask the
 * group service for group data 0 or 1. The resolved device is then stamped with the page's type,
 * address and mac. A failed lookup sends the user to the main device list.
 */
package com.elrorel.smarthome.activity.control.v2.component;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.rpc.GroupDeviceService;
import com.elrorel.rpc.MainPageService;
import com.elrorel.rpc.VirtualDeviceService;
import com.elrorel.smarthome.bean.scene.SceneItem;

import zz.base.lib.log.Finelog;

public class ControlTypeHelper {
    private String mac;
    private int address, type;
    private String title;
    private SceneItem sceneItem;

    /**
     * With null arguments every field keeps its Java default, so type is 0. getVDevice then falls
     * to the default branch, opens the main device list and returns null.
     */
    public ControlTypeHelper(Bundle arguments) {
        if (arguments == null)
            return;

        mac = arguments.getString("mac", null);
        // Missing keys default to address 1 and type 1, and the title gets its given default.
        address = arguments.getInt("address", 1);
        title = arguments.getString("title", "集中控制");
        type = arguments.getInt("type", 1);
        sceneItem = (SceneItem) arguments.getSerializable("sceneItem");
        Finelog.e(" ControlTypeHelper", "mac: " + mac);
    }

    public VDevice getVDevice() {
        VDevice vDevice = null;
        switch (type) {
            case 1:
                vDevice = VDeviceManager.getVDeviceByMac(mac);
                break;
            case 2:
                vDevice = ARouter.getInstance().navigation(VirtualDeviceService.class).provideVirtualDeviceData();
                break;
            case 3:
                vDevice = ARouter.getInstance().navigation(GroupDeviceService.class).provideGroupDeviceData(0);
                // A scene name, when present, replaces the group's alias.
                if (sceneItem != null) {
                    vDevice.setAlias(sceneItem.sceneName);

                }
                break;
            case 4:
                vDevice = VDeviceManager.getVDeviceByMac(mac);
                if (vDevice != null) {
                    Finelog.i("getVDevice" + vDevice.getAlias() + "address: " + vDevice.address);
                }
                break;
            case 5:
                vDevice = ARouter.getInstance().navigation(GroupDeviceService.class).provideGroupDeviceData(1);
                // the group takes its source from the device with this mac
                VDevice macDevice = VDeviceManager.getVDeviceByMac(mac);
                if (macDevice != null) {
                    vDevice.netDevice.source = macDevice.getSource();
                }
                vDevice.setAlias(title);
                break;
            default:
                break;
        }

        // Null means no device was found for this type, for example an unknown mac with type 1.
        // The device list is opened and the caller must handle null.
        if (null == vDevice) {
            ARouter.getInstance().navigation(MainPageService.class).goMainDeviceList();
            return null;
        }
        // These fields are overwritten on the returned object, so service-provided devices also
        // take the page's values.
        vDevice.type = type;
        vDevice.address = address;
        vDevice.mac = mac;
        return vDevice;
    }
}
