/*
 * Lets the user switch a device's power limit on or off and choose its percentage, then sends the
 * change as a control command. Seek-bar progress maps to a percentage by adding 30. The title-bar
 * save button sends, through DeviceControlService, a copy of the device's own control info with
 * the limit flag and percentage changed. On SDK success those two fields are copied onto the
 * device's control info and the screen closes. A baseline copy of the application's control info,
 * taken in onCreate, lets onBackPressed ask before discarding changes.
 */
package com.elrorel.smarthome.activity.control.economise;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.base.BaseActivity;
import com.elrorel.smarthome.delegate.PowerLimitDelegate;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.statusbar.StatusBarHelp;

import rx.functions.Action1;

public class PowerLimitActivity extends BaseActivity<PowerLimitDelegate> {

    /**
     * Set on slider touch and on toggling the switch; cleared after a failed save.
     */
    boolean isScrollPower = false;
    /**
     * Baseline from myApplication.getAuxControl(), compared field by field in onBackPressed.
     */
    private AUXACControlInfo clone;
    private VDevice vDevice;
    /**
     * Slider position recorded when the user releases it.
     */
    int progress = 60;

    @Override
    protected void initStatusBar() {
        StatusBarHelp.tintStatusBarWhite(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ControlTypeHelper helper = new ControlTypeHelper(getIntent().getExtras());
        vDevice = helper.getVDevice();
        // The save handler needs both the device and its own control info, so the screen closes at
        // once without them.
        if (vDevice == null || vDevice.getSelfControlInfo() == null) {
            finish();
            return;
        }
        viewDelegate.titlebar.getRightTV().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                if (Constant.isVirtual) {
                    MyToast.show(R.string.common_device_control_virtual_alert_message);
                    return;
                }
                // Edits a copy of the device's own control info before sending it; the device's
                // object is updated only once the command succeeds.
                AUXACControlInfo auxControl = (AUXACControlInfo) vDevice.getSelfControlInfo().clone();
                // The switch's selected state is sent as 1 or 0. The percentage is overwritten
                // only when the limit is on, so switching off keeps the copy's previous percent.
                auxControl.setPowerLimit(findViewById(R.id.power_limit_tv).isSelected() ? 1 : 0);
                if (findViewById(R.id.power_limit_tv).isSelected()) {
                    auxControl.setPowerLimitPercent(getPowrLimitFromProgress(viewDelegate.sb_power_limit.getProgress()));
                }

                AUXACDevice device = vDevice.auxacDevice;
                // ComposeHelper.progress with IProgressImpl wraps the request in a progress
                // dialog; subscribe gets only a success callback.
                ARouter.getInstance().navigation(DeviceControlService.class)
                        .sendCommand(vDevice,auxControl)
                        .compose(ComposeHelper.progress(new IProgressImpl(context)))
                        .subscribe(new Action1<MyResponse<String>>() {
                            @Override
                            public void call(MyResponse<String> response) {
                                // Success mirrors just the limit flag and percent into the
                                // device's control info; failure keeps the screen open and shows
                                // the response message.
                                if (response.isSdkSuccess()) {
                                    AUXACControlInfo selfControl = vDevice.getSelfControlInfo();
                                    selfControl.setPowerLimit(auxControl.getPowerLimit());
                                    selfControl.setPowerLimitPercent(auxControl.getPowerLimitPercent());
                                    finish();
                                } else {
                                    isScrollPower = false;
                                    MyToast.show(response.message);
                                }
                            }
                        });

            }
        });
        viewDelegate.sb_power_limit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 50 is shown as "80％".
                int power = getPowrLimitFromProgress(progress);
                // the shown percentage stays within 30..100
                if (power < 30) {
                    power = 30;
                }
                if (power > 100) {
                    power = 100;
                }
                viewDelegate.setTextViewText(R.id.tv_power_limit_value, power + "％");
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isScrollPower = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TrackInstrument.trackViewOnClick(seekBar);
                // Releasing the slider, not dragging it, is what reveals the save button.
                progress = seekBar.getProgress();
                viewDelegate.titlebar.getRightTV().setVisibility(View.VISIBLE);
            }
        });
        // Without application-level control info there is no baseline to compare against, so the
        // screen closes.
        if (myApplication.getAuxControl() != null && vDevice != null) {
            clone = (AUXACControlInfo) myApplication.getAuxControl().clone();
            viewDelegate.setPowerStatus(vDevice);
        } else {
            finish();
            return;
        }
        viewDelegate.tvTips.setText(Html.fromHtml("1、用电限制功能用于<font color='#10BFCA'>限制</font>空调允许运行的<font color='#10BFCA'>最大功率</font>。<br><br>2、当设置的百分比越大，则空调可运行功率越高，设置的<font color='#10BFCA'>百分比越小</font>，则空调运行<font color='#10BFCA'>功率越低</font>。<br><br>3、设置用电百分比后，会一定程度影响空调制冷、制热效果，请谨慎使用该功能。<br><br>4、关机会关闭该功能。"));
        viewDelegate.tv_power_limit.setOnClickListener(this::openPowerLimit);
    }

    /**
     * 用电限制开关
     */
    public void openPowerLimit(View v) {
        TrackInstrument.trackViewOnClick(this.getClass(), v);
        // The selected state is the switch state, and the slider row is visible only while the
        // limit is on.
        v.setSelected(!v.isSelected());
        viewDelegate.lly_seekbar.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
        viewDelegate.titlebar.getRightTV().setVisibility(View.VISIBLE);
        isScrollPower = true;
    }

    @Override
    public void onBackPressed() {

        if (Constant.isVirtual) {
            super.onBackPressed();
        } else {
            // With no application control info there is nothing to compare, so back leaves
            // directly.
            AUXACControlInfo auxControl = myApplication.getAuxControl();
            if (auxControl == null) {
                super.onBackPressed();
            } else {
                auxControl = (AUXACControlInfo) auxControl.clone();
                // Rebuilds what save would send, starting from the same control info as the
                // baseline. For example, a baseline of limit 1 at 80 and slider progress 50
                // compare equal, so back leaves without a dialog.
                auxControl.setPowerLimit(findViewById(R.id.power_limit_tv).isSelected() ? 1 : 0);
                if (findViewById(R.id.power_limit_tv).isSelected()) {
                    auxControl.setPowerLimitPercent(getPowrLimitFromProgress(viewDelegate.sb_power_limit.getProgress()));
                }
                if (clone.getPowerLimit() == auxControl.getPowerLimit()
                        && clone.getPowerLimitPercent() == auxControl.getPowerLimitPercent()) {
                    super.onBackPressed();
                } else {
                    DialogNewUtils.showCommonDialog(this, R.string.common_giveup_edit, () -> finish());
                }
            }
        }
    }

    /**
     * Maps slider progress to a percentage with a fixed offset: progress 0 gives 30 and progress
     * 70 gives 100.
     */
    public int getPowrLimitFromProgress(int l) {
        return l + 30;
    }

}
