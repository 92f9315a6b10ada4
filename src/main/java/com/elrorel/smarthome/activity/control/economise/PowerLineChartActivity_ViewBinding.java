/*
 * Wires six views of PowerLineChartActivity's layout to matching no-argument handlers on the
 * activity. The constructor repeats one pattern per view: look it up by id, keep the reference in
 * its own field, then attach a debounced listener that calls the handler. unbind undoes each of
 * those steps in the same order and may be called only once.
 */
package com.elrorel.smarthome.activity.control.economise;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;

public class PowerLineChartActivity_ViewBinding implements Unbinder {
    private PowerLineChartActivity target;

    /**
     * One field per bound view; each is held only so unbind can reach the view and detach its
     * listener.
     */
    private View viewDay;
    private View viewMonth;
    private View viewYear;
    private View viewDate;
    private View viewReduce;
    private View viewIncrease;

    public PowerLineChartActivity_ViewBinding(PowerLineChartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for every id; all six lookups have to succeed, since
     * findRequiredView throws on the first missing id, leaving listeners attached to the views
     * bound before it and returning no binding.
     */
    public PowerLineChartActivity_ViewBinding(final PowerLineChartActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_day, "method 'toDatChart'");
        viewDay = view;
        // DebouncingOnClickListener ignores clicks that follow a handled one until a posted
        // main-thread message re-enables it, so a rapid double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toDatChart();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_month, "method 'toMonChart'");
        viewMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMonChart();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_year, "method 'toYearChart'");
        viewYear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toYearChart();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_date, "method 'showDateSelectDialog'");
        viewDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDateSelectDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_reduce, "method 'reduceDate'");
        viewReduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reduceDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_increase, "method 'increaseDate'");
        viewIncrease = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.increaseDate();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is detached before its field is nulled, because the field is this object's
        // only reference to that view.
        viewDay.setOnClickListener(null);
        viewDay = null;
        viewMonth.setOnClickListener(null);
        viewMonth = null;
        viewYear.setOnClickListener(null);
        viewYear = null;
        viewDate.setOnClickListener(null);
        viewDate = null;
        viewReduce.setOnClickListener(null);
        viewReduce = null;
        viewIncrease.setOnClickListener(null);
        viewIncrease = null;
    }
}
