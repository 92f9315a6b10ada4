/*
 * Handles peak-valley and smart power settings for one device on the control page. Real, non-group
 * devices take one of two paths. Old devices talk through the AUXACNetwork SDK and are read back
 * with SdkModel.getPowerInfo; other devices use the server API. All results go into the static
 * Constant.currentPeakVally and Constant.currentSmartPower, which the close methods read to decide
 * whether anything is on. renderGetPowerInfo turns the SDK's "H:M" time strings into hour and
 * minute fields.
 */
package com.elrorel.smarthome.activity.control.v2.component;

import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.sdk.GetPowerInfo;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.AUXACPeakValleyPower;
import com.elrorel.smarthome.auxacnetwork.AUXACSmartPower;
import com.elrorel.smarthome.auxacnetwork.MainLooper;
import com.elrorel.smarthome.bean.PeakValley;
import com.elrorel.smarthome.bean.SmartPower;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * 扩展面板，峰谷用电和智能用电
 */
public class ExtendPaneComponent extends AViewComponent {

    public ExtendPaneComponent(ILifeEnable iLifeEnable, int resId) {
        super(iLifeEnable, resId);
    }

    /**
     * Only old devices are read here. For others this does nothing, and the static state keeps
     * whatever it already held.
     */
    public void initPeakEnergyAndSmartPower(VDevice vDevice) {
        if (vDevice == null || vDevice.isVirtual() || vDevice.isGroup() || vDevice.isGroupMulti()) {
            return;
        }

        if (vDevice.isOldDevice()) {
            SdkModel.getPowerInfo(vDevice.getAuxACDevice()).compose(RxLife.with(getFragment()).bindToLifecycle())
                    .subscribe(
                            renderGetPowerInfo
                            , it -> {
                                Finelog.e(it);
                            });
        }
    }

    public void closeAllPeakValley(VDevice vDevice) {
        if (vDevice == null || vDevice.isVirtual() || vDevice.isGroup() || vDevice.isGroupMulti()) {
            return;
        }
        // Acts only when the device supports peak-valley and the cached state says it is on. With
        // no cached state, nothing is sent.
        if (vDevice.getAppSupportBean().isSupportPeakValley() && null != Constant.currentPeakVally && Constant.currentPeakVally.isOn()) {
            // Cleared before sending, because the SDK call below reads isOn() from this same
            // object and so sends false.
            Constant.currentPeakVally.setOn(false);
            if (vDevice.isOldDevice()) {
                Observable.create(subscriberSetPeakValley -> {
                    // The emitter is stored on the application instance. The chain moves on only
                    // when something emits through that stored subscriber, and then the state is
                    // read again on the UI thread.
                    MyApplication.getInstance().subscriberSetPeakValley = subscriberSetPeakValley;
                    // The peak and valley times are sent as "H:00", for example 8 gives "8:00".
                    AUXACNetwork.getInstance().setPeakValleyPower(vDevice.auxacDevice
                            , Constant.currentPeakVally.isOn()
                            , Constant.currentPeakVally.getPeakStartHour() + ":00"
                            , Constant.currentPeakVally.getPeakEndHour() + ":00"
                            , Constant.currentPeakVally.getValleyStartHour() + ":00"
                            , Constant.currentPeakVally.getValleyEndHour() + ":00");
                }).subscribe(o -> MainLooper.postOnUiThread(() -> {
                    initPeakEnergy(vDevice);
                }), new MyThrowableAction1());
            } else {
                // Newer devices are switched off at the server, as the peak-valley page does, and
                // the state is then read again.
                Map<String, Object> body = new HashMap<>();
                body.put("deviceId", vDevice.getDeviceId());
                // "dst" carries the device address, the same value getNewPeakValley is queried
                // with.
                body.put("dst", vDevice.address);
                body.put("on", false);
                AuxApi.getApi().switchNewPeakValley(body).compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .subscribe(o -> initPeakEnergy(vDevice), new MyThrowableAction1());
            }
        }
    }

    public void closeAllSmartPower(VDevice vDevice) {
        if (vDevice == null) {
            return;
        }
        if (vDevice.isVirtual()) {
            return;
        }
        if (vDevice.isGroup()) {
            return;
        }
        if (vDevice.isGroupMulti()) {
            return;
        }
        // Unlike the peak-valley case, the cached smart power object is not changed before the
        // call. It is replaced when the state is read back or returned.
        if (vDevice.getAppSupportBean().isSupportSmartElectric() && null != Constant.currentSmartPower && Constant.currentSmartPower.isOn()) {
            //智能用电设置成关
            if (vDevice.isOldDevice()) {
                // The same application-wide subscriber pattern as the peak-valley call.
                Observable.create(subscriberSetSmartPower -> {
                    MyApplication.getInstance().subscriberSetSmartPower = subscriberSetSmartPower;
                    // Disables smart power with empty times and a zero quantity.
                    AUXACNetwork.getInstance().setSmartPower(vDevice.auxacDevice, false, "", "", "", 0);
                }).subscribe(o -> MainLooper.postOnUiThread(() -> {
                    initSmartPower(vDevice);
                }), new MyThrowableAction1());
            } else {
                // The server call returns the new smart power state, which replaces the cached one
                // directly.
                AuxApi.getInstance().closeSmartPower(vDevice.getDeviceId(), getActivity()).subscribe(currentSmartPower -> {
                    Constant.currentSmartPower = currentSmartPower;
                }, new MyThrowableAction1());
            }
        }
    }


    /**
     * Refreshes the cached peak-valley state after a change. Old devices reread everything through
     * the SDK. Other devices fetch from the server with a progress dialog and a toast on failure.
     */
    private void initPeakEnergy(VDevice vDevice) {
        if (vDevice.isVirtual()) {
            return;
        }

        if (vDevice.isOldDevice()) {
            SdkModel.getPowerInfo(vDevice.getAuxACDevice()).compose(RxLife.with(getFragment()).bindToLifecycle())
                    .subscribe(
                            renderGetPowerInfo
                            , it -> {
                                Finelog.e(it);
                            });
        } else {
            AuxApi.getApi().getNewPeakValley(vDevice.getDeviceId(), vDevice.address).compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .compose(RxLife.with(getFragment().requireActivity()).bindToLifecycle())
                    .subscribe(peakBean -> {
                        // Only the on flag is copied, so the hour fields of the new object keep
                        // their defaults.
                        Constant.currentPeakVally = new PeakValley();
                        Constant.currentPeakVally.setOn(peakBean.isOn());
                    }, new MyThrowableAction1());
        }
    }

    /**
     * Old devices reread through the SDK, which also refreshes the peak-valley state. Other
     * devices fetch smart power without a dialog and replace the cached copy.
     */
    private void initSmartPower(VDevice vDevice) {
        if (vDevice.isVirtual()) {
            return;
        }

        if (vDevice.isOldDevice()) {
            SdkModel.getPowerInfo(vDevice.getAuxACDevice()).compose(RxLife.with(getFragment()).bindToLifecycle())
                    .subscribe(
                            renderGetPowerInfo
                            , it -> {
                                Finelog.e(it);
                            });
        } else {
            AuxApi.getInstance().getSmartPowerNoDialog(vDevice.getDeviceId(), context).subscribe(currentSmartPower -> {
                Constant.currentSmartPower = currentSmartPower;
            }, new MyThrowableAction1());
        }
    }


    /**
     * Shared result handler for SdkModel.getPowerInfo. Any nonzero resultCode leaves both cached
     * objects untouched, and each part is rebuilt only when present.
     */
    private final Action1<GetPowerInfo> renderGetPowerInfo = getPowerInfo -> {
        Finelog.d("render ui  by  GetPowerInfo");
        if (getPowerInfo.resultCode == 0) {
            AUXACPeakValleyPower auxacPeakValleyPower = getPowerInfo.peakValleyPower;
            if (auxacPeakValleyPower != null) {
                // Empty times become "0:0", so the splits below parse hour 0 instead of failing on
                // an empty string.
                if (auxacPeakValleyPower.getPeakEndTime().isEmpty()) {
                    auxacPeakValleyPower.setPeakEndTime("0:0");
                }
                if (auxacPeakValleyPower.getPeakStartTime().isEmpty()) {
                    auxacPeakValleyPower.setPeakStartTime("0:0");
                }
                if (auxacPeakValleyPower.getValleyEndTime().isEmpty()) {
                    auxacPeakValleyPower.setValleyEndTime("0:0");
                }

                if (auxacPeakValleyPower.getValleyStartTime().isEmpty()) {
                    auxacPeakValleyPower.setValleyStartTime("0:0");
                }
                Constant.currentPeakVally = new PeakValley();
                // On only when enabled equals 1. Only the hour of each time is kept, so "22:30"
                // gives 22.
                Constant.currentPeakVally.setOn(auxacPeakValleyPower.getEnabled() == 1);
                Constant.currentPeakVally.setPeakEndHour(Integer.parseInt(auxacPeakValleyPower.getPeakEndTime().split(":")[0]));
                Constant.currentPeakVally.setPeakStartHour(Integer.parseInt(auxacPeakValleyPower.getPeakStartTime().split(":")[0]));
                Constant.currentPeakVally.setValleyEndHour(Integer.parseInt(auxacPeakValleyPower.getValleyEndTime().split(":")[0]));
                Constant.currentPeakVally.setValleyStartHour(Integer.parseInt(auxacPeakValleyPower.getValleyStartTime().split(":")[0]));
            }

            AUXACSmartPower auxacSmartPower = getPowerInfo.smartPower;
            if (auxacSmartPower != null) {
                // An empty quantity becomes "0", giving a total of 0. A null quantity leaves the
                // total unset.
                if (auxacSmartPower.getQuantity() != null && auxacSmartPower.getQuantity().isEmpty()) {
                    auxacSmartPower.setQuantity("0");
                }
                Constant.currentSmartPower = new SmartPower();
                Constant.currentSmartPower.setMode(auxacSmartPower.getMode());

                // Both hour and minute are kept here: "18:45" gives end hour 18 and end minute 45.
                // A null or empty time leaves the defaults.
                if (auxacSmartPower.getEndTime() != null && !auxacSmartPower.getEndTime().equals("")) {
                    int endHour = Integer.parseInt(auxacSmartPower.getEndTime().split(":")[0]);
                    int endMinute = Integer.parseInt(auxacSmartPower.getEndTime().split(":")[1]);
                    Constant.currentSmartPower.setEndHour(endHour);
                    Constant.currentSmartPower.setEndMinute(endMinute);
                }

                if (auxacSmartPower.getStartTime() != null && !auxacSmartPower.getStartTime().equals("")) {
                    int startHour = Integer.parseInt(auxacSmartPower.getStartTime().split(":")[0]);
                    int startMinute = Integer.parseInt(auxacSmartPower.getStartTime().split(":")[1]);
                    Constant.currentSmartPower.setStartHour(startHour);
                    Constant.currentSmartPower.setStartMinute(startMinute);
                }

                Constant.currentSmartPower.setOn(auxacSmartPower.getEnabled() == 1);
                if (auxacSmartPower.getQuantity() != null && !auxacSmartPower.getQuantity().isEmpty()) {
                    Constant.currentSmartPower.setTotalElec(Integer.parseInt(auxacSmartPower.getQuantity()));
                }
            }
        }
    };
}
