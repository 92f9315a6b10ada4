/*
 * Binds SubDeviceControlDelegate's list, offline view and end view from a source View, and sets
 * them back to null in unbind. A missing id throws during binding. A second unbind throws
 * IllegalStateException.
 */
package com.elrorel.smarthome.delegate;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;

public class SubDeviceControlDelegate_ViewBinding implements Unbinder {

    private SubDeviceControlDelegate target;

    public SubDeviceControlDelegate_ViewBinding(SubDeviceControlDelegate target, View source) {
        this.target = target;

        target.lv_sub_deivce = Utils.findRequiredViewAsType(source, R.id.lv_sub_device, "field 'lv_sub_deivce'", ListView.class);
        // findRequiredView applies no type cast, so both views are bound as plain Views.
        target.offline_view = Utils.findRequiredView(source, R.id.offline_view, "field 'offline_view'");
        target.ll_end = Utils.findRequiredView(source, R.id.ll_end, "field 'll_end'");


    }

    @Override
    public void unbind() {
        SubDeviceControlDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv_sub_deivce = null;

        target.offline_view = null;
        target.ll_end = null;
    }
}
