/*
 * Holds final references to seven views of the peak-valley list page and offers static factories
 * to create the binding. Each inflate overload without a component forwards to a deprecated twin,
 * passing DataBindingUtil's default component, and that twin calls ViewDataBinding.inflateInternal
 * with fragment_heatpump_peak_valley. bind does the same for a view that is already inflated. The
 * concrete subclass finds the views and supplies them through the protected constructor, so its
 * argument order must match the parameter order here.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.fragment_heatpump_peak_valley: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentHeatpumpPeakValleyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvOrderList;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each field is assigned once from the argument in the same position; the subclass decides which
   * found view goes into each parameter, so this parameter order is a contract with it, and
   * changing it without changing the subclass would put views in the wrong fields.
   */
  protected FragmentHeatpumpPeakValleyBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivAdd, ImageView ivBack, LinearLayout layoutContent, LinearLayout layoutEmpty, SmartRefreshLayout refreshLayout, RecyclerView rvOrderList, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.layoutContent = layoutContent;
    this.layoutEmpty = layoutEmpty;
    this.refreshLayout = refreshLayout;
    this.rvOrderList = rvOrderList;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentHeatpumpPeakValleyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default component, so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeatpumpPeakValleyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates and binds in one step; with attachToRoot true the new view is added
    // to root, otherwise root only supplies layout parameters and may be null.
    return ViewDataBinding.<FragmentHeatpumpPeakValleyBinding>inflateInternal(inflater, R.layout.fragment_heatpump_peak_valley, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHeatpumpPeakValleyBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the detached overload below with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeatpumpPeakValleyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false for attach, so the view is created detached and its root layout
    // parameters are not resolved against any container.
    return ViewDataBinding.<FragmentHeatpumpPeakValleyBinding>inflateInternal(inflater, R.layout.fragment_heatpump_peak_valley, null, false, component);
  }

  public static FragmentHeatpumpPeakValleyBinding bind(@NonNull View view) {
    // For a view that already exists, such as one inflated by the fragment framework.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHeatpumpPeakValleyBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by this layout id, so the view must be the root of an inflated
    // fragment_heatpump_peak_valley for the cast to hold.
    return (FragmentHeatpumpPeakValleyBinding)bind(component, view, R.layout.fragment_heatpump_peak_valley);
  }
}
