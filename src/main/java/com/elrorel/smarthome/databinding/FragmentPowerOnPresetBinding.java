/*
 * Holds the single list view of the power-on preset page and offers the usual static factories.
 * Overloads without a component pass DataBindingUtil's default component to deprecated twins,
 * which inflate fragment_power_on_preset through ViewDataBinding.inflateInternal. bind wraps a
 * view that is already inflated.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Power-on preset page (PowerOnPresetFragment): the list of preset properties.
 */
@SuppressWarnings("unused")
public abstract class FragmentPowerOnPresetBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Only one view is exposed, so the subclass passes just the RecyclerView after the common
   * arguments.
   */
  protected FragmentPowerOnPresetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
  }

  @NonNull
  public static FragmentPowerOnPresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPowerOnPresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; otherwise root only provides layout
    // parameters. The cast is checked at run time.
    return (FragmentPowerOnPresetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_power_on_preset, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPowerOnPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPowerOnPresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the view comes back detached and its root layout parameters are
    // not resolved against a container.
    return (FragmentPowerOnPresetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_power_on_preset, null, false, component);
  }

  public static FragmentPowerOnPresetBinding bind(@NonNull View view) {
    // For a view already inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPowerOnPresetBinding bind(@NonNull View view, @Nullable Object component) {
    // Keyed by this layout id, so the view must be the root of an inflated
    // fragment_power_on_preset for the cast to hold.
    return (FragmentPowerOnPresetBinding)bind(component, view, R.layout.fragment_power_on_preset);
  }
}
