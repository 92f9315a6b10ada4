/*
 * Edits the push notification settings of one device. loadData fetches the current settings, and
 * setData stores them in currentData and mirrors them into the switches, visibility and time
 * labels. Each control ignores taps until currentData is set. Otherwise it builds a parameter map
 * with MsgDeviceSetParm.Builder holding deviceId and just the changed option, and sends it through
 * update. The server's reply goes back through setData, so controls show the confirmed state
 * rather than changing on tap. The master switch dims the bottom section and sets it intercepted
 * while device push is off.
 */
package com.elrorel.smarthome.push.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.PushMsgSettingDeviceSettingData;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.PageMessageDeviceSettingBinding;
import com.velrodex.rxlife1.RxLife;

import java.util.Map;

public class MessagePushDeviceDeatilPage extends BaseAuxPage<MessagePushSettingViewModel, PageMessageDeviceSettingBinding> {
    /**
     * pushId is stored under the "deviceId" key, which is the key initView reads.
     */
    public static void enter(String pushId, String name) {
        Bundle bundle = new Bundle();

        bundle.putString("deviceId", pushId);
        bundle.putString("name", name);
        AuxRouter.toAuxActivity(MessagePushDeviceDeatilPage.class, bundle);
    }

    private String deviceId = null;
    private String name = "";
    /**
     * Stays null until the first successful load; every handler checks it and ignores taps while
     * it is null.
     */
    private PushMsgSettingDeviceSettingData currentData = null;
    private String productKey = null;

    @Override
    protected int getLayout() {
        return R.layout.page_message_device_setting;
    }

    @Override
    protected void onViewInit() {
        // initView runs before loadData so handlers exist when the data arrives. loadData runs
        // even when initView returned early for an empty deviceId, and then requests with that
        // value.
        initView();
        loadData();
    }

    private void initView() {
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
            name = getArguments().getString("name");
        }
        // With no deviceId, nothing below runs: no title, no product-key check and no click
        // handlers.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        VDevice vDevice = VDeviceManager.findByDeviceId(deviceId);
        // linOther is changed only when the device is found with a non-empty product key;
        // otherwise it keeps its layout default. Only the two listed keys show it.
        if (vDevice != null && vDevice.netDevice != null && !TextUtils.isEmpty(vDevice.netDevice.productKey)) {
            productKey = vDevice.netDevice.productKey;
            if ("00010001".equals(productKey) || "00010002".equals(productKey)) {
                bindingView.linOther.setVisibility(View.VISIBLE);
            } else {
                bindingView.linOther.setVisibility(View.GONE);
            }
        }


        bindingView.titlebar.getCenterTV().setText(name);
        bindingView.superTvSleep.setOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            chooseTipTime();
        });
        //设备推送总开关
        bindingView.ivSwitch.setOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            // The master switch's state is read from isSelected, not isOn. The new value is the
            // inverse of what is shown. The view is not flipped here; it changes only when setData
            // applies the server reply.
            boolean isOn = !bindingView.ivSwitch.isSelected();
            update(new MsgDeviceSetParm.Builder()
                    .addDeviceId(deviceId)
                    .addDevicePush(isOn)
                    .build().getSet());
        });
        //设备数据提醒
        bindingView.switchDeviceData.setSwitchOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            // Same pattern as the master switch: request the inverse of the shown state and let
            // setData update the switch from the response.
            boolean isOn = !bindingView.switchDeviceData.isOn();
            update(new MsgDeviceSetParm.Builder()
                    .addDeviceId(deviceId)
                    .addDeviceReportPush(isOn)
                    .build().getSet());
        });
        //定时任务提醒
        bindingView.switchDeviceTimer.setSwitchOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            boolean isOn = !bindingView.switchDeviceTimer.isOn();
            update(new MsgDeviceSetParm.Builder()
                    .addDeviceId(deviceId)
                    .addtimerPush(isOn)
                    .build().getSet());
        });
        //功能推荐提醒
        bindingView.switchFuntionReconend.setSwitchOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            boolean isOn = !bindingView.switchFuntionReconend.isOn();
            update(new MsgDeviceSetParm.Builder()
                    .addDeviceId(deviceId)
                    .addFuncRecommendPush(isOn)
                    .build().getSet());
        });
        //故障提醒
        bindingView.switchErrorTip.setSwitchOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            boolean isOn = !bindingView.switchErrorTip.isOn();
            update(new MsgDeviceSetParm.Builder()
                    .addDeviceId(deviceId)
                    .addFaultPush(isOn)
                    .build().getSet());
        });
        //睡眠提醒
        bindingView.switchSleepTip.setSwitchOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            boolean isOn = !bindingView.switchSleepTip.isOn();
            update(new MsgDeviceSetParm.Builder()
                    .addDeviceId(deviceId)
                    .addSleepNotifyPush(isOn)
                    .build().getSet());
        });
        //智能清洁通知
        bindingView.switchSmartCleanTip.setSwitchOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            boolean isOn = !bindingView.switchSmartCleanTip.isOn();
            update(new MsgDeviceSetParm.Builder()
                    .addDeviceId(deviceId)
                    .addSmartCleanPush(isOn)
                    .build().getSet());
        });
        //宠物高温提醒
        bindingView.switchPetHighTempTip.setOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            // This row is visible only when setData finds isSupportPet true; it is wired with
            // setOnClickListener rather than setSwitchOnClickListener.
            boolean isOn = !bindingView.switchPetHighTempTip.isOn();
            update(new MsgDeviceSetParm.Builder()
                    .addDeviceId(deviceId)
                    .addpetHeatPush(isOn)
                    .build().getSet());
        });
        //滤芯清洁通知
        bindingView.switchLvCleanTip.setSwitchOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            boolean isOn = !bindingView.switchLvCleanTip.isOn();
            update(new MsgDeviceSetParm.Builder()
                    .addDeviceId(deviceId)
                    .addFilterCleanPush(isOn)
                    .build().getSet());
        });
        //智能清洁时间
        bindingView.superTvSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the tracking SDK before the guard, so it is recorded even
                // while data is not loaded.
                TrackInstrument.trackViewOnClick(view);
                if (currentData == null) {
                    return;
                }
                // false selects the smart-clean variant of the dialog (the filter handler below
                // passes true); it opens on the stored time, and the chosen string is sent as is.
                MsgPushSmartTipDialog dialog = new MsgPushSmartTipDialog(requireActivity(),
                        false,
                        currentData.getSmartCleanTime(),
                        new MsgPushSmartTipDialog.OnChooseMonthListener() {
                            @Override
                            public void onChooseMonth(String time) {
                                update(new MsgDeviceSetParm.Builder()
                                        .addDeviceId(deviceId)
                                        .addSmartCleanTime(time)
                                        .build().getSet());
                            }
                        });
                dialog.show();
            }
        });
        //滤芯清洁时间
        bindingView.superTvLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                if (currentData == null) {
                    return;
                }
                MsgPushSmartTipDialog dialog = new MsgPushSmartTipDialog(requireActivity(),
                        true,
                        currentData.getFilterCleanTime(),
                        new MsgPushSmartTipDialog.OnChooseMonthListener() {
                            @Override
                            public void onChooseMonth(String time) {
                                update(new MsgDeviceSetParm.Builder()
                                        .addDeviceId(deviceId)
                                        .addFilterCleanTime(time)
                                        .build().getSet());
                            }
                        });
                dialog.show();
            }
        });
        //經期提醒
        bindingView.switchWomenPeriod.setOnClickListener(view -> {
            if (currentData == null) {
                return;
            }
            // Shown only when setData finds isSupportPeriod true; toggles the period reminder the
            // same way as the other switches.
            boolean isOn = !bindingView.switchWomenPeriod.isOn();
            update(new MsgDeviceSetParm.Builder()
                    .addDeviceId(deviceId)
                    .addPeriodRemindPush(isOn)
                    .build().getSet());
        });
    }

    /**
     * A null map is ignored. On success the returned settings replace currentData through setData;
     * on failure only a toast appears and the controls keep their previous state.
     */
    public void update(Map<String, Object> param) {
        if (param == null) {
            return;
        }
        AuxApi.getApi().pushV2DeviceSetting(param)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(data -> {
                    setData(data);
                });
    }

    /**
     * 选择时间点
     */
    private void chooseTipTime() {
        if (currentData == null) {
            return;
        }
        // Opens on the stored sleep reminder hour and minute so the picker starts from the current
        // value.
        MsgPushChooseTimeDialog chooseTimeDialog
                = new MsgPushChooseTimeDialog(requireActivity()
                , currentData.getSleepNotifyHour()
                , currentData.getSleepNotifyMinute(),
                (hour, minute) -> {
                    // The dialog hands back strings; Integer.parseInt turns "07" into 7 and throws
                    // NumberFormatException on non-numeric text.
                    int hourInt = Integer.parseInt(hour);
                    int minuteInt = Integer.parseInt(minute);
                    // Hour and minute are sent together in one request, so they are never saved
                    // apart.
                    update(new MsgDeviceSetParm.Builder()
                            .addDeviceId(deviceId)
                            .addSleepNotifyHour(hourInt)
                            .addSleepNotifyMinute(minuteInt)
                            .build().getSet());
                }
        );
        chooseTimeDialog.show();
    }

    private void loadData() {
        AuxApi.getApi().getPushMsgV2SettingDeviceDetail(deviceId)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    // The override only calls super, so a failed load just toasts; currentData
                    // stays null and every control stays inert.
                    @Override
                    public void onFail(String code) {
                        super.onFail(code);
                    }
                }))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(data -> {
                    setData(data);
                });
    }

    /**
     * The only place the UI is synced from settings; a null reply is ignored and the previous
     * state is kept.
     */
    private void setData(PushMsgSettingDeviceSettingData data) {
        if (data == null) {
            return;
        }
        currentData = data;
        bindingView.ivSwitch.setSelected(data.isDevicePush());
        bindingView.switchDeviceData.setOn(data.isDeviceReportPush());
        bindingView.switchDeviceTimer.setOn(data.isTimerPush());
        bindingView.switchFuntionReconend.setOn(data.isFuncRecommendPush());
        bindingView.switchErrorTip.setOn(data.isFaultPush());
        // The pet row is hidden when the device does not support it, but its switch value is still
        // set from the data.
        bindingView.switchPetHighTempTip.setVisibility(data.isSupportPet() ? View.VISIBLE : View.GONE);
        bindingView.switchPetHighTempTip.setOn(data.isPetHeatPush());
        bindingView.switchSleepTip.setOn(data.isSleepNotifyPush());
        bindingView.switchSmartCleanTip.setOn(data.isSmartCleanPush());
        bindingView.switchLvCleanTip.setOn(data.isFilterCleanPush());
        //智能清洁提醒
        bindingView.superTvSmart.setRightString(viewModel.getMonthTime(currentData.getSmartCleanTime()));
        //滤芯
        bindingView.superTvLv.setRightString(viewModel.getMonthTime(currentData.getFilterCleanTime()));

        // These rows are evaluated after the setOn calls above and read the switches' new state,
        // so a detail row appears only while its reminder is on.
        bindingView.superTvSleep.setVisibility(bindingView.switchSleepTip.isOn() ? View.VISIBLE : View.GONE);
        bindingView.superTvSmart.setVisibility(bindingView.switchSmartCleanTip.isOn() ? View.VISIBLE : View.GONE);
        bindingView.superTvLv.setVisibility(bindingView.switchLvCleanTip.isOn() ? View.VISIBLE : View.GONE);
        // viewModel.getTime formats the stored hour and minute for the sleep row's right-hand
        // label.
        bindingView.superTvSleep.getViewDelegate().setRightString(viewModel.getTime(data.getSleepNotifyHour(), data.getSleepNotifyMinute()));

        bindingView.switchWomenPeriod.setVisibility(data.isSupportPeriod() ? View.VISIBLE : View.GONE);
        bindingView.switchWomenPeriod.setOn(data.isPeriodRemindPush());
        // With device push off, the bottom section drops to 0.2 alpha and setIntercepted receives
        // true; with it on, alpha returns to 1.0 and setIntercepted receives false.
        bindingView.linBottom.setAlpha(data.isDevicePush() ? 1.0f : 0.2f);
        bindingView.linBottom.setIntercepted(!data.isDevicePush());
    }
}
