/*
 * Declares final typed handles to the views of fragment_control_record and the static factories
 * that inflate that layout or bind an already inflated view to it. Each view is set once in the
 * protected constructor. That constructor first hands the root and local field count to
 * ViewDataBinding, then assigns each argument to the field of the same name. inflate overloads
 * reach ViewDataBinding.inflateInternal and bind reaches ViewDataBinding.bind, each with
 * R.layout.fragment_control_record. Overloads without a component supply
 * DataBindingUtil.getDefaultComponent(), and each result is cast to this class.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Control record page (ControlRecordFragment): the day report, the time-range picker and the list of records.
 */
@SuppressWarnings("unused")
public abstract class FragmentControlRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnDeleteAll;

  @NonNull
  public final LinearLayout containerDatePicker;

  @NonNull
  public final LinearLayout containerDayReport;

  @NonNull
  public final LinearLayout containerEndTime;

  /**
   * Field names form three parallel sets, for on-off time, use period and use power, each with a
   * percentage container, icon and text, plus a value text and an unchanged text. Code that
   * touches one set often has twins in the other two.
   */
  @NonNull
  public final LinearLayout containerOnOffTimePercentage;

  @NonNull
  public final LinearLayout containerStartTime;

  @NonNull
  public final LinearLayout containerTitle;

  @NonNull
  public final LinearLayout containerUsePeriodPercentage;

  @NonNull
  public final LinearLayout containerUsePower;

  @NonNull
  public final LinearLayout containerUsePowerPercentage;

  @NonNull
  public final ImageView imvExpand;

  @NonNull
  public final ImageView imvOnOffTimePercentage;

  @NonNull
  public final ImageView imvUsePeriodPercentage;

  @NonNull
  public final ImageView imvUsePowerPercentage;

  @NonNull
  public final LinearLayout llData;

  /**
   * Declared as plain View rather than a layout class, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View llDatePickerEmpty;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A SmartRefreshLayout from the com.scwang library, not a platform view.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvOnOffTime;

  @NonNull
  public final TextView tvOnOffTimePercentage;

  @NonNull
  public final TextView tvOnOffTimeUnchanged;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsePeriod;

  @NonNull
  public final TextView tvUsePeriodPercentage;

  @NonNull
  public final TextView tvUsePeriodUnchanged;

  @NonNull
  public final TextView tvUsePower;

  @NonNull
  public final TextView tvUsePowerPercentage;

  @NonNull
  public final TextView tvUsePowerUnchanged;

  /**
   * Arguments follow the alphabetical field order. Many neighbours share a type, such as the run
   * of LinearLayout containers or the TextView block from tvEndTime on, so a swap compiles yet
   * binds the wrong views.
   */
  protected FragmentControlRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack,
      ImageView btnDeleteAll,
      LinearLayout containerDatePicker,
      LinearLayout containerDayReport,
      LinearLayout containerEndTime,
      LinearLayout containerOnOffTimePercentage,
      LinearLayout containerStartTime,
      LinearLayout containerTitle,
      LinearLayout containerUsePeriodPercentage,
      LinearLayout containerUsePower,
      LinearLayout containerUsePowerPercentage,
      ImageView imvExpand,
      ImageView imvOnOffTimePercentage,
      ImageView imvUsePeriodPercentage,
      ImageView imvUsePowerPercentage,
      LinearLayout llData,
      View llDatePickerEmpty,
      LinearLayout llEmpty,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      TextView tvEndTime,
      TextView tvOnOffTime,
      TextView tvOnOffTimePercentage,
      TextView tvOnOffTimeUnchanged,
      TextView tvSearch,
      TextView tvStartTime,
      TextView tvTitle,
      TextView tvUsePeriod,
      TextView tvUsePeriodPercentage,
      TextView tvUsePeriodUnchanged,
      TextView tvUsePower,
      TextView tvUsePowerPercentage,
      TextView tvUsePowerUnchanged) {
    // Java requires the super call first; the fields set after it are final and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnDeleteAll = btnDeleteAll;
    this.containerDatePicker = containerDatePicker;
    this.containerDayReport = containerDayReport;
    this.containerEndTime = containerEndTime;
    this.containerOnOffTimePercentage = containerOnOffTimePercentage;
    this.containerStartTime = containerStartTime;
    this.containerTitle = containerTitle;
    this.containerUsePeriodPercentage = containerUsePeriodPercentage;
    this.containerUsePower = containerUsePower;
    this.containerUsePowerPercentage = containerUsePowerPercentage;
    this.imvExpand = imvExpand;
    this.imvOnOffTimePercentage = imvOnOffTimePercentage;
    this.imvUsePeriodPercentage = imvUsePeriodPercentage;
    this.imvUsePowerPercentage = imvUsePowerPercentage;
    this.llData = llData;
    this.llDatePickerEmpty = llDatePickerEmpty;
    this.llEmpty = llEmpty;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvEndTime = tvEndTime;
    this.tvOnOffTime = tvOnOffTime;
    this.tvOnOffTimePercentage = tvOnOffTimePercentage;
    this.tvOnOffTimeUnchanged = tvOnOffTimeUnchanged;
    this.tvSearch = tvSearch;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
    this.tvUsePeriod = tvUsePeriod;
    this.tvUsePeriodPercentage = tvUsePeriodPercentage;
    this.tvUsePeriodUnchanged = tvUsePeriodUnchanged;
    this.tvUsePower = tvUsePower;
    this.tvUsePowerPercentage = tvUsePowerPercentage;
    this.tvUsePowerUnchanged = tvUsePowerUnchanged;
  }

  @NonNull
  public static FragmentControlRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds only the default component and forwards to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this class. With attachToRoot false, a non-null root still lends its
    // layout params without taking the view as a child.
    return (FragmentControlRecordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_control_record, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentControlRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and attachToRoot false, so no parent layout params are applied and the caller
    // attaches the view itself.
    return (FragmentControlRecordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_control_record, null, false, component);
  }

  public static FragmentControlRecordBinding bind(@NonNull View view) {
    // Goes through the default component, like the inflate overloads without one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentControlRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_control_record.
    return (FragmentControlRecordBinding)bind(component, view, R.layout.fragment_control_record);
  }
}
