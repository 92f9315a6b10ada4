/*
 * Base binding for the heat pump index layout; it declares no view fields, so it only carries the
 * constructor and the static factories. The inflate overloads without a component supply
 * DataBindingUtil's default component and defer to deprecated twins that call
 * ViewDataBinding.inflateInternal with fragment_index_heat_pump. bind wraps a view that is already
 * inflated.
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

/**
 * Binding for R.layout.fragment_index_heat_pump: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentIndexHeatPumpBinding extends ViewDataBinding {
  /**
   * Takes no views: nothing in this layout is exposed by id, so only the component, root and local
   * field count pass through.
   */
  protected FragmentIndexHeatPumpBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentIndexHeatPumpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndexHeatPumpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root only provides
    // layout parameters.
    return ViewDataBinding.<FragmentIndexHeatPumpBinding>inflateInternal(inflater, R.layout.fragment_index_heat_pump, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIndexHeatPumpBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the detached overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndexHeatPumpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, not attached: the view comes back detached and its root layout parameters are not
    // resolved against a container.
    return ViewDataBinding.<FragmentIndexHeatPumpBinding>inflateInternal(inflater, R.layout.fragment_index_heat_pump, null, false, component);
  }

  public static FragmentIndexHeatPumpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIndexHeatPumpBinding bind(@NonNull View view, @Nullable Object component) {
    // Keyed by this layout id, so the view must be the root of an inflated
    // fragment_index_heat_pump for the cast to succeed.
    return (FragmentIndexHeatPumpBinding)bind(component, view, R.layout.fragment_index_heat_pump);
  }
}
