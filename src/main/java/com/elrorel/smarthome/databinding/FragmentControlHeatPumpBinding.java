/*
 * Exposes typed handles to nine views of fragment_control_heat_pump, plus the static factories
 * that yield a binding. The views are three FrameLayout containers, a LinearLayout, three
 * ImageViews, a SmartRefreshLayout and a TextView. inflate builds the view tree from
 * R.layout.fragment_control_heat_pump through inflateInternal, and bind wraps a view that was
 * already inflated from it. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that do the work. Fields are final
 * and set once in the protected constructor.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.fragment_control_heat_pump: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentControlHeatPumpBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerCommon;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final FrameLayout containerList;

  @NonNull
  public final FrameLayout containerStatus;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvBackground;

  @NonNull
  public final ImageView imvSetting;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments follow the alphabetical field order. Three FrameLayout parameters and three
   * ImageView parameters sit close together, so a swap among them compiles but binds the wrong
   * views.
   */
  protected FragmentControlHeatPumpBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout containerCommon, LinearLayout containerContent, FrameLayout containerList, FrameLayout containerStatus, ImageView imvBack, ImageView imvBackground, ImageView imvSetting, SmartRefreshLayout refreshLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerCommon = containerCommon;
    this.containerContent = containerContent;
    this.containerList = containerList;
    this.containerStatus = containerStatus;
    this.imvBack = imvBack;
    this.imvBackground = imvBackground;
    this.imvSetting = imvSetting;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentControlHeatPumpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds only the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlHeatPumpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root may be null; with attachToRoot true and a non-null root, the new view is added to root
    // at once.
    return ViewDataBinding.<FragmentControlHeatPumpBinding>inflateInternal(inflater, R.layout.fragment_control_heat_pump, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentControlHeatPumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlHeatPumpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the caller places the returned root view itself.
    return ViewDataBinding.<FragmentControlHeatPumpBinding>inflateInternal(inflater, R.layout.fragment_control_heat_pump, null, false, component);
  }

  public static FragmentControlHeatPumpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentControlHeatPumpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_control_heat_pump.
    return (FragmentControlHeatPumpBinding)bind(component, view, R.layout.fragment_control_heat_pump);
  }
}
