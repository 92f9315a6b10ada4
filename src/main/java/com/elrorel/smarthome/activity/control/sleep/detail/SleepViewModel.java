/*
 * Holds the state the sleep pages share: the program being edited, a default program, the target
 * device, and a change flag that the detail page turns into a save action and a back-press prompt.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import androidx.lifecycle.MutableLiveData;

import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.bean.SleepDiyDefault;

public class SleepViewModel extends BaseViewModel {

    // 当前的睡眠DIY
    public MutableLiveData<SleepDiy> sleepDiyLiveData = new MutableLiveData<>();
    // 默认的睡眠DIY
    public MutableLiveData<SleepDiyDefault> sleepDiyDefaultLiveData = new MutableLiveData<>();
    // 当前的设备
    public MutableLiveData<VDevice> vDeviceMutableLiveData = new MutableLiveData<>();
    // 是否有改变
    public MutableLiveData<Boolean> hasChange = new MutableLiveData<>();
}
