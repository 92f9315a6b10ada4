/*
 * Declares typed handles for the views of the time repeat rule layout and the static ways to
 * obtain them. The constructor only stores the eighteen references it receives, so whichever
 * subclass calls it decides which view ends up in which field. The inflate overloads without a
 * component argument pass DataBindingUtil's default component on to the deprecated overloads,
 * which inflate R.layout.fragment_select_time_repeat_rule through inflateInternal; bind wraps a
 * view that is already inflated.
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
 * Binding for R.layout.fragment_select_time_repeat_rule: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentSelectTimeRepeatRuleBinding extends ViewDataBinding {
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
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View indicatorEnd;

  @NonNull
  public final View indicatorStart;

  /**
   * FragmentSelectTimeRepeatRuleBindingImpl fills this from slot 0, so it holds the layout's root
   * view rather than a child.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final TextView repeatCustom;

  @NonNull
  public final TextView repeatEveryday;

  @NonNull
  public final TextView repeatNo;

  @NonNull
  public final TextView repeatTwoWeekend;

  @NonNull
  public final LinearLayout repeatWeekPane;

  @NonNull
  public final TextView repeatWorkDay;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Parameters after _localFieldCount must be passed in exactly this order; swapping two
   * LinearLayout or two TextView arguments still compiles but attaches the wrong view to a field.
   */
  protected FragmentSelectTimeRepeatRuleBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout containerEndTime, LinearLayout containerStartTime, LinearLayout containerTimeHeader, LinearLayout containerTimePickerEnd, LinearLayout containerTimePickerStart, View indicatorEnd, View indicatorStart, LinearLayout layoutContent, LinearLayout llCustom, TextView repeatCustom, TextView repeatEveryday, TextView repeatNo, TextView repeatTwoWeekend, LinearLayout repeatWeekPane, TextView repeatWorkDay, SuperTitlebar titlebar, TextView tvEndTime, TextView tvStartTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerEndTime = containerEndTime;
    this.containerStartTime = containerStartTime;
    this.containerTimeHeader = containerTimeHeader;
    this.containerTimePickerEnd = containerTimePickerEnd;
    this.containerTimePickerStart = containerTimePickerStart;
    this.indicatorEnd = indicatorEnd;
    this.indicatorStart = indicatorStart;
    this.layoutContent = layoutContent;
    this.llCustom = llCustom;
    this.repeatCustom = repeatCustom;
    this.repeatEveryday = repeatEveryday;
    this.repeatNo = repeatNo;
    this.repeatTwoWeekend = repeatTwoWeekend;
    this.repeatWeekPane = repeatWeekPane;
    this.repeatWorkDay = repeatWorkDay;
    this.titlebar = titlebar;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @NonNull
  public static FragmentSelectTimeRepeatRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with whatever DataBindingUtil holds as the default component, so callers never pick
    // one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectTimeRepeatRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root still supplies layout parameters, but the returned binding's
    // root view is not added to it.
    return ViewDataBinding.<FragmentSelectTimeRepeatRuleBinding>inflateInternal(inflater, R.layout.fragment_select_time_repeat_rule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectTimeRepeatRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectTimeRepeatRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container and is
    // not attached anywhere.
    return ViewDataBinding.<FragmentSelectTimeRepeatRuleBinding>inflateInternal(inflater, R.layout.fragment_select_time_repeat_rule, null, false, component);
  }

  public static FragmentSelectTimeRepeatRuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectTimeRepeatRuleBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for an existing view of this layout, then casts it to this
    // type.
    return (FragmentSelectTimeRepeatRuleBinding)bind(component, view, R.layout.fragment_select_time_repeat_rule);
  }
}
