/*
 * Holds the current device and an argument Bundle as LiveData, which owners of this ViewModel can
 * observe and update.
 */
package com.elrorel.smarthome.activity.control.v2.index;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrorel.device.VDevice;

public class ControlModel extends ViewModel {
    public MutableLiveData<VDevice> vDeviceMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<Bundle> argument = new MutableLiveData<>();
}
