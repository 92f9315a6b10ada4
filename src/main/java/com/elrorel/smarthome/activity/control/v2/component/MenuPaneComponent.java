/*
 * Shows a four-column grid of device menu items (power, mode, wind speed, timer), renders a
 * device's state into their text, icons and enabled flags, and keeps the timer item's state in
 * sync with data from the server or the device SDK. onFinishedCreate builds the adapter, and
 * initWith must run after it and before render or any click, because the item list stays null
 * until then. The stored schedule and timer flag are shared by every timer method and are merged
 * and shown only through setTimer.
 */
package com.elrorel.smarthome.activity.control.v2.component;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.adapter.FunctionRecyclerAdapter;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.bean.AppSingleSchedule;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.smarthome.rpc.DeviceInfoService;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

public class MenuPaneComponent extends AViewComponent {
    public MenuItem onOffItem = new MenuItem("开/关", false, R.mipmap.device_btn_on_selected, R.mipmap.device_btn_on);
    public MenuItem modeItem = new MenuItem("模式 | 制冷", true);
    public MenuItem windItem = new MenuItem("风速 | 10%", true);
    public MenuItem timerItem = new MenuItem("定时", true, R.mipmap.device_btn_time_selected, R.mipmap.device_btn_time);
    private ArrayList<MenuItem> statusOnMenuList;
    private FunctionRecyclerAdapter adapter;

    private Boolean hasTimer;
    private AppSingleSchedule singleSchedule;

    public MenuPaneComponent(ILifeEnable iLifeEnable, int id) {
        super(iLifeEnable, id);
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        RecyclerView menuRV = getView(R.id.menuPane);
        menuRV.setNestedScrollingEnabled(false);
        menuRV.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new FunctionRecyclerAdapter(R.layout.menu_control_item);
        menuRV.setAdapter(adapter);
        // The click position indexes statusOnMenuList, so this works only while the adapter holds
        // that same list in the same order. Each click pushes true into the item's observable for
        // whoever listens to it.
        adapter.setOnItemClickListener((v, position) -> {
            MenuItem menuItem = statusOnMenuList.get(position);
            menuItem.observable.onNext(true);
        });
    }

    /**
     * Fixes the item order as power, mode, wind, timer. The click listener relies on this order.
     * It needs the adapter from onFinishedCreate.
     */
    public void initWith() {
        statusOnMenuList = new ArrayList<>();
        statusOnMenuList.add(onOffItem);
        statusOnMenuList.add(modeItem);
        statusOnMenuList.add(windItem);
        statusOnMenuList.add(timerItem);
        adapter.setData(statusOnMenuList);
    }

    /**
     * Nothing is redrawn if the device or its self-control info is null.
     */
    public void render(VDevice device) {
        if (device != null && device.getSelfControlInfo() != null) {
            renderPowerOn(device);
        }
    }

    /**
     * The order of steps matters: the electric-lock state first sets every item, then the timer
     * rule overrides it, then power-off disables wind and mode. Example: a single device that is
     * powered off, not locked and supports timers ends with power and timer enabled and mode and
     * wind disabled.
     */
    private void renderPowerOn(VDevice device) {
        ArrayList<MenuItem> list = statusOnMenuList;
        FunctionEnum model = device.getMode();
        WindSpeedEnum windSpeed = device.getWindSpeed();


        windItem.selectedImg = WindSpeedEnum.getModeIconStatusNormal(windSpeed);
        windItem.unselectedImg = WindSpeedEnum.getModeIconStatusUnselect(windSpeed);
        windItem.text = String.format("风速 | %s", device.getWindSpeedName());

        modeItem.selectedImg = model.getModeIconNormal();
        modeItem.unselectedImg = model.getModeIconUnselect();
        modeItem.text = String.format("模式 | %s", device.getModeName());
        // Passes the stored values back in, so nothing changes. The call just refreshes the timer
        // text and notifies the adapter.
        setTimer(singleSchedule, hasTimer);
        for (MenuItem item : list) {
            item.enable = !device.statusElectricLock();
        }
        if (device.isGroup() || device.isGroupMulti()) {
            timerItem.enable = false;
        } else {
            timerItem.enable = device.getAppSupportBean().isSupportTimer() && !device.isLock();
        }
        if (!device.isPowerOn()) {
            windItem.enable = false;
            modeItem.enable = false;
        }
        adapter.changeColor(device);
    }

    /**
     * A null argument keeps the stored value, so callers can update the schedule or the flag
     * alone. The item shows as booked if a schedule is stored or the flag is true. Example:
     * setTimer(null, false) with a stored schedule still shows the item as booked.
     */
    public void setTimer(AppSingleSchedule singleSchedule, Boolean hasTimer) {
        if (singleSchedule != null) this.singleSchedule = singleSchedule;
        if (hasTimer != null) this.hasTimer = hasTimer;
        Finelog.d("当前定时情况：" + this.hasTimer);
        if (this.singleSchedule == null && (this.hasTimer == null || !this.hasTimer)) {
            timerItem.text = "定时";
            timerItem.select = false;
        } else {
            timerItem.text = "已预约";
            timerItem.select = true;
        }
        adapter.notifyDataSetChanged();
    }

    public AppSingleSchedule getSingleSchedule() {
        return singleSchedule;
    }

    /**
     * An unknown timer state (null) counts as no timer.
     */
    public boolean isHasTimer() {
        return this.hasTimer == null ? false : this.hasTimer;
    }

    /**
     * Clears the schedule field directly because setTimer never overwrites with null. The timer
     * flag is left as it is.
     */
    public void deleteCountDown() {
        singleSchedule = null;
        setTimer(null, null);
    }

    /**
     * Skips old single devices, virtual devices and groups. For the others, a null schedule from
     * the server clears the countdown, and any other result is stored. Errors are only logged, and
     * the request is tied to the fragment's lifecycle.
     */
    public void refreshCountDown(VDevice device) {
        if (device == null || (device.isOldDevice() && device.isSingle()) || device.isVirtual() || device.isGroup() || device.isGroupMulti())
            return;
        AuxApi.getApi().getSingleSchedule(device.getDeviceId(), device.address)
                .compose(ComposeHelper.response(null, null))
                .compose(RxLife.with(getFragment()).bindToLifecycle())
                .subscribe(singleSchedule -> {
                    if (singleSchedule == null) {
                        deleteCountDown();
                    } else {
                        setTimer(singleSchedule, null);
                    }
                }, Finelog::e);

    }

    /**
     * Sets the timer flag to whether at least one order is switched on. Old single devices read
     * this from the device through the SDK, after first fetching their firmware version. Other
     * devices read it from the server order list. Virtual devices and groups are skipped.
     */
    public void refreshOrderList(VDevice device) {
        if (device == null || device.isVirtual()) return;
        if (device.isGroup()||device.isGroupMulti())return;
        Finelog.d("获取定时");
        if (device.isOldDevice() && device.isSingle()) {
            Finelog.d("旧设备开始获取定时");
            //获取固件版本号
            ARouter.getInstance().navigation(DeviceInfoService.class)
                    .getMarvelVersion(device)
                    .compose(RxLife.with(getFragment()).bindToLifecycle())
                    .subscribe(version -> {
                        Finelog.d("获取固件版本号   version = " + version);
                        //获取定时信息
                        SdkModel.getWeekTimerTask(device.auxacDevice, version)
                                .compose(RxLife.with(getFragment()).bindToLifecycle())
                                .subscribe(task -> {
                                    Finelog.d("获取旧设备定时信息   getWeekTimerTask = " + task);
                                    // Ignores a task reported for a different MAC. A missing timer
                                    // list is treated as empty, which gives a false flag.
                                    if (task.mac.equals(device.mac)) {
                                        if (task.timerList == null) {
                                            task.timerList = new ArrayList<>();
                                        }
                                        List<OrderParams> orderParams = OrderParams.getOrderList(task.timerList);
                                        List<OrderParams> timerOnList = new ArrayList<>();
                                        for (OrderParams orderParam : orderParams) {
                                            if (orderParam.isOn()) timerOnList.add(orderParam);
                                        }
                                        setTimer(null, timerOnList.size() > 0);
                                    }
                                }, e -> Finelog.d("control_error", "超时" + e));
                    });
        } else {
            // Failures of this request go to an OnToastDataFail handler. The old-device path only
            // logs its errors.
            Finelog.d("新设备开始获取定时");

            //新设备获取定时信息
            AuxApi.getApi().getOrderList(device.getDeviceId(), device.address)
                    .compose(ComposeHelper.response(null, new OnToastDataFail()))
                    .compose(RxLife.with(getFragment()).bindToLifecycle())
                    .subscribe((List<OrderParams>  orderParams) -> {
                        Finelog.d("定时结果" + orderParams);
                        List<OrderParams> timerOnList = new ArrayList<>();
                        for (OrderParams orderParam : orderParams) {
                            if (orderParam.isOn()) timerOnList.add(orderParam);
                        }
                        setTimer(null, timerOnList.size() > 0);
                    });
        }
    }
}
