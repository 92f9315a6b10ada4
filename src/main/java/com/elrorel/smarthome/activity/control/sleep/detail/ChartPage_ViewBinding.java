/*
 * Binds ChartPage's view fields by id and attaches debounced click listeners that call chooseFan,
 * chooseTemp or onViewClicked. The clickable views are also kept in this object's own fields, so
 * unbind can remove their listeners after clearing the page's fields. Required lookups throw if an
 * id is missing or has the wrong type.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;

public class ChartPage_ViewBinding implements Unbinder {
    private ChartPage target;

    /**
     * These are held only so unbind can detach the listeners set in the constructor.
     */
    private View smartTempIvView;
    private View fanLeftSelectIvView;
    private View fanSelectRightIvView;
    private View sleepTempRightIvView;
    private View sleepTempLeftIvView;
    private View ivCloseView;

    public ChartPage_ViewBinding(final ChartPage target, View source) {
        this.target = target;

        target.rlt_sleep_line = Utils.findRequiredViewAsType(source, R.id.sleep_line_rlt, "field 'rlt_sleep_line'", RelativeLayout.class);
        target.rlt_sleep_parent = Utils.findRequiredViewAsType(source, R.id.sleep_line_parent_rlt, "field 'rlt_sleep_parent'", RelativeLayout.class);
        target.rlt_sleep_line_set = Utils.findRequiredViewAsType(source, R.id.sleep_line_set_rlt, "field 'rlt_sleep_line_set'", RelativeLayout.class);
        target.tv_sleep_fan_level = Utils.findRequiredViewAsType(source, R.id.sleep_fan_level_tv, "field 'tv_sleep_fan_level'", TextView.class);
        target.tv_sleep_temp = Utils.findRequiredViewAsType(source, R.id.sleep_temp_tv, "field 'tv_sleep_temp'", TextView.class);
        target.cb_smart_temp = Utils.findRequiredViewAsType(source, R.id.smart_temp_cb, "field 'cb_smart_temp'", CheckBox.class);
        // One lookup serves two uses: it is cast into the smartTempIv field and also given a
        // listener that calls onViewClicked.
        View view = Utils.findRequiredView(source, R.id.smart_temp_iv, "field 'smartTempIv' and method 'onViewClicked'");
        target.smartTempIv = Utils.castView(view, R.id.smart_temp_iv, "field 'smartTempIv'", ImageView.class);
        smartTempIvView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its
        // instances, so a second click on any bound view before the flag is reset is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llt = Utils.findRequiredViewAsType(source, R.id.llt, "field 'llt'", LinearLayout.class);
        // The left and right fan buttons both call chooseFan, which receives the clicked view to
        // tell them apart.
        view = Utils.findRequiredView(source, R.id.fan_left_select_iv, "method 'chooseFan'");
        fanLeftSelectIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseFan(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fan_select_right_iv, "method 'chooseFan'");
        fanSelectRightIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseFan(p0);
            }
        });
        // The two temperature arrows both call chooseTemp with the clicked view.
        view = Utils.findRequiredView(source, R.id.sleep_temp_right_iv, "method 'chooseTemp'");
        sleepTempRightIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseTemp(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sleep_temp_left_iv, "method 'chooseTemp'");
        sleepTempLeftIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseTemp(p0);
            }
        });
        // The close button shares onViewClicked with smartTempIv.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChartPage target = this.target;
        // Only one unbind is allowed, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlt_sleep_line = null;
        target.rlt_sleep_parent = null;
        target.rlt_sleep_line_set = null;
        target.tv_sleep_fan_level = null;
        target.tv_sleep_temp = null;
        target.cb_smart_temp = null;
        target.smartTempIv = null;
        target.llt = null;

        // The listeners are removed through the views kept here, after the page's own fields were
        // set to null.
        smartTempIvView.setOnClickListener(null);
        smartTempIvView = null;
        fanLeftSelectIvView.setOnClickListener(null);
        fanLeftSelectIvView = null;
        fanSelectRightIvView.setOnClickListener(null);
        fanSelectRightIvView = null;
        sleepTempRightIvView.setOnClickListener(null);
        sleepTempRightIvView = null;
        sleepTempLeftIvView.setOnClickListener(null);
        sleepTempLeftIvView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
