/*
 * Binds PowerLineChartDelegate's period selector, chart, day, month and year tabs, date, total and
 * tips views from a source View by resource id, and clears them in unbind. Each lookup goes
 * through findRequiredViewAsType, so a missing id or a view of the wrong type throws during
 * binding. Once unbound, the target reference is gone and a second unbind throws.
 */
package com.elrorel.smarthome.delegate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.widget.ControlChartView;
import com.flyco.roundview.RoundTextView;

public class PowerLineChartDelegate_ViewBinding implements Unbinder {

    private PowerLineChartDelegate target;

    public PowerLineChartDelegate_ViewBinding(PowerLineChartDelegate target, View source) {
        this.target = target;

        // Container that holds the three period tabs bound below.
        target.lly_day_month_year_select = Utils.findRequiredViewAsType(source, R.id.lly_day_month_year_select,"field 'lly_day_month_year_select'", LinearLayout.class);
        target.chartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chartView'", ControlChartView.class);

        // The day, month and year tabs are RoundTextViews from the flyco roundview library, not
        // plain TextViews.
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", RoundTextView.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", RoundTextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", RoundTextView.class);

        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        // Title and container for the total figure, bound separately so each can be changed on its
        // own.
        target.tv_total_title= Utils.findRequiredViewAsType(source, R.id.tv_total_title, "field 'tv_total_title'", TextView.class);
        target.lly_total= Utils.findRequiredViewAsType(source, R.id.lly_total, "field 'lly_total'", LinearLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);

    }

    @Override
    public void unbind() {
        PowerLineChartDelegate target = this.target;
        // target doubles as the bound-state flag, so a repeated unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lly_day_month_year_select = null;
        target.chartView = null;

        target.tvDay = null;
        target.tvMonth = null;
        target.tvYear = null;

        target.tvDate = null;
        target.tv_total_title = null;
        target.lly_total = null;
        target.tvTips = null;
    }
}
