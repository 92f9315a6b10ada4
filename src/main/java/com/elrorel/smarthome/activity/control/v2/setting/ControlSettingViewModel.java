/*
 * Holds the device's extra info (model, brand, versions, instruction) in a LiveData that the
 * settings screen observes. setDefaultDeviceExtra fills every field with an empty string, so
 * observers and the getters never meet a null model extra before the server reply arrives.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrorel.smarthome.bean.DeviceOtherInfo;

public class ControlSettingViewModel extends ViewModel {
    public MutableLiveData<DeviceOtherInfo> deviceExtraLiveData = new MutableLiveData<>();

    /**
     * Uses setValue, so it must be called on the main thread. It replaces any earlier value.
     */
    public void setDefaultDeviceExtra() {
        DeviceOtherInfo resp = new DeviceOtherInfo();
        DeviceOtherInfo.DeviceInfoDTO deviceInfoDTO = new DeviceOtherInfo.DeviceInfoDTO();
        deviceInfoDTO.setWifiSoftVersion("");
        resp.setDeviceInfo(deviceInfoDTO);
        DeviceOtherInfo.DeviceModelExtraDTO deviceModelExtraDTO = new DeviceOtherInfo.DeviceModelExtraDTO();
        deviceModelExtraDTO.setInstruction("");
        deviceModelExtraDTO.setAdvertise("");
        deviceModelExtraDTO.setModel("");
        deviceModelExtraDTO.setModelId("");
        resp.setDeviceModelExtra(deviceModelExtraDTO);
        resp.setVoiceSoftVer("");
        resp.setLatestWifiSoftVersion("");
        resp.setMcuSoftVersion("");
        resp.setLatestMcuSoftVersion("");
        deviceExtraLiveData.setValue(resp);
    }

    /**
     * Returns "" when no value is set. Once a value exists, its model extra must be non-null,
     * which the default value guarantees.
     */
    public String getInstruction() {
        if (deviceExtraLiveData.getValue() != null) {
            return deviceExtraLiveData.getValue().getDeviceModelExtra().getInstruction();
        }
        return "";

    }

    public String getModelId() {
        if (deviceExtraLiveData.getValue() != null) {
            return deviceExtraLiveData.getValue().getDeviceModelExtra().getModelId();
        }
        return "";

    }
}
