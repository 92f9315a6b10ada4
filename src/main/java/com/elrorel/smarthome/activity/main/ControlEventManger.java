/*
 * Turns control events from the device list into device commands. onReceiveControlEvent drops
 * throttled or null events, records on/off analytics, and handles the add-device shortcut. It then
 * sends heat-pump devices through the willOnOff/willTemperature checks and HeatHumpProtocol. Other
 * devices must be online: Add/Minus go through MutexProtocol and sendCommonControl, and On/Off
 * pick the old or new DeviceProtocol. Their results go to sendCommand or sendCommandRemote. Both
 * send methods read the shared simpleEvent field. After a successful Off on a new device, both
 * clear Constant.currentSmartPower and currentPeakVally.
 */
package com.elrorel.smarthome.activity.main;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.protocol.DeviceProtocol;
import com.elrorel.protocol.HeatHumpProtocol;
import com.elrorel.protocol.HeatPumpControlProtocol;
import com.elrorel.protocol.MutexProtocol;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.HomeConfigStartActivity;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEnum;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEvent;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.bean.CommonControlBean;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.utils.UmengDataTagManager;

import java.util.Map;

import zz.base.lib.log.Finelog;

public class ControlEventManger {
    /**
     * Codes put into the MyResponse objects built by willTemperature and willOnOff: RESULT_NO for
     * a refused action, RESULT_OK when it may go ahead.
     */
    private static int RESULT_NO = 1;

    private static int RESULT_OK = 0;
    private final Activity activity;
    private HeatPumpControlProtocol controlProtocol;
    private ControlEvent simpleEvent;

    public ControlEventManger(Activity activity) {
        this.activity = activity;
    }


    public void onReceiveControlEvent(ControlEvent event) {
        // Continues only when FastClickUtil.fastClick() returns true and the event is not null.
        if (!FastClickUtil.fastClick() || event == null) {
            return;
        }
        if (event.action == ControlEnum.On) {
            // Analytics record 1 for On and 0 for Off. Other actions are not recorded.
            UmengDataTagManager.onEventOnOff(1);
        } else if (event.action == ControlEnum.Off) {
            UmengDataTagManager.onEventOnOff(0);
        }
        // Saved for the send methods, which copy its action as they send, so the reply to an
        // older Off is checked against that Off even when a newer event has replaced this field.
        simpleEvent = event;

        VDevice vDevice = event.vDevice;
        // Handled before vDevice is dereferenced, so this event needs no device.
        if (event.action == ControlEnum.toConfigStartPage) {
            // 新配网操作
            if (MyUser.isLogin()) {
                activity.startActivity(new Intent(activity, HomeConfigStartActivity.class));
            } else {
                ARouter.getInstance().navigation(LoginService.class).toLoginPage(activity);
            }
            return;
        }
        // Heat-pump devices take this whole branch and return. Their offline check happens inside
        // willOnOff/willTemperature, not in the offline check further down.
        if (vDevice.isHumpDevice()) {
            // If the action is not On, Off, Add or Minus, this default response is never replaced,
            // and its isSdkSuccess decides the outcome at the check below.
            MyResponse response = new MyResponse();
            MyResponse willResponse;
            // Every action other than On or Off is checked against the temperature rules,
            // including actions that then send nothing.
            if (event.action == ControlEnum.On || event.action == ControlEnum.Off) {
                willResponse = willOnOff(vDevice);
            } else {
                willResponse = willTemperature(vDevice);
            }
            if (!willResponse.isSdkSuccess()) {
                MyToast.showIfAbsent(willResponse.getMessage());
                return;
            }
            // 可以控制
            if (event.action == ControlEnum.On) {
                response = new HeatHumpProtocol().goOn();
            } else if (event.action == ControlEnum.Off) {
                response = new HeatHumpProtocol().goOff();
            } else if (event.action == ControlEnum.Add) {
                response = new HeatHumpProtocol().addTemperature(vDevice);
            } else if (event.action == ControlEnum.Minus) {
                response = new HeatHumpProtocol().minusTemperature(vDevice);
            }
            if (response.isSdkSuccess()) {
                ARouter.getInstance()
                        .navigation(DeviceControlService.class)
                        .sendCommand(vDevice, (CommonControlBean.Action) response.getData())
                        .compose(ComposeHelper.progress(new IProgressImpl(activity)))
                        .subscribe(result -> {
                            if (!result.isSdkSuccess()) {
                                MyToast.show(result.getMessage());
                            }
                        }, e -> {
                            Finelog.d("control error: " + e.getClass().getSimpleName());
                            MyToast.show(R.string.common_account_communication_error);
                        });
            } else {
                MyToast.show(response.getMessage());
            }
            return;
        }

        // 离线
        if (!vDevice.isOnLine()) {
            MyToast.show(R.string.common_device_offline1);
            return;
        }

        if (event.action == ControlEnum.Add) {
            // When the mutex check returns false, this branch skips its body and the method ends
            // without sending anything.
            boolean canExecute = MutexProtocol.getInstance().executeToastMutex(vDevice, "temperature");
            Finelog.i("executeFunction canExecute: " + canExecute);
            if (canExecute) {
                // Steps the temperature by event.dst. The new value is handed to MutexProtocol
                // before the command is sent.
                MyResponse<AUXACControlInfo> myResponse = vDevice.goAddTemperatureByStep(event.dst);
                MutexProtocol.getInstance().executeFunction(vDevice, "temperature", myResponse.getData().getTemperature());
                ARouter.getInstance().navigation(DeviceControlService.class).sendCommonControl(vDevice);
                return;
            }
        } else if (event.action == ControlEnum.Minus) {
            boolean canExecute = MutexProtocol.getInstance().executeToastMutex(vDevice, "temperature");
            Finelog.i("executeFunction canExecute: " + canExecute);
            if (canExecute) {
                MyResponse<AUXACControlInfo> myResponse = vDevice.goMinusTemperatureByStep(event.dst);
                MutexProtocol.getInstance().executeFunction(vDevice, "temperature", myResponse.getData().getTemperature());
                ARouter.getInstance().navigation(DeviceControlService.class).sendCommonControl(vDevice);
                return;
            }
        } else {
            // 可以控制
            MyResponse<AUXACControlInfo> myResponse = null;
            MyResponse<Map<String, Object>> myResponseV3 = null;
            // Old devices, and any device whose BLE check passes for its mac, build an
            // AUXACControlInfo through the old protocol. Because BLE is checked first, a new
            // device with BLE verified also takes this path. Other new devices build a map for
            // sendCommandRemote. If neither applies, or the action is not On or Off, both
            // responses stay null and nothing is sent.
            if (vDevice.isOldDevice() || BleManager.getInstance().isBleVerifyPassAndMac(vDevice.mac)) {
                if (event.action == ControlEnum.On) {
                    DeviceProtocol deviceProtocol = new DeviceProtocol();
                    myResponse = deviceProtocol.goOnOld(vDevice);
                } else if (event.action == ControlEnum.Off) {
                    DeviceProtocol deviceProtocol = new DeviceProtocol();
                    myResponse = deviceProtocol.goOffOld(vDevice);
                }
            } else if (vDevice.isNewDevice()) {
                if (event.action == ControlEnum.On) {
                    DeviceProtocol deviceProtocol = new DeviceProtocol();
                    myResponseV3 = deviceProtocol.goOn(vDevice);
                } else if (event.action == ControlEnum.Off) {
                    DeviceProtocol deviceProtocol = new DeviceProtocol();
                    myResponseV3 = deviceProtocol.goOff(vDevice);
                }
            }

            if (myResponse != null) {
                if (myResponse.isSdkSuccess()) {
                    sendCommand(vDevice, myResponse);
                } else {
                    MyToast.show(myResponse.getMessage());
                }
            }

            if (myResponseV3 != null) {
                if (myResponseV3.isSdkSuccess()) {
                    sendCommandRemote(vDevice, myResponseV3);
                } else {
                    MyToast.show(myResponseV3.getMessage());
                }
            }
        }
    }

    private void sendCommand(VDevice vDevice, MyResponse<AUXACControlInfo> response) {
        // The action is copied now, so the reply is checked against the event that caused this
        // send, not a later one.
        ControlEnum action = simpleEvent.action;
        ARouter.getInstance()
                .navigation(DeviceControlService.class)
                .sendCommand(vDevice, response.getData())
                .compose(ComposeHelper.progress(new IProgressImpl(activity)))
                .subscribe(result -> {
                    if (!result.isSdkSuccess()) {
                        MyToast.show(result.getMessage());
                    } else {
                        // After a successful Off on a new device, the cached smart-power and
                        // peak-valley values are cleared. On this path, new devices arrive only
                        // through the BLE branch.
                        if (action == ControlEnum.Off && vDevice.isNewDevice()) {
                            Constant.currentSmartPower = null;
                            Constant.currentPeakVally = null;
                        }
                    }
                }, e -> {
                    Finelog.d("control error: " + e.getClass().getSimpleName());
                    MyToast.show(R.string.common_account_communication_error);
                });
    }

    private void sendCommandRemote(VDevice vDevice, MyResponse<Map<String, Object>> response) {
        // 通知刷新设备页数据
        DidQueryDeviceLiveData.get().postValue(new DidQueryDeviceEvent(0, "", 0, 0, "", null));
        ControlEnum action = simpleEvent.action;

        ARouter.getInstance()
                .navigation(DeviceControlService.class)
                .sendCommand(vDevice, response.getData())
                .compose(ComposeHelper.progress(new IProgressImpl(activity)))
                .subscribe(result -> {
                    if (!result.isSdkSuccess()) {
                        MyToast.show(result.getMessage());
                    } else {
                        if (action == ControlEnum.Off && vDevice.isNewDevice()) {
                            Constant.currentSmartPower = null;
                            Constant.currentPeakVally = null;
                        }
                    }
                }, e -> {
                    Finelog.d("control error: " + e.getClass().getSimpleName());
                    MyToast.show(R.string.common_account_communication_error);
                });
    }

    public MyResponse<String> willTemperature(VDevice vDevice) {
        // Checks run in order and the first match wins. If ECO and outgoing mode are both on, only
        // the ECO message is returned.
        HeatPumpControlProtocol controlProtocol = new HeatPumpControlProtocol(vDevice);
        if (!vDevice.isOnLine()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
        }
        //判断ECO是否开启了
        if (controlProtocol.isEcoOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_eco_close_to_operate, null);
        }
        //判断出门模式是否开启了
        if (controlProtocol.isOutgoingOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_outgoing_close_to_operate, null);
        }
        //判断自动控温是否开启了
        if (controlProtocol.isAutoTempOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_auto_temp_close_to_operate, null);
        }
        //判断峰谷定时是否开启了
        if (controlProtocol.hasPeakValleyTimerOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_peak_valley_close_to_operate, null);
        }
        return new MyResponse<>(RESULT_OK, "", null);
    }

    /**
     * On/off is blocked only when the device is offline or outgoing mode is on. ECO, auto
     * temperature and peak-valley timers do not block it.
     */
    public MyResponse<String> willOnOff(VDevice vDevice) {
        HeatPumpControlProtocol controlProtocol = new HeatPumpControlProtocol(vDevice);
        if (!vDevice.isOnLine()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
        }
        //判断出门模式是否开启了
        if (controlProtocol.isOutgoingOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_outgoing_close_to_operate, null);
        }
        return new MyResponse<>(RESULT_OK, "", null);
    }


}
