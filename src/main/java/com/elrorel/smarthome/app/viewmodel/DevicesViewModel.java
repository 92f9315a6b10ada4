/*
 * Holds device-list view state: the shared query-result stream from the process-wide
 * DidQueryDeviceLiveData singleton and a per-instance VDevice list that starts unset.
 */
package com.elrorel.smarthome.app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrorel.device.VDevice;

import java.util.List;

public class DevicesViewModel extends ViewModel {
    public DidQueryDeviceLiveData didQueryDeviceLiveData;
    public MutableLiveData<List<VDevice>> deviceLiveData;

    public DevicesViewModel() {
        didQueryDeviceLiveData = DidQueryDeviceLiveData.get();
        deviceLiveData = new MutableLiveData<>();
    }
}
