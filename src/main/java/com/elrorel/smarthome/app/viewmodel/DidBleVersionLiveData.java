/*
 * Process-wide LiveData of Integer values, created lazily on the first get() call and returned to
 * every later caller.
 */
package com.elrorel.smarthome.app.viewmodel;

import androidx.lifecycle.MutableLiveData;

public class DidBleVersionLiveData extends MutableLiveData<Integer> {
    private static DidBleVersionLiveData sInstance;

    public static DidBleVersionLiveData get() {
        if (sInstance == null) {
            sInstance = new DidBleVersionLiveData();
        }
        return sInstance;
    }

    private DidBleVersionLiveData() {
    }
}
