package com.elrorel.smarthome.auxacnetwork.listener;

import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACPeakValleyPower;
import com.elrorel.smarthome.auxacnetwork.AUXACSmartPower;
import com.elrorel.smarthome.auxacnetwork.bean.BleOtaNotifyBean;

/**
 * Every callback has an empty default, so subclasses override only the ones they need.
 */
public abstract class AUXACDeviceListener {

    /**
     * 设备属性状态查询
     * @param code 0成功 5路由器断网 206离线
     * @param deviceId 设备ID
     * @param status 完整的设备状态
     */
    public void didQueryDevice(int code, String deviceId, int status, int newVersion, String serialNum, Object object){}
    /**
     * No result code here, unlike the did callbacks; it only names the device to query.
     */
    public void requestQueryDevice(String deviceId){}
    /**
     * 设备控制命令
     * @param code 0成功 5路由器断网 206离线
     * @param deviceId 设备ID
     * @param cmd 控制命令
     */
    public void didSendCommand(int code, String deviceId, int status, String serialNum, int cmd, Object object){}

    /**
     * 订阅设备
     * @param acDevice 设备信息
     * @param code 0成功
     */
    public void didSubscribeDevice(AUXACDevice acDevice, int code){}

    /**
     * 取消订阅设备
     * @param code 0成功
     */
    public void didUnsubscribeDevice(int code){}


    /**
     * 新子设备加入
     * @param deviceId 主设备ID
     */
    public void didSubDeviceNumChanged(String deviceId){}

    /**
     * Result codes are expected to follow the same convention as above, with 0 meaning success.
     */
    public void didSetSmartPower(int code, String deviceId, String subDeviceId){}
    public void didSetPeakValleyPower(int code, String deviceId, String subDeviceId){}

    public void didGetRunTime(int code, String deviceId, String subDeviceId, int runTime){}
    public void didClearRunTime(int code, String deviceId, String subDeviceId){}

    /**
     * Both peak-valley and smart power data arrive in one callback, even though the parameter is
     * named filterState.
     */
    public void didGetPowerInfo(int code, String deviceId, String subDeviceId, AUXACPeakValleyPower acPeakValleyPower, AUXACSmartPower filterState){}

    public void didQueryWifiState(int code, String deviceId, String subDeviceId, String wifiState){}

    public void didBleVersion(int version){}

    /**
     * status and bean together carry the BLE OTA progress.
     */
    public void didBleOta(int status, BleOtaNotifyBean bleOtaNotifyBean){}
    public void didSetSubDeviceAlis(int status, String serialNum,int index,String name){}
}
