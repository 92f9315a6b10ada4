/*
 * Inflates or binds the fragment_heat_hump_chart layout into a typed binding. Each inflate or bind
 * overload without a component takes DataBindingUtil's default component and passes it to the
 * matching overload that takes one, which then calls ViewDataBinding's inflate or bind for this
 * layout id.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import android.widget.RelativeLayout;

/**
 * Binding for the heat pump curve chart layout; sleepLineRlt holds the drawn chart.
 */
public abstract class FragmentHeatHumpChartBinding extends ViewDataBinding {
  public final RelativeLayout sleepLineRlt;

  /**
   * Subclasses pass in the view already found for sleepLineRlt, along with the root view and the
   * count of observed fields.
   */
  protected FragmentHeatHumpChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout sleepLineRlt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sleepLineRlt = sleepLineRlt;
  }

  @NonNull
  public static FragmentHeatHumpChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeatHumpChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the returned root view is
    // not added to it.
    return ViewDataBinding.<FragmentHeatHumpChartBinding>inflateInternal(inflater, R.layout.fragment_heat_hump_chart, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHeatHumpChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeatHumpChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view gets no parent layout parameters and stays detached
    // until the caller adds it.
    return ViewDataBinding.<FragmentHeatHumpChartBinding>inflateInternal(inflater, R.layout.fragment_heat_hump_chart, null, false, component);
  }

  public static FragmentHeatHumpChartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHeatHumpChartBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the view must come from fragment_heat_hump_chart, since the
    // result is cast to this type.
    return (FragmentHeatHumpChartBinding)bind(component, view, R.layout.fragment_heat_hump_chart);
  }
}
