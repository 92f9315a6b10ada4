/*
 * ARouter provider contract that builds a BindDevice either from a ConfigResultRep or from an
 * AUXACDevice, then requests binding it under a device id. The outcome comes back through an
 * Action2 callback taking a Boolean and a String.
 */
package com.elrorel.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elrorel.http.req.ConfigResultRep;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.bean.BindDevice;

import rx.functions.Action2;

public interface ConfigDeviceService extends IProvider {
    BindDevice getAuxBindDevice(ConfigResultRep result);

    BindDevice getMQBindDevice(AUXACDevice device);

    void requestBindDevice(BindDevice bindDevice, String deviceId, Action2<Boolean, String> callback);
}
