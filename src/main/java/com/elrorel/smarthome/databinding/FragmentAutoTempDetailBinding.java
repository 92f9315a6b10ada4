/*
 * Declares the typed views of the auto-temperature detail layout, a chart container, a title bar
 * and two text views, and the static ways to get a binding for it. inflate and bind without a
 * component fall back to DataBindingUtil's default component, and both resolve to the
 * fragment_auto_temp_detail layout id. The constructor only stores the views, so a subclass must
 * pass them in its parameter order.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Binding for R.layout.fragment_auto_temp_detail: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentAutoTempDetailBinding extends ViewDataBinding {
  /**
   * chartFragment is a FrameLayout, so whatever it shows is placed into it from outside this
   * binding.
   */
  @NonNull
  public final FrameLayout chartFragment;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final ITextView tvCold;

  @NonNull
  public final ITextView tvHot;

  /**
   * Holds the same kinds of views as the custom layout minus its content layout, with the chart
   * field named chartFragment instead of containerChart.
   */
  protected FragmentAutoTempDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout chartFragment, SuperTitlebar titlebar, ITextView tvCold, ITextView tvHot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartFragment = chartFragment;
    this.titlebar = titlebar;
    this.tvCold = tvCold;
    this.tvHot = tvHot;
  }

  @NonNull
  public static FragmentAutoTempDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAutoTempDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAutoTempDetailBinding>inflateInternal(inflater, R.layout.fragment_auto_temp_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAutoTempDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAutoTempDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // root is null and attachToRoot is false, so the returned root has no parent and no layout
    // parameters taken from one.
    return ViewDataBinding.<FragmentAutoTempDetailBinding>inflateInternal(inflater, R.layout.fragment_auto_temp_detail, null, false, component);
  }

  public static FragmentAutoTempDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAutoTempDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAutoTempDetailBinding)bind(component, view, R.layout.fragment_auto_temp_detail);
  }
}
