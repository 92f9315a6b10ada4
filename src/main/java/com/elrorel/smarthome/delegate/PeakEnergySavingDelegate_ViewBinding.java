/*
 * Binds PeakEnergySavingDelegate's view fields to views found by resource id under a source View,
 * and clears them again. The constructor looks up each view through Butterknife's
 * findRequiredViewAsType, which throws if an id is missing or the view has the wrong type, so a
 * layout mismatch fails when binding rather than on first use. unbind sets every field and the
 * stored target to null; the delegate must not touch these fields afterwards.
 */
package com.elrorel.smarthome.delegate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.widget.TimePickerView;

public class PeakEnergySavingDelegate_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind uses it as its already-cleared flag.
     */
    private PeakEnergySavingDelegate target;

    public PeakEnergySavingDelegate_ViewBinding(PeakEnergySavingDelegate target, View source) {
        this.target = target;

        // First peak period: separate pickers for the start hour, start minute, end hour and end
        // minute.
        target.pickerView_peak_1_start_hour = Utils.findRequiredViewAsType(source, R.id.pickerview_peak_1_start_hour, "field 'pickerView_peak_1_start_hour'", TimePickerView.class);
        target.pickerView_peak_1_start_min = Utils.findRequiredViewAsType(source, R.id.pickerview_peak_1_start_min, "field 'pickerView_peak_1_start_min'", TimePickerView.class);
        target.pickerView_peak_1_end_hour = Utils.findRequiredViewAsType(source, R.id.pickerview_peak_1_end_hour, "field 'pickerView_peak_1_end_hour'", TimePickerView.class);
        target.pickerView_peak_1_end_min = Utils.findRequiredViewAsType(source, R.id.pickerview_peak_1_end_min, "field 'pickerView_peak_1_end_min'", TimePickerView.class);

        // Second peak period, with the same four pickers under the peak_2 ids, giving eight
        // pickers in all.
        target.pickerView_peak_2_start_hour = Utils.findRequiredViewAsType(source, R.id.pickerview_peak_2_start_hour, "field 'pickerView_peak_2_start_hour'", TimePickerView.class);
        target.pickerView_peak_2_start_min = Utils.findRequiredViewAsType(source, R.id.pickerview_peak_2_start_min, "field 'pickerView_peak_2_start_min'", TimePickerView.class);
        target.pickerView_peak_2_end_hour = Utils.findRequiredViewAsType(source, R.id.pickerview_peak_2_end_hour, "field 'pickerView_peak_2_end_hour'", TimePickerView.class);
        target.pickerView_peak_2_end_min = Utils.findRequiredViewAsType(source, R.id.pickerview_peak_2_end_min, "field 'pickerView_peak_2_end_min'", TimePickerView.class);

        target.tv_peak_switch = Utils.findRequiredViewAsType(source, R.id.tv_peak_switch, "field 'tv_peak_switch'", TextView.class);

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);

        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);

        // Container for the timer content, bound as a LinearLayout; the cast fails at bind time if
        // the layout declares another type.
        target.llyContentTimer = Utils.findRequiredViewAsType(source, R.id.lly_content_timer, "field 'llyContentTimer'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        PeakEnergySavingDelegate target = this.target;
        // A second unbind call throws instead of doing nothing, which exposes double unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so any further unbind
        // call hits the check above.
        this.target = null;

        // Every field set in the constructor is reset here, so the delegate keeps no references to
        // views once unbound.
        target.pickerView_peak_1_start_hour = null;
        target.pickerView_peak_1_start_min = null;
        target.pickerView_peak_1_end_hour = null;
        target.pickerView_peak_1_end_min = null;

        target.pickerView_peak_2_start_hour = null;
        target.pickerView_peak_2_start_min = null;
        target.pickerView_peak_2_end_hour = null;
        target.pickerView_peak_2_end_min = null;

        target.tv_peak_switch = null;
        target.scrollView = null;

        target.tvTips = null;

        target.llyContentTimer = null;
    }
}
