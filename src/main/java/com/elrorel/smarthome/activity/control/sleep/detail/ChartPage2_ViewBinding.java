/*
 * Binds ChartPage2's four RelativeLayout fields by id from the given root view and sets them to
 * null on unbind. Each findRequiredViewAsType call throws if the id is missing or the view has the
 * wrong type.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;

public class ChartPage2_ViewBinding implements Unbinder {
    private ChartPage2 target;

    public ChartPage2_ViewBinding(ChartPage2 target, View source) {
        this.target = target;

        target.rlt_sleep_line = Utils.findRequiredViewAsType(source, R.id.sleep_line_rlt, "field 'rlt_sleep_line'", RelativeLayout.class);
        target.rlt_sleep_parent = Utils.findRequiredViewAsType(source, R.id.sleep_line_parent_rlt, "field 'rlt_sleep_parent'", RelativeLayout.class);
        target.rlt_sleep_line1 = Utils.findRequiredViewAsType(source, R.id.sleep_line_rlt1, "field 'rlt_sleep_line1'", RelativeLayout.class);
        target.rlt_sleep_parent1 = Utils.findRequiredViewAsType(source, R.id.sleep_line_parent_rlt1, "field 'rlt_sleep_parent1'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChartPage2 target = this.target;
        // A second unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlt_sleep_line = null;
        target.rlt_sleep_parent = null;
        target.rlt_sleep_line1 = null;
        target.rlt_sleep_parent1 = null;
    }
}
