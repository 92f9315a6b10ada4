/*
 * Builds a canned demo air conditioner for a virtual-experience mode. provideVirtualDeviceData
 * fills an AUXACDevice with preset control and status info at address 1 and attaches a fixed Wi-Fi
 * device. It then registers that device and control address 1 globally on MyApplication and wraps
 * the device in a VDevice with BindDevice metadata. Each call builds new objects and replaces the
 * globally current device.
 */
package com.elrorel.smarthome.rpc;

import android.content.Context;
import android.os.Bundle;

import com.elrorel.device.AppSupportBean;
import com.elrorel.device.VDevice;
import com.elrorel.rpc.VirtualDeviceService;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACStatusInfo;
import com.elrorel.smarthome.bean.BindDevice;
import com.jalvavan.auxlinksdk.AUXDevice;

public class VirtualDeviceServiceImpl implements VirtualDeviceService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void goVirtualDevicePage() {

        Bundle bundle = new Bundle();
        int address = 1;
        bundle.putInt("address", address);
        bundle.putString("mac", "ViDevice");
        bundle.putInt("type", 2);
    }

    /**
     * Side effects on MyApplication come before the return, so screens reading the global current
     * device see this demo device as soon as the call finishes.
     */
    @Override
    public VDevice provideVirtualDeviceData() {
        AUXACDevice tempDevice = new AUXACDevice("");
        AUXACControlInfo controlInfo = new AUXACControlInfo();
        // Preset values: temperature 27, on/off 1, airConFunc 1, wind speed (0, 1), power-limit
        // percent 30; every remaining flag below is set to 0.
        controlInfo.setTemperature(27);
        controlInfo.setAirConFunc(1);
        controlInfo.setOnOff(1);
        controlInfo.setWindSpeed(0, 1);
        controlInfo.setPowerLimit(0);
        controlInfo.setPowerLimitPercent(30);
        controlInfo.setAirConFunc(1);
        controlInfo.setAutoScreen(0);
        controlInfo.setTurbo(0);
        controlInfo.setSilence(0);
        controlInfo.setEco(0);
        controlInfo.setElectricHeating(0);
        controlInfo.setClean(0);
        controlInfo.setHealthy(0);
        controlInfo.setNoWindFeeling(0);
        controlInfo.setSleepDiy(0);
        controlInfo.setScreenOnOff(0);
        controlInfo.setLeftRightSwing(0);
        controlInfo.setUpDownSwing(0);
        //设置控制参数
        tempDevice.controlMap.put(1, controlInfo);
        //设置状态参数
        AUXACStatusInfo statusInfo = new AUXACStatusInfo();
        //环境温度
        statusInfo.setRoomTemperature(26);
        //支持制热
        statusInfo.setSupportHeat(1);
        // The attached Wi-Fi device carries a fixed mac and isWan = true.
        AUXDevice auxDevice = new AUXDevice();
        auxDevice.mac = "333322221111";
        auxDevice.isWan = true;
        tempDevice.setAUXWifiDevice(auxDevice);
        // Key 1 here and in controlMap must match setCurrentControlAddress(1) and
        // bundleData.address below; changing one of the four means changing all of them.
        tempDevice.statusMap.put(1, statusInfo);
        //先将数据对象添加到全局中
        MyApplication.getInstance().setCurrDevice(tempDevice);

        //设置当前控制地址
        MyApplication.getInstance().setCurrentControlAddress(1);
        VDevice bundleData = new VDevice("");
        bundleData.address = 1;
        bundleData.auxacDevice = tempDevice;
        // BindDevice metadata: empty deviceId, alias meaning "virtual experience", useType 1,
        // suitType 0, source 1.
        bundleData.netDevice = new BindDevice();
        bundleData.netDevice.deviceId = "";
        bundleData.netDevice.alias = "虚拟体验";
        bundleData.netDevice.useType = 1;
        bundleData.netDevice.suitType = 0;
        bundleData.netDevice.source = 1;
        // A default AppSupportBean with no fields set.
        bundleData.appSupportBean = new AppSupportBean();
        return bundleData;
    }
}
