/*
 * Declares the typed view references of the custom auto-temperature layout and the static
 * factories that build a binding for it. The overloads without a component use DataBindingUtil's
 * default component; inflate ends in inflateInternal with the layout id, and bind wraps a view
 * that already exists. The constructor only stores the views it receives, so a subclass must pass
 * them in the declared parameter order.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Binding for R.layout.fragment_auto_temp_custom: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentAutoTempCustomBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerChart;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final ITextView tvCold;

  @NonNull
  public final ITextView tvHot;

  /**
   * _localFieldCount tells the base class how many observable fields to track;
   * FragmentAutoTempCustomBindingImpl passes 0.
   */
  protected FragmentAutoTempCustomBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout containerChart, LinearLayout layoutContent, SuperTitlebar titlebar, ITextView tvCold, ITextView tvHot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerChart = containerChart;
    this.layoutContent = layoutContent;
    this.titlebar = titlebar;
    this.tvCold = tvCold;
    this.tvHot = tvHot;
  }

  @NonNull
  public static FragmentAutoTempCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAutoTempCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAutoTempCustomBinding>inflateInternal(inflater, R.layout.fragment_auto_temp_custom, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAutoTempCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAutoTempCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the layout is inflated unattached, so the caller must add the root view
    // itself.
    return ViewDataBinding.<FragmentAutoTempCustomBinding>inflateInternal(inflater, R.layout.fragment_auto_temp_custom, null, false, component);
  }

  public static FragmentAutoTempCustomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAutoTempCustomBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_auto_temp_custom, since the lookup is
    // keyed on that layout id.
    return (FragmentAutoTempCustomBinding)bind(component, view, R.layout.fragment_auto_temp_custom);
  }
}
