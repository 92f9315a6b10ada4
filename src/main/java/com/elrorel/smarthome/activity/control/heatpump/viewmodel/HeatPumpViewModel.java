/*
 * Holds the LiveData a heat pump control screen observes: title text, a refresh signal and the
 * device's support bean, with no logic beyond BaseControlViewModel.
 */
package com.elrorel.smarthome.activity.control.heatpump.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elrorel.smarthome.activity.control.heatpump.base.BaseControlViewModel;
import com.elrorel.smarthome.bean.HeatPumpSupportBean;

public class HeatPumpViewModel extends BaseControlViewModel {
    /**
     * 刷新title
     */
    public MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    /**
     * 刷新ui
     */
    public MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();


    public MutableLiveData<HeatPumpSupportBean> supportBeanLiveData = new MutableLiveData<>();
}
