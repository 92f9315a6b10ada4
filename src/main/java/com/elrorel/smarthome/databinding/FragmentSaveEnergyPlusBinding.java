/*
 * Declares typed view handles for the save energy plus screen and the static factories that create
 * them. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_save_energy_plus, passing either the caller's component or
 * DataBindingUtil.getDefaultComponent(). The bind overloads wrap a view tree that is already
 * inflated. The abstract class only stores the views it receives, and a subclass such as
 * FragmentSaveEnergyPlusBindingImpl finds them in the tree and passes them to the constructor.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Binding for R.layout.fragment_save_energy_plus; each public final field holds the view found for one id in that
 * layout.
 */
public abstract class FragmentSaveEnergyPlusBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvNoSupport;

  /**
   * The generated subclass calls this with views it has already found in the inflated tree.
   * _localFieldCount is the number of observable fields the base class tracks, and the shown
   * subclass passes zero.
   */
  protected FragmentSaveEnergyPlusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container,
      NestedScrollView nestedScrollView,
      RecyclerView recyclerview,
      SuperTitlebar titlebar,
      TextView tvNoSupport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.nestedScrollView = nestedScrollView;
    this.recyclerview = recyclerview;
    this.titlebar = titlebar;
    this.tvNoSupport = tvNoSupport;
  }

  @NonNull
  public static FragmentSaveEnergyPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default binding component from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSaveEnergyPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for that tree.
    return ViewDataBinding.<FragmentSaveEnergyPlusBinding>inflateInternal(inflater, R.layout.fragment_save_energy_plus, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSaveEnergyPlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSaveEnergyPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a root that is not attached, and the caller
    // must add it to a container itself.
    return ViewDataBinding.<FragmentSaveEnergyPlusBinding>inflateInternal(inflater, R.layout.fragment_save_energy_plus, null, false, component);
  }

  @NonNull
  public static FragmentSaveEnergyPlusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSaveEnergyPlusBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_save_energy_plus layout for the cast to hold.
    return (FragmentSaveEnergyPlusBinding)bind(component, view, R.layout.fragment_save_energy_plus);
  }
}
