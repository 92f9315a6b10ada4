/*
 * Routes clicks on one view of PowerLimitActivity to openPowerLimit, passing the clicked view
 * along. The constructor finds the view, keeps it and installs a debounced listener; unbind
 * removes that listener, clears both references and throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.elrorel.smarthome.activity.control.economise;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;

public class PowerLimitActivity_ViewBinding implements Unbinder {
    private PowerLimitActivity target;

    private View viewPowerLimit;

    public PowerLimitActivity_ViewBinding(PowerLimitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PowerLimitActivity_ViewBinding(final PowerLimitActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.power_limit_tv, "method 'openPowerLimit'");
        viewPowerLimit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openPowerLimit(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The anonymous listener captures the final target, so removing it stops the view from
        // keeping the activity reachable.
        viewPowerLimit.setOnClickListener(null);
        viewPowerLimit = null;
    }
}
