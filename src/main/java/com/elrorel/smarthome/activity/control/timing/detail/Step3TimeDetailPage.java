/*
 * Shows one timer's details from a shared TimeViewModel and lets the user open the time and action
 * pickers, then save or delete the timer. The view model holds the device, the edited OrderParams,
 * a change flag and a mode; a snapshot of the starting params is kept so a save can be compared
 * against it. For old single devices the timer is written straight to the device through
 * SdkModel.setWeekTimerTask once a version has been fetched, and action1 reports the result. Other
 * devices go through AuxApi. The title bar's right text is the save button and its right icon is
 * the delete button.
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
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.pages.page.AuxFineFragment;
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

public class Step3TimeDetailPage extends AuxFineFragment {

    private SuperTitlebar superTitlebar;

    private TimeViewModel viewModel;
    private AdapterHelper adapterHelper;
    /**
     * Params as they were when the page opened, passed to checkTimeUpdate so that a save can be
     * checked against the unedited timer.
     */
    private OrderParams original;
    private VDevice vDevice;
    /**
     * Tells action1 whether a device result belongs to a delete or to an edit, so the right
     * success or failure toast is shown.
     */
    boolean isDelete = false;
    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        superTitlebar = findViewById(R.id.titlebar);

        viewModel = getViewModel(TimeViewModel.class);
        // Without a device neither save nor delete can run, so the page closes at once.
        vDevice = viewModel.vDeviceMutableLiveData.getValue();
        if(vDevice==null){
            finish();
            return;
        }

        original = viewModel.orderParamsMutableLiveData.getValue();
        // Clears the shared change flag so that edits made earlier do not show the save button on
        // this page.
        viewModel.change.postValue(false);
        // Fills the time, repeat and action rows again each time another step page updates the
        // shared params.
        viewModel.orderParamsMutableLiveData.observe(this, new Observer<OrderParams>() {
            @Override
            public void onChanged(OrderParams params) {

                Finelog.d(params);
                adapterHelper.setText(R.id.tv_time,"定时 "+params.getTimeFormatStr());
                adapterHelper.setText(R.id.tv_repeat,params.getRepeatRuleString());
                adapterHelper.setText(R.id.tv_action,params.getActionStr3());
            }
        });

        // Mode 1 starts with the save text visible. Any other mode starts with the delete icon
        // visible.
        if(viewModel.mode==1){
            superTitlebar.getRightTV().setVisibility(View.VISIBLE);
            superTitlebar.getRightIconIV().setVisibility(View.GONE);
        }else{
            superTitlebar.getRightTV().setVisibility(View.GONE);
            superTitlebar.getRightIconIV().setVisibility(View.VISIBLE);
        }

        superTitlebar.getRightIconIV().setOnClickListener(view->{
            deleteOrder();
        });
        superTitlebar.getRightTV().setOnClickListener(view->{
            save();
        });

        adapterHelper = new AdapterHelper(mainView);
        adapterHelper.setOnClickListener(R.id.ll_time,view->{
            startRootFragment(new Step1TimeSelectPage());
        });
        adapterHelper.setOnClickListener(R.id.action_pane,view->{
            startRootFragment(new Step2ActionSelectPage());
        });

        // Only a true value swaps the delete icon for the save text. A false value changes
        // nothing, so once save is shown it stays shown.
        viewModel.change.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean){
                    superTitlebar.getRightIconIV().setVisibility(View.GONE);
                    superTitlebar.getRightTV().setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public boolean onBackPressedSupport() {
        // The save text being visible means there are unsaved edits. Confirming the dialog
        // finishes the whole activity, and returning true consumes the back press either way.
        if(superTitlebar.getRightTV().getVisibility()==View.VISIBLE) {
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

    public void deleteOrder(){
        // In virtual mode nothing is sent to the device or the server.
        if(Constant.isVirtual){
            return;
        }

        OrderParams orderParams = viewModel.orderParamsMutableLiveData.getValue();
        DialogUtils.showCancelSureDialog(context, R.string.common_device_delete_scheduler, "确认", "取消", new Action0() {
            @Override
            public void call() {
                // 先判断是否是老设备，然后进行不同的服务调用
                // 老设备
                if (vDevice.isOldDevice() && vDevice.isSingle()) {
                    // The wind type comes from the app's current device MAC, not from vDevice.
                    int windType = VDeviceManager.getUseTypeByMac(MyApplication.getInstance().getCurrDevice().getMac());
                    ARouter.getInstance().navigation(DeviceInfoService.class).getMarvelVersion(vDevice).subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer version) {
                            // Builds the timer with fromOrderParams(..., false), where save passes
                            // true. The result is routed to action1.
                            SdkModel.setWeekTimerTask(
                                    vDevice.getAuxACDevice(),
                                    2006,
                                    OrderParams.fromOrderParams(orderParams,false),
                                    vDevice.getSelfControlInfo(),
                                    version, windType
                            ).compose(ComposeHelper.progress(new IProgressImpl(context))).subscribe(action1, Finelog::e);
                            // Marks the pending result as a delete so that action1 shows the
                            // delete toasts.
                            isDelete = true;
                        }
                    });
                } else {
                    // The server path shows its own toast and closes the page. Errors are passed
                    // to MyToast.show.
                    AuxApi.getInstance().deleteOrder(orderParams.getId(), context).subscribe(s -> {
                        MyToast.show(R.string.common_delete_success);
                        finish();
                    }, MyToast::show);
                }
            }
        });
    }

    public void save() {
        if(Constant.isVirtual){
            return;
        }

        // 当前新的orderParams在viewModel中，老的为original
        OrderParams params = viewModel.orderParamsMutableLiveData.getValue();
        // Mode 0 always saves a temperature of 24.
        if (params.getMode() == 0) {
            params.setTemperatureSetting(24);
        }
        params.setDeviceId(vDevice.getDeviceId());
        params.setOn(true);
        if (vDevice.isOldDevice() && vDevice.isSingle()) {
            // Old single devices use 0 in the repeat rule where the server uses 7, so every "7"
            // becomes "0" before the duplicate check; for example "1,7" becomes "1,0".
            params.repeatRule = params.repeatRule.replace("7", "0");
            if (viewModel.checkTimeUpdate(params,original)) {
                MyToast.show(R.string.common_device_timer_already_exists);
                // On a conflict the rule is converted back, because params is the shared live-data
                // object and later edits would otherwise see the device form.
                params.repeatRule = params.repeatRule.replace("0", "7");
                return ;
            }
            AUXBLWifiCycleTimer timer = OrderParams.fromOrderParams(params,true);
            int windType = VDeviceManager.getUseTypeByMac(MyApplication.getInstance().getCurrDevice().getMac());
            // 创建控制协议数据
            AUXACControlInfo info = setControlInfoByBlTimer(timer, vDevice.getSelfControlInfo(), windType);
            Finelog.json(new Gson().toJson(info));
            ARouter.getInstance().navigation(DeviceInfoService.class).getMarvelVersion(vDevice).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer version) {
                    // 创建完成  开始下发指令
                    SdkModel.setWeekTimerTask(
                            vDevice.getAuxACDevice(),
                            2008,
                            timer, info, version, windType
                    ).compose(ComposeHelper.progress(new IProgressImpl(context))).subscribe(action1, Finelog::e);
                }
            });
        }else{
            // Here the duplicate check runs on the rule before "0" is turned into "7", unlike the
            // old-device branch.
            if(viewModel.checkTimeUpdate(params,original)){
                MyToast.show(R.string.common_device_timer_already_exists);
                return ;
            }

            Finelog.json(new Gson().toJson(params));

            // This edits the shared params in place. Every "0" in the rule becomes "7" before the
            // server update.
            params.setRepeatRule(params.getRepeatRule().replace("0","7"));
            AuxApi.getInstance().orderUpdate(params, context).subscribe(new Action1<Object>() {
                @Override
                public void call(Object s) {
                    MyToast.show(R.string.common_account_edit_success);
                    finish();
                }
            }, MyToast::show);
        }
    }

    /**
     * A resultCode of 0 counts as success and closes the page. Any other code shows a failure
     * toast and resets isDelete, so that a later save reports as an edit.
     */
    Action1<SetWeekTimerTask> action1 = new Action1<SetWeekTimerTask>() {
        @Override
        public void call(SetWeekTimerTask setWeekTimerTask) {
            if(setWeekTimerTask.resultCode==0) {
                if (isDelete){
                    MyToast.show(R.string.common_delete_success);
                    finish();
                }else {
                    MyToast.show(R.string.common_account_edit_success);
                    finish();
                }
            }else{
                if (isDelete){
                    MyToast.show(R.string.common_delete_fail);
                }else {
                    MyToast.show(R.string.common_account_edit_fail);
                }
                isDelete = false;
            }
        }
    };
    /**
     * 设置协议内容
     */
    private AUXACControlInfo setControlInfoByBlTimer(AUXBLWifiCycleTimer bLWifiCycleTimer, AUXACControlInfo info, int useType) {
        // Works on a clone of the device's control info rather than the object that was passed in.
        AUXACControlInfo controlInfo = (AUXACControlInfo) info.clone();
        controlInfo.setOnOff(bLWifiCycleTimer.getOnOff());
        // Mode and temperature are copied only when the timer switches the unit on. Half is also
        // cleared then.
        if (bLWifiCycleTimer.getOnOff() == 1) {
            controlInfo.setAirConFunc(bLWifiCycleTimer.getAirConFunc());
            controlInfo.setTemperature(bLWifiCycleTimer.getTemperature());
            controlInfo.setHalf(0);
        }

        // Each case sets turbo and silence so that at most one of them is on. A wind value not
        // listed here leaves the cloned wind settings as they were.
        switch (bLWifiCycleTimer.getWindSpeed()) {
            case 0x05:
                // 调速
                controlInfo.setWindSpeedByTime(useType, 0);
                controlInfo.setTurbo(0);
                controlInfo.setSilence(0);
                break;
            case 0x01:
                // 低风
                controlInfo.setWindSpeed(useType, 5);
                controlInfo.setTurbo(0);
                controlInfo.setSilence(0);
                break;
            case 0x02:
                // 中风
                controlInfo.setWindSpeed(useType, 3);
                controlInfo.setTurbo(0);
                controlInfo.setSilence(0);
                break;
            case 0x03:
                // 高风
                controlInfo.setWindSpeed(useType, 1);
                controlInfo.setTurbo(0);
                controlInfo.setSilence(0);
                break;
            case 0x11:
                // 强劲
                controlInfo.setTurbo(1);
                controlInfo.setSilence(0);
                break;
            case 0x12:
                //静音
                controlInfo.setTurbo(0);
                controlInfo.setSilence(1);
                break;
        }
        return controlInfo;
    }

    @Override
    public int getlayout() {
        return R.layout.control_time_detail_page;
    }
}
