/*
 * Holds the state of one scene that is being created from a recommendation or edited: the
 * SceneItem, the chosen time, the selected device ids and one template DeviceAction, each kept in
 * its own LiveData. initData seeds this state from recommendBean for a new scene, or from a
 * SceneItem that is already set. Screens then change devices, time and action through the setters.
 * getCurrentSceneItem folds them back into the SceneItem, copying the template action once for
 * each selected device. The support methods ask SupportManager which wind and swing features the
 * selected devices offer.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.DeviceFunction;
import com.elrorel.smarthome.bean.scene.RecommendBean;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_device.DeviceSelect;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.ActionInitUtil;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneInitUtil;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;
import com.elrorel.viewmodle.UnStickyLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class SceneViewModel extends ViewModel {
    private boolean isEditMode;
    private boolean isEdited;
    private final MutableLiveData<SceneItem> sceneItemMutableLiveData = new MutableLiveData<>();
    private final UnStickyLiveData<Pair<String, String>> selectedTimeLiveData = new UnStickyLiveData<>();
    private final UnStickyLiveData<List<String>> selectedDevicesLiveData = new UnStickyLiveData<>();
    private final UnStickyLiveData<DeviceAction> deviceActionLiveData = new UnStickyLiveData<>();
    /**
     * Maps each device id to the sub-units chosen for a suit device. getCurrentSceneItem reads it
     * through SceneProtocolUtil.getDst to set each action's target.
     */
    public HashMap<String, List<DeviceSelect>> selectMap = new HashMap<>();
    /**
     * Must be set before initData runs when no SceneItem exists, because initData then builds both
     * the item and the action from it.
     */
    public RecommendBean recommendBean;
    // 标志去设备选择页面
    public boolean toDeviceSelect = false;

    public void setEditMode(boolean inputEditMode) {
        this.isEditMode = inputEditMode;
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    // 标记为已编辑
    public void updateEditStatus() {
        this.isEdited = true;
    }

    public boolean getEditStatus() {
        return isEdited;
    }

    public MutableLiveData<SceneItem> getSceneItemLiveData() {
        return sceneItemMutableLiveData;
    }

    public void setSceneItem(SceneItem sceneItem) {
        sceneItemMutableLiveData.setValue(sceneItem);
    }

    public SceneItem getSceneItem() {
        return sceneItemMutableLiveData.getValue();
    }

    public MutableLiveData<Pair<String, String>> getSelectedTimeLiveData() {
        return selectedTimeLiveData;
    }

    public void setSelectedTime(Pair<String, String> pair) {
        selectedTimeLiveData.setValue(pair);
    }

    public Pair<String, String> getSelectedTime() {
        return selectedTimeLiveData.getValue();
    }

    public UnStickyLiveData<List<String>> getSelectedDevicesLiveData() {
        return selectedDevicesLiveData;
    }

    public List<String> getSelectedDevices() {
        return selectedDevicesLiveData.getValue();
    }

    public void setSelectedDevices(List<String> list) {
        selectedDevicesLiveData.setValue(list);
    }

    public UnStickyLiveData<DeviceAction> getDeviceActionLiveData() {
        return deviceActionLiveData;
    }

    public void setDeviceAction(DeviceAction deviceAction) {
        deviceActionLiveData.setValue(deviceAction);
    }

    public DeviceAction getDeviceAction() {
        return deviceActionLiveData.getValue();
    }

    /**
     * 依据selectedDevice 与 deviceAction 构造deviceActionList deviceActionDto
     *
     * @return 包装后的sceneItem
     */
    public SceneItem getCurrentSceneItem() {
        // Edits the SceneItem held by the LiveData in place and never calls setValue, so observers
        // of getSceneItemLiveData are not notified. It expects a device list and an action to be
        // set already, as initData does.
        SceneItem sceneItemTemp = getSceneItem();
        List<String> selectedDevices = getSelectedDevices();
        DeviceAction deviceAction = getDeviceAction();
        List<DeviceAction> deviceActionList = new ArrayList<>();
        for (String deviceId : selectedDevices) {
            try {
                // Each device gets its own clone of the template, so setting dst and the device id
                // does not change the shared action or the other devices' copies. A failed clone
                // is only logged, and that device is left out of the list.
                DeviceAction copyDeviceAction = SceneProtocolUtil.getActionByProtocol(deviceAction.clone());
                copyDeviceAction.setDst(SceneProtocolUtil.getDst(deviceId, selectMap));
                copyDeviceAction.setDeviceId(deviceId);
                deviceActionList.add(copyDeviceAction);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        if (getSelectedTime() != null) {
            // The pair holds the repeat rule first and the action time second, the same order
            // initData builds it in.
            sceneItemTemp.actionTime = getSelectedTime().second;
            sceneItemTemp.repeatRule = getSelectedTime().first;
        }
        // The same list object goes into both fields, so a later change made through one field
        // shows up through the other.
        sceneItemTemp.deviceActionDtoList = deviceActionList;
        sceneItemTemp.deviceActionVoList = deviceActionList;
        Finelog.e(sceneItemTemp);
        return sceneItemTemp;

    }

    /**
     * Seeds the LiveData state once the view model has either recommendBean or a SceneItem. For a
     * new scene a device is preselected only when exactly one device matches; with none or two or
     * more, the device list starts empty.
     */
    public void initData() {
        List<String> devices = new ArrayList<>();
        if (getSceneItem() == null) {
            // 初始化创建任务
            setSceneItem(new SceneInitUtil().initSceneItem(recommendBean));

            setDeviceAction(new ActionInitUtil().initDeviceAction(recommendBean.getType()));
            List<VDevice> filterDevices = SceneProtocolUtil.filterDeviceByScene(getSceneItem().getRecommendType()); // 初始化设备
            // 默认当设备数等于1时进行选中
            if (filterDevices.size() == 1) {
                // 套机时默认选中所有子设备
                VDevice vDevice = filterDevices.get(0);
                HashMap<String, List<DeviceSelect>> selectMapTemp = new HashMap<>();
                // For a suit device of type 1, every alias entry becomes a selected sub-unit whose
                // address is the map key. Example: aliases {1: a, 2: b} give two selected entries
                // with addresses "1" and "2". The new map replaces selectMap entirely.
                if (vDevice.getSuitType() == 1) {
                    List<DeviceSelect> value = new ArrayList<>();
                    for (Map.Entry<Integer, String> entry : vDevice.auxacDevice.aliasMap.entrySet()) {
                        DeviceSelect deviceSelect = new DeviceSelect();
                        deviceSelect.setDeviceId(vDevice.getDeviceId());
                        deviceSelect.setName(entry.getValue());
                        deviceSelect.setAddress(String.valueOf(entry.getKey()));
                        deviceSelect.setSelected(true);
                        value.add(deviceSelect);
                    }
                    selectMapTemp.put(vDevice.getDeviceId(), value);
                    selectMap = selectMapTemp;
                }
                devices.add(vDevice.getDeviceId()); // 默认选中该设备
            }
        } else {
            // 已有任务，依据sceneItem中的deviceActionVoList构建DeviceAction
            if (getSceneItem().deviceActionVoList != null && getSceneItem().deviceActionVoList.size() > 0) {
                // An existing scene reuses its first stored action as the template for all
                // devices.
                setDeviceAction(getSceneItem().deviceActionVoList.get(0));
            } else {
                setDeviceAction(new ActionInitUtil().initDeviceAction(getSceneItem().getRecommendType()));
            }

            devices = initDevices();
        }
        // 构造selectedTimeLiveData
        if (getSceneItem().repeatRule != null && getSceneItem().actionTime != null)
            selectedTimeLiveData.setValue(new Pair<>(getSceneItem().repeatRule, getSceneItem().actionTime));
        // 构造selectedDevices
        setSelectedDevices(devices);
    }

    /**
     * Returns 1 when every selected device supports the first new-wind flag, otherwise 2 when
     * every device supports the second, otherwise 3 when each device supports at least one of the
     * two, otherwise 0. An empty or null selection gives 0. Example: device A has only the first
     * flag and B has only the second, so both all-device checks fail and the result is 3.
     */
    public int supportNewWind() {
        if (getSelectedDevices() != null && getSelectedDevices().size() > 0) {
            boolean newWindSupport = SupportManager.getNewWindSupport(getSelectedDevices());
            boolean newWind2Support = SupportManager.getNewWind2Support(getSelectedDevices());
            if (newWindSupport) {
                return 1;
            } else if (newWind2Support) {
                return 2;
            } else {
                return SupportManager.getOneNewWindSupport(getSelectedDevices()) ? 3 : 0;
            }
        }
        return 0;
    }

    /**
     * Like the other support checks here, this returns false when nothing is selected, although
     * SupportManager itself returns true for an empty list.
     */
    public boolean supportInfantWind() {
        if (getSelectedDevices() != null && getSelectedDevices().size() > 0) {
            return SupportManager.getInfantSupport(getSelectedDevices());
        }
        return false;
    }

    public boolean supportComfortWind() {
        if (getSelectedDevices() != null && getSelectedDevices().size() > 0) {
            return SupportManager.getComfortSupport(getSelectedDevices());
        }
        return false;
    }

    public boolean supportBreezeWind() {
        if (getSelectedDevices() != null && getSelectedDevices().size() > 0) {
            return SupportManager.getBreezeWindSupport(getSelectedDevices());
        }
        return false;
    }

    public boolean supportRingWind() {
        if (getSelectedDevices() != null && getSelectedDevices().size() > 0) {
            return SupportManager.getRingWindSupport(getSelectedDevices());
        }
        return false;
    }

    public boolean supportSmartWind() {
        if (getSelectedDevices() != null && getSelectedDevices().size() > 0) {
            return SupportManager.getSmartWindSupport(getSelectedDevices());
        }
        return false;
    }

    public boolean supportUpDownSwing() {
        if (getSelectedDevices() != null && getSelectedDevices().size() > 0) {
            return SupportManager.getUpDownSwingSupport(getSelectedDevices());
        }
        return false;
    }

    public boolean supportLeftRightSwing() {
        if (getSelectedDevices() != null && getSelectedDevices().size() > 0) {
            return SupportManager.getLeftRightSwingSupport(getSelectedDevices());
        }
        return false;
    }

    /**
     * True unless some selected device is known and isGuaDevice. Ids that VDeviceManager cannot
     * find are ignored, and an empty selection gives true.
     */
    public boolean isAllGuiDevice() {
        boolean flag = true;
        List<String> selectDevices = getSelectedDevices();
        for (String s : selectDevices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && vDevice.isGuaDevice()) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * True unless some known selected device is not a Gua device. Unknown ids are ignored, so a
     * selection with no known device counts as all Gua, and isAllGuiDevice is then true as well.
     */
    public boolean isAllGuaDevice() {
        boolean flag = true;
        List<String> selectDevices = getSelectedDevices();
        for (String s : selectDevices) {
            VDevice vDevice = VDeviceManager.findByDeviceId(s);
            if (vDevice != null && !vDevice.isGuaDevice()) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Collects device ids from the stored actions in order, so a device with two actions appears
     * twice. Returns an empty list when there is no item or no action.
     */
    public List<String> initDevices() {
        List<String> devices = new ArrayList<>();
        if (getSceneItem() != null && getSceneItem().deviceActionVoList != null
                && getSceneItem().deviceActionVoList.size() > 0) {
            for (DeviceAction deviceAction : getSceneItem().deviceActionVoList) {
                devices.add(deviceAction.getDeviceId());
            }
        }
        return devices;
    }

    /**
     * 依据动风 与 设备选选择，进行mode的修正
     */
    public void updateMode(boolean shouldFixWindMode) {
        int mode = DeviceFunction.getDeviceModeFunction(getSelectedDevices());
        DeviceAction deviceAction = getDeviceAction();
        // 参数为false时，模式6改为模式1
        String modeStr = (!shouldFixWindMode && String.valueOf(mode).equals("6")) ? "1" : String.valueOf(mode);
        deviceAction.setMode(modeStr);

        // windSpeed update
        String windSpeed = deviceAction.getWindSpeed();
        // The wind speed is recomputed from the final mode string so that it matches the mode
        // stored above.
        deviceAction.setWindSpeed(SceneProtocolUtil.getWindSpeedByMode(modeStr, windSpeed));

        // The same object is set back so that observers of the action are notified of the changes
        // made in place.
        setDeviceAction(deviceAction);
    }
}
