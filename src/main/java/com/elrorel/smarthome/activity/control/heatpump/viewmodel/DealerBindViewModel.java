/*
 * Binds a dealer to a device, or unbinds one, by sending the device id and a phone number to the
 * server, with a loading state and toasted failures. After a successful bind, accountBindLiveData
 * becomes true; after a successful unbind, it becomes false. Errors that reach the subscriber are
 * logged.
 */
package com.elrorel.smarthome.activity.control.heatpump.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elrorel.base.BaseViewModel;
import com.elrorel.http.AuxApi;
import com.elrorel.http.OnToastDataFail;

import java.util.HashMap;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class DealerBindViewModel extends BaseViewModel {
  public MutableLiveData<String> phoneLiveData = new MutableLiveData<>();
  public MutableLiveData<Boolean> accountBindLiveData = new MutableLiveData<>();



  //绑定经销商
  public void bindDealer(String did, String phone) {
    // Both methods send the same two keys, deviceId and phone, as the request body.
    Map param = new HashMap();
    param.put("deviceId", did);
    param.put("phone", phone);
    AuxApi.getApi().bindDealer(param)
            .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
            .subscribe(response -> {
              accountBindLiveData.setValue(true);
            }, Finelog::e);
  }

  //解绑经销商
  public void unbindDealer(String did, String phone) {
    Map param = new HashMap();
    param.put("deviceId", did);
    param.put("phone", phone);
    AuxApi.getApi().unbindDealer(param)
            .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
            .subscribe(response -> {
              accountBindLiveData.setValue(false);
            }, Finelog::e);
  }

}
