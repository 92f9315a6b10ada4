/*
 * Screen for viewing and editing an air conditioner's smart power schedule: an on/off toggle, a
 * mode, start and end hours, and a total energy budget chosen from a computed range. On creation
 * it loads the current settings. Old devices report them through AUXACNetwork into
 * did4ActivityPowerInfo, while other devices fetch them with AuxApi.getSmartPower, and a snapshot
 * of the loaded values is kept so onBackPressed can detect unsaved edits. setPowerList rebuilds
 * the allowed energy totals whenever the hours change. Saving goes through AUXACNetwork with a
 * ten-second timeout for old devices, or through AuxApi close-then-open calls otherwise. The
 * static Constant.currentSmartPower and Constant.currentPeakVally caches are shared with other
 * screens and read on later openings.
 */
package com.elrorel.smarthome.activity.control.economise;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.AUXACPeakValleyPower;
import com.elrorel.smarthome.auxacnetwork.AUXACSmartPower;
import com.elrorel.smarthome.base.BaseActivity;
import com.elrorel.smarthome.bean.PeakValley;
import com.elrorel.smarthome.bean.SmartPower;
import com.elrorel.smarthome.delegate.WisdomPowerDelegate;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.smarthome.widget.TimePickerView;
import com.elrorel.statusbar.StatusBarHelp;
import com.elrorel.utils.UmengDataTagManager;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class WisdomPowerActivity extends BaseActivity<WisdomPowerDelegate> {
    /**
     * Chosen total energy shown with the "度" unit; setPowerList keeps it between the computed min
     * and max.
     */
    int selectPower;
    /**
     * Mode number taken from the checked radio button's tag; old devices receive mode + 1 on save.
     */
    int mode;
    /**
     * Set to 0b01 in onCreate and passed unchanged to openSmartPower.
     */
    int repeat;
    List<String> dataPowerList;
    /**
     * Reassigned from selectPower in showPowerSelect before the dialog reads it as a list index,
     * so earlier assignments of the raw total there do not matter.
     */
    int selectItem;
    int startHour = 0;
    int endHour = 0;
    boolean isEdit = false;

    private VDevice vDevice;
    /**
     * Built from the first successful old-device report; once non-null, later reports are ignored
     * by did4ActivityPowerInfo.
     */
    SmartPower smartPower1;
    /**
     * Snapshot of the loaded settings; onBackPressed compares the current toggle, hours, total and
     * mode against it.
     */
    SmartPower smartPowerClone;

    @Override
    protected void initStatusBar() {
        StatusBarHelp.tintStatusBarWhite(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a device the screen closes before any listener or request is set up, since
        // everything below dereferences vDevice.
        vDevice = new ControlTypeHelper(getIntent().getExtras()).getVDevice();
        if (vDevice == null) {
            finish();
            return;
        }
        initSmartPower();
        viewDelegate.titlebar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                save();
            }
        });
        viewDelegate.rg_smart_power_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                TrackInstrument.trackRadioGroup(group, checkedId);
                // The radio button's tag must hold a numeric string, or Integer.valueOf throws.
                mode = Integer.valueOf((String) viewDelegate.get(checkedId).getTag());
                viewDelegate.setModeExplainsText(mode);
            }
        });
        repeat = 0b01;
        viewDelegate.pickerView_peak_1_start_hour.setOnSelectItemListener(new TimePickerView.onSelectItemListener() {
            @Override
            public void onSelect(int v) {
                startHour = v;
                // Passing true resets the selected total to the new range minimum whenever an hour
                // changes; the end-hour picker does the same.
                setPowerList(true);
            }
        });
        viewDelegate.pickerView_peak_1_end_hour.setOnSelectItemListener(new TimePickerView.onSelectItemListener() {
            @Override
            public void onSelect(int v) {
                endHour = v;
                setPowerList(true);
            }
        });
        viewDelegate.setVisibility(R.id.smart_power_repeat_llt, View.GONE);
        // A cached setting on a real device is shown at once; otherwise resetPower shows the off
        // state and fetches again.
        SmartPower smartPower = Constant.currentSmartPower;
        if (smartPower != null && !vDevice.isVirtual()) {
            setSmartPowerClone(smartPower);
        } else {
            resetPower();
        }
        setPowerList(false);
        // The layout listener is attached only after 800 ms, so layout passes during initial setup
        // do not reveal the save action; any layout pass after that marks the screen as edited.
        viewDelegate.llyContentTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewDelegate.llyContentTimer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        isEdit = true;
                        viewDelegate.titlebar.getRightTV().setVisibility(View.VISIBLE);
                    }
                });

            }
        }, 800);
        viewDelegate.tvSmartPowerOpen.setOnClickListener(v -> openClose());
        viewDelegate.powerUsageTotal.setOnClickListener(v -> showPowerSelect());
    }

    /**
     * Copies field by field so later edits to the displayed values never touch the cached object.
     */
    private void setSmartPowerClone(SmartPower smartPower) {
        smartPowerClone = new SmartPower();
        smartPowerClone.setOn(smartPower.isOn());
        smartPowerClone.setStartHour(smartPower.getStartHour());
        smartPowerClone.setEndHour(smartPower.getEndHour());
        smartPowerClone.setTotalElec(smartPower.getTotalElec());
        if (vDevice.isOldDevice()) {
            // Old devices number modes one higher than the radio tags, so a reported 2 is stored
            // as 1, matching the mode + 1 applied in save.
            smartPowerClone.setMode(smartPower.getMode() - 1);
        } else {
            smartPowerClone.setMode(smartPower.getMode());
        }
        smartPowerClone.setExecuteCycle(smartPower.getExecuteCycle());
        selectPower = smartPower.getTotalElec();
        startHour = smartPower.getStartHour();
        endHour = smartPower.getEndHour();
        // Passing false keeps selectPower if it lies in the rebuilt range, otherwise clamps it to
        // the nearer bound.
        setPowerList(false);
        viewDelegate.setSmartPowerStatus(vDevice, smartPower);
    }

    public void openClose() {
        requestPeakValley();
    }

    /**
     * Other devices refresh the peak-valley cache first because smartUseOnOff blocks enabling
     * while peak-valley is on; old devices rely on whatever is already cached.
     */
    private void requestPeakValley() {
        if (!vDevice.isOldDevice()) {
            AuxApi.getApi().getNewPeakValley(vDevice.getDeviceId(), vDevice.address)
                    .compose(ComposeHelper.response(new IProgressImpl(context),
                            new OnToastDataFail()))
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(bean -> {
                        Constant.currentPeakVally = new PeakValley();
                        Constant.currentPeakVally.setOn(bean.isOn());
                        smartUseOnOff();
                    }, new MyThrowableAction1());
        } else {
            smartUseOnOff();
        }
    }

    private void smartUseOnOff() {
        isEdit = true;
        viewDelegate.titlebar.getRightTV().setVisibility(View.VISIBLE);
        // The toggle flips first and is flipped back if a rule fails, so the analytics event
        // records the attempted state: 0 for on, 1 for off.
        viewDelegate.tvSmartPowerOpen.setSelected(!viewDelegate.tvSmartPowerOpen.isSelected());
        UmengDataTagManager.onEventSmartElec(viewDelegate.tvSmartPowerOpen.isSelected() ? 0 : 1);
        // Enabling is allowed only while the device is in cool or heat mode.
        if (viewDelegate.tvSmartPowerOpen.isSelected() && !(vDevice.getMode() == FunctionEnum.MODECOOL || vDevice.getMode() == FunctionEnum.MODEHEAT)) {
            MyToast.show(R.string.common_device_smart_power_rule);
            viewDelegate.tvSmartPowerOpen.setSelected(false);
            return;
        }
        if (viewDelegate.tvSmartPowerOpen.isSelected() && Constant.currentPeakVally != null && Constant.currentPeakVally.isOn()) {
            MyToast.show(R.string.common_device_peakvalley_close_to_operate);
            viewDelegate.tvSmartPowerOpen.setSelected(false);
            return;
        }
        // Option controls follow the toggle's final state after the checks.
        viewDelegate.setOptionEnable(viewDelegate.tvSmartPowerOpen.isSelected());
    }


    public void save() {
        // Virtual devices only get an alert; nothing is sent.
        if (Constant.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }
        String device = vDevice.getDeviceId();
        String mac = vDevice.getMac();
        String startTime, endTime;
        startTime = viewDelegate.getStartTime();
        endTime = viewDelegate.getEndTime();
        // Hours are parsed from the "HH:mm" text shown by the delegate, not from the startHour and
        // endHour fields, and parseInt throws if the text has no numeric hour.
        int startHour = Integer.parseInt(startTime.split(":")[0]);
        int endHour = Integer.parseInt(endTime.split(":")[0]);
        //如果不是制冷和制热则不允许开智能用电
        if (findViewById(R.id.tv_smart_power_open).isSelected() && !(vDevice.getMode() == FunctionEnum.MODECOOL || vDevice.getMode() == FunctionEnum.MODEHEAT)) {
            MyToast.show(R.string.common_device_smart_power_rule);
            viewDelegate.tvSmartPowerOpen.setSelected(false);
            return;
        }
        if (findViewById(R.id.tv_smart_power_open).isSelected() && Constant.currentPeakVally != null && Constant.currentPeakVally.isOn()) {
            MyToast.show(R.string.common_device_peakvalley_close_to_operate);
            viewDelegate.tvSmartPowerOpen.setSelected(false);
            return;
        }
        // An enabled schedule with equal start and end hours, such as 08 to 08, is rejected here
        // instead of being sent.
        if (findViewById(R.id.tv_smart_power_open).isSelected() && startHour == endHour) {
            MyToast.show(R.string.common_start_end_no_equal);
            return;
        }
        // Old devices get empty time strings when the feature is off; the reply arrives in
        // did4ActivitySetSmartPowerInfo, and message 0 fires the timeout after 10 s if none
        // arrives.
        if (vDevice.isOldDevice()) {
            AUXACNetwork.getInstance().setSmartPower(
                    vDevice.getAuxACDevice(),
                    findViewById(R.id.tv_smart_power_open).isSelected(),
                    findViewById(R.id.tv_smart_power_open).isSelected() ? startTime : "",
                    findViewById(R.id.tv_smart_power_open).isSelected() ? endTime : "",
                    "" + selectPower,
                    mode + 1
            );
            showLoadingDialog();
            timeoutHandler.sendEmptyMessageDelayed(0, 10000);
        } else {
            // Enabling first closes any existing schedule and only then opens the new one; the
            // cache is updated and the screen closes only after the open succeeds, while a failure
            // at either step shows a save failure and keeps the screen open.
            if (findViewById(R.id.tv_smart_power_open).isSelected())
                AuxApi.getInstance().closeSmartPower(device, WisdomPowerActivity.this).subscribe(new Action1<SmartPower>() {
                    @Override
                    public void call(SmartPower smartPower) {
                        AuxApi.getInstance().openSmartPower(mac, device, startTime, endTime, selectPower, mode, repeat, WisdomPowerActivity.this).subscribe(new Action1<SmartPower>() {
                            @Override
                            public void call(SmartPower smartPower) {
                                Constant.currentSmartPower = smartPower;
                                MyToast.show(R.string.common_save_success);
                                finish();
                            }
                        }, new MyThrowableAction1() {
                            @Override
                            public void call(Throwable throwable) {
                                super.call(throwable);
                                MyToast.show(R.string.common_save_fail);
                            }
                        });

                    }
                }, new MyThrowableAction1() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        MyToast.show(R.string.common_save_fail);
                    }
                });
            else
                AuxApi.getInstance().closeSmartPower(device, WisdomPowerActivity.this).subscribe(new Action1<SmartPower>() {
                    @Override
                    public void call(SmartPower smartPower) {
                        Constant.currentSmartPower = smartPower;
                        MyToast.show(R.string.common_save_success);
                        finish();
                    }
                }, new MyThrowableAction1() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        MyToast.show(R.string.common_save_fail);
                    }
                });
        }
    }

    /**
     * Falls back to the off state when nothing is cached or the device is virtual.
     */
    public void resetView() {
        if (Constant.currentSmartPower == null || vDevice.isVirtual()) {
            viewDelegate.get(R.id.tv_smart_power_open).setSelected(false);
            viewDelegate.setOptionEnable(false);
        } else {
            viewDelegate.setSmartPowerStatus(vDevice, Constant.currentSmartPower);
        }
    }

    /**
     * Unlike initSmartPower this does not refresh smartPowerClone, so back-press comparison still
     * uses the first loaded values.
     */
    public void resetPower() {
        resetView();
        if (vDevice.isVirtual()) return;
        if (vDevice.isOldDevice()) {
            // The reply comes back through did4ActivityPowerInfo, which updates the view only
            // while smartPower1 is still null.
            AUXACNetwork.getInstance().getPowerInfo(vDevice.getAuxACDevice());
        } else {
            AuxApi.getApi().getSmartPower(vDevice.getDeviceId())
                    .compose(ComposeHelper.response(null, new OnToastDataFail()))
                    .subscribe(smartPower -> {
                        selectItem = smartPower.getTotalElec();
                        selectPower = smartPower.getTotalElec();
                        Finelog.d(smartPower);
                        viewDelegate.setSmartPowerStatus(vDevice, smartPower);
                        startHour = smartPower.getStartHour();
                        endHour = smartPower.getEndHour();
                        setPowerList(false);
                    }, throwable -> {
                        // A failed fetch shows the status with no settings.
                        viewDelegate.setSmartPowerStatus(vDevice, null);
                    });
        }
    }

    /**
     * Same fetch as resetPower, but a successful reply also sets the snapshot used by
     * onBackPressed.
     */
    private void initSmartPower() {
        //模拟设备不请求用电信息；旧设备通过AUXACNetwork获取，新设备请求接口
        if (vDevice.isVirtual()) return;
        if (vDevice.isOldDevice()) {
            AUXACNetwork.getInstance().getPowerInfo(vDevice.getAuxACDevice());
        } else {
            AuxApi.getApi().getSmartPower(vDevice.getDeviceId())
                    .compose(ComposeHelper.response(null, new OnToastDataFail()))
                    .subscribe(smartPower -> {
                        selectItem = smartPower.getTotalElec();
                        selectPower = smartPower.getTotalElec();
                        setSmartPowerClone(smartPower);
                    }, throwable -> {
                        viewDelegate.setSmartPowerStatus(vDevice, null);
                    });
        }

    }

    public void showPowerSelect() {
        // An indexOf result of -1 maps to 0; for example, a list running from 5 to 32 with
        // selectPower 8 gives index 3.
        selectItem = Math.max(0, dataPowerList.indexOf("" + selectPower));
        DialogUtils.showSelectDialog(this, dataPowerList, "" + selectPower, "用电总量", "度", new TimePickerView.onSelectItemListener() {
            @Override
            public void onSelect(int v) {
                selectItem = v;
            }
        }, new Action0() {
            @Override
            public void call() {
                // selectItem is an index into dataPowerList, set on opening and by the picker; the list must not
                // have been rebuilt shorter since then or get throws.
                selectPower = Integer.parseInt(dataPowerList.get(selectItem));
                viewDelegate.setTextViewText(R.id.tv_smart_power_total, dataPowerList.get(selectItem) + " 度");
            }
        });
    }

    //更新当前范围内的用电量范围列表
    public void setPowerList(boolean selectBiggest) {
        // The same list object is cleared and refilled so any holder of the reference sees the new
        // range.
        if (dataPowerList == null) {
            dataPowerList = new ArrayList<>();
        } else {
            dataPowerList.clear();
        }
        // Guards against a missing device when this runs before the check in onCreate.
        if (vDevice == null) {
            finish();
            return;
        }

        // A missing or non-positive rating falls back to 2000.
        int rating = vDevice.getSelfStatusMapInfo() != null ? vDevice.getSelfStatusMapInfo().getPowerRating() : 0;
        if (rating <= 0)
            rating = 2000;
        Finelog.d("rating", rating + " ");
        // Spans wrap past midnight: a start of 22 and an end of 6 give 6 - 22 + 24 = 8 hours;
        // equal hours give 0, which becomes 1.
        int time = startHour > endHour ? endHour - startHour + 24 : endHour - startHour;
        if (time < 1)
            time = 1;
        // The range runs from 0.3 to 2.0 times rating × hours / 1000, rounded up; a rating of 2000
        // over 8 hours gives ceil(4.8) = 5 up to ceil(32) = 32.
        int min = (int) Math.ceil(0.3 * rating * time / 1000.0);
        int max = (int) Math.ceil(rating * 2.0 * time / 1000.0);
        Finelog.d(rating + "," + min + "," + max + "," + time + "," + startHour + "," + endHour);
        for (int i = min; i <= max; i++) {
            dataPowerList.add(i + "");
        }
        //默认选择一个最合适的范围
        if (selectBiggest) selectPower = min;
        else selectPower = selectPower > max ? max : selectPower;
        selectPower = selectPower >= min ? selectPower : min;
        viewDelegate.setTextViewText(R.id.tv_smart_power_total, selectPower + "度");
    }

    /***********************************
     * 以下是旧设备的设置
     **********************************/
    Handler timeoutHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            dismissLoadingDialog();
            MyToast.show(R.string.common_save_fail);
            resetPower();
        }
    };

    @Override
    public void did4ActivityPowerInfo(int result, String initString, String body, AUXACPeakValleyPower peakValleyPower, AUXACSmartPower smartPowerInfo) {
        super.did4ActivityPowerInfo(result, initString, body, peakValleyPower, smartPowerInfo);
        if (viewDelegate == null) return;
        if (result != 0) return;
        if (result == 0) {
            if (smartPower1 == null && smartPowerInfo != null) {
                dismissLoadingDialog();
                // An empty quantity becomes "0" so the parse below succeeds.
                if (smartPowerInfo.getQuantity() != null && smartPowerInfo.getQuantity().isEmpty()) {
                    smartPowerInfo.setQuantity("0");
                }
                smartPower1 = new SmartPower();
                smartPower1.setMode(smartPowerInfo.getMode());
                if (!(smartPowerInfo.getEndTime() == null) && !smartPowerInfo.getEndTime().equals("")) {
                    // Times arrive as "HH:mm"; the hour updates the field used by setPowerList,
                    // and the minute is stored only on smartPower1.
                    endHour = Integer.valueOf(smartPowerInfo.getEndTime().split(":")[0]);
                    int min = Integer.valueOf(smartPowerInfo.getEndTime().split(":")[1]);
                    smartPower1.setEndHour(endHour);
                    smartPower1.setEndMinute(min);
                }
                if (!(smartPowerInfo.getStartTime() == null) && !smartPowerInfo.getStartTime().equals("")) {
                    startHour = Integer.valueOf(smartPowerInfo.getStartTime().split(":")[0]);
                    int min = Integer.valueOf(smartPowerInfo.getStartTime().split(":")[1]);
                    smartPower1.setStartHour(startHour);
                    smartPower1.setStartMinute(min);
                }
                // An enabled value of 1 means on; any other value means off.
                smartPower1.setOn(smartPowerInfo.getEnabled() == 1);
                if (!(smartPowerInfo.getQuantity() == null) && !smartPowerInfo.getQuantity().isEmpty()) {
                    smartPower1.setTotalElec(Integer.parseInt(smartPowerInfo.getQuantity()));
                    selectPower = Integer.parseInt(smartPowerInfo.getQuantity());
                } else {
                    Finelog.d("quntity为空");
                }
                setPowerList(false);
                viewDelegate.setSmartPowerStatus(vDevice, smartPower1);
                // The global cache lets resetView and later openings of this screen show these
                // values.
                Constant.currentSmartPower = smartPower1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeoutHandler.removeMessages(0);
    }

    @Override
    public void did4ActivitySetSmartPowerInfo(int errorCode, String initString, String body) {
        super.did4ActivitySetSmartPowerInfo(errorCode, initString, body);
        Finelog.d("resultCode: " + errorCode + ", mac: " + initString + ". msg: " + body);
        // Replies whose MAC does not match this device are ignored, so another device's result
        // cannot stop this timeout.
        if (!vDevice.getMac().equals(initString) || viewDelegate == null) return;
        timeoutHandler.removeMessages(0);
        dismissLoadingDialog();
        // On failure the settings are reloaded to undo unsaved display changes.
        if (errorCode != 0) {
            MyToast.show(R.string.common_save_fail);
            resetPower();
        }
        if (errorCode == 0) {
            MyToast.show(R.string.common_save_success);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a snapshot, or on a virtual device, back closes the screen directly.
        if (!com.elrorel.app.Constant.isVirtual && smartPowerClone != null) {
            // If the schedule was off and is still off, other edits are discarded without asking.
            if (smartPowerClone.isOn() == findViewById(R.id.tv_smart_power_open).isSelected() &&
                    !smartPowerClone.isOn()) {
                super.onBackPressed();
                return;
            }
            // The field hours come from the pickers, so this compares against the values the user
            // last chose.
            if (smartPowerClone.isOn() == findViewById(R.id.tv_smart_power_open).isSelected() &&
                    smartPowerClone.getStartHour() == startHour &&
                    smartPowerClone.getEndHour() == endHour &&
                    smartPowerClone.getTotalElec() == selectPower &&
                    smartPowerClone.getMode() == mode) {
                super.onBackPressed();
                return;
            }
            // Any other difference asks for confirmation before the edits are discarded.
            DialogNewUtils.showCommonDialog(this, R.string.common_giveup_edit, new Action0() {
                @Override
                public void call() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is matched by the pause call in onPause.
        UmengDataTagManager.onPageResume("page_smartElec");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_smartElec");
    }
}
