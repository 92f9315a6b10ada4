/*
 * Base class for callbacks about local device discovery, M2M login and logout, control results and
 * pushed events such as pet mode, play period, timers, unbinding, OTA, filter, AI control and
 * media status. Each method has an empty body, so an implementation extends this class and
 * overrides only the events it handles.
 */
package com.elrorel.smarthome.auxacnetwork.listener;

import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.bean.MqNotifyBean;
import com.elrorel.smarthome.auxacnetwork.bean.voice.MediaMqNotifyBean;
import com.jalvavan.auxlinksdk.AUXDevice;

import java.util.List;

/**
 * A subclass that overrides nothing compiles and silently ignores every event.
 */
public abstract class AUXACNetworkListener {

    /**
     * 本地设备信息通知
     * @param code 0成功 205局域网断开 200其他错误
     * @param message 错误原因
     * @param acDevices 返回的设备列表
     */
    public void didDiscoveredDeviceList(int code, String message, List<AUXACDevice> acDevices){}

    /**
     * M2M连接回调
     * @param code
     * @param message
     */
    public void didConnectToM2M(int code, String message){}
    public void didM2MLoginOut(int code, String message){}

    public void didSendControlCmd(String deviceId, int code){}

    public void onPetModeChange(MqNotifyBean mqNotifyBean){};

    public void onPeriodChange(MqNotifyBean mqNotifyBean){};

    public void didDeviceRefreshDevCron(String devId){};

    public void didDeviceUnbind(String devId,String cron){};

    public void didOTAUpdate(String devId,boolean isNew){};
    /**
     * The progress values arrive as plain ints. Any percentage must be derived by the override,
     * for example current 30 of total 120 gives 25%, and total can be zero.
     */
    public void onOTAProgress(String devId,int total,int current){};

    /**
     * The index is a boxed Integer and may be null, so an override must check it before unboxing.
     */
    public void onRefreshFilter(String devId, Integer index){};

    public void onAiCtlChange(String devId,int aiCtl){};

    public void onStateQueryThrough(String devId,String state){}

    public void didRegisteredDeviceFound(AUXDevice Info){}

    public void didMediaStatusChanged(MediaMqNotifyBean mediaMqNotifyBean){}
}
