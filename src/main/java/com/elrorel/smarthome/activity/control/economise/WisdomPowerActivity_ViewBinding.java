/*
 * Binds two views of WisdomPowerActivity: clicks on one call openClose, clicks on the other call
 * showPowerSelect. Construction finds both views by id and attaches debounced listeners that call
 * the activity; unbind detaches them, clears the view and activity references and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.elrorel.smarthome.activity.control.economise;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;

public class WisdomPowerActivity_ViewBinding implements Unbinder {
    private WisdomPowerActivity target;

    private View viewSmartPowerOpen;
    private View viewPowerTotal;

    /**
     * Uses the decor view as the root, so both ids must exist in the content already set on the
     * activity.
     */
    public WisdomPowerActivity_ViewBinding(WisdomPowerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WisdomPowerActivity_ViewBinding(final WisdomPowerActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_smart_power_open, "method 'openClose'");
        viewSmartPowerOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.lly_power_total, "method 'showPowerSelect'");
        viewPowerTotal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPowerSelect();
            }
        });
    }

    @Override
    public void unbind() {
        // target serves as the bound flag: non-null from construction until the first unbind, null
        // afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewSmartPowerOpen.setOnClickListener(null);
        viewSmartPowerOpen = null;
        viewPowerTotal.setOnClickListener(null);
        viewPowerTotal = null;
    }
}
