/*
 * Process-wide LiveData of DidQueryDeviceEvent. get() lazily builds the one instance, and every
 * DevicesViewModel holds that same instance.
 */
package com.elrorel.smarthome.app.viewmodel;

import androidx.lifecycle.MutableLiveData;

public class DidQueryDeviceLiveData extends MutableLiveData<DidQueryDeviceEvent> {
    private static DidQueryDeviceLiveData sInstance;

    public static DidQueryDeviceLiveData get() {
        if (sInstance == null) {
            sInstance = new DidQueryDeviceLiveData();
        }
        return sInstance;
    }

    private DidQueryDeviceLiveData() {
    }
}
