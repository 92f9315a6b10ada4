/*
 * Supplies empty bodies for the AUXConfigDeviceCallBack events shown, so a subclass overrides only
 * the events it needs and the rest have no effect.
 */
package com.obvaren.config.callback;

import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.listener.AUXConfigDeviceCallBack;
import com.jalvavan.auxlinksdk.AUXDevice;

/**
 * It is kept abstract, so it cannot be created directly, and the subclass must write any interface
 * method that has no body here.
 */
public abstract class ApAUXConfigDeviceCallBack implements AUXConfigDeviceCallBack {

    @Override
    public void didNewDeviceConnectToRouter(String macCode) {

    }

    @Override
    public void didGetPasscodeResult(String passcode, boolean isResetWorking) {

    }

    @Override
    public void didDevicePrepared(boolean isEasyLinkSucceed, String firmwareName, String wifiVersion) {

    }

    @Override
    public void didConfiguredDevice(int i, AUXACDevice auxacDevice) {

    }

    @Override
    public void didBLEMessageReceived(String s, Integer integer, boolean b) {

    }

    @Override
    public void didBLEDataReceived(String s, String s1) {

    }

    @Override
    public void didBLEConnectFail(String s) {

    }

    @Override
    public void didConfigInfoReceived(String s, AUXDevice auxDevice) {

    }


}
