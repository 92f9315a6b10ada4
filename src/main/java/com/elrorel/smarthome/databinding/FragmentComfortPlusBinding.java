/*
 * Exposes the views of the fragment_comfort_plus layout as final fields and holds three bindable
 * values: humidity text, air level text and an indoor air quality support flag. A subclass turns
 * these values into view updates. Callers get an instance through the inflate or bind factories,
 * which all end in ViewDataBinding with R.layout.fragment_comfort_plus, and then push values
 * through the abstract setters. The getters read back the stored fields. The views are handed in
 * once through the constructor and are never reassigned.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Each view field refers to a view inside the inflated layout, so code that uses them after
 * inflate or bind needs no findViewById lookup.
 */
public abstract class FragmentComfortPlusBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerAirInfo;

  @NonNull
  public final View dividerAirInfo;

  @NonNull
  public final AppCompatImageView ivComfortBg;

  @NonNull
  public final RelativeLayout layoutAdditional;

  @NonNull
  public final FrameLayout llHead;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RecyclerView recyclerviewMenu;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final AppCompatTextView tvAirLevel;

  @NonNull
  public final AppCompatTextView tvHumidity;

  @NonNull
  public final TextView tvNoSupport;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final AppCompatTextView tvTitleAdditional;

  /**
   * Holds the last value passed to setHumidity; it is null until a caller sets it, and getHumidity
   * returns it as stored.
   */
  @Bindable
  protected String mHumidity;

  @Bindable
  protected String mAirLevel;

  /**
   * A boolean field starts as false, so getSupportIndoorAirQuality reports false until the setter
   * is called.
   */
  @Bindable
  protected boolean mSupportIndoorAirQuality;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the remaining arguments are views that were
   * already located, and each is stored once in the field of the same name.
   */
  protected FragmentComfortPlusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerAirInfo, View dividerAirInfo, AppCompatImageView ivComfortBg,
      RelativeLayout layoutAdditional, FrameLayout llHead, RecyclerView recyclerview,
      RecyclerView recyclerviewMenu, SuperTitlebar titlebar, AppCompatTextView tvAirLevel,
      AppCompatTextView tvHumidity, TextView tvNoSupport, AppCompatTextView tvTips,
      AppCompatTextView tvTitleAdditional) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerAirInfo = containerAirInfo;
    this.dividerAirInfo = dividerAirInfo;
    this.ivComfortBg = ivComfortBg;
    this.layoutAdditional = layoutAdditional;
    this.llHead = llHead;
    this.recyclerview = recyclerview;
    this.recyclerviewMenu = recyclerviewMenu;
    this.titlebar = titlebar;
    this.tvAirLevel = tvAirLevel;
    this.tvHumidity = tvHumidity;
    this.tvNoSupport = tvNoSupport;
    this.tvTips = tvTips;
    this.tvTitleAdditional = tvTitleAdditional;
  }

  /**
   * The subclass stores the value and schedules a rebind; the matching getter returns the stored
   * field and never reads the text shown in the view.
   */
  public abstract void setHumidity(@Nullable String Humidity);

  @Nullable
  public String getHumidity() {
    return mHumidity;
  }

  public abstract void setAirLevel(@Nullable String AirLevel);

  @Nullable
  public String getAirLevel() {
    return mAirLevel;
  }

  public abstract void setSupportIndoorAirQuality(boolean SupportIndoorAirQuality);

  public boolean getSupportIndoorAirQuality() {
    return mSupportIndoorAirQuality;
  }

  /**
   * Uses the default DataBindingComponent. When attachToRoot is false, root only supplies layout
   * parameters and the new view is not added to it.
   */
  @NonNull
  public static FragmentComfortPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComfortPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentComfortPlusBinding>inflateInternal(inflater, R.layout.fragment_comfort_plus, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must add the returned root
   * view to a container itself.
   */
  @NonNull
  public static FragmentComfortPlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComfortPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentComfortPlusBinding>inflateInternal(inflater, R.layout.fragment_comfort_plus, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_comfort_plus instead of inflating a new
   * one; the overload below casts the result to this type.
   */
  @NonNull
  public static FragmentComfortPlusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComfortPlusBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentComfortPlusBinding)bind(component, view, R.layout.fragment_comfort_plus);
  }
}
