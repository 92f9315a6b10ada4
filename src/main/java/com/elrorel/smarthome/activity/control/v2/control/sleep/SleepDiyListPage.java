/*
 * Lists one device's sleep programs and lets the user add, open, rename, delete and switch them,
 * for the VDevice taken from the page arguments. Each time the page becomes visible, getSleepDiys
 * rebuilds one shared list. That list mixes preset SleepDiyDefault entries, the string "add" and
 * custom SleepDiy entries, and the adapter draws each with the injector registered for its type.
 * Old devices work out each custom program's on state locally by comparing its control data with
 * the points held on the device, and they switch programs by sending control commands. Other
 * devices get the states from the server and switch through server calls. Most actions first check
 * that the device is online or has control info, and close the page when it does not.
 */
package com.elrorel.smarthome.activity.control.v2.control.sleep;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.sleep.detail.SleepAddFragment;
import com.elrorel.smarthome.activity.control.sleep.detail.SleepDetailPage;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.app.help.Help;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.AUXACSleepDIYPoint;
import com.elrorel.smarthome.auxacnetwork.MainLooper;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.bean.SleepDiyDefault;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.utils.StringUtil;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;
import com.google.gson.Gson;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

import rx.Observable;
import rx.functions.Func1;

import zz.base.lib.log.Finelog;

/**
 * 睡眠Diy列表页
 */
@TitlebarStyle("white")
public class SleepDiyListPage extends AuxFineFragment {
    /**
     * Adapter shared by every row type; later calls replace its data, or notify it after
     * sleepDiyList or sleepDiyDefaultList change.
     */
    private RecyclerMAdapter recyclerViewAdapter;
    /**
     * Custom programs of an old device as last fetched. They are read by setOldSleepDiyList, the
     * delete path and the on/off loops in openBLSleepDiy, and the field stays null for other
     * devices.
     */
    private List<SleepDiy> sleepDiyList;
    /**
     * These two views are toggled only after a successful load on non-old devices: the empty view
     * is hidden and the list is shown.
     */
    private View noSleepDiyRlt, scrollView;
    private VDevice vDevice;
    /**
     * Raw list handed to the adapter. It holds SleepDiyDefault objects, the marker string "add"
     * and SleepDiy objects, in that order for non-old devices and without presets for old ones. It
     * is cleared before each rebuild so repeated loads do not duplicate rows.
     */
    private List sleepDiyDefaultList = new ArrayList<>();

    @Override
    public int getlayout() {
        return R.layout.activity_sleep_diy_list;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Without a device nothing is set up; getSleepDiys, which runs when the page becomes
        // visible, then closes the page.
        vDevice = new ControlTypeHelper(getArguments()).getVDevice();
        if (vDevice == null) {
            return;
        }
        initView();
    }

    private void initView() {
        SuperTitlebar TitleBar = (SuperTitlebar) findViewById(R.id.titlebar);
        TitleBar.setTitle("S+黄金舒睡");
        noSleepDiyRlt = findViewById(R.id.no_sleep_diy_rlt);
        scrollView = findViewById(R.id.scrollView);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_sleep_diy);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewAdapter = new RecyclerMAdapter();
        // Row for the "add" marker string. When the device is online it opens SleepAddFragment
        // with this page's intent extras; otherwise it shows the offline toast and closes the
        // page.
        recyclerViewAdapter.register(R.layout.item_sleep_diy_add, new AdapterHelperInjector<String>() {
            @Override
            public void onInject(String s, AdapterHelper helper, int position) {
                helper.setOnClickListener(v -> {
                    if (vDevice.isOnLine()) {
                        Bundle args = getIntent().getExtras();
                        Finelog.d(args);
                        AuxRouter.toAuxFineActivity(SleepAddFragment.class, args);
                    } else {
                        MyToast.show(R.string.common_device_offline);
                        finish();
                    }
                });
            }
        });
        // Rows for custom programs are bound in initRVItem2.
        recyclerViewAdapter.register(R.layout.item_sleep_diy, new AdapterHelperInjector<SleepDiy>() {
            @Override
            public void onInject(SleepDiy data, AdapterHelper helper, int position) {
                initRVItem2(data, helper);
            }
        });
        // Preset row. The switch calls openSleepCommon with the opposite of its current selected
        // state, and a tap anywhere else on the row opens the preset detail page.
        recyclerViewAdapter.register(com.elrorel.smarthome.scene.R.layout.item_nfc_sleep_diy_default, new AdapterHelperInjector<SleepDiyDefault>() {
            @Override
            public void onInject(SleepDiyDefault data, AdapterHelper helper, int position) {
                helper.setText(com.elrorel.smarthome.scene.R.id.tv_default_name, data.getName());
                helper.setSelect(com.elrorel.smarthome.scene.R.id.iv_default_switch, data.isOn());
                helper.setOnClickListener(com.elrorel.smarthome.scene.R.id.iv_default_switch, v -> {
                    // The event is logged with the intended new state before any check, so it is
                    // recorded even when the switch is refused below.
                    UmengDataTagManager.onEventSleep(data.getName(), !v.isSelected());
                    if (vDevice.isOnLine()) {
                        // Presets can be switched only in cooling or heating mode, and not while
                        // the device's own sleep mode is 1.
                        if (vDevice.getMode() == FunctionEnum.MODECOOL || vDevice.getMode() == FunctionEnum.MODEHEAT) {
                            if (vDevice.getSelfControlInfo().getSleepMode() == 1) {
                                MyToast.show(R.string.common_device_sleep_diy_on_rule);
                                return;
                            }
                            // The preset id depends on the mode: cooling uses the cold id and
                            // heating uses the hot id.
                            String sleepDiyId = vDevice.getMode() == FunctionEnum.MODECOOL ? data.getColdCommonSleepDiyId() : data.getHotCommonSleepDiyId();
                            AuxApi.getApi().openSleepCommon(sleepDiyId, vDevice.getDeviceId(), !v.isSelected(), vDevice.address)
                                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                                    .subscribe(o -> {
                                // The selected state and the data flag are flipped only after the
                                // server call succeeds, so a failed call leaves the switch as it
                                // was.
                                v.setSelected(!v.isSelected());
                                data.setOn(v.isSelected());
                                MyToast.show(data.isOn() ? R.string.common_device_sleep_diy_on : R.string.common_device_sleep_diy_off);
                            });
                        } else {
                            MyToast.show(R.string.common_device_only_support_hot_cool_mode);
                        }
                    } else {
                        MyToast.show(R.string.common_device_offline);
                        finish();
                    }
                });
                // This listener has no view id, so it is set on the row itself and opens the
                // detail page.
                helper.setOnClickListener(view -> gotoSleepDefaultDetailPage(data));
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Binds a custom program row: name, mode label, time text and on state, plus the detail,
     * rename, delete and switch actions.
     */
    private void initRVItem2(SleepDiy data, AdapterHelper helper) {
        String time = data.getDefiniteTime() + context.getResources().getString(R.string.hour);
        // The end hour wraps past midnight. For example, start 22 with 3 hours gives 25, which is
        // above 23, so the end hour becomes 1.
        int hour = data.getStartHour() + data.getDefiniteTime() > 23 ? data.getStartHour() + data.getDefiniteTime() - 24 : data.getStartHour() + data.getDefiniteTime();
        String startAndEndTime = StringUtil.getNumStr(data.getStartHour()) + ":00" + " - " + StringUtil.getNumStr(hour) + ":00";
        int manufacturer = data.getDeviceManufacturer();
        SwipeMenuLayout swipeLayout = (SwipeMenuLayout) helper.getView(R.id.swipe_layout);
        helper.setText(R.id.sleep_diy_name_tv, data.getName());
        // Mode 1 shows the cooling label; any other mode shows the heating label.
        helper.setText(R.id.sleep_diy_mode_tv, getResources().getString(data.getMode() == 1 ? R.string.mode_cool : R.string.mode_heat));
        // Manufacturer 1 shows the start-to-end range, for example from hour 22 to hour 1. Other
        // manufacturers show only the duration: the hour count followed by the hour string.
        helper.setText(R.id.sleep_diy_time_tv, manufacturer == 1 ? startAndEndTime : time);
        helper.setSelect(R.id.sleep_diy_open_iv, data.isOn());
        helper.setOnClickListener(R.id.rl_view, v -> gotoSleepDetailPage(data));
        helper.setOnClickListener(R.id.rename_order_tv, v -> {
            // Closes the swiped menu before the dialog opens.
            swipeLayout.smoothClose();
            renameSleepDiy(data);
        });
        helper.setOnClickListener(R.id.delete_order_tv, v -> {
            swipeLayout.smoothClose();
            deleteSleepDiy(data);
        });
        // Checks run in order: control info must be present, the device sleep mode must not be 1,
        // a plan of mode 1 needs cooling mode, and a plan of mode 2 needs heating mode. Only then
        // is the switch sent, by command for old devices and by server call for others.
        helper.setOnClickListener(R.id.sleep_diy_open_iv, (v) -> {
            if (vDevice.getSelfControlInfo() == null) {
                MyToast.show(R.string.common_device_offline);
                finish();
                return;
            }
            if (vDevice.getSelfControlInfo().getSleepMode() == 1) {
                MyToast.show(R.string.common_device_sleep_diy_on_rule);
                return;
            } else if (vDevice.getMode() != FunctionEnum.MODECOOL && data.getMode() == 1) {
                MyToast.show(R.string.common_device_control_only_use_cool_mode);
                return;
            } else if (vDevice.getMode() != FunctionEnum.MODEHEAT && data.getMode() == 2) {
                MyToast.show(R.string.common_device_control_only_use_hot_mode);
                return;
            }
            if (vDevice.isOldDevice()) {
                openBLSleepDiy(data);
            } else {
                openGizSleepDiy(data);
            }
        });
    }

    /**
     * Renames through a bottom dialog seeded with the current name, with 20 passed to the dialog.
     * On success the whole list is reloaded from getSleepDiys.
     */
    private void renameSleepDiy(SleepDiy data) {
        if (vDevice.getSelfControlInfo() == null) {
            MyToast.show(R.string.common_device_offline);
            finish();
            return;
        }
        // The device id is set on the program before it is sent in the edit request.
        data.setDeviceId(vDevice.getDeviceId());
        DialogNewUtils.showBottomDialog(context, "S+黄金舒睡名称", data.getName(), 20,
                new DialogNewUtils.Callback() {
                    @Override
                    public void onOk(BottomDialog dialog, String result) {
                        // The new name is written into the program object before the request is
                        // made.
                        data.setName(result);
                        AuxApi.getInstance()
                                .editSleepDiy(data, context)
                                .compose(RxLife.with(page).bindOnDestroy())
                                .subscribe(o -> {
                                    getSleepDiys();
                                    MyToast.show(R.string.common_account_edit_success);
                                    dialog.dismiss();
                                }, new MyThrowableAction1() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // After the base handling, the dialog closes and
                                        // OnDataFail turns the throwable into a message shown as a
                                        // toast.
                                        super.call(throwable);
                                        Finelog.d(throwable);
                                        dialog.dismiss();
                                        new OnDataFail() {
                                            @Override
                                            public void onFail(String msg) {
                                                super.onFail(msg);
                                                MyToast.show(msg);
                                            }
                                        }.onException(throwable);
                                    }
                                });
                    }

                });
    }

    /**
     * A program that is on cannot be deleted and must be switched off first. Otherwise deletion
     * asks for confirmation and then calls the server.
     */
    private void deleteSleepDiy(SleepDiy data) {
        if (vDevice.getSelfControlInfo() == null) {
            MyToast.show(R.string.common_device_offline);
            finish();
            return;
        }
        if (data.isOn()) {
            MyToast.show(R.string.common_device_sleep_close_to_delete);
            return;
        }
        DialogUtils.showCancelSureDialog(context, R.string.common_device_sleep_delete_quest, () ->
                AuxApi.getApi().deleteSleepDiy(data.getSleepDiyId())
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .compose(RxLife.with(page).bindOnDestroy())
                        .subscribe(o -> {
                            MyToast.show(R.string.common_device_sleep_delete_success);
                            // Old devices rebuild the list through setOldSleepDiyList, so the
                            // "add" row and the on states are recomputed. Other devices just drop
                            // the item from the shared list and redraw.
                            if (vDevice.isOldDevice()) {
                                sleepDiyList.remove(data);
                                setOldSleepDiyList(vDevice, sleepDiyList, vDevice.getAuxACDevice().sleepDIYPoints);
                            } else {
                                sleepDiyDefaultList.remove(data);
                                recyclerViewAdapter.notifyDataSetChanged();
                            }
                        }, new MyThrowableAction1()));
    }

    /**
     * A program that is on cannot be edited. Otherwise the program is put into the extras under
     * "data" and SleepDetailPage opens.
     */
    private void gotoSleepDetailPage(SleepDiy data) {
        if (vDevice.getSelfControlInfo() == null) {
            MyToast.show(R.string.common_device_offline);
            finish();
            return;
        }
        if (data.isOn()) {
            MyToast.show(R.string.common_device_sleep_close_to_edit);
            return;
        }
        Bundle args = getIntent().getExtras();
        args.putSerializable("data", data);
        AuxRouter.toAuxFineActivity(SleepDetailPage.class, args);
    }

    /**
     * Presets open their detail page without the on check that custom programs have.
     */
    private void gotoSleepDefaultDetailPage(SleepDiyDefault data) {
        if (vDevice.getSelfControlInfo() == null) {
            MyToast.show(R.string.common_device_offline);
            finish();
            return;
        }
        Bundle args = getIntent().getExtras();
        args.putSerializable("data", data);
        AuxRouter.toAuxFineActivity(SleepDefaultDetail1Page.class, args);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads on each visibility, so changes made on the add or detail pages show on return.
        getSleepDiys();
    }

    public void getSleepDiys() {
        if (vDevice == null) {
            finish();
            return;
        }
        // Clearing here covers both branches, so each load starts from an empty list.
        sleepDiyDefaultList.clear();
        if (vDevice.isOldDevice()) {
            // Old devices: the server list is stored in Constant.sleepDiyList and in the field,
            // then the device's sleep points are queried.
            AuxApi.getInstance().getSleepDiys(vDevice.getDeviceId(), context).subscribe(sleepDiyList -> {
                Constant.sleepDiyList = sleepDiyList;
                this.sleepDiyList = sleepDiyList;
                SdkModel.querySleepDiy(vDevice.getAuxACDevice(), vDevice.address)
                        .compose(RxLife.with(page).bindOnDestroy())
                        .subscribe(o -> {
                            setOldSleepDiyList(vDevice, sleepDiyList, vDevice.getAuxACDevice().sleepDIYPoints);
                        }, Finelog::e);
                // The list is drawn at once with the points already held on the device, and drawn
                // again in the handler above when the query emits.
                setOldSleepDiyList(vDevice, sleepDiyList, vDevice.getAuxACDevice().sleepDIYPoints);
            }, new MyThrowableAction1());
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("deviceId", vDevice.getDeviceId());
            param.put("page", 0);
            // Page 0 with Integer.MAX_VALUE as size asks for all custom programs in a single page.
            param.put("size", Integer.MAX_VALUE);
            param.put("dst", vDevice.address);
            Observable.zip(
                    AuxApi.getApi().getSleepDiys(param).flatMap((Func1<MyResponse<List<SleepDiy>>, Observable<? extends MyResponse<List<SleepDiy>>>>) response -> {
                        // Each program is stamped with the device address as its dst.
                        for (SleepDiy diy : response.getData()) {
                            diy.setDst(vDevice.address);
                        }
                        return Observable.just(response);
                    }), AuxApi.getApi().getSleepCommon(vDevice.getDeviceId(), vDevice.address),
                    (response1, response2) -> {
                        // Combines both responses as presets, then the "add" marker, then custom
                        // programs. When either code is not 200 nothing is added, and the
                        // subscriber below receives the list still empty from the clear above.
                        if (response1.code == 200 && response2.code == 200) {
                            sleepDiyDefaultList.addAll(response2.getData());
                            sleepDiyDefaultList.add("add");
                            sleepDiyDefaultList.addAll(response1.getData());
                        }
                        return sleepDiyDefaultList;
                    })
                    .compose(ComposeHelper.progress(new IProgressImpl(context)))
                    .compose(RxLife.with(page).bindOnDestroy())
                    .subscribe(list -> {
                        recyclerViewAdapter.setData(list);
                        noSleepDiyRlt.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                    }, MyToast::show);
        }
    }

    /**
     * Marks each custom program on or off, then rebuilds the shared list as the "add" marker
     * followed by all programs. A program is on only when all of these hold: points exist, the
     * control info's sleep DIY value is not 0, the program's JSON from Help.getDeviceControl
     * equals the Gson JSON of the points, and the device function matches the program's mode.
     */
    public void setOldSleepDiyList(VDevice vDevice, List<SleepDiy> sleepDiys, List<AUXACSleepDIYPoint> points) {
        for (int i = 0; i < sleepDiys.size(); i++) {
            // When no points are held or the sleep DIY value is 0, every program is off.
            if (points == null || points.size() == 0 || vDevice.getSelfControlInfo().getSleepDiy() == 0) {//没有任何的详情命令
                Finelog.i("setOldSleepDiyList 1");
                sleepDiys.get(i).setOn(false);
            } else {
                String sleepDetailJson = Help.getDeviceControl(sleepDiys.get(i));
                String data = new Gson().toJson(points);
                // The comparison uses the whole JSON text, so the points must equal the program's
                // control data exactly, element order included.
                if (sleepDetailJson.equals(data)) {
                    boolean cool = vDevice.getSelfControlInfo().getAirConFunc() == 1;//当前设备是否在制冷状态
                    boolean coolMode = sleepDiys.get(i).getMode() == 1;//当前的睡眠是否是制冷
                    boolean hot = vDevice.getSelfControlInfo().getAirConFunc() == 4;//当前设备是否在制热状态
                    boolean hotMode = sleepDiys.get(i).getMode() == 2;//当前的睡眠是否是制热
                    // Function 1 with plan mode 1, or function 4 with plan mode 2, gives on. For
                    // example, function 4 with a mode 1 plan gives off even when the JSON is
                    // equal.
                    if ((cool && coolMode) || (hot && hotMode)) {
                        sleepDiys.get(i).setOn(true);
                    } else {
                        sleepDiys.get(i).setOn(false);
                    }
                } else {
                    Finelog.i("setOldSleepDiyList 4");
                    sleepDiys.get(i).setOn(false);
                }
            }
        }
        // Old devices get no preset rows: the list is only the "add" marker and the programs.
        sleepDiyDefaultList.clear();
        sleepDiyDefaultList.add("add");
        sleepDiyDefaultList.addAll(sleepDiys);
        recyclerViewAdapter.setData(sleepDiyDefaultList);
    }

    /**
     * Switches a program on an old device through DeviceControlService. Turning on takes two
     * steps: the program is first sent with setSleepDiyCommand, and only if that succeeds is the
     * control info updated and sent.
     */
    public void openBLSleepDiy(SleepDiy data) {
        AUXACControlInfo controlInfo = vDevice.getSelfControlInfo();
        if (!data.isOn()) {
            ARouter.getInstance().navigation(DeviceControlService.class)
                    .setSleepDiyCommand(vDevice.getAuxACDevice(), vDevice.address, data, controlInfo)
                    .compose(ComposeHelper.progress(new IProgressImpl(context)))
                    .compose(RxLife.with(page).bindOnDestroy())
                    .subscribe(response -> {
                        // If the program command fails, its message is shown and no control info
                        // is sent.
                        if (response.isSdkSuccess()) {
                            //切换到UI线程发送后续控制命令
                            MainLooper.postOnUiThread(() -> {
                                AUXACControlInfo controlInfo1 = vDevice.getSelfControlInfo();
                                // Function 1 for a mode 1 program and 4 otherwise, matching the
                                // codes setOldSleepDiyList reads back; sleep DIY is set to 1 and
                                // both screen values to 0.
                                controlInfo1.setAirConFunc(data.getMode() == 1 ? 1 : 4);
                                controlInfo1.setSleepDiy(1);
                                controlInfo1.setScreenOnOff(0);
                                controlInfo1.setAutoScreen(0);
                                ARouter.getInstance().navigation(DeviceControlService.class)
                                        .sendCommand(vDevice, controlInfo1)
                                        .compose(ComposeHelper.progress(new IProgressImpl(context)))
                                        .compose(RxLife.with(page).bindOnDestroy())
                                        .subscribe(response2 -> {
                                            if (response2.isSdkSuccess()) {
                                                MyToast.show(R.string.common_device_sleep_diy_on);
                                                for (int i = 0; i < sleepDiyList.size(); i++) {
                                                    // data.isOn() is still false on this path, so only
                                                    // the program with the same id is set on and every
                                                    // other one is set off.
                                                    sleepDiyList.get(i).setOn(sleepDiyList.get(i).sleepDiyId.equals(data.sleepDiyId) && !data.isOn());
                                                }
                                                recyclerViewAdapter.notifyDataSetChanged();
                                                // After success the device is queried again.
                                                AUXACNetwork.getInstance().queryDevice(vDevice.getAuxACDevice(), vDevice.address, 4);
                                            } else {
                                                MyToast.show(response2.message);
                                            }
                                        });
                            });
                        } else {
                            MyToast.show(response.getMsg());
                        }
                    }, MyToast::show);
        } else {
            // Turning off sets sleep DIY to 0 in the current control info and sends it.
            controlInfo.setSleepDiy(0);
            ARouter.getInstance().navigation(DeviceControlService.class)
                    .sendCommand(vDevice, controlInfo)
                    .compose(ComposeHelper.progress(new IProgressImpl(context)))
                    .compose(RxLife.with(page).bindOnDestroy())
                    .subscribe(response -> {
                        if (response.isSdkSuccess()) {
                            MyToast.show(R.string.common_device_sleep_diy_off);
                            for (int i = 0; i < sleepDiyList.size(); i++) {
                                // data.isOn() is true on this path, so the condition never holds
                                // and every program is set off.
                                if (sleepDiyList.get(i).sleepDiyId.equals(data.sleepDiyId) && !data.isOn()) {
                                    sleepDiyList.get(i).setOn(true);
                                } else {
                                    sleepDiyList.get(i).setOn(false);
                                }
                            }
                            recyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            MyToast.show(response.message);
                        }
                    });
        }

    }

    /**
     * Sends 0 to switch an on program off and 1 to switch an off one on. The local flag flips and
     * the list redraws only on success.
     */
    public void openGizSleepDiy(SleepDiy data) {
        AuxApi.getInstance().sleepDiySwitch(data.getSleepDiyId(), data.isOn() ? 0 : 1, context)
                .compose(RxLife.with(page).bindOnDestroy())
                .subscribe(o -> {
                    data.setOn(!data.isOn());
                    recyclerViewAdapter.notifyDataSetChanged();
                    MyToast.show(data.isOn() ? R.string.common_device_sleep_diy_on
                            : R.string.common_device_sleep_diy_off);
                }, new MyThrowableAction1() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        // Failures reach a toast through OnDataFail, with the switch left
                        // unchanged.
                        new OnDataFail() {
                            @Override
                            public void onFail(String msg) {
                                MyToast.show(msg);
                            }
                        }.onException(throwable);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is reported on resume and on pause, bracketing each visit to this
        // page.
        UmengDataTagManager.onPageResume("page_goldSleep");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_goldSleep");
    }
}
