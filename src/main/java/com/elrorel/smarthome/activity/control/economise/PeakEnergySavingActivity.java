/*
 * Edits and saves a peak/valley electricity schedule for the air-conditioner device passed in the
 * launching intent. A baseline copy (peakValleyClone) and a working copy (editValley) start from
 * the cached Constant.currentPeakVally. For old, non-virtual devices, both copies are replaced
 * when the device's power-info reply arrives in did4ActivityPowerInfo. Saving sends the schedule
 * hours through AUXACNetwork, shows a loading dialog and arms a five-second timeout.
 * did4ActivitySetPeakValleyPower cancels that timeout, and on success it updates the cache and
 * closes the screen.
 */
package com.elrorel.smarthome.activity.control.economise;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.AUXACPeakValleyPower;
import com.elrorel.smarthome.auxacnetwork.AUXACSmartPower;
import com.elrorel.smarthome.base.BaseActivity;
import com.elrorel.smarthome.bean.PeakValley;
import com.elrorel.smarthome.delegate.PeakEnergySavingDelegate;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.statusbar.StatusBarHelp;
import com.elrorel.widget.supert.SuperTitlebar;
import com.google.gson.Gson;

import zz.base.lib.log.Finelog;

public class PeakEnergySavingActivity extends BaseActivity<PeakEnergySavingDelegate> {

    /**
     * Device being configured, taken from the intent extras; every later step uses it.
     */
    private VDevice vDevice;

    public boolean isEdit = false;
    private PeakValley peakValleyClone;
    private SuperTitlebar superTitlebar;
    private PeakValley editValley;

    @Override
    protected void initStatusBar() {
        StatusBarHelp.tintStatusBarWhite(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ControlTypeHelper helper = new ControlTypeHelper(getIntent().getExtras());
        vDevice = helper.getVDevice();
        // Without a device, none of the listeners below are registered and the activity stays open
        // with its bare layout.
        if (vDevice == null) {
            return;
        }
        superTitlebar = findViewById(R.id.titlebar);
        superTitlebar.getRightTV().setOnClickListener((v) -> savePeak());
        superTitlebar.getRightTV().setVisibility(View.VISIBLE);
        // Starts from the cached schedule so the form has values before any device reply; when the
        // cache is null nothing is filled in.
        setInitPeakValley(Constant.currentPeakVally);
        // Only old, non-virtual devices are queried; the answer arrives asynchronously in
        // did4ActivityPowerInfo.
        if (!Constant.isVirtual&&vDevice.isOldDevice()) {
            AUXACNetwork.getInstance().getPowerInfo(vDevice.getAuxACDevice());
        }
        // Returning false leaves the touch unconsumed, so the child views still receive it while
        // it is recorded as an edit and the save button is shown.
        viewDelegate.llyContentTimer.setOnTouchListener((v, event) -> {
            TrackInstrument.trackViewOnTouch(v, event);
            isEdit = true;
            superTitlebar.getRightTV().setVisibility(View.VISIBLE);
            return false;
        });

        findViewById(R.id.peak_open_tv).setOnClickListener(v -> requestSmartUseEnergy(v));
    }

    public void openPeak(View v) {
        requestSmartUseEnergy(v);
    }

    public void onBackAction() {
        onBackPressed();
    }

    /**
     * Two separate clones keep the baseline unchanged while editValley is edited and sent.
     */
    private void setInitPeakValley(PeakValley peakValley) {
        if (peakValley != null) {
            peakValleyClone = peakValley.clone();
            editValley = peakValley.clone();
            viewDelegate.setPeakValleyStatus(peakValleyClone);
        }
    }

    /**
     * The switch only responds for old devices; for others the tap is ignored.
     */
    private void requestSmartUseEnergy(View v) {
        if (!vDevice.isOldDevice()) {
            return;
        }
        peakValleyOnOff(v);
    }

    /**
     * A non-selected v means the user is switching the schedule on, so only that direction is
     * checked. In that direction it must pass both the cool-mode check and the smart-power mutual
     * exclusion. Both checks are skipped in virtual mode.
     */
    private void peakValleyOnOff(View v) {
        if (!Constant.isVirtual&&!v.isSelected() && vDevice.getMode() != FunctionEnum.MODECOOL) {
            MyToast.show(R.string.common_device_peakvalley_use_cool_mode);
            viewDelegate.setPickerViewEnable(true);
            return;
        }
        if ((!Constant.isVirtual)&&(!v.isSelected())&&(Constant.currentSmartPower != null) && Constant.currentSmartPower.isOn()) {
            MyToast.show(R.string.common_device_smart_power_mutex_rule);
            viewDelegate.setPickerViewEnable(true);
            return;
        }
        // The view's selected state is the switch state itself, and the timer section is visible
        // only while it is on.
        v.setSelected(!v.isSelected());
        viewDelegate.llyContentTimer.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
        isEdit = true;
        superTitlebar.getRightTV().setVisibility(View.VISIBLE);
    }

    /**
     * 保存峰谷电
     */
    public void savePeak() {
        if (Constant.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }
        // Both branches validate the same way. The first starts from a new PeakValley when there
        // is no working copy or it lacks a peak-valley id; the second reuses the existing one.
        if (editValley==null||TextUtils.isEmpty(editValley.getPeakValleyId())) {
            editValley = new PeakValley();
            editValley.setDeviceId(vDevice.getDeviceId());
            // On a false return from the delegate nothing is sent and the picker view is
            // re-enabled.
            if (!viewDelegate.setPeakValleyValue(editValley)) {
                viewDelegate.setPickerViewEnable(true);
                return;
            }
            // Cool mode is required only when the schedule is being saved as on, while smart power
            // must be off in either case.
            if (editValley.isOn() && vDevice.getMode() != FunctionEnum.MODECOOL) {
                MyToast.show(R.string.common_device_peakvalley_use_cool_mode);
                viewDelegate.setPickerViewEnable(true);
                return;
            }
            if (Constant.currentSmartPower != null && Constant.currentSmartPower.isOn()) {
                MyToast.show(R.string.common_device_smart_power_mutex_rule);
                viewDelegate.setPickerViewEnable(true);
                return;
            }
            // Hours are sent as "H:00" strings, e.g. a peak start hour of 8 becomes "8:00". Only
            // old devices get the command, so for other devices the save ends here with no dialog
            // or toast.
            if (vDevice.isOldDevice()) {
                AUXACNetwork.getInstance().setPeakValleyPower(vDevice.getAuxACDevice(), editValley.isOn(),
                        editValley.getPeakStartHour() + ":00",
                        editValley.getPeakEndHour() + ":00",
                        editValley.getValleyStartHour() + ":00",
                        editValley.getValleyEndHour() + ":00");
                showLoadingDialog();
                timeoutHandler.sendEmptyMessageDelayed(0, 5000L);
            }
        } else {
            editValley.setDeviceId(vDevice.getDeviceId());
            if (!viewDelegate.setPeakValleyValue(editValley)) {
                viewDelegate.setPickerViewEnable(true);
                return;
            }
            if (editValley.isOn() && vDevice.getMode() != FunctionEnum.MODECOOL) {
                MyToast.show(R.string.common_device_peakvalley_use_cool_mode);
                viewDelegate.setPickerViewEnable(true);
                return;
            }
            if (Constant.currentSmartPower != null && Constant.currentSmartPower.isOn()) {
                MyToast.show(R.string.common_device_smart_power_mutex_rule);
                viewDelegate.setPickerViewEnable(true);
                return;
            }
            if (vDevice.isOldDevice()) {
                AUXACNetwork.getInstance().setPeakValleyPower(vDevice.getAuxACDevice(), editValley.isOn(),
                        editValley.getPeakStartHour() + ":00",
                        editValley.getPeakEndHour() + ":00",
                        editValley.getValleyStartHour() + ":00",
                        editValley.getValleyEndHour() + ":00");
                showLoadingDialog();
                // Arms the 5-second timeout so a missing reply does not leave the loading dialog up.
                timeoutHandler.sendEmptyMessageDelayed(0, 5000L);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In virtual mode, or with no baseline (no cached schedule and no device reply yet), back
        // leaves without any check.
        if (Constant.isVirtual || peakValleyClone == null) {
            super.onBackPressed();
        } else {
            // editValley is passed to the delegate before PeakValley.equals compares it with the
            // baseline. A difference shows the give-up dialog, whose confirm action finishes the
            // activity.
            viewDelegate.getPeakValley(editValley);
            if (peakValleyClone.equals(editValley)) {
                super.onBackPressed();
            } else {
                DialogNewUtils.showCommonDialog(context, R.string.common_giveup_edit, () -> finish());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending message keeps the timeout from showing a failure toast after the
        // activity is gone.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void did4ActivityPowerInfo(int code, String message, String errorDetails, AUXACPeakValleyPower peakValleyPower, AUXACSmartPower smartPower) {
        super.did4ActivityPowerInfo(code, message, errorDetails, peakValleyPower, smartPower);
        Finelog.d("did4ActivityPowerInfo");
        Finelog.json(new Gson().toJson(peakValleyPower));
        // Only code 0 updates state; any other code leaves the form, baseline and cache untouched.
        if (code == 0) {
            // A success with no payload is treated as a disabled schedule with every time at
            // "0:0".
            if (peakValleyPower == null) {
                peakValleyPower = new AUXACPeakValleyPower();
                peakValleyPower.setEnabled(0);
                peakValleyPower.setPeakEndTime("0:0");
                peakValleyPower.setPeakStartTime("0:0");
                peakValleyPower.setValleyEndTime("0:0");
                peakValleyPower.setValleyStartTime("0:0");
                peakValleyPower.setAddTime("");
            }
            // Empty time strings are normalised to "0:0" so the parsing below finds a number
            // before the colon.
            if (peakValleyPower.getPeakEndTime().isEmpty()) {
                peakValleyPower.setPeakEndTime("0:0");
            }
            if (peakValleyPower.getPeakStartTime().isEmpty()) {
                peakValleyPower.setPeakStartTime("0:0");
            }
            if (peakValleyPower.getValleyEndTime().isEmpty()) {
                peakValleyPower.setValleyEndTime("0:0");
            }
            if (peakValleyPower.getValleyStartTime().isEmpty()) {
                peakValleyPower.setValleyStartTime("0:0");
            }
            editValley = new PeakValley();
            editValley.setOn(peakValleyPower.getEnabled() == 1 ? true : false);
            Finelog.d("getMode:" + peakValleyPower.getPeakEndTime());
            // Only the hour part is kept: "22:30" splits into "22" and "30", giving 22.
            editValley.setPeakEndHour(Integer.parseInt(peakValleyPower.getPeakEndTime().split(":")[0]));
            editValley.setPeakStartHour(Integer.parseInt(peakValleyPower.getPeakStartTime().split(":")[0]));
            editValley.setValleyEndHour(Integer.parseInt(peakValleyPower.getValleyEndTime().split(":")[0]));
            editValley.setValleyStartHour(Integer.parseInt(peakValleyPower.getValleyStartTime().split(":")[0]));
            viewDelegate.setPeakValleyStatus(editValley);
            // The device reply becomes both the new baseline for onBackPressed and the cache that
            // setInitPeakValley reads on the next launch.
            peakValleyClone = editValley.clone();
            Constant.currentPeakVally = editValley.clone();
        }
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity.
     * Overriding dispatchMessage means any message it receives closes the loading dialog and shows
     * a save-failure toast.
     */
    Handler timeoutHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            dismissLoadingDialog();
            MyToast.show(R.string.common_save_fail);
        }
    };

    @Override
    public void did4ActivitySetPeakValleyPower(int code, String message, String errorDetails) {
        super.did4ActivitySetPeakValleyPower(code, message, errorDetails);
        dismissLoadingDialog();
        // The reply has arrived, so the pending timeout message (what 0) is cancelled before it
        // can report a failure.
        timeoutHandler.removeMessages(0);
        if (code == 0) {
            // Only a successful save updates the cache; on failure the screen stays open for
            // another attempt.
            Constant.currentPeakVally = editValley.clone();
            MyToast.show(R.string.common_save_success);
            finish();
        } else {
            MyToast.show(R.string.common_save_fail);
        }
    }
}
