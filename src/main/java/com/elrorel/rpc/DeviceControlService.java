/*
 * ARouter provider contract for sending commands and queries to devices. sendCommand is overloaded
 * for an AUXACControlInfo, a CommonControlBean.Action, a raw command map, or lists of devices, ids
 * and control infos. The Observable methods hand back a response stream, while the void ones give
 * the caller nothing to wait on.
 */
package com.elrorel.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elrorel.device.VDevice;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.bean.AuxCommonResponse;
import com.elrorel.smarthome.bean.CommonControlBean;
import com.elrorel.smarthome.bean.SleepDiy;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface DeviceControlService extends IProvider {

    void sendHeatPumpFaultQuery(VDevice device);

    Observable<MyResponse<String>> sendCommand(
            VDevice device,
            AUXACControlInfo controlInfo);

    Observable<MyResponse<String>> sendCommand(
            VDevice device,
            CommonControlBean.Action controlAction);

    Observable<MyResponse<String>> sendCommand(VDevice device, Map<String, Object> commandMap);

    /**
     * Unlike the other queries, this one takes an AUXACDevice rather than a VDevice, plus a page
     * number and a query type.
     */
    Observable<MyResponse<String>> sendQueryDevice(AUXACDevice device, int devicePage, int queryType);

    void sendCommonControl(VDevice device);

    /**
     * Batch form of sendCommand: lists of devices, device ids and control infos, answered by a
     * single Observable.
     */
    Observable<MyResponse<String>> sendCommand(
            List<VDevice> vDevice,
            List<Integer> deviceId,
            List<AUXACControlInfo> controlInfo);

    void sendCommonQuery(VDevice device);

    void sendQueryHeatHumpStatus(VDevice device);


    Observable<MyResponse<String>> sendQueryHeatHumpSettings(
            VDevice device,
            int pageId);

    Observable<MyResponse<String>> sendQueryHeatHumpStatus(
            VDevice device,
            int pageId);


    /**
     * The only method that emits AuxCommonResponse instead of MyResponse; it combines a mode, a
     * SleepDiy and a control info for one AUXACDevice.
     */
    Observable<AuxCommonResponse<String>> setSleepDiyCommand(
            AUXACDevice device,
            int mode,
            SleepDiy sleepDiy,
            AUXACControlInfo controlInfo);
}
