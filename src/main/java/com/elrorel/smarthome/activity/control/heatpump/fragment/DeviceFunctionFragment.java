/*
 * Shows a three-cell control grid for a heat pump (mode, timer and power) and keeps it in step
 * with the device. onCreate takes the device from the activity-scoped HeatPumpViewModel, builds
 * the menu list and subscribes an action to each item's observable. onViewCreated binds that list
 * to a RecyclerView whose taps push into those observables. Device changes reach render through
 * controlInfoLiveData, and schedule results reach updateTimerView through scheduleLiveData.
 * Schedule reloads come from the activity's refresh signal, onResume and matching
 * DeviceRefreshCronEvent messages, while for Zone1-capable units render also derives the timer
 * cell from the device's reported timers.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.MyIntent;
import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.MyResponse;
import com.elrorel.protocol.HeatPumpControlProtocol;
import com.elrorel.protocol.HeatPumpSupportProtocol;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.base.BaseAuxControlPage;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.DeviceFunctionViewModel;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.DeviceStatusViewModel;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.HeatPumpViewModel;
import com.elrorel.smarthome.activity.control.timing.list.OrderActivity;
import com.elrorel.smarthome.activity.control.v2.component.DialogModel;
import com.elrorel.smarthome.activity.control.v2.component.MenuItem;
import com.elrorel.smarthome.activity.main.devicelist.event.DeviceRefreshCronEvent;
import com.elrorel.smarthome.adapter.FunctionRecyclerAdapter;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo.Zone1Timer;
import com.elrorel.smarthome.bean.AppNextTimer;
import com.elrorel.smarthome.databinding.FragmentDeviceCommonFunctionBinding;
import com.elrorel.smarthome.ui.TimerDialog;
import com.elrorel.smarthome.ui.heat_pump.order.HeatPumpOrderActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;


@EventEnable
public class DeviceFunctionFragment extends BaseAuxControlPage<DeviceFunctionViewModel, FragmentDeviceCommonFunctionBinding> {


    @Override
    protected int getLayout() {
        return R.layout.fragment_device_common_function;
    }

    private FunctionRecyclerAdapter adapter;
    /**
     * Order fixes the grid positions: mode at 0, timer at 1, power at 2. updateTimerView relies on
     * the timer cell sitting at index 1.
     */
    private final ArrayList<MenuItem> statusOnMenuList = new ArrayList<>();
    private final DialogModel dialogModel = new DialogModel();
    private HeatPumpViewModel heatPumpViewModel;
    private DeviceStatusViewModel deviceStatusViewModel;
    private HeatPumpSupportProtocol supportProtocol;
    private HeatPumpControlProtocol controlProtocol;


    public MenuItem onOffItem = new MenuItem("开关", "on_off", false, R.mipmap.icon_on_off_selected_v2, R.mipmap.icon_on_off_unselected_v2);
    public MenuItem modeItem = new MenuItem("制冷", true);
    public MenuItem timerItem = new MenuItem("定时", "", true, R.mipmap.icon_timer_selected_v2, R.mipmap.icon_timer_unselected_v2);
    /**
     * Holds timers from the latest Zone1 report; hasZone1TimerOn clears and refills it on every
     * call.
     */
    List<Zone1Timer.TimerItem> timerList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so this page controls the device the activity already
        // holds.
        heatPumpViewModel = new ViewModelProvider(requireActivity()).get(HeatPumpViewModel.class);
        //赋值
        viewModel.setDevice(heatPumpViewModel.vDevice);
        //获取设备
        VDevice vDevice = viewModel.vDevice;
        // With no device the page cannot work, so the activity closes and setup stops before the
        // protocols are built on a null device.
        if (vDevice == null) {
            requireActivity().finish();
            return;
        }

        // Cleared before filling so the list cannot hold the three items twice.
        statusOnMenuList.clear();
        statusOnMenuList.add(modeItem);
        statusOnMenuList.add(timerItem);
        statusOnMenuList.add(onOffItem);

        supportProtocol = new HeatPumpSupportProtocol(viewModel.vDevice);
        controlProtocol = new HeatPumpControlProtocol(viewModel.vDevice);

        // Any refresh signal from the activity reloads the schedule; the Boolean value is ignored.
        heatPumpViewModel.refreshLiveData.observe(this, aBoolean -> {
            viewModel.getScheduleData();
        });

        deviceStatusViewModel = new ViewModelProvider(requireActivity()).get(DeviceStatusViewModel.class);

        // These actions run when the adapter click handler set in onViewCreated pushes into an
        // item's observable.
        this.onOffItem.getObservable().subscribe(o -> viewModel.onOff());

        this.modeItem.getObservable().subscribe(o -> showModeDialog());

        this.timerItem.getObservable().subscribe(o -> showTimerDialog());

        //监听状态
        viewModel.controlInfoLiveData.observe(this, aBoolean -> {
            // The emitted value is ignored; render reads everything it needs from the device.
            render(viewModel.vDevice);
        });

        viewModel.scheduleLiveData.observe(this, aBoolean -> {
            updateTimerView(aBoolean);
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Three columns, so the three menu items fill one row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);

        adapter = new FunctionRecyclerAdapter(R.layout.menu_control_item);
        adapter.setActionClick(menuItem -> {
            // Routes a tap to whichever action onCreate subscribed for that item.
            menuItem.observable.onNext(true);
        });
        // Nested scrolling is off so the grid moves with its scrolling parent rather than handling
        // scroll itself.
        bindingView.recyclerView.setNestedScrollingEnabled(false);
        bindingView.recyclerView.setLayoutManager(manager);
        bindingView.recyclerView.setAdapter(adapter);
        adapter.setData(statusOnMenuList);
    }


    @Override
    protected boolean hasContainer() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zone1-capable units get their timer cell from the device report in render, so the
        // schedule is fetched here only for other units. The null check covers onCreate having
        // returned early.
        if (supportProtocol != null && !supportProtocol.supportZone1Timer()) {
            viewModel.getScheduleData();
        }
    }

    /**
     * Any missing piece gives false: no Zone1 support, no heat pump info or no timer block.
     */
    private boolean hasZone1TimerOn() {
        if (!supportProtocol.supportZone1Timer()) {
            return false;
        }
        AUXHeatPumpInfo selfHeatHumpInfo = heatPumpViewModel.vDevice.getSelfHeatHumpInfo();
        if (selfHeatHumpInfo == null) {
            return false;
        }
        Zone1Timer zone1_timer = selfHeatHumpInfo.getZone1_timer();
        if (zone1_timer == null) {
            return false;
        }
        List<Zone1Timer.TimerItem> timers = zone1_timer.getTimers();
        // Only the latest report counts: a cached timer it no longer holds (deleted at the unit,
        // or no timers reported) is dropped.
        timerList.clear();
        if (timers == null || timers.isEmpty()) {
        } else {
            //按id合并到已缓存的定时列表
            for (Zone1Timer.TimerItem timer : timers) {
                // Merges by id: an incoming timer overwrites the cached entry with the same id and
                // a new id is appended.
                int index = -1;
                for (int i = 0; i < timerList.size(); i++) {
                    // Objects.equals also matches two null ids, so timers without an id collapse
                    // into one entry. For a report with ids A, B, A, timerList ends as [second A,
                    // B].
                    if (Objects.equals(timerList.get(i).getId(), timer.getId())) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    timerList.set(index, timer);
                } else {
                    timerList.add(timer);
                }
            }
        }
        for (Zone1Timer.TimerItem timerItem : timerList) {
            // Only status 3 counts. A report with statuses 1 and 3 returns true, and one with only
            // 1 and 2 returns false.
            if (timerItem.getStatus() == 3) {
                return true;
            }
        }
        return false;
    }

    public void render(VDevice vDevice) {
        // Offline, every cell is disabled and unselected, and the mode icon falls back to the cool
        // icon whatever the device's mode is.
        if (!viewModel.vDevice.isOnLine()) {
            onOffItem.select = false;
            onOffItem.enable = false;

            modeItem.select = false;
            modeItem.enable = false;
            modeItem.unselectedImg = getIconByMode(FunctionEnum.MODECOOL, false);

            timerItem.select = false;
            timerItem.enable = false;

            adapter.notifyDataSetChanged();
            return;
        }

        onOffItem.select = vDevice.isPowerOn();
        onOffItem.enable = controlProtocol.canSetOnOff();

        FunctionEnum mode = vDevice.getMode();
        adapter.setHeatModeOn(mode == FunctionEnum.MODEHEAT);
        modeItem.selectedImg = getIconByMode(mode, true);
        modeItem.unselectedImg = getIconByMode(mode, false);
        modeItem.text = String.format("%s", vDevice.getModeName());
        List<FunctionEnum> supportModeList = supportProtocol.getSupportModeList();
        // hasMore is true only with two or more supported modes, the same bound below which
        // showModeDialog returns without opening.
        modeItem.hasMore = supportModeList.size() > 1;

        // Timers are never offered for group devices; otherwise the control protocol decides.
        timerItem.enable = !vDevice.isGroup() && !vDevice.isGroupMulti() && controlProtocol.canSetTimer();
        // Without Zone1 support the timer cell keeps the text and selection updateTimerView last
        // set.
        if (supportProtocol.supportZone1Timer()) {
            timerItem.select = hasZone1TimerOn();
            timerItem.text = timerItem.select ? "已预约" : "定时";
        }

        // Mode depends on power. When the unit is off, the mode cell is disabled and unselected
        // even if the protocol allows mode changes.
        modeItem.enable = vDevice.isPowerOn() && controlProtocol.canSetMode();
        modeItem.select = vDevice.isPowerOn();
        adapter.notifyDataSetChanged();
    }

    private int getIconByMode(FunctionEnum mode, boolean selected) {
        // A null mode makes this switch throw NullPointerException. A mode outside these five
        // cases reaches the IncompatibleClassChangeError below instead of an icon.
        switch (mode) {
            case MODECOOL:
                return selected ? R.mipmap.icon_mode_cold_selected_v2 : R.mipmap.icon_mode_cold_unselected_v2;
            case MODEHEAT:
                return selected ? R.mipmap.icon_mode_heat_selected_v2 : R.mipmap.icon_mode_heat_unselected_v2;
            case MODEFAN:
                return selected ? R.mipmap.icon_mode_fan_selected_v2 : R.mipmap.icon_mode_fan_unselected_v2;
            case MODEAUTO:
                return selected ? R.mipmap.icon_mode_auto_selected_v2 : R.mipmap.icon_mode_auto_unselected_v2;
            case MODEWET:
                return selected ? R.mipmap.icon_mode_dehumid_selected_v2 : R.mipmap.icon_mode_dehumid_unselected_v2;
        }
        throw new IncompatibleClassChangeError();
    }

    public void updateTimerView(Boolean isFinish) {
        // Null is treated the same as false.
        if (isFinish == null || !isFinish) {
            timerItem.text = "定时";
            timerItem.select = false;
        } else {
            timerItem.text = "已预约";
            timerItem.select = true;
        }
        // Refreshes only position 1, the timer cell's slot in statusOnMenuList.
        adapter.notifyItemChanged(1);
    }

    public void showTimerDialog() {
        VDevice device = viewModel.vDevice;
        // Asks the status model whether a timer may be set now. On failure its message is shown
        // and no dialog opens.
        MyResponse<String> response = deviceStatusViewModel.willTimer();
        //判断是否可以执行
        if (!response.isSdkSuccess()) {
            MyToast.show(response.getMessage());
            return;
        }
        // The next timer's on/off flag is copied below only when a single schedule exists to
        // receive it.
        boolean hasSingleSchedule = viewModel.singleSchedule != null;
        boolean hasOrderSchedule = viewModel.orderList != null && !viewModel.orderList.isEmpty();

        TimerDialog timerDialog = new TimerDialog(requireContext(), device);
        timerDialog.toScheduleListener(() -> {
            // Zone1-capable heat pumps open the heat pump order screen keyed by mac. Other devices
            // open the general order list with mac, address and type 1.
            if (device.isHumpDevice() && new HeatPumpSupportProtocol(device).supportZone1Timer()) {
                requireActivity().startActivity(new Intent(requireActivity(), HeatPumpOrderActivity.class)
                        .putExtra("mac", device.getMac()));
            } else {
                Bundle bundle1 = new Bundle();
                bundle1.putString("mac", device.getMac());
                bundle1.putInt("address", device.address);
                bundle1.putInt("type", 1);
                MyIntent.buildIntent(OrderActivity.class).put(bundle1).start();
            }
            return null;
        });
        AppNextTimer nextTimer = deviceStatusViewModel.nextTimerLiveData.getValue();
        if (nextTimer != null && nextTimer.getOnOff() != null && hasSingleSchedule) {
            viewModel.singleSchedule.setOnOff(nextTimer.getOnOff());
        }

        timerDialog.setAppSchedule(viewModel.singleSchedule);
        timerDialog.setConfirmListener(minus -> {
            // Zero from the dialog deletes the single schedule; any other value is passed on to
            // createSingleSchedule.
            if (minus == 0) {
                viewModel.deleteSingleSchedule();
            } else {
                viewModel.createSingleSchedule(minus);
            }
            return null;
        });
        timerDialog.show();
    }


    public void showModeDialog() {
        ArrayList<FunctionEnum> supportModeList = supportProtocol.getSupportModeList();
        // With zero or one supported mode there is nothing to choose, so no dialog opens.
        if (supportModeList.isEmpty() || supportModeList.size() == 1) {
            return;
        }
        //判断是否可以执行
        MyResponse<String> response = viewModel.willMode();
        if (!response.isSdkSuccess()) {
            MyToast.show(response.getMessage());
            return;
        }

        // Names and icons are built in supportModeList order, so a picked index maps back to that
        // same list. The starting index is indexOf the current mode, which is -1 when the mode is
        // not listed.
        ArrayList<String> contentList = new ArrayList<>();
        ArrayList<Integer> icon_ids = new ArrayList<>();
        for (FunctionEnum functionEnum : supportModeList) {
            contentList.add(functionEnum.getModeName());
            // Each icon is looked up with both the device's current mode and the candidate mode.
            icon_ids.add(FunctionEnum.getModeIconNormal(viewModel.vDevice.getMode(), functionEnum));
        }
        // With a peak-valley timer on, a confirm dialog shows first and the mode picker opens only
        // on confirm. Cancel does nothing, and the return stops the picker from also opening
        // directly.
        if (controlProtocol.hasPeakValleyTimerOn()) {
            new CancelConfirmDialog(requireContext())
                    .setContent("当前已设置峰谷电，切换后峰谷电设置温度无效，需重新设置")
                    .setConfirm(getString(R.string.confirm), () -> {
                        //执行
                        //开一个对话框
                        dialogModel.showModeDialog(context, contentList, icon_ids, supportModeList.indexOf(viewModel.vDevice.getMode()),
                                viewModel.vDevice.getMode()).
                                subscribe(mode2 -> {
                                    viewModel.changeMode(mode2, supportModeList);
                                });
                    }).setCancel(getString(R.string.cancel), () -> {
                    }).show();
            return;
        }

        //开一个对话框
        dialogModel.showModeDialog(context, contentList, icon_ids, supportModeList.indexOf(viewModel.vDevice.getMode()),
                viewModel.vDevice.getMode()).
                subscribe(mode -> {
                    viewModel.changeMode(mode, supportModeList);
                });
    }

    //收消息回来了
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceRefreshCronEvent event) {
        // Every DeviceRefreshCronEvent arrives here on the main thread. Only one carrying this
        // device's id reloads the schedule.
        if (TextUtils.equals(event.getDeviceId(), viewModel.vDevice.getDeviceId())) {
            Finelog.d("收到MQ，刷新倒计时");
            viewModel.getScheduleData();
        }
    }
}
