/*
 * Fetches the device-type list from the API and groups its items by category number, keeping the
 * raw list and the grouped map on the instance. getDevicesTypeList passes the request through the
 * shared response transformer, which gets the progress callback and a handler that shows failure
 * messages as a toast. Its map step then stores the list and calls toDeviceListList, which builds
 * and stores the map. The getters return what the last such call left, and null before one has
 * run.
 */
package com.elrorel.smarthome.activity.configdevice.v2.model;

import com.dormelor.device.MyToast;
import com.dormelor.logic.IProgress;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.bean.DevicesType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import com.elrorel.utils.UUIDUtil;

/**
 * api方法聚合.
 */
public class ApiModel {
    /**
     * Raw list from the last emission of getDevicesTypeList; calling toDeviceListList directly
     * does not change it.
     */
    private List<DevicesType> mDevicesList;
    /**
     * Category-to-items map from the last toDeviceListList call, whoever called it.
     */
    private HashMap<Integer, List<DevicesType>> mDevicesMap;

    public HashMap<Integer, List<DevicesType>> getDevicesMap() {
        return mDevicesMap;
    }

    public List<DevicesType> getDevicesList() {
        return mDevicesList;
    }


    /***************************************************************************
     * @param iProgress
     * @return  Observable<HashMap<Integer, List<DevicesType>>>
     * 获取设备列表
     **************************************************************************/
    public Observable<HashMap<Integer, List<DevicesType>>> getDevicesTypeList(
            IProgress iProgress) {
        return AuxApi.getApi()
                .getDevicesTypeList(UUIDUtil.getUUID())
                .compose(ComposeHelper.response(iProgress, new OnDataFail() {
                    @Override
                    public void onFail(String msg) {
                        MyToast.show(msg);
                    }
                }))
                .map(devicesTypeList -> {
                    mDevicesList = devicesTypeList;
                    return toDeviceListList(devicesTypeList);
                });
    }



    /**
     * @param list 原始列表
     * @return 各个品类区分得到hashmap
     */
    public HashMap<Integer, List<DevicesType>> toDeviceListList(List<DevicesType> list) {
        // Only categories 0 to 4 are kept, and items with any other category are dropped. A bucket
        // is put in only if non-empty, so an input holding only category 2 items gives a one-key
        // map and get(0) returns null. An empty input gives an empty map.
        HashMap<Integer, List<DevicesType>> multipleGroop = new HashMap<>();
        List<DevicesType> caesarList = new ArrayList<>();
        List<DevicesType> cassiopaiaList = new ArrayList<>();
        List<DevicesType> kobalList = new ArrayList<>();
        List<DevicesType> junioperList = new ArrayList<>();
        List<DevicesType> pleiadesList = new ArrayList<>();
        // Each item goes into at most one bucket, in input order.
        for (DevicesType item : list) {
            if (item.getCategory() == 0) {
                kobalList.add(item);
            }
            if (item.getCategory() == 1) {
                junioperList.add(item);
            }
            if (item.getCategory() == 2) {
                caesarList.add(item);
            }
            if (item.getCategory() == 3) {
                cassiopaiaList.add(item);
            }
            if (item.getCategory() == 4) {
                pleiadesList.add(item);
            }
        }
        if (caesarList.size() > 0) {
            multipleGroop.put(2, caesarList);
        }
        if (cassiopaiaList.size() > 0) {
            multipleGroop.put(3, cassiopaiaList);
        }
        if (kobalList.size() > 0) {
            multipleGroop.put(0, kobalList);
        }
        if (junioperList.size() > 0) {
            multipleGroop.put(1, junioperList);
        }
        if (pleiadesList.size() > 0) {
            multipleGroop.put(4, pleiadesList);
        }
        // Replaced on every call, including direct calls that leave mDevicesList untouched.
        mDevicesMap=multipleGroop;
        return multipleGroop;
    }
}
