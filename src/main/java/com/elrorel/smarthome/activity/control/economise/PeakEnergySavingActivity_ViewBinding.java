/*
 * Connects two views of PeakEnergySavingActivity's layout to its click handlers and lets the
 * activity release them later. The constructor looks up each view by id, stores it and attaches a
 * debounced click listener that calls into the activity. unbind then detaches those listeners and
 * drops every reference; it works once only, because a second call finds target already null and
 * throws.
 */
package com.elrorel.smarthome.activity.control.economise;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;

public class PeakEnergySavingActivity_ViewBinding implements Unbinder {
    private PeakEnergySavingActivity target;

    private View viewBaseBarRight;
    private View viewPeakOpen;

    /**
     * Searches the window's decor view, so the activity's content must already be set before this
     * constructor runs.
     */
    public PeakEnergySavingActivity_ViewBinding(PeakEnergySavingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PeakEnergySavingActivity_ViewBinding(final PeakEnergySavingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source; the quoted text names the
        // bound method in that error.
        view = Utils.findRequiredView(source, R.id.peak_open_tv, "method 'openPeak'");
        viewPeakOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openPeak(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBaseBarRight, "method 'onBackAction'");
        viewBaseBarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackAction();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind fail at the check above.
        target = null;

        viewPeakOpen.setOnClickListener(null);
        viewPeakOpen = null;
        viewBaseBarRight.setOnClickListener(null);
        viewBaseBarRight = null;
    }
}
