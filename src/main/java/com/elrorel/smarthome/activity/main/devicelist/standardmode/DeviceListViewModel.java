/*
 * Loads the logged-in user's bound devices from the server and publishes them through
 * deviceLiveData, which it inherits from DevicesViewModel. requestDeviceList first marks cached
 * devices as not WAN-connected when there is no network. It then fetches the list, converts the
 * records to VDevice with NetDevice2VDeviceTrans and passes them to onGetDeviceList on the main
 * thread. An error or a logged-out user publishes an empty list. A non-empty list starts a device
 * probe, posts a sticky device-count event and fetches sub-device lists for qualifying devices.
 * parseSubDeviceInfo fills each device's alias, feature and address tables, queries sub-device
 * states on a timer and re-emits the list so observers redraw.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import android.text.TextUtils;

import com.dormelor.event.FineEventBus;
import com.dormelor.utils.FineNetUtils;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.event.DeviceNumChangeEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.SubDeviceBean;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.utils.datatrans.NetDevice2VDeviceTrans;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class DeviceListViewModel extends DevicesViewModel {
    /**
     * onFinished may be null. When given, it runs when the request chain unsubscribes (after
     * success, error or cancellation), or at once on the logged-out branch.
     */
    public void requestDeviceList(Action0 onFinished) {
        if (MyUser.isLogin()) {
            // This runs before the request, so with no connection the cached devices are published
            // as offline while the fetch runs or fails.
            updateDeviceOnlineStatus();
            AuxApi.getApi().getBindDevices1(Constant.isGetDeviceStatus)
                    .compose(ComposeHelper.response(null, new OnDataFail() {
                        @Override
                        public void onFail(String result) {
                            super.onFail(result);
                        }
                    }))
                    .map(new NetDevice2VDeviceTrans())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                    })
                    .doOnUnsubscribe(() -> {
                        if (onFinished != null) {
                            onFinished.call();
                        }
                    })
                    .subscribe(this::onGetDeviceList,
                            throwable -> {
                                // A failed fetch replaces the shown list with an empty one instead
                                // of leaving the old devices visible.
                                deviceLiveData.setValue(new ArrayList<>());
                                Finelog.e(throwable);
                            });
        } else {
            deviceLiveData.setValue(new ArrayList<>());
            if (onFinished != null) {
                onFinished.call();
            }
        }
    }

    private void onGetDeviceList(List<VDevice> deviceList) {
        Finelog.d(deviceList);
        // Null and empty results are handled the same way: observers get a new empty list, and no
        // probe, count event or sub-device request follows.
        if (deviceList == null || deviceList.size() == 0) {
            deviceLiveData.setValue(new ArrayList<>());
        } else {
            Finelog.d("获取到sass数据列表数据，前往pass获取数据，后会订阅设备");
            // Probing uses the current user's uid and open-API token, which only exist on this
            // logged-in path.
            AUXACNetwork.getInstance().probeDevices(MyUser.getUid(), MyUser.getOpenApiToken(), 2);
            deviceLiveData.setValue(deviceList);
            // The event is posted sticky, so a subscriber that registers later still gets the
            // latest count.
            FineEventBus.postSticky(new DeviceNumChangeEvent(deviceList.size()));
            for (VDevice vDevice : deviceList) {
                // Sub-device lists are fetched only for devices that are not single, are new and
                // are not BLE-only without a remote link. A device reached remotely must also have
                // its remote link online: for example, a far-connected device whose isDuoNetOnline
                // is false is skipped.
                if (!vDevice.isSingle() && vDevice.isNewDevice()) {
                    if (!vDevice.isBleNoFarConnect()) {
                        if (vDevice.isFarConnect() && !vDevice.isDuoNetOnline()) {//设置离线后，不能远程获取子设备列表
                            continue;
                        }
                        requestSubDeviceList(vDevice);
                    }
                }
            }
        }
    }

    //获取组控子设别列表
    private void requestSubDeviceList(VDevice vDevice) {
        // Each device gets its own request, and parseSubDeviceInfo runs once for each response.
        AuxApi.getApi().getSubDeviceList(vDevice.getDeviceId())
                .compose(ComposeHelper.response(null, null))
                .subscribe(list -> {
                    parseSubDeviceInfo(vDevice, list);
                });
    }

    private void parseSubDeviceInfo(VDevice vDevice, List<SubDeviceBean> list) {
        // Aliases and addresses are rebuilt from scratch on each response. featureMap is not
        // cleared here, so its entries for addresses missing from the new list remain.
        vDevice.getAuxACDevice().aliasMap.clear();
        vDevice.getAuxACDevice().subDeviceAddressList.clear();
        for (SubDeviceBean bean : list) {
            Integer address = bean.getDst();
            String name = bean.getName();
            String feature = bean.getFeature();
            vDevice.getAuxACDevice().aliasMap.put(address, name);
            // A feature bean is stored only when the feature string is non-empty, and otherwise
            // any earlier entry for that address stays.
            if (!TextUtils.isEmpty(feature)) {
                vDevice.getAuxACDevice().featureMap.put(address, bean.getFeatureBean());
            }
            vDevice.getAuxACDevice().subDeviceAddressList.add(bean.getDst());
        }
        //子设备不超过8个时，依次主动查询每个子设备的状态
        if (list.size() <= 8) {
            // With n sub-devices this ticks every 350 ms for 2n ticks. Ticks 0 to n-1 query each
            // address with mode 1, and ticks n to 2n-1 query the same addresses again with mode 2.
            // For example, 3 sub-devices give 6 ticks over 1.75 s: a, b, c with mode 1, then a, b,
            // c with mode 2. Lists longer than 8 get no active queries.
            Observable.interval(0, 350, TimeUnit.MILLISECONDS)
                    .take(list.size() * 2)
                    .subscribe(aLong -> {
                        if (aLong < list.size()) {
                            AUXACNetwork.getInstance().queryDevice(vDevice.getAuxACDevice(), list.get(aLong.intValue()).getDst(), 1);
                        } else {
                            AUXACNetwork.getInstance().queryDevice(vDevice.getAuxACDevice(), list.get(aLong.intValue() - list.size()).getDst(), 2);
                        }
                    });
        }
        //子设备名称更新后，重新设置一次 数据源使其刷新
        deviceLiveData.setValue(deviceLiveData.getValue());
    }

    private void updateDeviceOnlineStatus() {
        // This only acts when offline: each cached device that has a Wi-Fi device object gets
        // isWan set to false, and the whole cached list is published.
        if (!FineNetUtils.isNetWorkConnected()) {
            List<VDevice> allVDevice = VDeviceManager.getAllVDevice();
            for (VDevice vDevice : allVDevice) {
                if (vDevice.getAuxACDevice().getAUXWifiDevice() != null) {
                    vDevice.getAuxACDevice().getAUXWifiDevice().isWan = false;
                }
            }
            deviceLiveData.setValue(allVDevice);
        }
    }
}
