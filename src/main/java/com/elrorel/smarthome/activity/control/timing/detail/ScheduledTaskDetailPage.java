/*
 * Shows one timer order from the shared TimeViewModel and lets the user save or delete it. The
 * time, repeat and action rows are redrawn whenever the view model's order changes. The time and
 * action rows open the pages that edit that order. When the time page raises the change flag, the
 * title bar swaps its delete icon for the save text. Old single devices are written directly
 * through SdkModel.setWeekTimerTask and report back through action1. Other devices go through
 * AuxApi.
 */
package com.elrorel.smarthome.activity.control.timing.detail;

import android.view.View;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.protocol.MutexProtocol;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXBLWifiCycleTimer;
import com.elrorel.smarthome.auxacnetwork.bean.SetWeekTimerTask;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.smarthome.rpc.DeviceInfoService;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.widget.supert.SuperTitlebar;
import com.google.gson.Gson;

import quick.adapter.recycler.AdapterHelper;

import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class ScheduledTaskDetailPage extends AuxFineFragment {


    private SuperTitlebar superTitlebar;
    private VDevice vDevice;
    /**
     * The order as it was when the page opened; save() passes it with the edited order to
     * checkTimeUpdate.
     */
    private OrderParams original;
    private TimeViewModel viewModel;
    private AdapterHelper adapterHelper;
    /**
     * True unless the mutex result for the auto mode of air_con_func contains "temperature". When
     * false, the action text leaves temperature out and save() fills in 24 for mode 0.
     */
    private boolean supportTempControl;


    @Override
    public int getlayout() {
        return R.layout.scheduled_task_detail_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        superTitlebar = findViewById(com.elrorel.smarthome.scene.R.id.titlebar);
        viewModel = getViewModel(TimeViewModel.class);
        // The page cannot work without a device, so it closes at once when none is in the view
        // model.
        vDevice = viewModel.vDeviceMutableLiveData.getValue();
        if (vDevice == null) {
            finish();
            return;
        }
        supportTempControl = !MutexProtocol.getInstance().executeShowMutex(vDevice, "air_con_func", String.valueOf(FunctionEnum.MODEAUTO.getValue())).contains("temperature");
        original = viewModel.orderParamsMutableLiveData.getValue();
        // Clears the edit flag so the title bar starts in the state chosen by mode below.
        viewModel.change.postValue(false);
        viewModel.orderParamsMutableLiveData.observe(this, new Observer<OrderParams>() {
            @Override
            public void onChanged(OrderParams params) {
                Finelog.d(params);
                adapterHelper.setText(R.id.tv_time, "定时 " + params.getTimeFormatStr());
                adapterHelper.setText(R.id.tv_repeat, params.getRepeatRuleString());
                // Heat pump devices describe the action with getActionOfHeatHump. All others use
                // getActionStr3, which is told whether temperature can be shown.
                String s = vDevice.isHumpDevice() ? params.getActionOfHeatHump() : params.getActionStr3(supportTempControl);
                adapterHelper.setText(R.id.tv_action, s);
            }
        });
        // Add mode shows the save text right away. Edit mode shows only the delete icon until the
        // change flag turns true.
        if (viewModel.mode == TimeViewModel.MODE_ADD) {
            superTitlebar.getRightTV().setVisibility(View.VISIBLE);
            superTitlebar.getRightIconIV().setVisibility(View.GONE);
        } else {
            superTitlebar.getRightTV().setVisibility(View.GONE);
            superTitlebar.getRightIconIV().setVisibility(View.VISIBLE);
        }
        superTitlebar.getRightIconIV().setOnClickListener(view -> deleteOrder());
        superTitlebar.getRightTV().setOnClickListener(view -> save());
        adapterHelper = new AdapterHelper(mainView);
        adapterHelper.setOnClickListener(R.id.ll_time, view -> startRootFragment(new ScheduledTaskTimeDetailPage()));
        adapterHelper.setOnClickListener(R.id.action_pane, view -> startRootFragment(new ScheduledTaskActionPage()));
        // Only a true value acts: once the time page reports an edit, save replaces delete for the
        // rest of this page's life.
        viewModel.change.observe(this, b -> {
            if (b) {
                superTitlebar.getRightIconIV().setVisibility(View.GONE);
                superTitlebar.getRightTV().setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // The visible save text marks unsaved edits. The dialog consumes the back press, and only
        // confirming it finishes the whole activity.
        if (superTitlebar.getRightTV().getVisibility() == View.VISIBLE) {
            DialogUtils.showCancelSureDialog(context, R.string.common_giveup_edit, new Action0() {
                @Override
                public void call() {
                    getActivity().finish();
                }
            });
            return true;
        }
        return super.onBackPressedSupport();
    }

    public void deleteOrder() {
        if (Constant.isVirtual) return;
        OrderParams orderParams = viewModel.orderParamsMutableLiveData.getValue();
        DialogUtils.showCancelSureDialog(context, R.string.common_device_delete_scheduler, "确认", "取消", new Action0() {
            @Override
            public void call() {
                // On old single devices the timer is written to the device. The wind type is
                // looked up by the current device's MAC and the version is fetched. The order
                // converted with fromOrderParams(..., false) is then sent with code 2006, and
                // action1 reports the outcome.
                if (vDevice.isOldDevice() && vDevice.isSingle()) {
                    int windType = VDeviceManager.getUseTypeByMac(MyApplication.getInstance().getCurrDevice().getMac());
                    ARouter.getInstance().navigation(DeviceInfoService.class).getMarvelVersion(vDevice)
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    SdkModel.setWeekTimerTask(vDevice.getAuxACDevice(), 2006,OrderParams.fromOrderParams(orderParams,false), vDevice.getSelfControlInfo(), integer, windType)
                                            .compose(ComposeHelper.progress(new IProgressImpl(context)))
                                            .subscribe(action1, Finelog::e);
                                    // Marks the request as a delete so action1 picks the delete
                                    // messages.
                                    isDelete= true;
                                }
                            });
                    return;
                }

                // Other devices delete by order id through AuxApi. Success toasts and closes the
                // page; any error is handed to MyToast.show.
                AuxApi.getInstance().deleteOrder(orderParams.getId(),context)
                        .subscribe(s -> {
                            MyToast.show(R.string.common_delete_success);
                            finish();
                        }, MyToast::show);
            }
        });
    }

    /**
     * Decides whether action1 reports a delete or an edit; only deleteOrder sets it to true.
     */
    boolean isDelete = false;
    /**
     * Handles device timer writes. resultCode 0 toasts success and closes the page. Any other code
     * toasts failure and leaves the page open for another try.
     */
    Action1<SetWeekTimerTask> action1 = new Action1<SetWeekTimerTask>() {
        @Override
        public void call(SetWeekTimerTask task) {
            if(task.resultCode == 0 ){
                if(isDelete){
                    MyToast.show(R.string.common_delete_success);
                    finish();
                }else {
                    MyToast.show(R.string.common_account_edit_success);
                    finish();
                }
            }else {
                if(isDelete){
                    MyToast.show(R.string.common_delete_fail);
                }else {
                    MyToast.show(R.string.common_account_edit_fail);
                }
                // Reset after a failure so a later save() is reported with edit messages.
                isDelete = false;
            }
        }
    };

    /**
     * Orders without temperature control in mode 0 get temperature 24. Every saved order is bound
     * to this device and switched on.
     */
    public void save() {
        if (Constant.isVirtual) return;
        OrderParams value = viewModel.orderParamsMutableLiveData.getValue();
        //不支持温度的空调
        if (!supportTempControl && value.getMode() == 0) {
            value.setTemperatureSetting(24);
        }
        value.setDeviceId(vDevice.getDeviceId());
        value.setOn(true);
        //老款单机设备
        if (vDevice.isOldDevice() && vDevice.isSingle()) {
            // The device path writes day 7 as 0 before the duplicate check and conversion, e.g.
            // "6,7" becomes "6,0".
            value.repeatRule = value.repeatRule.replace("7", "0");
            if (viewModel.checkTimeUpdate(value, original)) {
                MyToast.show(R.string.common_device_timer_already_exists);
                // On a duplicate, the 0 is turned back into 7 so the order in the view model keeps
                // its earlier form.
                value.repeatRule = value.repeatRule.replace("0", "7");
                return;
            }
            // fromOrderParams(..., true) builds the device timer, and setControlInfoByBlTimer
            // applies it to a clone of the device's control info. Both are sent with code 2008
            // once the version is known.
            AUXBLWifiCycleTimer blWifiCycleTimer = OrderParams.fromOrderParams(value, true);
            int windType = VDeviceManager.getUseTypeByMac(MyApplication.getInstance().getCurrDevice().getMac());
            AUXACControlInfo auxacControlInfo = setControlInfoByBlTimer(blWifiCycleTimer,vDevice.getSelfControlInfo(),windType);
            Finelog.json(new Gson().toJson(auxacControlInfo));
            ARouter.getInstance().navigation(DeviceInfoService.class).getMarvelVersion(vDevice)
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            SdkModel.setWeekTimerTask(vDevice.getAuxACDevice(), 2008,
                                    blWifiCycleTimer, auxacControlInfo, integer, windType)
                                    .compose(ComposeHelper.progress(new IProgressImpl(context)))
                                    .subscribe(action1, throwable -> {
                                        Finelog.e(throwable);
                                        MyToast.show(R.string.common_account_edit_fail);
                                    });
                        }
                    });

            return;
        }
        // The duplicate check skips the order's own id, so saving an unchanged time is not a
        // clash.
        if (viewModel.checkTimeUpdate(value, original)) {
            MyToast.show(R.string.common_device_timer_already_exists);
            return;
        }
        Finelog.json(new Gson().toJson(value));
        // Any 0 in the repeat rule is sent as 7, e.g. "0,1" goes out as "7,1".
        value.setRepeatRule(value.getRepeatRule().replace("0", "7"));
        AuxApi.getInstance().orderUpdate(value, context).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                MyToast.show(R.string.common_account_edit_success);
                finish();
            }
        }, MyToast::show);
    }

    /**
     * Works on the object returned by controlInfo.clone() and returns it with the timer's settings
     * applied.
     */
    private AUXACControlInfo setControlInfoByBlTimer(AUXBLWifiCycleTimer timer, AUXACControlInfo controlInfo, int windType) {
        AUXACControlInfo info = (AUXACControlInfo) controlInfo.clone();
        info.setOnOff(timer.getOnOff());
        // Function and temperature are copied only when the timer switches the unit on (1), and
        // half is cleared then. An off timer sets only on/off plus any fan fields below.
        if (timer.getOnOff() == 1) {
            info.setAirConFunc(timer.getAirConFunc());
            info.setTemperature(timer.getTemperature());
            info.setHalf(0);
        }
        // Timer fan codes map to control values: 1 to 5, 2 to 3, 3 to 1, and 5 to
        // setWindSpeedByTime with 0, each clearing turbo and silence. Code 17 turns on turbo and
        // 18 turns on silence, leaving wind speed as cloned. Any other code keeps the cloned fan,
        // turbo and silence values.
        switch (timer.getWindSpeed()) {
            case 1:
                info.setWindSpeed(windType, 5);
                info.setTurbo(0);
                info.setSilence(0);
                break;
            case 2:
                info.setWindSpeed(windType, 3);
                info.setTurbo(0);
                info.setSilence(0);
                break;
            case 3:
                info.setWindSpeed(windType, 1);
                info.setTurbo(0);
                info.setSilence(0);
                break;
            case 5:
                info.setWindSpeedByTime(windType, 0);
                info.setTurbo(0);
                info.setSilence(0);
                break;
            case 17:
                info.setTurbo(1);
                info.setSilence(0);
                break;
            case 18:
                info.setTurbo(0);
                info.setSilence(1);
                break;
        }
        return info;
    }
}
