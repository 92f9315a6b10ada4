/*
 * Exposes the title bar and three text views of page_power_save_eco as fields and supplies static
 * factories for the binding. The subclass passes the views to the protected constructor in
 * parameter order. Unlike the other overload pairs, inflate(inflater) forwards to a deprecated
 * inflate(inflater, component), which inflates with a null parent and no attaching. Each inflate
 * casts the result of inflateInternal to this type.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.elrorel.widget.supert.SuperTitlebar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Power-saving (ECO) page (PowerSaveECOPage): the run time, the saving and the on/off button.
 */
@SuppressWarnings("unused")
public abstract class PagePowerSaveEcoBinding extends ViewDataBinding {
  @NonNull
  public final SuperTitlebar titleBar;

  @NonNull
  public final TextView tvAllTime;

  @NonNull
  public final TextView tvAllWater;

  @NonNull
  public final TextView tvControlEco;

  /**
   * The subclass passes bindings[1] to bindings[4] in this order, so titleBar is slot 1 and
   * tvControlEco slot 4.
   */
  protected PagePowerSaveEcoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SuperTitlebar titleBar,
      TextView tvAllTime,
      TextView tvAllWater,
      TextView tvControlEco) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.tvAllTime = tvAllTime;
    this.tvAllWater = tvAllWater;
    this.tvControlEco = tvControlEco;
  }

  @NonNull
  public static PagePowerSaveEcoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PagePowerSaveEcoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (PagePowerSaveEcoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.page_power_save_eco, root, attachToRoot, component);
  }

  @NonNull
  public static PagePowerSaveEcoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PagePowerSaveEcoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and the caller must add it to a
    // container.
    return (PagePowerSaveEcoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.page_power_save_eco, null, false, component);
  }

  public static PagePowerSaveEcoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from page_power_save_eco, using the given component.
   */
  @Deprecated
  public static PagePowerSaveEcoBinding bind(@NonNull View view, @Nullable Object component) {
    return (PagePowerSaveEcoBinding)bind(component, view, R.layout.page_power_save_eco);
  }
}
