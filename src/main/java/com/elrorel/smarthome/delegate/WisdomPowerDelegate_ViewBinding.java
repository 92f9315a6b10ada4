/*
 * Binds WisdomPowerDelegate's time pickers, mode radio group, indicator images, scroll view, title
 * bar and text views from a source View by resource id, and clears them in unbind. Each lookup
 * throws if the id is missing or the view has an unexpected type, so layout mismatches surface
 * during binding. After unbind the stored target is null, and a repeated unbind throws.
 */
package com.elrorel.smarthome.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.widget.TimePickerView;
import com.elrorel.widget.supert.SuperTitlebar;

public class WisdomPowerDelegate_ViewBinding implements Unbinder {

    private WisdomPowerDelegate target;

    public WisdomPowerDelegate_ViewBinding(WisdomPowerDelegate target, View source) {
        this.target = target;

        // The fields keep the pickerView_peak_1 names but are bound to the smart_power_1 ids. This
        // screen has a single period: start hour, start minute, end hour and end minute.
        target.pickerView_peak_1_start_hour = Utils.findRequiredViewAsType(source, R.id.smart_power_1_start_hour, "field 'pickerView_peak_1_start_hour'", TimePickerView.class);
        target.pickerView_peak_1_start_min = Utils.findRequiredViewAsType(source, R.id.smart_power_1_start_min, "field 'pickerView_peak_1_start_min'", TimePickerView.class);
        target.pickerView_peak_1_end_hour = Utils.findRequiredViewAsType(source, R.id.smart_power_1_end_hour, "field 'pickerView_peak_1_end_hour'", TimePickerView.class);
        target.pickerView_peak_1_end_min = Utils.findRequiredViewAsType(source, R.id.smart_power_1_end_min, "field 'pickerView_peak_1_end_min'", TimePickerView.class);

        // Radio group for the smart power mode, bound as a RadioGroup.
        target.rg_smart_power_mode = Utils.findRequiredViewAsType(source, R.id.smart_power_mode_rg, "field 'rg_smart_power_mode'", RadioGroup.class);

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.smart_power_sv, "field 'scrollView'", ScrollView.class);

        target.tv_smart_power_total = Utils.findRequiredViewAsType(source, R.id.tv_smart_power_total, "field 'tv_smart_power_total'", TextView.class);

        // Three image views bound from the ids iv_rg_1 to iv_rg_3.
        target.ivRg1 = Utils.findRequiredViewAsType(source, R.id.iv_rg_1, "field 'ivRg1'", ImageView.class);
        target.ivRg2 = Utils.findRequiredViewAsType(source, R.id.iv_rg_2, "field 'ivRg2'", ImageView.class);
        target.ivRg3 = Utils.findRequiredViewAsType(source, R.id.iv_rg_3, "field 'ivRg3'", ImageView.class);

        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", SuperTitlebar.class);

        target.llyContentTimer = Utils.findRequiredViewAsType(source, R.id.lly_content_timer, "field 'llyContentTimer'", LinearLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvSmartPowerOpen = Utils.findRequiredViewAsType(source, R.id.tv_smart_power_open, "field 'tvSmartPowerOpen'", TextView.class);

    }

    @Override
    public void unbind() {
        WisdomPowerDelegate target = this.target;
        // Guards against a second unbind, since target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field bound in the constructor is reset here, so no view references remain after
        // unbinding.
        target.pickerView_peak_1_start_hour = null;
        target.pickerView_peak_1_start_min = null;
        target.pickerView_peak_1_end_hour = null;
        target.pickerView_peak_1_end_min = null;

        target.rg_smart_power_mode = null;

        target.scrollView = null;

        target.tv_smart_power_total = null;

        target.ivRg1 = null;
        target.ivRg2 = null;
        target.ivRg3 = null;

        target.titlebar = null;

        target.llyContentTimer = null;
        target.tvTips = null;
        target.tvSmartPowerOpen = null;
    }
}
