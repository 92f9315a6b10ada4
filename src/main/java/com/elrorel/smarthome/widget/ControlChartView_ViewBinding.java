/*
 * Butter Knife binding for ControlChartView: the constructor finds the y-axis view and the chart
 * RecyclerView in the source view by id and assigns them to the target's fields, and unbind clears
 * them.
 */
package com.elrorel.smarthome.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrorel.smarthome.R;

public class ControlChartView_ViewBinding implements Unbinder {
  private ControlChartView target;

  public ControlChartView_ViewBinding(ControlChartView target) {
    // The view itself serves as the root searched for its child views.
    this(target, target);
  }

  public ControlChartView_ViewBinding(ControlChartView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or has another type.
    target.cclyvYData = Utils.findRequiredViewAsType(source, R.id.cclyv_y_data, "field 'cclyvYData'", ControlChartLineYView.class);
    target.rvChart = Utils.findRequiredViewAsType(source, R.id.rv_chart, "field 'rvChart'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ControlChartView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cclyvYData = null;
    target.rvChart = null;
  }
}
