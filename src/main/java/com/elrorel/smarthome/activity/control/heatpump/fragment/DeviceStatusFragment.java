/*
 * Shows a heat pump's status page and lets the user adjust it: target temperature, indoor and
 * outdoor temperature, a fault banner and the next scheduled on/off timer. onCreate takes the
 * device from the activity-scoped HeatPumpViewModel, then reacts to LiveData from its own
 * DeviceStatusViewModel. Control-info changes run render, which picks the offline, powered-on or
 * powered-off layout; range and temperature changes reposition the seek bars; timer changes start
 * a countdown. Buttons and seek-bar releases call into the view model, and the results come back
 * through the same LiveData. The single countdownTimer is cancelled when it is replaced, when the
 * timer is null or already due, and in onDestroyView.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.utils.ViewUtils;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.protocol.HeatPumpControlProtocol;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.base.BaseAuxControlPage;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.DeviceStatusViewModel;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.HeatPumpViewModel;
import com.elrorel.smarthome.activity.main.devicelist.event.DeviceRefreshCronEvent;
import com.elrorel.smarthome.bean.AppNextTimer;
import com.elrorel.smarthome.databinding.FragmentDeviceStatusV2Binding;
import com.elrorel.smarthome.ui.heat_pump.DeviceErrorInfoPage;
import com.velrodex.rxlife1.RxLife;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

@EventEnable
public class DeviceStatusFragment extends BaseAuxControlPage<DeviceStatusViewModel, FragmentDeviceStatusV2Binding> {

    /**
     * Built in onCreate from the shared device; renderPowerOn only reads it to decide whether the
     * temperature container is dimmed.
     */
    private HeatPumpControlProtocol controlProtocol;

    /**
     * Created lazily on the first showRepairDialog call and reused for every later alarm click,
     * with its content replaced each time.
     */
    private CancelConfirmDialog waterShortageDialog;

    /**
     * The only running countdown; renderTimer cancels it before creating a new one, so two timers
     * never update tvTimer at once.
     */
    private CountDownTimer countDownTimer;

    /**
     * One listener serves both the cool and the heat seek bar; progress is an index into
     * viewModel.getTemperatureRange(), not a temperature, so max must stay at size minus one.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        /**
         * 拖动中
         *
         * @param seekBar  seekBar
         * @param progress progress
         * @param fromUser fromUser
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls from updateTempView and renderTemperature skip this
            // branch; only a user drag rewrites the label, and nothing is sent to the device until
            // release.
            if (fromUser) {
                List<Double> temperatureRange = viewModel.getTemperatureRange();
                // Guards against a range that shrank or is empty, e.g. with 5 entries a progress
                // of 5 returns without touching the label.
                if (progress < 0 || progress >= temperatureRange.size()) {
                    return;
                }

                double v = temperatureRange.get(progress);
                bindingView.tvTemperature.setText(String.valueOf(v));
            }
        }

        /**
         * 开始拖动
         *
         * @param seekBar seekBar
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * 拖动结束
         *
         * @param seekBar seekBar
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Records the release as a click for tracking before the value is applied.
            TrackInstrument.trackViewOnClick(seekBar);
            int progress = seekBar.getProgress();
            List<Double> temperatureRange = viewModel.getTemperatureRange();
            if (progress < 0 || progress >= temperatureRange.size()) {
                return;
            }

            double temperature = temperatureRange.get(progress);
            // The only path from a seek bar to a new set temperature; the view model decides what
            // request follows.
            viewModel.setTemperature(temperature);
        }
    };


    @Override
    protected int getLayout() {
        return R.layout.fragment_device_status_v2;
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 这里共享HeatPumpViewModel，即从外层ViewModel拿到设备信息
        HeatPumpViewModel heatPumpViewModel = new ViewModelProvider(requireActivity()).get(HeatPumpViewModel.class);
        // The device is shared with the outer HeatPumpViewModel, so both pages read and update the
        // same VDevice object.
        viewModel.setDevice(heatPumpViewModel.vDevice);

        // Without a device nothing can render, so the activity is closed and no observers are
        // registered.
        if (viewModel.vDevice == null) {
            requireActivity().finish();
            return;
        }

        // The protocol must exist before the first render, because renderPowerOn calls
        // canSetTemperature on it.
        controlProtocol = new HeatPumpControlProtocol(viewModel.vDevice);
        // A default range is set before the network request so the seek bars have indices to map
        // to while the request is pending.
        viewModel.initDefaultTempRange();
        viewModel.requestTemperatureRange();

        // Each refresh signalled by the parent view model re-requests the next timer for this
        // page.
        heatPumpViewModel.refreshLiveData.observe(this, unused -> viewModel.refreshNextTimer());

        viewModel.controlInfoLiveData.observe(this, unused -> {
            render();
        });

        viewModel.nextTimerLiveData.observe(this, this::renderTimer);

        // 监听 温度范围变化
        viewModel.tempRangeChangedLiveData.observe(this, aBoolean -> {
            updateTempView();
        });
        // 监听 温度变化
        viewModel.temperatureLiveData.observe(this, this::renderTemperature);

        // Runs after all observers are registered so its result reaches render and the temperature
        // views.
        viewModel.updateControlInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both temperature labels use the same font file from the app's assets.
        ViewUtils.setCustomTypeface(requireContext(), bindingView.tvTemperature, "D-DIN-PRO-500-Medium.otf");
        ViewUtils.setCustomTypeface(requireContext(), bindingView.tvTempUnit, "D-DIN-PRO-500-Medium.otf");

        // 温度 + -
        bindingView.imvTempAdd.setOnClickListener(view1 -> viewModel.changeTemperature(true));
        bindingView.imvTempMinus.setOnClickListener(view1 -> viewModel.changeTemperature(false));

        // 故障信息
        bindingView.containerFault.setOnClickListener(view1 -> toErrorInfoPage());

        // 温度调节
        bindingView.progressBarTemperatureCool.setOnSeekBarChangeListener(seekBarChangeListener);
        bindingView.progressBarTemperatureHeat.setOnSeekBarChangeListener(seekBarChangeListener);

        // Returning true from an OnTouchListener consumes the touch, so when
        // shouldBlockTemperature(true) is true the seek bar cannot be dragged.
        bindingView.progressBarTemperatureCool.setOnTouchListener((v, event) -> viewModel.shouldBlockTemperature(true));
        bindingView.progressBarTemperatureHeat.setOnTouchListener((v, event) -> viewModel.shouldBlockTemperature(true));

        // Constant.temp holds the outdoor temperature as text; "12" shows as "12℃", an empty value
        // shows "-". It is read only once, when the view is created.
        String temp = "-";
        if (!TextUtils.isEmpty(Constant.temp)) {
            temp = String.format("%s℃", Constant.temp);
        }
        bindingView.tvOutdoorTemperature.setText(temp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown can go stale while the page is hidden, so each resume asks for the current
        // next timer.
        viewModel.refreshNextTimer();
    }

    private void toErrorInfoPage() {
        Bundle bundle = new Bundle();
        // The error page is keyed by the device MAC, not the device id.
        bundle.putString("mac", viewModel.vDevice.getMac());
        AuxRouter.toAuxActivity(DeviceErrorInfoPage.class, bundle);
    }

    private void render() {
        // Both isHeatPumpOnline and isOnLine must be true before the power state is looked at;
        // failing either gives the offline layout.
        if (viewModel.vDevice == null || !viewModel.vDevice.isHeatPumpOnline()) {
            renderOffline();
        } else if (viewModel.vDevice.isOnLine()) {
            if (viewModel.vDevice.isPowerOn()) {
                renderPowerOn(viewModel.vDevice);
            } else {
                renderPowerOff(viewModel.vDevice);
            }
        } else {
            renderOffline();
        }
    }

    /**
     * Does nothing while the device is offline. Example: range [40,41,42,43,44,45] gives max 5,
     * and a current value of "42.6" has differences 2.6, 1.6, 0.6, 0.4, 1.4, 2.4, so both bars go
     * to index 3 (43.0).
     */
    public void updateTempView() {
        if (viewModel.vDevice.isOnLine()) {
            String currentTemperature = viewModel.getCurrentTemperature();

            List<Double> temperatureRange = viewModel.getTemperatureRange();
            bindingView.progressBarTemperatureCool.setMax(temperatureRange.size() - 1);
            bindingView.progressBarTemperatureHeat.setMax(temperatureRange.size() - 1);

            int i = findNearestIndex(temperatureRange, Double.parseDouble(currentTemperature));
            bindingView.progressBarTemperatureCool.setProgress(i);
            bindingView.progressBarTemperatureHeat.setProgress(i);

            bindingView.tvTemperature.setText(currentTemperature);
        }
    }

    public void renderPowerOn(VDevice device) {
        // ui
        bindingView.containerBackground.setVisibility(View.VISIBLE);
        bindingView.containerOffline.setVisibility(View.GONE);

        // Heat mode selects the heat background and the heat seek bar; every other mode uses the
        // grey background and the cool bar.
        boolean isHeatMode = device.getMode() == FunctionEnum.MODEHEAT;
        int tempContainerBackgroundRes = isHeatMode ? R.drawable.bg_corner10_heat : R.drawable.bg_corner10_grey;
        bindingView.containerTemperature.setBackgroundResource(tempContainerBackgroundRes);

        // progress
        if (controlProtocol.canSetTemperature()) {
            bindingView.containerTemperature.setAlpha(1);
        } else {
            bindingView.containerTemperature.setAlpha(0.3f);
        }

        // 模式区分展现
        if (device.getHeatPumpControlMode() == 1) {
            bindingView.tvTempMode.setText("设定室温");
        } else {
            bindingView.tvTempMode.setText("设定水温");
        }

        // 温度调节条区分展现
        if (isHeatMode) {
            bindingView.progressBarTemperatureCool.setVisibility(View.GONE);
            bindingView.progressBarTemperatureHeat.setVisibility(View.VISIBLE);
        } else {
            bindingView.progressBarTemperatureCool.setVisibility(View.VISIBLE);
            bindingView.progressBarTemperatureHeat.setVisibility(View.GONE);
        }

        // Restores full opacity, because the power-off and offline layouts dim these same views to
        // 0.3.
        bindingView.imvTempMinus.setAlpha(1f);
        bindingView.imvTempAdd.setAlpha(1f);
        bindingView.containerTemp.setAlpha(1f);
        bindingView.progressBarTemperatureCool.setAlpha(1f);
        bindingView.progressBarTemperatureHeat.setAlpha(1f);

        // 室内温度展现
        renderEnvironmentTemperature(device);

        // Runs after the mode-specific bar visibility is set, so the visible bar gets its max and
        // progress.
        updateTempView();

        // 故障情况
        setErrorView(device);
    }

    /**
     * Dims the controls and shows the stored target without moving the seek bars; the fault banner
     * is left as it was. getTemperatureInt {45, 5} gives "45.5", and fewer than two parts leaves
     * the label unchanged.
     */
    public void renderPowerOff(VDevice device) {
        bindingView.containerBackground.setVisibility(View.VISIBLE);
        bindingView.containerOffline.setVisibility(View.GONE);

        bindingView.imvTempMinus.setAlpha(0.3f);
        bindingView.imvTempAdd.setAlpha(0.3f);
        bindingView.containerTemp.setAlpha(0.3f);
        bindingView.progressBarTemperatureCool.setAlpha(0.3f);
        bindingView.progressBarTemperatureHeat.setAlpha(0.3f);

        int[] ints = device.getTemperatureInt();
        if (ints != null && ints.length >= 2) {
            String temperature = ints[0] + "." + ints[1];
            bindingView.tvTemperature.setText(temperature);
        }

        // 室内温度展现
        renderEnvironmentTemperature(device);
    }

    /**
     * Hides the main container, shows the offline one, and resets the label to "0" and both bars
     * to index 0.
     */
    public void renderOffline() {
        bindingView.containerBackground.setVisibility(View.GONE);
        bindingView.containerOffline.setVisibility(View.VISIBLE);

        bindingView.imvTempMinus.setAlpha(0.3f);
        bindingView.imvTempAdd.setAlpha(0.3f);
        bindingView.containerTemp.setAlpha(0.3f);
        bindingView.progressBarTemperatureCool.setAlpha(0.3f);
        bindingView.progressBarTemperatureHeat.setAlpha(0.3f);

        bindingView.tvTemperature.setText("0");

        bindingView.progressBarTemperatureCool.setProgress(0);
        bindingView.progressBarTemperatureHeat.setProgress(0);
    }

    /**
     * A false flag is ignored. Otherwise the whole and fractional parts are joined, e.g. {50, 0}
     * becomes "50.0", and both bars move to the nearest index in the current range.
     */
    public void renderTemperature(Boolean reRender) {
        if (reRender) {
            int[] ints = viewModel.vDevice.getTemperatureInt();
            String temperature = ints[0] + "." + ints[1];
            bindingView.tvTemperature.setText(temperature);

            int i = findNearestIndex(viewModel.getTemperatureRange(), Double.parseDouble(temperature));
            bindingView.progressBarTemperatureCool.setProgress(i);
            bindingView.progressBarTemperatureHeat.setProgress(i);
        }
    }

    private void renderEnvironmentTemperature(VDevice device) {
        // Devices without room-temperature support leave the indoor label untouched. A null, empty
        // or "-32" reading shows "-"; "21" shows "21℃".
        if (device.isRoomTemperatureSupport()) {
            String roomTemperature = device.getRoomTemperature();
            if (roomTemperature != null && !roomTemperature.isEmpty() && !roomTemperature.equals("-32")) {
                String roomTemperatureStr = String.format("%s℃", roomTemperature);
                bindingView.tvIndoorTemperature.setText(roomTemperatureStr);
            } else {
                bindingView.tvIndoorTemperature.setText("-");
            }
        }
    }

    /**
     * Checks in priority order: low-water-flow warning, then the water-shortage/antifreeze alarm,
     * then breakdown; only the first match is shown. Both alarms open the dealer repair dialog,
     * breakdown opens the error page, and this replaces the click listener set in onViewCreated.
     */
    private void setErrorView(VDevice device) {
        boolean criticalFlag = false;
        if (device.getSelfHeatHumpInfo().getKey_status().getWater_shortage_and_antifreeze_alarm() == 1) {
            criticalFlag = true;
        }

        if (device.getSelfHeatHumpInfo().getKey_status().getLow_water_flow_warning() == 1) {
            // 低流量预警
            bindingView.containerFault.setVisibility(View.VISIBLE);
            bindingView.imvMalfunction.setImageResource(R.mipmap.icon_water_shortage_v2);
            bindingView.tvMalfunction.setText("低流量预警");
            bindingView.tvMalfunction.setTextColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_text_yellow_v2));
            bindingView.containerFault.setBackgroundResource(com.elrorel.widget.R.drawable.bg_corner15_yellow);
            bindingView.containerFault.setOnClickListener(v -> showRepairDialog());
        } else if(criticalFlag) {
            // 防冻提醒
            bindingView.containerFault.setVisibility(View.VISIBLE);
            bindingView.imvMalfunction.setImageResource(R.mipmap.icon_filter_v2);
            bindingView.tvMalfunction.setText("防冻提醒");
            bindingView.tvMalfunction.setTextColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_text_yellow_v2));
            bindingView.containerFault.setBackgroundResource(com.elrorel.widget.R.drawable.bg_corner15_yellow);
            bindingView.containerFault.setOnClickListener(v -> showRepairDialog());
        } else if (device.isBreakdown()) {
            // 设备故障
            bindingView.containerFault.setVisibility(View.VISIBLE);
            bindingView.imvMalfunction.setImageResource(R.mipmap.icon_malfunction_v2);
            bindingView.tvMalfunction.setText("发生故障");
            bindingView.tvMalfunction.setTextColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_text_red_v2));
            bindingView.containerFault.setBackgroundResource(com.elrorel.widget.R.drawable.bg_corner15_pink);
            bindingView.containerFault.setOnClickListener(v -> toErrorInfoPage());
        } else {
            bindingView.containerFault.setVisibility(View.GONE);
        }
    }

    /**
     * 展示报修dialog
     */
    private void showRepairDialog() {
        // The dialog is kept across clicks; one that is still showing is dismissed before the
        // dealer request so it can be shown again with fresh content.
        if (waterShortageDialog == null) {
            waterShortageDialog = new CancelConfirmDialog(requireContext());
        }

        if (waterShortageDialog.isShowing()) {
            waterShortageDialog.dismiss();
        }

        // Looks up the device's dealer with a progress dialog and a failure toast; the
        // subscription is tied to this fragment's lifecycle through RxLife.
        AuxApi.getApi().getDealer(viewModel.vDevice.getDeviceId())
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(result -> {
                    // A null result means no dealer is bound, so the confirm button opens
                    // DealerBindFragment with the device id and an empty phone.
                    if (result == null) {
                        String content = "设备出现【缺水防冻】报警，请先绑定经销商进行报修";
                        String right = "去绑定";
                        waterShortageDialog.setContent(content)
                                .setConfirm(right, () -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", viewModel.vDevice.getDeviceId());
                                    bundle.putString("phone", "");
                                    AuxRouter.toAuxActivity(DealerBindFragment.class, bundle);
                                })
                                .setCancel("取消", null)
                                .show();
                    } else {
                        // The phone decides the button text: empty or null gives a plain confirm,
                        // otherwise a contact action.
                        String phone = result.getPhone();
                        String right;
                        if (phone == null || phone.isEmpty()) {
                            right = "确定";
                        } else {
                            right = "去联系";
                        }

                        String content = "设备出现【缺水防冻】报警，请联系经销商进行报修";
                        waterShortageDialog.setContent(content)
                                .setConfirm(right, () -> {
                                    // With an empty phone the button reads 确定 and the dialer is
                                    // not opened.
                                    if (phone == null || phone.isEmpty()) {
                                        return;
                                    }
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // places no call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    requireActivity().startActivity(intent);
                                })
                                .setCancel("取消", null)
                                .show();
                    }
                }, Finelog::e);
    }

    /**
     * A null timer cancels any running countdown and hides the timer row; INVISIBLE keeps its
     * space in the layout.
     */
    public void renderTimer(final AppNextTimer timer) {
        if (timer == null) {
            Finelog.d("当前倒计时为空");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            bindingView.containerTimer.setVisibility(View.INVISIBLE);
            return;
        }

        // 剩余毫秒数
        long distanceMill = timer.getAtTime() - new Date().getTime();
        // A timer that is already due, or a device that is both isOldDevice and isSingle, hides
        // the timer row instead of counting down. No countdown is started in this branch, and a
        // previous one is cancelled here.
        if (distanceMill <= 0 || (viewModel.vDevice.isOldDevice() && viewModel.vDevice.isSingle())) {
            Finelog.d("当前倒计时为负");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            bindingView.containerTimer.setVisibility(View.INVISIBLE);
            return;
        }

        // Shows the text at once instead of waiting for the countdown to report.
        showTimer(timer, distanceMill);

        // Cancels and clears the old countdown before replacing it, so stale ticks cannot
        // overwrite the new timer's text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Counts down the remaining milliseconds and updates the text once a minute.
        countDownTimer = new CountDownTimer(distanceMill, 60_000) {
            @Override
            public void onTick(long millUntilFinished) {
                showTimer(timer, millUntilFinished);
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // When the countdown ends it requests the next timer, which comes back through
                // nextTimerLiveData into renderTimer.
                viewModel.refreshNextTimer();
            }
        };
        countDownTimer.start();
    }

    private void showTimer(AppNextTimer timer, long distanceMill) {
        // Adds one minute before dividing, so any partial minute counts as a full one. 90,000 ms
        // gives 150,000 / 60,000 = 2 minutes; 90,000,000 ms gives 1501 minutes, 25 hours, 1 day,
        // shown as 1 day 1 hour 1 minute.
        long min = (distanceMill + 60_000) / 1000 / 60;
        long hour = min / 60;
        long day = hour / 24;
        String time;
        if (day > 0) {
            time = day + "天" + (hour - 24 * day) + "小时" + (min % 60) + "分钟";
        } else if (hour > 0) {
            time = hour + "小时" + (min % 60) + "分钟";
        } else {
            // Under an hour, a zero minute remainder is shown as 1 minute, so the text never reads
            // zero minutes.
            time = ((min % 60) != 0 ? (min % 60) : 1) + "分钟";
        }

        // An on/off value of 1 says the device will power on, and any other value says it will
        // power off.
        String onOff = timer.getOnOff() == 1 ? "开机" : "关机";
        String timerText = String.format("%s后%s", time, onOff);
        bindingView.tvTimer.setText(timerText);
        bindingView.containerTimer.setVisibility(View.VISIBLE);
    }

    /**
     * 提供一个无序列表（默认升序） 和 一个值，返回离该值最近的数的 index
     *
     * @param numbers 无序列表
     * @param target  目标值 一个值
     * @return 离该值最近的数的 index
     */
    private int findNearestIndex(List<Double> numbers, double target) {
        // A null or empty list gives index 0, the same position the offline layout uses.
        if (numbers == null || numbers.isEmpty()) {
            return 0;
        }

        int nearestIndex = 0;
        double minDifference = Math.abs(numbers.get(0) - target);

        for (int i = 1; i < numbers.size(); i++) {
            double currentDifference = Math.abs(numbers.get(i) - target);
            // The strict less-than keeps the earlier index on ties, e.g. [40.0, 41.0] with target
            // 40.5 returns 0.
            if (currentDifference < minDifference) {
                minDifference = currentDifference;
                nearestIndex = i;
            }
        }

        return nearestIndex;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceRefreshCronEvent event) {
        // Events for other devices are ignored; only a matching device id re-requests the timer.
        if (TextUtils.equals(event.getDeviceId(), viewModel.vDevice.getDeviceId())) {
            Finelog.d("收到MQ，刷新倒计时");
            viewModel.refreshNextTimer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling here stops onTick and onFinish from touching bindingView or the view model
        // after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
