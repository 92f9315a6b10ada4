/*
 * A screen for editing the device action of one scheduled air-conditioner task: power, mode,
 * temperature and wind speed. It works on a copy of the task held in the shared TimeViewModel and
 * shows the mode buttons and wind options the device reports. When the view model's mode is 1,
 * confirming saves the task to the device or the server. Otherwise confirming writes the edited
 * copy back to the view model and returns. Single old-style devices get a week-timer task built
 * from the device's current control info plus the timer fields, and other devices get a plain
 * order-add request.
 */
package com.elrorel.smarthome.activity.control.timing.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.protocol.MutexProtocol;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXBLWifiCycleTimer;
import com.elrorel.smarthome.auxacnetwork.bean.SetWeekTimerTask;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.smarthome.rpc.DeviceInfoService;
import com.elrorel.smarthome.scene.pages.device.control.PageAction;
import com.velrodex.rxlife1.RxLife;
import com.google.gson.Gson;
import com.mcxtzhang.commonadapter.viewgroup.VGUtil;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quick.adapter.recycler.AdapterHelper;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * Page opened from the timer detail flow. It relies on view fields inherited from PageAction, such
 * as the mode buttons, tempPaneDetail, openPane and superTitlebar.
 */
@TitlebarStyle("white")
public class ScheduledTaskActionPage extends PageAction {
    /**
     * Mode codes written into the task through setMode. save() checks for 0 to spot the auto mode.
     */
    private static final int MODE_AUTO = 0;
    private static final int MODE_COOL = 1;
    private static final int MODE_HEAT = 2;
    private static final int MODE_WET = 3;
    private static final int MODE_FAN = 4;

    private TimeViewModel viewModel;
    /**
     * Working copy of the task. Edits stay here until confirm, so leaving without confirming
     * leaves the view model's value untouched.
     */
    private OrderParams orderParamsClone;
    private VDevice vDevice;
    /**
     * Stays -1 until parseMode accepts a mode label.
     */
    private int selectMode = -1;
    /**
     * Wire value of the chosen wind speed, from changeWindSpeedToNetParam. The adapter compares
     * each option against it to mark the selection, and resetWindSpeedIfNeeded clears it when it
     * falls outside the current list.
     */
    private int windType;

    /**
     * Wind option lists for each mode family, built once in initWindSpeedData. Changing mode swaps
     * which list the adapter shows.
     */
    private ArrayList<WindSpeedEnum> coldHotWindSpeeds;
    private ArrayList<WindSpeedEnum> wetWindSpeeds;
    private ArrayList<WindSpeedEnum> fanWindSpeeds;
    private ArrayList<WindSpeedEnum> autoWindSpeeds;
    private SingleAdapter<WindSpeedEnum> windSpeedAdapter;
    /**
     * False when the device's mutex rules for the auto function include "temperature". The
     * temperature pane is then hidden in auto mode, and save() forces 24 degrees for auto tasks.
     */
    private boolean supportTempControl;
    /**
     * Mode button labels. The click listener sends the button's visible text through parseMode, so
     * the layout texts must equal these strings exactly.
     */
    private static final String MODE_NAME_COOL = "制冷";
    private static final String MODE_NAME_HEAT = "制热";
    private static final String MODE_NAME_WET = "除湿";
    private static final String MODE_NAME_FAN = "送风";
    private static final String MODE_NAME_AUTO = "自动";

    @Override
    protected void onFinishedCreate() {

        // Must run first: every later step reads vDevice or orderParamsClone. A page opened
        // without a device closes at once.
        initViewModel();
        if (vDevice == null) {
            finish();
            return;
        }
        initViews();
        initModeViews();
        initWindSpeedViews();
        initClickListeners();
        // Comes last because changeView uses windSpeedAdapter, which initWindSpeedViews creates.
        restoreState();
    }

    /**
     * 初始化ViewModel
     */
    private void initViewModel() {
        viewModel = getViewModel(TimeViewModel.class);
        vDevice = viewModel.vDeviceMutableLiveData.getValue();
        // Clones the view model's task so edits do not reach shared state before confirm.
        orderParamsClone = viewModel.orderParamsMutableLiveData.getValue().clone();
        Finelog.d(orderParamsClone);
        Finelog.d(vDevice);
    }

    /**
     * 初始化基本视图
     */
    private void initViews() {
        AdapterHelper helper = new AdapterHelper(mainView);
        // Swaps the default sub-title icon for a sub-title pane that shows when the task runs. The
        // temperature icon and alpha overlay are hidden.
        findViewById(com.elrorel.smarthome.scene.R.id.iv_sub_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.subtitlePane).setVisibility(View.VISIBLE);
        helper.setText(R.id.subtitleInfo, buildSubtitleText());
        helper.setVisible(com.elrorel.smarthome.scene.R.id.iv_temp, false);
        helper.setVisible(com.elrorel.smarthome.scene.R.id.view_alpha, false);
        superTitlebar.setTitle(getString(R.string.title_scene_action));
        // The right-hand title bar text becomes the confirm button wired in initClickListeners.
        superTitlebar.setRightString("确定");
    }

    /**
     * 构建副标题文本
     */
    private String buildSubtitleText() {
        // Joins the repeat-rule text and the formatted time after the "执行时间：" prefix.
        return "执行时间：" + orderParamsClone.getRepeatRuleString() + orderParamsClone.getTimeFormatStr();
    }

    /**
     * 初始化模式相关视图
     */
    private void initModeViews() {
        // Queries the device's mutex rules for the auto-mode function value. If the returned text
        // mentions "temperature", temperature setting is treated as unavailable in auto mode.
        supportTempControl = !MutexProtocol.getInstance()
                .executeShowMutex(vDevice, "air_con_func", String.valueOf(FunctionEnum.MODEAUTO.getValue()))
                .contains("temperature");

        initModeVisibility();
    }

    /**
     * 根据设备支持情况设置模式按钮可见性
     */
    private void initModeVisibility() {
        // Each mode button and its spacer start hidden and are shown only when the device reports
        // that mode. The cool button has no spacer.
        if (vDevice.isSupport(FunctionEnum.MODECOOL)) {
            tvModeCool.setVisibility(View.VISIBLE);
        }
        if (vDevice.isSupport(FunctionEnum.MODEHEAT)) {
            spaceInfo1.setVisibility(View.VISIBLE);
            tvModeHeat.setVisibility(View.VISIBLE);
        }
        if (vDevice.isSupport(FunctionEnum.MODEWET)) {
            tvModeDehumid.setVisibility(View.VISIBLE);
            spaceInfo2.setVisibility(View.VISIBLE);
        }
        if (vDevice.isSupport(FunctionEnum.MODEFAN)) {
            tvModeVentilate.setVisibility(View.VISIBLE);
            spaceInfo3.setVisibility(View.VISIBLE);
        }
        if (vDevice.isSupport(FunctionEnum.MODEAUTO)) {
            tvModeAuto.setVisibility(View.VISIBLE);
            spaceInfo4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化风速相关视图
     */
    private void initWindSpeedViews() {
        initWindSpeedData();
        setupWindSpeedAdapter();
        updateWindPaneVisibility();
    }

    /**
     * 初始化风速数据
     */
    private void initWindSpeedData() {
        // Drops the mid-min and mid-max options so they never appear as choices.
        ArrayList<WindSpeedEnum> allWindSpeeds = vDevice.getAllWindFunc();
        allWindSpeeds.remove(WindSpeedEnum.WindSpeedMidMin);
        allWindSpeeds.remove(WindSpeedEnum.WindSpeedMidMax);

        // 处理特殊风速模式的排序
        processSpecialWindSpeeds(allWindSpeeds);

        // 初始化各类模式的风速选项
        coldHotWindSpeeds = new ArrayList<>(allWindSpeeds);
        // Dehumidify offers only the minimum speed. Auto drops turbo, and fan drops both turbo and
        // auto, all keeping the order set by processSpecialWindSpeeds.
        wetWindSpeeds = new ArrayList<>();
        wetWindSpeeds.add(WindSpeedEnum.WindSpeedMin);
        autoWindSpeeds = new ArrayList<>(allWindSpeeds);
        autoWindSpeeds.remove(WindSpeedEnum.Turbo);
        fanWindSpeeds = new ArrayList<>(allWindSpeeds);
        fanWindSpeeds.remove(WindSpeedEnum.Turbo);
        fanWindSpeeds.remove(WindSpeedEnum.WindSpeedAuto);
    }

    /**
     * 处理特殊风速模式的排序
     */
    private void processSpecialWindSpeeds(ArrayList<WindSpeedEnum> allWindSpeeds) {
        // Moves silence, then auto, then turbo to the end if present, so they always follow the
        // plain speeds in that order. Example: [Silence, Min, Max, Auto, Turbo] becomes [Min, Max,
        // Silence, Auto, Turbo].
        if (allWindSpeeds.contains(WindSpeedEnum.Silence)) {
            allWindSpeeds.remove(WindSpeedEnum.Silence);
            allWindSpeeds.add(WindSpeedEnum.Silence);
        }
        if (allWindSpeeds.contains(WindSpeedEnum.WindSpeedAuto)) {
            allWindSpeeds.remove(WindSpeedEnum.WindSpeedAuto);
            allWindSpeeds.add(WindSpeedEnum.WindSpeedAuto);
        }
        if (allWindSpeeds.contains(WindSpeedEnum.Turbo)) {
            allWindSpeeds.remove(WindSpeedEnum.Turbo);
            allWindSpeeds.add(WindSpeedEnum.Turbo);
        }
    }

    /**
     * 设置风速适配器
     */
    private void setupWindSpeedAdapter() {
        // The adapter starts with no data. changeView later gives it the option list for the
        // selected mode.
        windSpeedAdapter = new SingleAdapter<WindSpeedEnum>(getContext(), null,
                com.elrorel.smarthome.scene.R.layout.menu_wind_action_item) {
            @Override
            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, WindSpeedEnum wse, int position) {
                holder.setText(R.id.info, wse.getWindSpeedName());
                // An option is highlighted when its wire value equals windType. Options that map
                // to the same wire value are highlighted together.
                holder.setSelected(R.id.info, windType == changeWindSpeedToNetParam(wse));
                holder.setOnClickListener(R.id.info, v -> {
                    onWindSpeedSelected(wse);
                });
            }
        };

        ViewGroup windPane = (ViewGroup) findViewById(R.id.windPane);
        findViewById(com.elrorel.smarthome.scene.R.id.windPaneTitle).setVisibility(View.VISIBLE);
        // Binds the adapter to windPane, so each option becomes a child view of that pane.
        new VGUtil(windPane, windSpeedAdapter).bind();
    }

    /**
     * 处理风速选择事件
     */
    private void onWindSpeedSelected(WindSpeedEnum wse) {
        // Stores the wire value in both windType and the task copy, then rebinds the pane to move
        // the highlight.
        windType = changeWindSpeedToNetParam(wse);
        windSpeedAdapter.notifyDatasetChanged();
        orderParamsClone.setWindSpeed(windType);
    }

    /**
     * 更新风速面板可见性
     */
    private void updateWindPaneVisibility() {
        ViewGroup windPane = (ViewGroup) findViewById(R.id.windPane);
        TextView windPaneTitle = (TextView) findViewById(com.elrorel.smarthome.scene.R.id.windPaneTitle);
        // Devices where isHumpDevice is true get no wind speed choice at all.
        int visibility = vDevice.isHumpDevice() ? View.GONE : View.VISIBLE;
        windPane.setVisibility(visibility);
        windPaneTitle.setVisibility(visibility);
    }

    /**
     * 初始化点击事件监听器
     */
    private void initClickListeners() {
        // 模式按钮点击事件
        View.OnClickListener modeClickListener = v -> changeView(((TextView) v).getText().toString());

        // All five buttons share one listener that passes the button text to changeView. Text that
        // matches no mode label is ignored.
        tvModeCool.setOnClickListener(modeClickListener);
        tvModeHeat.setOnClickListener(modeClickListener);
        tvModeDehumid.setOnClickListener(modeClickListener);
        tvModeVentilate.setOnClickListener(modeClickListener);
        tvModeAuto.setOnClickListener(modeClickListener);

        // 确定按钮点击事件
        superTitlebar.getRightTV().setOnClickListener(v -> onConfirmClick());
    }

    /**
     * 恢复页面状态
     */
    private void restoreState() {
        // 恢复开关状态
        tvPowerOn.setSelected(orderParamsClone.getDeviceOperate() == 1);
        // The power buttons and the settings pane follow the saved operate flag: 1 means on with
        // settings visible, 0 means off.
        tvPowerOff.setSelected(orderParamsClone.getDeviceOperate() == 0);
        openPane.setVisible(orderParamsClone.getDeviceOperate() == 1);

        // 恢复模式状态
        // windType is loaded before changeView, so its range check tests the saved wind speed.
        windType = orderParamsClone.getWindSpeed();
        // Runs changeView with the stored mode label. This selects the button, loads that mode's
        // wind list, and may reset the wind speed to 0 if the saved value is not in the list.
        changeView(orderParamsClone.getModeStr());

        // 恢复温度设置
        if (orderParamsClone.id == null && vDevice.isHumpDevice()) {
            // A new task (no id) on a hump device starts at 7, matching the cool-mode default that
            // changeView just set. Existing tasks show their saved temperature.
            tempPaneDetail.render(7);
        } else {
            tempPaneDetail.render(orderParamsClone.getTemperatureSetting());
        }

        // 恢复风速设置
        windSpeedAdapter.notifyDatasetChanged();

        // 恢复其他设置状态
        tvEcoLow.setSelected(orderParamsClone.getEco() == 1);
        // Eco level 0 is off, and 1 to 3 select low, medium and high.
        tvEcoMedium.setSelected(orderParamsClone.getEco() == 2);
        tvEcoHigh.setSelected(orderParamsClone.getEco() == 3);
        tvEcoOff.setSelected(orderParamsClone.getEco() == 0);

        // Silence 0 is off, 1 normal and 2 deep.
        tvMuteNormal.setSelected(orderParamsClone.getSilence() == 1);
        tvMuteDeep.setSelected(orderParamsClone.getSilence() == 2);
        tvMuteOff.setSelected(orderParamsClone.getSilence() == 0);

        tvTurboOff.setSelected(orderParamsClone.getTurbo() == 1);
        tvTurboOff.setSelected(orderParamsClone.getTurbo() == 0);
    }

    /**
     * 确认按钮点击处理
     */
    private void onConfirmClick() {
        // Logs the copy as it stands before the power and temperature fields are written.
        Finelog.d(orderParamsClone);

        // 更新开关和温度状态
        if (tvPowerOn.isSelected()) {
            // The temperature is copied from the pane only when power is on. A power-off task
            // keeps whatever temperature it had.
            orderParamsClone.setDeviceOperate(1);
            orderParamsClone.setTemperatureSetting(tempPaneDetail.getValueInt());
        } else {
            orderParamsClone.setDeviceOperate(0);
        }

        // 根据模式处理保存逻辑
        if (viewModel.mode == 1) {
            // In view-model mode 1 the task is saved directly from this page. Otherwise the copy
            // replaces the shared task, change is posted so the previous page can react, and this
            // page is popped.
            save();
        } else {
            viewModel.orderParamsMutableLiveData.setValue(orderParamsClone);
            viewModel.change.postValue(true);
            pop();
        }
    }

    /**
     * 切换模式
     */
    private void changeView(String modeName) {
        // A label that does not parse leaves the mode, the UI and the task copy unchanged.
        int newMode = parseMode(modeName);
        if (newMode < 0) {
            return;
        }

        selectMode = newMode;
        updateModeSelectionUI();
        // Runs after selectMode is set. The per-mode setup may reset windType and the task's wind
        // speed through resetWindSpeedIfNeeded.
        updateModeData(modeName);
        // 更新orderParamsClone中的mode值
        orderParamsClone.setMode(selectMode);
    }

    /**
     * 解析模式值
     */
    private int parseMode(String modeName) {
        // Maps a button label to its mode code. Any other text returns -1.
        switch (modeName) {
            case MODE_NAME_COOL:
                return MODE_COOL;
            case MODE_NAME_HEAT:
                return MODE_HEAT;
            case MODE_NAME_WET:
                return MODE_WET;
            case MODE_NAME_FAN:
                return MODE_FAN;
            case MODE_NAME_AUTO:
                return MODE_AUTO;
            default:
                return -1;
        }
    }

    /**
     * 更新模式选择UI
     */
    private void updateModeSelectionUI() {
        // Exactly one mode button is selected: the one whose code equals selectMode.
        tvModeCool.setSelected(selectMode == MODE_COOL);
        tvModeHeat.setSelected(selectMode == MODE_HEAT);
        tvModeDehumid.setSelected(selectMode == MODE_WET);
        tvModeVentilate.setSelected(selectMode == MODE_FAN);
        tvModeAuto.setSelected(selectMode == MODE_AUTO);
    }

    /**
     * 更新模式数据
     */
    private void updateModeData(String modeName) {
        // No default branch is needed, because changeView has already rejected labels that
        // parseMode returns -1 for.
        switch (modeName) {
            case MODE_NAME_COOL:
                setupCoolMode();
                break;
            case MODE_NAME_HEAT:
                setupHeatMode();
                break;
            case MODE_NAME_WET:
                setupWetMode();
                break;
            case MODE_NAME_FAN:
                setupFanMode();
                break;
            case MODE_NAME_AUTO:
                setupAutoMode();
                break;
        }
    }

    /**
     * 设置制冷模式
     */
    private void setupCoolMode() {
        // Hump devices only rebuild the temperature range here: init receives 5, 20, 7 for cool
        // and 25, 60, 27 for heat. The wind list is left unchanged because the wind pane is hidden
        // for them.
        if (vDevice.isHumpDevice()) {
            tempPaneDetail.setVisible(true);
            tempPaneDetail.init(5, 20, 7);
        } else {
            tempPaneDetail.setVisible(true);
            // Cool and heat share the full list, so the stored wind speed is never reset for these
            // modes.
            windSpeedAdapter.setDatas(coldHotWindSpeeds);
            windSpeedAdapter.notifyDatasetChanged();
        }
    }

    /**
     * 设置制热模式
     */
    private void setupHeatMode() {
        if (vDevice.isHumpDevice()) {
            tempPaneDetail.setVisible(true);
            tempPaneDetail.init(25, 60, 27);
        } else {
            tempPaneDetail.setVisible(true);
            windSpeedAdapter.setDatas(coldHotWindSpeeds);
            windSpeedAdapter.notifyDatasetChanged();
        }
    }

    /**
     * 设置除湿模式
     */
    private void setupWetMode() {
        // Dehumidify, fan and auto change nothing for hump devices, and the temperature pane keeps
        // its previous visibility.
        if (!vDevice.isHumpDevice()) {
            tempPaneDetail.setVisible(true);
            windSpeedAdapter.setDatas(wetWindSpeeds);
            resetWindSpeedIfNeeded();
            windSpeedAdapter.notifyDatasetChanged();
        }
    }

    /**
     * 设置送风模式
     */
    private void setupFanMode() {
        if (!vDevice.isHumpDevice()) {
            // Fan mode never shows a temperature.
            tempPaneDetail.setVisible(false);
            windSpeedAdapter.setDatas(fanWindSpeeds);
            resetWindSpeedIfNeeded();
            windSpeedAdapter.notifyDatasetChanged();
        }
    }

    /**
     * 设置自动模式
     */
    private void setupAutoMode() {
        if (!vDevice.isHumpDevice()) {
            windSpeedAdapter.setDatas(autoWindSpeeds);
            resetWindSpeedIfNeeded();
            windSpeedAdapter.notifyDatasetChanged();
            // Auto shows the temperature pane only when supportTempControl is true.
            tempPaneDetail.setVisible(supportTempControl);
        }
    }

    /**
     * 如果当前风速超出范围，则重置为0
     */
    private void resetWindSpeedIfNeeded() {
        // The stored wind value is kept only if an option in the current list maps to it. For
        // example, with only the minimum dehumidify option, any other stored value falls back to 0.
        boolean found = false;
        // Compares wire values, not enum constants, so any option that maps to the same number
        // keeps the stored value.
        for (WindSpeedEnum wse : windSpeedAdapter.getDatas()) {
            if (changeWindSpeedToNetParam(wse) == windType) {
                found = true;
                break;
            }
        }
        if (!found) {
            windType = 0;
            orderParamsClone.setWindSpeed(0);
        }
    }

    /**
     * 保存定时任务
     */
    public void save() {
        // Virtual-device sessions only show an alert and send nothing.
        if (Constant.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }

        // model is the same object as orderParamsClone, so the changes below also stay in the
        // page's copy.
        OrderParams model = orderParamsClone;
        model.setDeviceId(vDevice.getDeviceId());

        // 自动模式不支持温控时使用默认温度
        if (!supportTempControl && model.getMode() == 0) {
            // Auto mode (code 0) without temperature control is saved with a fixed 24.
            model.setTemperatureSetting(24);
        }

        // A saved task is always enabled.
        model.setOn(true);

        // 根据设备类型调用不同的保存方法
        if (vDevice.isOldDevice() && vDevice.isSingle()) {
            // Only devices that are both old and single take the week-timer path. Every other
            // device goes through the server order API.
            saveForOldDevice(model);
        } else {
            saveForNewDevice(model);
        }
    }

    /**
     * 为旧设备保存定时任务
     */
    private void saveForOldDevice(OrderParams model) {
        // Converts the repeat rule to the old-device format before the duplicate check and the
        // timer build.
        model.transOldRepeat();

        // On a duplicate, every "0" in the repeat rule becomes "7" before the page returns. That
        // leaves the copy's rule in a form other than the converted one if the user tries again.
        if (viewModel.checkTimeAdd(model)) {
            // 定时已存在时恢复重复规则
            model.repeatRule = model.repeatRule.replace("0", "7");
            MyToast.show(R.string.common_device_timer_already_exists);
            return;
        }

        // 创建旧设备定时器对象
        AUXBLWifiCycleTimer blWifiCycleTimer = OrderParams.fromOrderParams(model, true);
        // The device's use type is passed both to the wind-speed mapping and to the SDK call.
        int controllertype = vDevice.getUseType();
        AUXACControlInfo controlInfo = setControlInfoByBlTimer(blWifiCycleTimer, vDevice.getSelfControlInfo(),
                controllertype);
        // Next the device version is looked up, then the week-timer task is sent with it. Both
        // calls are bound to the page lifecycle, and failures are only logged.
        Finelog.json(new Gson().toJson(controlInfo));

        // 获取设备版本并设置定时任务
        ARouter.getInstance().navigation(DeviceInfoService.class)
                .getMarvelVersion(vDevice)
                .compose(RxLife.with(page).bindToLifecycle())
                .subscribe(
                        (version) -> SdkModel.setWeekTimerTask(vDevice.getAuxACDevice(), 2004,
                                        blWifiCycleTimer, controlInfo, version, controllertype)
                                .compose(ComposeHelper.progress(new IProgressImpl(context)))
                                .compose(RxLife.with(page).bindToLifecycle())
                                .subscribe(setWeekTimerTaskAction, Finelog::e)
                );
    }

    /**
     * 为新设备保存定时任务
     */
    private void saveForNewDevice(OrderParams model) {
        Finelog.json(new Gson().toJson(model));

        // The server path runs the same duplicate check through the view model, here without
        // changing the repeat rule.
        if (viewModel.checkTimeAdd(model)) {
            MyToast.show(R.string.common_device_timer_already_exists);
            return;
        }

        // A failed response shows a toast through OnToastDataFail and MyToast::show. On success
        // the page closes.
        Map<String, Object> params = buildOrderParams(model);
        AuxApi.getApi()
                .orderAdd(params)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .subscribe(o -> {
                    MyToast.show(R.string.common_save_success);
                    finish();
                }, MyToast::show);
    }

    /**
     * 构建定时任务参数
     */
    private Map<String, Object> buildOrderParams(OrderParams model) {
        // Request body for the order API, built from the task's fields under their wire names.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", model.getDeviceId());
        params.put("hourSetting", model.getHourSetting());
        params.put("minuteSetting", model.getMinSetting());
        params.put("deviceOperate", model.getDeviceOperate());
        params.put("mode", model.getMode());
        params.put("temperatureSetting", model.getTemperatureSetting());
        params.put("windSpeed", model.getWindSpeed());
        params.put("dst", model.getDst());
        params.put("repeatRule", model.getRepeatRule());
        params.put("on", model.isOn());
        return params;
    }

    /**
     * 根据旧设备定时器设置控制信息
     */
    private AUXACControlInfo setControlInfoByBlTimer(AUXBLWifiCycleTimer blWifiCycleTimer,
                                                     AUXACControlInfo controlInfo, int controllertype) {
        // Works on a clone rather than the object returned by getSelfControlInfo. The timer's
        // on/off flag is copied first.
        controlInfo = (AUXACControlInfo) controlInfo.clone();
        controlInfo.setOnOff(blWifiCycleTimer.getOnOff());

        // 根据开关状态设置控制参数
        if (blWifiCycleTimer.getOnOff() == 1) {
            // For power on, mode and temperature come from the timer, and half, clean, sleep, eco
            // and similar features are cleared. Electric heating is set to 1 only when the timer's
            // mode is 4.
            controlInfo.setAirConFunc(blWifiCycleTimer.getAirConFunc());
            controlInfo.setTemperature(blWifiCycleTimer.getTemperature());
            controlInfo.setHalf(0);
            controlInfo.setClean(0);
            controlInfo.setSleepMode(0);
            controlInfo.setElectricHeating(controlInfo.getAirConFunc() == 4 ? 1 : 0);
            controlInfo.setEco(0);
            controlInfo.setComfortWind(0);
            controlInfo.setHealthy(0);
            controlInfo.setSleepDiy(0);
            controlInfo.setPowerLimit(0);
        } else {
            // For power off, mode and temperature stay as in the cloned control info, and only the
            // feature flags are cleared.
            controlInfo.setSleepMode(0);
            controlInfo.setElectricHeating(0);
            controlInfo.setEco(0);
            controlInfo.setComfortWind(0);
            controlInfo.setHealthy(0);
            controlInfo.setSleepDiy(0);
            controlInfo.setPowerLimit(0);
        }

        // 设置风速相关参数
        applyWindSpeedSettings(controlInfo, blWifiCycleTimer.getWindSpeed(), controllertype);
        return controlInfo;
    }

    /**
     * 应用风速设置
     */
    private void applyWindSpeedSettings(AUXACControlInfo controlInfo, int windSpeed, int controllertype) {
        // Maps the timer's wind code to the controller's value for this use type: 1→5, 2→3, 3→1,
        // 5→6, each clearing turbo and silence. Code 17 turns on turbo and 18 turns on silence
        // without touching wind speed. Any other code leaves all wind fields as cloned.
        switch (windSpeed) {
            case 1:
                controlInfo.setWindSpeed(controllertype, 5);
                controlInfo.setTurbo(0);
                controlInfo.setSilence(0);
                break;
            case 2:
                controlInfo.setWindSpeed(controllertype, 3);
                controlInfo.setTurbo(0);
                controlInfo.setSilence(0);
                break;
            case 3:
                controlInfo.setWindSpeed(controllertype, 1);
                controlInfo.setTurbo(0);
                controlInfo.setSilence(0);
                break;
            case 5:
                controlInfo.setWindSpeed(controllertype, 6);
                controlInfo.setTurbo(0);
                controlInfo.setSilence(0);
                break;
            case 17:
                controlInfo.setTurbo(1);
                controlInfo.setSilence(0);
                break;
            case 18:
                controlInfo.setTurbo(0);
                controlInfo.setSilence(1);
                break;
        }
    }

    /**
     * 保存定时任务动作响应
     */
    private final Action1<SetWeekTimerTask> setWeekTimerTaskAction = data -> {
        // The SDK reports success with resultCode 0. Only then does the page close; any other code
        // shows a failure toast and keeps the page open.
        if (data.resultCode == 0) {
            MyToast.show(R.string.common_save_success);
            finish();
        } else {
            MyToast.show(R.string.common_save_fail);
        }
    };

    /**
     * 将风速枚举转换为网络参数
     */
    private int changeWindSpeedToNetParam(WindSpeedEnum wse) {
        // Converts an enum to the number stored in the task: auto 4, max 2, min 0, turbo 5,
        // silence 3.
        switch (wse) {
            case WindSpeedAuto:
                return 4;
            case WindSpeedMax:
                return 2;
            case WindSpeedMin:
                return 0;
            case Turbo:
                return 5;
            case Silence:
                return 3;
        }
        // Every other enum constant maps to 1.
        return 1;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
