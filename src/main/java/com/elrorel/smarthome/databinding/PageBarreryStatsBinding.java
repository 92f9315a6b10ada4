/*
 * Gives typed access to the twenty-five views with ids in the page_barrery_stats layout: two
 * ImageViews, two LinearLayouts, a RecyclerView and twenty TextViews. The layout declares no
 * bindable variables in this class, so callers read and write the views directly through these
 * fields. Instances come from the inflate and bind factories. The overloads without a component
 * supply DataBindingUtil's default component and forward to the deprecated ones, which pass
 * R.layout.page_barrery_stats to inflateInternal or bind.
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

/**
 * Binding for R.layout.page_barrery_stats; each public final field holds the view found for one id in that
 * layout.
 */
public abstract class PageBarreryStatsBinding extends ViewDataBinding {
  /**
   * An ImageView, and it is cast from slot 7 in the subclass.
   */
  @NonNull
  public final ImageView btnAfter;

  /**
   * An ImageView, and it is cast from slot 5.
   */
  @NonNull
  public final ImageView btnBefore;

  /**
   * Cast from slot 4 of the bindings array.
   */
  @NonNull
  public final LinearLayout llAll;

  /**
   * Cast from slot 20.
   */
  @NonNull
  public final LinearLayout llShowDetail;

  /**
   * The last mapped id, cast from slot 25.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * tvBarrery1 to tvBarrery4 are cast from slots 21 to 24, in order.
   */
  @NonNull
  public final TextView tvBarrery1;

  @NonNull
  public final TextView tvBarrery2;

  @NonNull
  public final TextView tvBarrery3;

  @NonNull
  public final TextView tvBarrery4;

  /**
   * tvEcoBattery, tvEcoTime and tvEcoUnit come from slots 16, 17 and 18.
   */
  @NonNull
  public final TextView tvEcoBattery;

  @NonNull
  public final TextView tvEcoTime;

  @NonNull
  public final TextView tvEcoUnit;

  /**
   * Cast from slot 2, between tvWeek in slot 1 and tvYear in slot 3.
   */
  @NonNull
  public final TextView tvMonth;

  /**
   * The three tvNormal fields come from slots 13 to 15.
   */
  @NonNull
  public final TextView tvNormalBattery;

  @NonNull
  public final TextView tvNormalTime;

  @NonNull
  public final TextView tvNormalUnit;

  /**
   * Cast from slot 8, while tvSelectTime comes from slot 6.
   */
  @NonNull
  public final TextView tvSelectDate;

  @NonNull
  public final TextView tvSelectTime;

  @NonNull
  public final TextView tvTimeUnit;

  /**
   * Cast from slot 19.
   */
  @NonNull
  public final TextView tvTip;

  /**
   * tvUseBattery, tvUseTime and tvUseTimeUnit come from slots 9 to 11.
   */
  @NonNull
  public final TextView tvUseBattery;

  @NonNull
  public final TextView tvUseTime;

  @NonNull
  public final TextView tvUseTimeUnit;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final TextView tvYear;

  /**
   * The parameters follow the alphabetical field order, not the layout's slot order. Adding or
   * removing a view means changing this list, the assignments below and the subclass's casts
   * together, or views land in the wrong fields.
   */
  protected PageBarreryStatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnAfter,
      ImageView btnBefore,
      LinearLayout llAll,
      LinearLayout llShowDetail,
      RecyclerView recyclerView,
      TextView tvBarrery1,
      TextView tvBarrery2,
      TextView tvBarrery3,
      TextView tvBarrery4,
      TextView tvEcoBattery,
      TextView tvEcoTime,
      TextView tvEcoUnit,
      TextView tvMonth,
      TextView tvNormalBattery,
      TextView tvNormalTime,
      TextView tvNormalUnit,
      TextView tvSelectDate,
      TextView tvSelectTime,
      TextView tvTimeUnit,
      TextView tvTip,
      TextView tvUseBattery,
      TextView tvUseTime,
      TextView tvUseTimeUnit,
      TextView tvWeek,
      TextView tvYear) {
    // _localFieldCount is 0 from the subclass, since nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAfter = btnAfter;
    this.btnBefore = btnBefore;
    this.llAll = llAll;
    this.llShowDetail = llShowDetail;
    this.recyclerView = recyclerView;
    this.tvBarrery1 = tvBarrery1;
    this.tvBarrery2 = tvBarrery2;
    this.tvBarrery3 = tvBarrery3;
    this.tvBarrery4 = tvBarrery4;
    this.tvEcoBattery = tvEcoBattery;
    this.tvEcoTime = tvEcoTime;
    this.tvEcoUnit = tvEcoUnit;
    this.tvMonth = tvMonth;
    this.tvNormalBattery = tvNormalBattery;
    this.tvNormalTime = tvNormalTime;
    this.tvNormalUnit = tvNormalUnit;
    this.tvSelectDate = tvSelectDate;
    this.tvSelectTime = tvSelectTime;
    this.tvTimeUnit = tvTimeUnit;
    this.tvTip = tvTip;
    this.tvUseBattery = tvUseBattery;
    this.tvUseTime = tvUseTime;
    this.tvUseTimeUnit = tvUseTimeUnit;
    this.tvWeek = tvWeek;
    this.tvYear = tvYear;
  }

  @NonNull
  public static PageBarreryStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and only adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageBarreryStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageBarreryStatsBinding>inflateInternal(inflater, R.layout.page_barrery_stats, root, attachToRoot, component);
  }

  @NonNull
  public static PageBarreryStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageBarreryStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller is responsible for adding the root to a container.
    return ViewDataBinding.<PageBarreryStatsBinding>inflateInternal(inflater, R.layout.page_barrery_stats, null, false, component);
  }

  @NonNull
  public static PageBarreryStatsBinding bind(@NonNull View view) {
    // For a view already inflated from page_barrery_stats, uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageBarreryStatsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the layout id resolves to this binding type.
    return (PageBarreryStatsBinding)bind(component, view, R.layout.page_barrery_stats);
  }
}
