/*
 * Exposes eighteen views of fragment_heat_pump_schedule as public final fields: five LinearLayout
 * containers, an ImageView, four RecyclerViews, a SeekBar and seven TextViews. A concrete subclass
 * finds them by id and passes them to the constructor, which stores each one once. The static
 * inflate methods inflate this layout through inflateInternal and cast the result, while the bind
 * methods wrap a view that was already inflated. The overloads without a component use
 * DataBindingUtil's default.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;

/**
 * Binding for R.layout.fragment_heat_pump_schedule: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentHeatPumpScheduleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final LinearLayout containerEco;

  @NonNull
  public final LinearLayout containerOtherSettings;

  @NonNull
  public final LinearLayout containerSilence;

  @NonNull
  public final LinearLayout containerTemperature;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final RecyclerView recyclerViewEco;

  @NonNull
  public final RecyclerView recyclerViewMode;

  @NonNull
  public final RecyclerView recyclerViewOnOff;

  @NonNull
  public final RecyclerView recyclerViewSilence;

  @NonNull
  public final SeekBar sbTemp;

  @NonNull
  public final TextView tempMaxTv;

  @NonNull
  public final TextView tempMinTv;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvControlType;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow the field order, not the slot order of the subclass's id map, so the
   * subclass reorders its array to fit; adding a view means changing both lists in step.
   * _localFieldCount is the number of observed fields, and the shown subclass passes 0.
   */
  protected FragmentHeatPumpScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout containerContent, LinearLayout containerEco, LinearLayout containerOtherSettings, LinearLayout containerSilence, LinearLayout containerTemperature, ImageView imvBack, RecyclerView recyclerViewEco, RecyclerView recyclerViewMode, RecyclerView recyclerViewOnOff, RecyclerView recyclerViewSilence, SeekBar sbTemp, TextView tempMaxTv, TextView tempMinTv, TextView tvConfirm, TextView tvControlType, TextView tvTemp, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerContent = containerContent;
    this.containerEco = containerEco;
    this.containerOtherSettings = containerOtherSettings;
    this.containerSilence = containerSilence;
    this.containerTemperature = containerTemperature;
    this.imvBack = imvBack;
    this.recyclerViewEco = recyclerViewEco;
    this.recyclerViewMode = recyclerViewMode;
    this.recyclerViewOnOff = recyclerViewOnOff;
    this.recyclerViewSilence = recyclerViewSilence;
    this.sbTemp = sbTemp;
    this.tempMaxTv = tempMaxTv;
    this.tempMinTv = tempMinTv;
    this.tvConfirm = tvConfirm;
    this.tvControlType = tvControlType;
    this.tvTemp = tvTemp;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentHeatPumpScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Hands DataBindingUtil's default component to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeatPumpScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_heat_pump_schedule; root becomes the parent only when attachToRoot is
    // true, and the returned binding type is fixed by that layout id.
    return ViewDataBinding.<FragmentHeatPumpScheduleBinding>inflateInternal(inflater, R.layout.fragment_heat_pump_schedule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHeatPumpScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component form of the parentless inflate.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeatPumpScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attaching, the caller must place the returned root view itself.
    return ViewDataBinding.<FragmentHeatPumpScheduleBinding>inflateInternal(inflater, R.layout.fragment_heat_pump_schedule, null, false, component);
  }

  public static FragmentHeatPumpScheduleBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHeatPumpScheduleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the library builds for view, so only a view inflated
    // from fragment_heat_pump_schedule fits the cast.
    return (FragmentHeatPumpScheduleBinding)bind(component, view, R.layout.fragment_heat_pump_schedule);
  }
}
