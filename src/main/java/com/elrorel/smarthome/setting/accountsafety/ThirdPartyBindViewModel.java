/*
 * Holds one observable slot for third-party binding info; nothing in this class posts a value to
 * it.
 */
package com.elrorel.smarthome.setting.accountsafety;

import androidx.lifecycle.MutableLiveData;

import com.elrorel.base.BaseViewModel;
import com.elrorel.http.req.BindInfoBean;

public class ThirdPartyBindViewModel extends BaseViewModel {
    public MutableLiveData<BindInfoBean> bindInfoLiveData = new MutableLiveData<>();
}
