/*
 * ARouter provider contract for group control: starting it for a SceneItem with a CallBack,
 * selecting a group by name and positions, fetching a VDevice by position, refreshing by device
 * ids, and grouping sub-devices.
 */
package com.elrorel.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.bean.scene.SceneItem;

import java.util.ArrayList;
import java.util.Map;

public interface GroupDeviceService extends IProvider {
    void startGroupControl(SceneItem sceneBean, CallBack callback);

    void onSelectGroup(String groupName, ArrayList<Integer> positionList);

    VDevice provideGroupDeviceData(int position);

    void refreshByDeviceIds(SceneItem sceneBean, ArrayList<String> deviceIds, Map<String, String[]> params);

    void startSubDeviceGroupControl(String deviceCode, String group);
}
