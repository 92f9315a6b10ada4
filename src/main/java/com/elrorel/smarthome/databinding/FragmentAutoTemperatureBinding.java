/*
 * Gives typed access to a LinearLayout, a RecyclerView and a NestedScrollView of
 * fragment_auto_temperature, plus static factories that inflate that layout or bind to a view
 * already inflated from it. Every factory ends in either inflateInternal or ViewDataBinding.bind
 * with R.layout.fragment_auto_temperature. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). The constructor hands the root to the base class and
 * stores the three views in final fields that never change after construction.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;

/**
 * Binding for R.layout.fragment_auto_temperature: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentAutoTemperatureBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout noSleepDiyRlt;

  @NonNull
  public final RecyclerView rvSleepDiy;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Views must come in the alphabetical order of the fields: noSleepDiyRlt, rvSleepDiy,
   * scrollView.
   */
  protected FragmentAutoTemperatureBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout noSleepDiyRlt, RecyclerView rvSleepDiy, NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noSleepDiyRlt = noSleepDiyRlt;
    this.rvSleepDiy = rvSleepDiy;
    this.scrollView = scrollView;
  }

  @NonNull
  public static FragmentAutoTemperatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAutoTemperatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to a non-null root straight away; false only
    // borrows root's layout params.
    return ViewDataBinding.<FragmentAutoTemperatureBinding>inflateInternal(inflater, R.layout.fragment_auto_temperature, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAutoTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAutoTemperatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so layout params from a parent are not
    // applied here.
    return ViewDataBinding.<FragmentAutoTemperatureBinding>inflateInternal(inflater, R.layout.fragment_auto_temperature, null, false, component);
  }

  public static FragmentAutoTemperatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAutoTemperatureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_auto_temperature.
    return (FragmentAutoTemperatureBinding)bind(component, view, R.layout.fragment_auto_temperature);
  }
}
