/*
 * Exposes nine views of fragment_heatpump_auto_temperature as public final fields, among them four
 * IImageView views, a RecyclerView and a SmartRefreshLayout. A concrete subclass finds them by id
 * and hands them to the constructor, which stores each one once. The static inflate methods
 * inflate that layout through inflateInternal and cast the result, and bind wraps a view that was
 * already inflated from it. The overloads without a component fill in DataBindingUtil's default
 * one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.img.IImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.fragment_heatpump_auto_temperature: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentHeatpumpAutoTemperatureBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAddTimer;

  @NonNull
  public final LinearLayout containerLevelCustom;

  @NonNull
  public final IImageView ivAutoTempMode1;

  @NonNull
  public final IImageView ivAutoTempMode2;

  @NonNull
  public final IImageView ivAutoTempMode3;

  @NonNull
  public final IImageView ivAutoTempModeCustom;

  /**
   * In the concrete subclass this is the layout's root view itself (slot 0), not a child of it.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RecyclerView recyclerviewTimer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Views come in field order and are stored unchanged; the subclass maps its id slots onto this
   * order.
   */
  protected FragmentHeatpumpAutoTemperatureBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnAddTimer, LinearLayout containerLevelCustom, IImageView ivAutoTempMode1, IImageView ivAutoTempMode2, IImageView ivAutoTempMode3, IImageView ivAutoTempModeCustom, LinearLayout layoutContent, RecyclerView recyclerviewTimer, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddTimer = btnAddTimer;
    this.containerLevelCustom = containerLevelCustom;
    this.ivAutoTempMode1 = ivAutoTempMode1;
    this.ivAutoTempMode2 = ivAutoTempMode2;
    this.ivAutoTempMode3 = ivAutoTempMode3;
    this.ivAutoTempModeCustom = ivAutoTempModeCustom;
    this.layoutContent = layoutContent;
    this.recyclerviewTimer = recyclerviewTimer;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentHeatpumpAutoTemperatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes DataBindingUtil's default component to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeatpumpAutoTemperatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_heatpump_auto_temperature; the layout id fixes the binding type, so the
    // cast holds, and root becomes the parent only when attachToRoot is true.
    return ViewDataBinding.<FragmentHeatpumpAutoTemperatureBinding>inflateInternal(inflater, R.layout.fragment_heatpump_auto_temperature, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHeatpumpAutoTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component form of the parentless inflate.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeatpumpAutoTemperatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and nothing attached, the caller must add the returned root view itself.
    return ViewDataBinding.<FragmentHeatpumpAutoTemperatureBinding>inflateInternal(inflater, R.layout.fragment_heatpump_auto_temperature, null, false, component);
  }

  public static FragmentHeatpumpAutoTemperatureBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHeatpumpAutoTemperatureBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from fragment_heatpump_auto_temperature yields a binding of this type
    // for the cast.
    return (FragmentHeatpumpAutoTemperatureBinding)bind(component, view, R.layout.fragment_heatpump_auto_temperature);
  }
}
