/*
 * Backs device-list operations with AuxApi requests: re-sorting devices and sub-devices, loading a
 * device's sub-device list into its AUXACDevice, and opening the control page for one sub-device
 * address. init must run before the sort and control-page methods, because they build
 * IProgressImpl dialogs from the stored context. Opening a control page may first fetch that
 * address's feature set and store it in the device's AppSupportBean. The elder-mode or standard
 * fragment is then chosen from a saved preference.
 */
package com.elrorel.smarthome.rpc;

import android.content.Context;
import android.os.Bundle;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.DeviceListService;
import com.elrorel.smarthome.SubDeviceBean;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.bean.SortDeviceRequest;
import com.elrorel.smarthome.ui.control.ControlElderFragment;
import com.elrorel.smarthome.ui.control.ControlFragmentV2;
import com.elrorel.smarthome.utils.datatrans.NetDevice2VDeviceTrans;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class DeviceListServiceImpl implements DeviceListService {
    /**
     * Set only by init and used to build progress dialogs; null until then.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void requestDeviceList() {
        AuxApi.getApi()
                .getBindDevices1(Constant.isGetDeviceStatus)
                .compose(ComposeHelper.response(null, null))
                .map(new NetDevice2VDeviceTrans())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> {
                        },
                        throwable -> {
                        });
    }

    @Override
    public void sortDevice(List<SortDeviceRequest> list) {
        // The device list is requested again only after the sort request succeeds.
        AuxApi.getApi()
                .sortDevice(list)
                .compose(ComposeHelper.response(new IProgressImpl(context), null))
                .subscribe(aVoid -> requestDeviceList());
    }

    @Override
    public void sortSubDevice(Map<String, Object> map) {
        AuxApi.getApi()
                .sortSubDevice(map)
                .compose(ComposeHelper.response(new IProgressImpl(context), null))
                .subscribe();
    }


    @Override
    public void requestSubDevice(VDevice vDevice, Action0 callback) {
        // The callback runs only on success, after the sub-device data has been stored on the
        // device.
        AuxApi.getApi()
                .getSubDeviceList(vDevice.getDeviceId())
                .compose(ComposeHelper.response(null, null))
                .subscribe(list -> {
                    parseSubDeviceInfo(vDevice, list);
                    if (callback != null) {
                        callback.call();
                    }

                });
    }

    private void parseSubDeviceInfo(VDevice vDevice, List<SubDeviceBean> list) {
        // Both collections are cleared first, so the device ends up holding just the server's
        // list; an empty list leaves it with no sub-devices, and a repeated dst keeps the last
        // name in aliasMap.
        vDevice.getAuxACDevice().aliasMap.clear();
        vDevice.getAuxACDevice().subDeviceAddressList.clear();
        for (SubDeviceBean bean : list) {
            Integer dst = bean.getDst();
            String name = bean.getName();
            vDevice.getAuxACDevice().aliasMap.put(dst, name);
            vDevice.getAuxACDevice().subDeviceAddressList.add(bean.getDst());
        }
    }


    @Override
    public void toSubDeviceControlPage(VDevice device, int dst) {
        // Old devices switch their polling address to dst before any page is opened.
        if (device.isOldDevice()) {
            AUXACDeviceManager.getInstance().updatePollingAddress(device.getMac(), dst);
        }
        int version = device.getAuxACDevice().version;
        String mac = device.getMac();
        // From version 2 the feature set for dst is fetched first, and the page opens either after
        // it is stored or from the failure handler using the features already on the device; lower
        // versions open the page directly.
        if (version >= 2) {
            AuxApi.getApi()
                    .getFeature(device.getDeviceId(), dst)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                            //跳转控制页为默认控制页
                            toIndexControlPage(mac, dst);
                        }
                    }))
                    .subscribe(
                            capability -> {
                                device.getAppSupportBean().setDeviceFeature(dst, capability);
                                toIndexControlPage(mac, dst);
                            });
            // This request starts independently of the feature request and the page does not wait
            // for it; on success filterCleanMap is emptied and refilled entry by entry from the
            // response.
            AuxApi.getApi()
                    .getAirFilter(device.getDeviceId())
                    .compose(ComposeHelper.response(null, new OnDataFail()))
                    .subscribe(map -> {
                        device.getAuxACDevice().filterCleanMap.clear();
                        for (Integer key : map.keySet()) {
                            device.getAuxACDevice().filterCleanMap.put(key, map.get(key));
                        }
                    }, Finelog::e);
        } else {
            toIndexControlPage(mac, dst);
        }
    }

    /**
     * 进入控制页
     */
    private void toIndexControlPage(String mac, int dst) {
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putInt("address", dst);
        bundle.putInt("type", 4);
        // The elder_assist_mode preference, false when unset, picks ControlElderFragment over
        // ControlFragmentV2 for the same bundle.
        boolean elderModeOn = SpHelper.getInstance().getBooleanValue("elder_assist_mode", false);
        if (elderModeOn) {
            AuxRouter.toAuxActivity(ControlElderFragment.class, bundle);
        } else {
            AuxRouter.toAuxActivity(ControlFragmentV2.class, bundle);
        }
    }

}
