/*
 * ARouter provider contract for loading the device list and sub-devices, reordering both, and
 * opening a sub-device control page. requestSubDevice reports back through an Action0 that carries
 * no data.
 */
package com.elrorel.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.bean.SortDeviceRequest;

import java.util.List;
import java.util.Map;

import rx.functions.Action0;

public interface DeviceListService extends IProvider {

    void requestDeviceList();

    void requestSubDevice(VDevice vDevice, Action0 callback);

    void sortSubDevice(Map<String, Object> map);

    void sortDevice(List<SortDeviceRequest> list);

    void toSubDeviceControlPage(VDevice device, int subDeviceType);
}
