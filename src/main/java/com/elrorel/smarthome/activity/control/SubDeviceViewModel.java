/*
 * Holds one gateway device and its sub-device list as LiveData, and sends that gateway's
 * sub-device requests. The list comes from the server for new-protocol devices and from the device
 * alias map for older ones, and the alias map is rebuilt from each server list so both stay in
 * step. Status queries go out one at a time at a fixed interval, and the class also sends sort
 * order, renames and air-filter state. initData must run first, since every other method
 * dereferences vDevice.
 */
package com.elrorel.smarthome.activity.control;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.rpc.DeviceListService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.SubDeviceBean;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class SubDeviceViewModel extends ViewModel {

    public VDevice vDevice;

    /**
     * Starts as an empty list after initData; each load replaces the whole list, not single items.
     */
    public MutableLiveData<ArrayList<SubDeviceBean>> subDevicesLiveData = new MutableLiveData<>();


    public void initData(VDevice device) {
        this.vDevice = device;
        subDevicesLiveData.setValue(new ArrayList<>());
    }

    /**
     * @Description: 获取子设备列表 查询新版网关子设备状态列表
     * @param context
     * @param cancelable
     * @param needQuerySubDeviceControl
     */
    public void requestSubDeviceList(Context context, boolean cancelable, boolean needQuerySubDeviceControl) {
        // The progress dialog appears only when cancelable is true. The alias map is cleared
        // before being refilled, so names of removed sub-devices do not remain. Control queries go
        // out only when the network is online and the caller asks for them.
        if (vDevice.isNewDevice()) {
            AuxApi.getApi().getSubDeviceList(vDevice.getDeviceId())
                    .compose(ComposeHelper.response(cancelable ? new IProgressImpl(context) : null, null))
                    .subscribe(list -> {
                    subDevicesLiveData.setValue(new ArrayList<>(list));
                    vDevice.getAuxACDevice().aliasMap.clear();
                    for (SubDeviceBean subDeviceBean : list) {
                        final Integer dst = subDeviceBean.getDst();
                        final String name = subDeviceBean.getName();
                        vDevice.getAuxACDevice().aliasMap.put(dst, name);
                    }
                    if (vDevice.isDuoNetOnline() && needQuerySubDeviceControl)
                        querySubDeviceControl(list);
                });
        } else {
            // 老协议使用
            final ArrayList<SubDeviceBean> list = new ArrayList<>();
            final Set<Map.Entry<Integer, String>> entrySet = vDevice.getAuxACDevice().aliasMap.entrySet();
            final Iterator<Map.Entry<Integer, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                final Map.Entry<Integer, String> next = iterator.next();
                final Integer key = next.getKey();
                final String value = next.getValue();
                final SubDeviceBean subDeviceBean = new SubDeviceBean();
                subDeviceBean.setDst(key);
                subDeviceBean.setName(value);
                // A sub-device counts as filtered only when its map entry is TRUE; a missing entry
                // gives false.
                subDeviceBean.setAirFilter(Boolean.TRUE.equals(vDevice.getAuxACDevice().filterCleanMap.get(key)));
                list.add(subDeviceBean);
            }
            querySubDeviceControl(list);
            subDevicesLiveData.setValue(list);
        }
    }

    /**
     * @Description: 重新查询所有子设备控制状态
     * @param list
     */
    public void querySubDeviceControl(final List<SubDeviceBean> list){
        // 依次重新查询所有子设备详细回报
        Observable.interval(0, 350, TimeUnit.MILLISECONDS).take(list.size()*2).subscribe(i -> {
            // Each dst is queried twice, first with type 1 for every item and then with type 2.
            // Example with three items: type 1 goes out at 0, 350 and 700 ms, then type 2 for the
            // same items at 1050, 1400 and 1750 ms. An empty list emits nothing.
            if(i.intValue() < list.size()) {
                AUXACNetwork.getInstance().queryDevice(vDevice.getAuxACDevice(), list.get(i.intValue()).getDst(), 1);
            } else {
                AUXACNetwork.getInstance().queryDevice(vDevice.getAuxACDevice(), list.get(i.intValue() - list.size()).getDst(), 2);
            }
        });
    }

    /**
     * @Description: 修改子设备排序
     * @param data
     */
    public void requestSortSubDevice(List<SubDeviceBean> data) {
        // A null or empty list sends nothing.
        if (data == null || data.isEmpty()) return;
        Map<String, Object> map = new HashMap<>();
        List<Integer> dstSorts = new ArrayList<>();
        for (int i=0; i < data.size(); i++) {
            dstSorts.add(data.get(i).getDst());
        }
        map.put("deviceId", vDevice.getDeviceId());
        // The dst values are sent as an array in list order. For example, rows with dst 3, 1, 2
        // send [3, 1, 2].
        map.put("dstSorts", dstSorts.toArray());
        ARouter.getInstance()
                .navigation(DeviceListService.class)
                .sortSubDevice(map);
    }

    /**
     * @Description: 修改子设备名称
     * @param context
     * @param dst
     * @param deviceName
     * @param action0
     */
    public void requestUpdateSubDeviceName(Context context, Integer dst, String deviceName, Action0 action0) {
        // On success a toast is shown and action0 runs, so the caller updates local state only
        // after the server accepts the name.
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", vDevice.getDeviceId());
        map.put("dst", dst);
        map.put("name", deviceName);
        AuxApi.getApi().updateSubDeviceName(map)
                .compose(ComposeHelper.response(null, null))
                .subscribe(ret -> {
                    MyToast.show(R.string.common_save_success);
                    action0.call();
                });
    }

    /**
     * @Description: 查询所有子设备空气净化状态
     */
    public void getFilterInfo() {
        // 查询空气净化列表
        if (vDevice.getAuxACDevice().version >= 2)
            AuxApi.getApi().getAirFilter(
                    vDevice.getDeviceId())
                    .compose(ComposeHelper.response(null, new OnDataFail()))
                    .subscribe(filterMap -> {
                        // Runs only for devices whose version is 2 or higher. The map is cleared
                        // before copying, so entries missing from the reply are dropped; the
                        // older-device list reads this map.
                        vDevice.getAuxACDevice().filterCleanMap.clear();
                        for (Integer key : filterMap.keySet()) {
                            vDevice.getAuxACDevice().filterCleanMap.put(key, filterMap.get(key));
                        }
                    }, Finelog::e);
    }
}
