/*
 * Exposes seven views of fragment_heatpump_order_edit as public final fields, one of them a
 * SuperTitlebar. A concrete subclass finds these views by id and passes them to the constructor,
 * which stores each one once. The static inflate methods inflate that layout through
 * inflateInternal and cast the result, and bind wraps a view that was already inflated from it.
 * The variants that take no component use DataBindingUtil's default one.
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

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Binding for R.layout.fragment_heatpump_order_edit: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentHeatpumpOrderEditBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionPane;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvRepeat;

  @NonNull
  public final TextView tvTime;

  /**
   * Takes the views in field order and stores each unchanged; _localFieldCount is the number of
   * observed fields that the subclass reports.
   */
  protected FragmentHeatpumpOrderEditBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout actionPane, LinearLayout layoutContent, LinearLayout llTime, SuperTitlebar titlebar, TextView tvAction, TextView tvRepeat, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionPane = actionPane;
    this.layoutContent = layoutContent;
    this.llTime = llTime;
    this.titlebar = titlebar;
    this.tvAction = tvAction;
    this.tvRepeat = tvRepeat;
    this.tvTime = tvTime;
  }

  @NonNull
  public static FragmentHeatpumpOrderEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeatpumpOrderEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_heatpump_order_edit; root becomes the parent only when attachToRoot is
    // true, and the layout id fixes the binding type returned.
    return ViewDataBinding.<FragmentHeatpumpOrderEditBinding>inflateInternal(inflater, R.layout.fragment_heatpump_order_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHeatpumpOrderEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component form of the parentless inflate.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeatpumpOrderEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned root view must be placed by the caller.
    return ViewDataBinding.<FragmentHeatpumpOrderEditBinding>inflateInternal(inflater, R.layout.fragment_heatpump_order_edit, null, false, component);
  }

  public static FragmentHeatpumpOrderEditBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHeatpumpOrderEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding that belongs to the given layout id, so only a view from
    // fragment_heatpump_order_edit fits this cast.
    return (FragmentHeatpumpOrderEditBinding)bind(component, view, R.layout.fragment_heatpump_order_edit);
  }
}
