/*
 * Backs a device settings screen: deleting and sharing the device, loading extra info, the dealer
 * phone and the share count, updating the serial number and model, and toggling the control mode.
 * Results are published through LiveData fields for observers. getModelId and getInstruction read
 * deviceExtraLiveData, so they return an empty string until requestDeviceOtherInfo has delivered a
 * value. updateDeviceModel calls requestDeviceOtherInfo again, so those getters reflect the new
 * model. Most methods return early while no device has been set.
 */
package com.elrorel.smarthome.activity.control.heatpump.viewmodel;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.protocol.HeatHumpProtocol;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.base.BaseControlViewModel;
import com.elrorel.smarthome.activity.share.ShareDevicePage;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.bean.DeviceModel;
import com.elrorel.smarthome.bean.DeviceOtherInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

import zz.base.lib.log.Finelog;

public class DeviceSettingViewModel extends BaseControlViewModel {

    /**
     * Device used by every request here; null until setDevice runs.
     */
    public VDevice vDevice;

    /**
     * Latest extra info, also the source for getModelId and getInstruction.
     */
    public MutableLiveData<DeviceOtherInfo> deviceExtraLiveData = new MutableLiveData<>();

    /**
     * Dealer phone, posted as an empty string when no dealer binding is returned.
     */
    public MutableLiveData<String> phoneLiveData = new MutableLiveData<>();

    /**
     * Number of entries in the device's share list.
     */
    public MutableLiveData<Integer> shareNumLiveData = new MutableLiveData<>();

    @Override
    public void setDevice(VDevice device) {
        this.vDevice = device;
    }

    /**
     * 删除设备
     */
    public void deleteDevice(Activity activity) {
        if (vDevice == null) {
            return;
        }

        // On success the steps are toast, unsubscribe the device from AUXACDeviceManager, then
        // navigate to the main device list via the given activity.
        AuxApi.getApi()
                .deleteDevice(vDevice.getDeviceId())
                .compose(iO2MainAndNetworkLoading(null))
                .subscribe(o -> {
                    MyToast.show(R.string.common_delete_success);

                    AUXACDeviceManager.getInstance().unsubscribeDevice(vDevice.getAuxACDevice());

                    ARouter.getInstance()
                            .navigation(MainPageService.class)
                            .goMainDeviceList(activity);
                });
    }

    /**
     * 分享设备
     *
     */
    public void shareDevice() {
        if (vDevice == null) {
            return;
        }

        // The share page receives the alias and id under these keys.
        Bundle bundle = new Bundle();

        bundle.putString("deviceName", vDevice.getAlias());
        bundle.putString("deviceId", vDevice.getDeviceId());

        AuxRouter.toAuxFineActivity(ShareDevicePage.class, bundle);
    }

    /**
     * 获取设备的其他信息
     */
    public void requestDeviceOtherInfo() {
        if (vDevice == null) {
            return;
        }

        // Errors are only logged, and the LiveData keeps its previous value.
        AuxApi.getApi()
                .deviceOtherInfo(vDevice.getDeviceId())
                .compose(iO2MainAndNetwork(null))
                .subscribe(deviceOtherInfo -> deviceExtraLiveData.setValue(deviceOtherInfo), Finelog::e);
    }

    /**
     * 更新设备sn码
     */
    public Observable<DeviceModel> updateSn(String sn) {

        // There is no null check here, unlike most methods, so setDevice must have run first.
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", vDevice.getDeviceId());
        map.put("sn", sn);

        // The caller subscribes to the returned observable to get the updated model.
        return AuxApi.getApi().updateDeviceSn(map).compose(iO2MainAndNetworkLoading(new OnToastDataFail()));
    }

    public String getModelId() {
        // Yields an empty string while no extra info has been loaded.
        return deviceExtraLiveData.getValue() != null
                ? deviceExtraLiveData.getValue()
                .getDeviceModelExtra()
                .getModelId()
                : "";
    }

    public void updateDeviceModel(String modelId) {

        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", vDevice.getDeviceId());
        map.put("modelId", modelId);

        // The follow-up request refreshes deviceExtraLiveData so that getModelId and
        // getInstruction see the new model.
        AuxApi.getApi()
                .updateDeviceModel(map)
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(deviceModel -> requestDeviceOtherInfo());
    }

    public String getInstruction() {
        return deviceExtraLiveData.getValue() != null
                ? deviceExtraLiveData.getValue()
                .getDeviceModelExtra().
                getInstruction()
                : "";
    }

    public void getDealer() {
        if (vDevice == null) {
            return;
        }
        AuxApi.getApi()
                .getDealer(vDevice.getDeviceId())
                .compose(iO2MainAndNetwork(null))
                .subscribe(dealerBindInfo -> {
                    // A missing binding posts an empty string, so observers receive a value either
                    // way.
                    if (dealerBindInfo == null) {
                        phoneLiveData.postValue("");
                        return;
                    }
                    phoneLiveData.postValue(dealerBindInfo.getPhone());
                }, Finelog::e);
    }

    public void getShareList() {
        if (vDevice == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", vDevice.getDeviceId());

        // The list size is posted with postValue rather than setValue, so the update does not need
        // to run on the main thread.
        AuxApi.getApi()
                .getShareList(map)
                .compose(ComposeHelper.response(null, null))
                .subscribe(otherPassInfos -> shareNumLiveData.postValue(otherPassInfos.size()));
    }



    /**
     * One protocol instance builds every control-mode command for this view model.
     */
    private final HeatHumpProtocol protocol = new HeatHumpProtocol();


    /**
     * 切换控制模式
     */
    public void changeControlMode() {
        if (vDevice == null) {
            return;
        }

        // Offline and powered-off devices each get a toast and no command is sent.
        if(!vDevice.isOnLine()){
            MyToast.show(R.string.common_device_offline);
            return;
        }
        if(!vDevice.isPowerOn()){
            MyToast.show(R.string.common_device_control_open_use_function);
            return;
        }

        int i;
        // Toggles the mode: 0 becomes 1 and any other value becomes 0, so a reported 2 sends 0.
        if(vDevice.getHeatPumpControlMode() == 0){
            i = 1;
        } else {
            i = 0;
        }
        controlDevice(protocol.setControlMode(i));
    }
}
