/*
 * Process-wide LiveData of BleOtaNotifyBean values. get() creates the single instance on its first
 * call and returns it afterwards, and the private constructor blocks other construction.
 */
package com.elrorel.smarthome.app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elrorel.smarthome.auxacnetwork.bean.BleOtaNotifyBean;

public class DidBleOtaLiveData extends MutableLiveData<BleOtaNotifyBean> {
    private static DidBleOtaLiveData sInstance;

    public static DidBleOtaLiveData get() {
        if (sInstance == null) {
            sInstance = new DidBleOtaLiveData();
        }
        return sInstance;
    }

    private DidBleOtaLiveData() {
    }
}
