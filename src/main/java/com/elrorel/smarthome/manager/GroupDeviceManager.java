/*
 * Keeps one shared selection of devices, keyed by mac, each mapping sub-id strings to a selected
 * flag, plus the current scene item, and sends one control command to all of them. Callers build
 * the selection with addDevice, addDeviceBySub and addSubDevice, trim it with removeSubDevice or
 * removeDevice, and query it with isSubDeviceSelected. sendControlInfo then walks every mac and
 * every sub-id in the map, whatever its flag, and hands parallel lists of device, numeric sub-id
 * and per-device command to the control service. The selection stays in the singleton until clear
 * empties it or setGroupDevices replaces it.
 */
package com.elrorel.smarthome.manager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.bean.scene.SceneItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zz.base.lib.log.Finelog;

public class GroupDeviceManager {
    private static GroupDeviceManager groupDeviceManager;
    /**
     * Outer key is the mac, inner key the sub-id string, value the selected flag; the maps built
     * in this class are ConcurrentHashMaps, which refuse null keys and values.
     */
    Map<String, Map<String, Boolean>> groupDevices;
    /**
     * 同步调速延迟
     */
    private final int SEND_DELAY = 500;

    /**
     * sendControlInfo overwrites this with a fresh clone for each sub-device, so after a send it
     * holds the command built for the last pair visited.
     */
    AUXACControlInfo auxacControlInfo;


    public SceneItem getSceneItem() {
        return sceneItem;
    }

    /**
     * 保存当前场景
     */
    SceneItem sceneItem;

    public void setSceneItem(SceneItem sceneItem) {
        this.sceneItem = sceneItem;
    }

    private GroupDeviceManager() {
        groupDevices = new ConcurrentHashMap<>();
    }

    /**
     * Created lazily on the first call; later calls return the same instance and its selection.
     */
    public static GroupDeviceManager getInstance() {
        if (groupDeviceManager == null) {
            groupDeviceManager = new GroupDeviceManager();
        }
        return groupDeviceManager;
    }

    public void clear() {
        groupDevices.clear();
    }

    /**
     * Only acts when the mac is new; an existing entry is left as it is and a log line is written.
     * With a null or empty subId the mac gets the single sub-id "1": addDevice("A", true, null)
     * gives {"A": {"1": true}}, and a later addDevice("A", false, {"2"}) changes nothing.
     */
    public void addDevice(String mac, boolean isSelected, String[] subId) {
        if (groupDevices.get(mac) == null) {
            groupDevices.put(mac, new ConcurrentHashMap<String, Boolean>());
            if (subId == null || subId.length == 0) {
                groupDevices.get(mac).put("1", isSelected);
            } else
                for (String sub :
                        subId) {
                    groupDevices.get(mac).put(sub, isSelected);
                }
        } else {
            Finelog.d("addDevice无效，已经存在此mac");
        }

    }

    /**
     * Creates an empty sub-id map for a new mac; such a mac adds no command in sendControlInfo
     * until a sub-id is put into it.
     */
    public void addDeviceBySub(String mac) {
        if (groupDevices.get(mac) == null) {
            groupDevices.put(mac, new ConcurrentHashMap<String, Boolean>());
        } else {
            Finelog.d("addDevice无效，已经存在此mac");
        }

    }

    /**
     * Always marks the sub-id true, creating the mac entry first when it is absent; repeating the
     * call just writes true again.
     */
    public void addSubDevice(String mac, String subId) {
        if (groupDevices.get(mac) == null) {
            addDeviceBySub(mac);
        }
        groupDevices.get(mac).put(subId, true);
    }

    public void removeDevice(String mac) {
        groupDevices.remove(mac);
    }

    /**
     * Removing the last sub-id also removes the mac, so this path leaves no empty map behind.
     */
    public void removeSubDevice(String mac, String subId) {
        if (groupDevices.get(mac) == null) {
            Finelog.d("注意，没有选中该mac的任意设备：" + mac);
            return;
        }
        groupDevices.get(mac).remove(subId);
        if (groupDevices.get(mac).size() == 0) {
            removeDevice(mac);
        }
    }

    public boolean isSubDeviceSelected(String mac, String subId) {
        // The null checks come before == true, which unboxes the Boolean and would throw on null.
        if (groupDevices.get(mac) != null && groupDevices.get(mac).get(subId) != null && groupDevices.get(mac).get(subId) == true) {
            return true;
        } else
            return false;
    }


    /**
     * Returns the field itself, so changes made through it change the selection.
     */
    public Map<String, Map<String, Boolean>> getGroupDevices() {
        return groupDevices;
    }

    public void setGroupDevices(Map<String, Map<String, Boolean>> devices) {
        this.groupDevices = devices;
    }

    /**
     * 以下为集中控制代码部分*/
    List<String> controlDevices = new ArrayList<>();
    /**
     * Set by sendControlInfo to the number of mac and sub-id pairs sent; progressStep is reset to
     * 0 on each send.
     */
    int total = 0;
    int progressStep = 0;

    public void sendControlInfo(AUXACControlInfo d) {
        List<VDevice> deviceList = new ArrayList<>();
        List<Integer> subIdList = new ArrayList<>();
        List<AUXACControlInfo> commandList = new ArrayList();
        // Wind speed is read once from index 0 of the template and then written into each clone
        // using that device's use type.
        int windSpeed = d.getWindSpeed(0);
        progressStep = 0;
        controlDevices.clear();
        for (String key :
                groupDevices.keySet()) {
            for (String sub :
                    groupDevices.get(key).keySet()) {
                // Each entry has the form "mac,sub", for example "AA01,1".
                controlDevices.add(key + "," + sub);
                VDevice device = VDeviceManager.getVDeviceByMac(key);
                auxacControlInfo = (AUXACControlInfo) d.clone();
                auxacControlInfo.setWindSpeed(device.getUseType(), windSpeed);
                deviceList.add(device);
                // Sub-ids must be decimal strings, or parseInt throws NumberFormatException; the
                // default "1" becomes 1.
                subIdList.add(Integer.parseInt(sub));
                commandList.add(auxacControlInfo);
            }
        }
        total = controlDevices.size();
        Finelog.d("集中控制：" + total);
        // All three lists go in one call, with index i of each describing the same target; the
        // response is ignored and errors are passed to Finelog.e.
        ARouter.getInstance().navigation(DeviceControlService.class)
                .sendCommand(deviceList, subIdList, commandList)
                .subscribe(response -> {
                        }, Finelog::e
                );
    }
}
