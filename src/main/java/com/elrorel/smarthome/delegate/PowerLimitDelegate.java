/*
 * Shows a device's power limit setting: a switch state, a seek bar, a percentage label and a tips
 * text, all resolved in initWidget. setPowerStatus copies a VDevice into these views. It clamps
 * the limit to 30–100 percent and shows the seek bar only while the limit is on.
 */
package com.elrorel.smarthome.delegate;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrorel.device.VDevice;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.base.BaseDelegate;
import com.elrorel.smarthome.base.BaseViewTitle;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * 功率限制
 * <p>
 * PowerLimitDelegate
 */
public class PowerLimitDelegate extends BaseDelegate<BaseViewTitle> {
    public SeekBar sb_power_limit;
    public TextView tv_power_limit_value;
    public TextView tv_power_limit;
    public View lly_seekbar;
    public TextView tvTips;
    public SuperTitlebar titlebar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_power_limit;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        sb_power_limit = (SeekBar) rootView.findViewById(R.id.seekbar_power_limit);
        tv_power_limit_value = (TextView) rootView.findViewById(R.id.tv_power_limit_value);
        tv_power_limit = (TextView) rootView.findViewById(R.id.power_limit_tv);
        lly_seekbar = (View) rootView.findViewById(R.id.lly_seekbar);
        tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
        titlebar = (SuperTitlebar) rootView.findViewById(R.id.titlebar);
    }

    /**
     * 设置功率限制状态
     */
    public void setPowerStatus(VDevice vDevice) {
        // Returns early when the device or its self-control info is missing, leaving the views
        // unchanged.
        if (vDevice == null || vDevice.getSelfControlInfo() == null) return;
        tv_power_limit.setSelected(vDevice.isPowerLimit());
        int powerLimit =  vDevice.getPowerLimit();
        // Clamps the limit to 30–100, so a reading of 25 is shown as 30 and 120 as 100.
        if (powerLimit < 30){
            powerLimit = 30;
        }
        if (powerLimit > 100){
            powerLimit = 100;
        }
        // The seek bar is offset by 30, so 30% sits at progress 0 and 100% at progress 70; 75%
        // gives progress 45 and the label "75%".
        sb_power_limit.setProgress(powerLimit - 30);
        tv_power_limit_value.setText(powerLimit + "%");
        // The seek bar row is shown only while the power limit is on.
        lly_seekbar.setVisibility(vDevice.isPowerLimit() ? View.VISIBLE : View.GONE);
    }
}
