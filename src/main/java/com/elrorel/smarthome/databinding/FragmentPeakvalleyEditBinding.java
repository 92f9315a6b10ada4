/*
 * Holds eighteen final view references for the peak-valley edit page: the time header, the start
 * and end time rows with their indicators and pickers, the peak and valley labels, the temperature
 * seek bar with its labels, and the confirm text. The static factories work like the other
 * bindings: each overload without a component passes DataBindingUtil's default component to a
 * deprecated twin, which calls ViewDataBinding.inflateInternal with fragment_peakvalley_edit. bind
 * wraps a view that is already inflated. The concrete subclass supplies the views in the
 * constructor's parameter order.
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

import com.elrorel.smarthome.R;

/**
 * Binding for R.layout.fragment_peakvalley_edit: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentPeakvalleyEditBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerEndTime;

  @NonNull
  public final LinearLayout containerStartTime;

  @NonNull
  public final LinearLayout containerTimeHeader;

  @NonNull
  public final LinearLayout containerTimePickerEnd;

  @NonNull
  public final LinearLayout containerTimePickerStart;

  /**
   * Declared as plain View, so any view class in the layout can serve as an indicator without a
   * narrower cast.
   */
  @NonNull
  public final View indicatorEnd;

  @NonNull
  public final View indicatorStart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * The only SeekBar in the binding; tempMinTv and tempMaxTv are separate text views, not part of
   * it.
   */
  @NonNull
  public final SeekBar sbTemp;

  @NonNull
  public final TextView tempMaxTv;

  @NonNull
  public final TextView tempMinTv;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvPeak;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvValley;

  /**
   * The eighteen views must arrive in exactly this order; the subclass passes them by position,
   * and two arguments of the same type swapped here would compile but bind the wrong views.
   */
  protected FragmentPeakvalleyEditBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout containerEndTime, LinearLayout containerStartTime, LinearLayout containerTimeHeader, LinearLayout containerTimePickerEnd, LinearLayout containerTimePickerStart, View indicatorEnd, View indicatorStart, ImageView ivBack, LinearLayout layoutContent, SeekBar sbTemp, TextView tempMaxTv, TextView tempMinTv, TextView tvConfirm, TextView tvEndTime, TextView tvPeak, TextView tvStartTime, TextView tvTemp, TextView tvValley) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerEndTime = containerEndTime;
    this.containerStartTime = containerStartTime;
    this.containerTimeHeader = containerTimeHeader;
    this.containerTimePickerEnd = containerTimePickerEnd;
    this.containerTimePickerStart = containerTimePickerStart;
    this.indicatorEnd = indicatorEnd;
    this.indicatorStart = indicatorStart;
    this.ivBack = ivBack;
    this.layoutContent = layoutContent;
    this.sbTemp = sbTemp;
    this.tempMaxTv = tempMaxTv;
    this.tempMinTv = tempMinTv;
    this.tvConfirm = tvConfirm;
    this.tvEndTime = tvEndTime;
    this.tvPeak = tvPeak;
    this.tvStartTime = tvStartTime;
    this.tvTemp = tvTemp;
    this.tvValley = tvValley;
  }

  @NonNull
  public static FragmentPeakvalleyEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPeakvalleyEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentPeakvalleyEditBinding>inflateInternal(inflater, R.layout.fragment_peakvalley_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPeakvalleyEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the detached overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPeakvalleyEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the view comes back detached and its root layout parameters are
    // not resolved against a container.
    return ViewDataBinding.<FragmentPeakvalleyEditBinding>inflateInternal(inflater, R.layout.fragment_peakvalley_edit, null, false, component);
  }

  public static FragmentPeakvalleyEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPeakvalleyEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Keyed by this layout id, so the view must be the root of an inflated
    // fragment_peakvalley_edit for the cast to hold.
    return (FragmentPeakvalleyEditBinding)bind(component, view, R.layout.fragment_peakvalley_edit);
  }
}
