/*
 * Exposes the views of the fragment_control_elder layout as final fields. These cover the cool
 * mode, heat mode and on/off controls with their images, backgrounds and labels, temperature add
 * and minus images, a scroll view, a list, and title, offline and unit labels. There are no
 * bindable variables, so callers drive the screen by working on these views directly. Instances
 * come from the inflate and bind factories, all of which pass R.layout.fragment_control_elder to
 * ViewDataBinding. A subclass hands the located views to the constructor and implements the rebind
 * methods.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.widget.CustomNestedScrollView;

/**
 * The cool, heat and on/off controls each have separate background, clickable container and image
 * fields, and the two modes also have a label field.
 */
public abstract class FragmentControlElderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout backgroundModeCool;

  @NonNull
  public final RelativeLayout backgroundModeHeat;

  @NonNull
  public final RelativeLayout backgroundOnOff;

  @NonNull
  public final LinearLayout clickableModeCool;

  @NonNull
  public final LinearLayout clickableModeHeat;

  @NonNull
  public final LinearLayout clickableOnOff;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final LinearLayout containerScrollContent;

  @NonNull
  public final RelativeLayout containerTemperature;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvBackground;

  @NonNull
  public final ImageView imvModeCool;

  @NonNull
  public final ImageView imvModeHeat;

  @NonNull
  public final ImageView imvOnOff;

  @NonNull
  public final ImageView imvSetting;

  @NonNull
  public final ImageView imvTempAdd;

  @NonNull
  public final ImageView imvTempMinus;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * This field is typed as the project's CustomNestedScrollView rather than a platform class, so
   * code using scrollView can call that class's own methods without a cast.
   */
  @NonNull
  public final CustomNestedScrollView scrollView;

  @NonNull
  public final TextView tvModeCool;

  @NonNull
  public final TextView tvModeHeat;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvTempSetting;

  @NonNull
  public final TextView tvTempUnit;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments follow alphabetical field order. _localFieldCount goes to ViewDataBinding, and each
   * view is stored once in a final field of the same name.
   */
  protected FragmentControlElderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout backgroundModeCool, RelativeLayout backgroundModeHeat,
      RelativeLayout backgroundOnOff, LinearLayout clickableModeCool,
      LinearLayout clickableModeHeat, LinearLayout clickableOnOff, LinearLayout containerContent,
      LinearLayout containerScrollContent, RelativeLayout containerTemperature, ImageView imvBack,
      ImageView imvBackground, ImageView imvModeCool, ImageView imvModeHeat, ImageView imvOnOff,
      ImageView imvSetting, ImageView imvTempAdd, ImageView imvTempMinus, RecyclerView recyclerview,
      CustomNestedScrollView scrollView, TextView tvModeCool, TextView tvModeHeat,
      TextView tvOffline, TextView tvTempSetting, TextView tvTempUnit, TextView tvTemperature,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundModeCool = backgroundModeCool;
    this.backgroundModeHeat = backgroundModeHeat;
    this.backgroundOnOff = backgroundOnOff;
    this.clickableModeCool = clickableModeCool;
    this.clickableModeHeat = clickableModeHeat;
    this.clickableOnOff = clickableOnOff;
    this.containerContent = containerContent;
    this.containerScrollContent = containerScrollContent;
    this.containerTemperature = containerTemperature;
    this.imvBack = imvBack;
    this.imvBackground = imvBackground;
    this.imvModeCool = imvModeCool;
    this.imvModeHeat = imvModeHeat;
    this.imvOnOff = imvOnOff;
    this.imvSetting = imvSetting;
    this.imvTempAdd = imvTempAdd;
    this.imvTempMinus = imvTempMinus;
    this.recyclerview = recyclerview;
    this.scrollView = scrollView;
    this.tvModeCool = tvModeCool;
    this.tvModeHeat = tvModeHeat;
    this.tvOffline = tvOffline;
    this.tvTempSetting = tvTempSetting;
    this.tvTempUnit = tvTempUnit;
    this.tvTemperature = tvTemperature;
    this.tvTitle = tvTitle;
  }

  /**
   * Uses the default DataBindingComponent; root and attachToRoot behave as they do in
   * LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentControlElderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload takes an explicit component object, and the three-argument inflate
   * forwards here with the default component.
   */
  @NonNull
  @Deprecated
  public static FragmentControlElderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentControlElderBinding>inflateInternal(inflater, R.layout.fragment_control_elder, root, attachToRoot, component);
  }

  /**
   * Passes no parent and does not attach, so the caller must add the returned root view to a
   * container.
   */
  @NonNull
  public static FragmentControlElderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlElderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentControlElderBinding>inflateInternal(inflater, R.layout.fragment_control_elder, null, false, component);
  }

  /**
   * Binds to a view that was already inflated from fragment_control_elder instead of inflating a
   * fresh one; the deprecated overload below casts the result to this type.
   */
  @NonNull
  public static FragmentControlElderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlElderBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentControlElderBinding)bind(component, view, R.layout.fragment_control_elder);
  }
}
