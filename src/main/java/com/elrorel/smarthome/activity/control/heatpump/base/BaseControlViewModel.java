/*
 * Base view model for device control pages: it sends a control action to the device and, on a
 * matching successful reply, signals the page to refresh. controlDevice feeds a response through
 * SendCommand, which either sends for real through DeviceControlService or echoes the action back,
 * and Render then checks the reply against the device MAC. setDevice must be called before
 * controlDevice, since both inner classes read vDevice.
 */
package com.elrorel.smarthome.activity.control.heatpump.base;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.http.MyResponse;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.repository.DeviceRepository;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.bean.CommonControlBean;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import zz.base.lib.log.Finelog;

public abstract class BaseControlViewModel extends BaseViewModel {
  public VDevice vDevice;

  /**
   * Taken from DeviceRepository rather than created here, so pages observe the repository's
   * LiveData.
   */
  public final MutableLiveData<AUXACControlInfo> controlInfoLiveData =
      DeviceRepository.getInstance().getControlInfoLiveData();

  protected SendCommand sendCommand = new SendCommand();

  protected Render render = new Render();
  protected Action1<Throwable> throwable = throwable -> {
    Finelog.d(simpleName, "control error: " + throwable.getClass().getSimpleName());
    MyToast.show(R.string.common_account_communication_error);
  };

  /**
   * 通知界面更新状态
   */
  public void updateControlInfo() {
    // A new, empty AUXACControlInfo is set only to make observers fire.
    controlInfoLiveData.setValue(new AUXACControlInfo());
  }

  public void setDevice(VDevice device) {
    vDevice = device;
  }

  public void controlDevice(MyResponse<CommonControlBean.Action> response) {
    if (response.isSdkSuccess()) {
      Observable.just(response)
          .flatMap(sendCommand)
          .compose(iO2MainAndLoading())
          .subscribe(render, throwable);
    } else {
      MyToast.show(response.getMessage());
    }
  }

  public class SendCommand implements Func1<MyResponse<CommonControlBean.Action>, Observable<MyResponse<String>>> {
    @Override
    public Observable<MyResponse<String>> call(MyResponse<CommonControlBean.Action> action) {
      Finelog.d(simpleName, "SendCommand");
      if (action != null) {
        // Virtual devices and failed actions are not sent; the reply echoes the code and message
        // with the device MAC as data, so Render treats it as this device's reply.
        if (!vDevice.isVirtual()) {
          if(action.isSdkSuccess()){
            return ARouter.getInstance().navigation(DeviceControlService.class).sendCommand(vDevice, action.getData());
          }else{
            return Observable.just(new MyResponse<>(action.getCode(), action.getMessage(), vDevice.getMac()));
          }
        } else {
          return Observable.just(new MyResponse<>(action.getCode(), action.getMessage(), vDevice.getMac()));
        }
      }
      return Observable.just(MyResponse.fail());
    }
  }

  protected class Render implements Action1<MyResponse> {
    @SuppressWarnings("unchecked")
    @Override public void call(MyResponse myResponse) {
      Finelog.d(simpleName, "设备控制响应：" + myResponse);
      // Replies for another device are dropped without a message; for a real device the reply data
      // must equal the MAC ignoring case, e.g. "aa:bb" matches "AA:BB".
      if (vDevice.isVirtual() || (myResponse != null && myResponse.getData() != null && TextUtils.equals(vDevice
          .getMac()
          .toUpperCase(), ((String) myResponse.getData()).toUpperCase()))) {
        if (myResponse.isSdkSuccess()) {
          updateControlInfo();
        } else if (com.dormelor.device.TextUtils.isNotEmpty(myResponse.getMessage())) {
          MyToast.show(myResponse.getMessage());
        }
      }
    }
  }
}
