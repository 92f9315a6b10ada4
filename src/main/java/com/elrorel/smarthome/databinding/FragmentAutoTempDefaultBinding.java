/*
 * Declares the typed views of the default auto-temperature layout, two image views and a title
 * bar, and the static ways to get a binding for it. Calls without a component use
 * DataBindingUtil's default; inflate ends in inflateInternal with fragment_auto_temp_default, and
 * bind wraps a view already inflated. The constructor just stores what a subclass passes, in the
 * order ivCool, ivHeat, titlebar.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Binding for R.layout.fragment_auto_temp_default: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentAutoTempDefaultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCool;

  @NonNull
  public final ImageView ivHeat;

  @NonNull
  public final SuperTitlebar titlebar;

  /**
   * No root container field is declared here, so a subclass keeps the root view itself if it needs
   * one.
   */
  protected FragmentAutoTempDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivCool, ImageView ivHeat, SuperTitlebar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCool = ivCool;
    this.ivHeat = ivHeat;
    this.titlebar = titlebar;
  }

  @NonNull
  public static FragmentAutoTempDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAutoTempDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentAutoTempDefaultBinding>inflateInternal(inflater, R.layout.fragment_auto_temp_default, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAutoTempDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAutoTempDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAutoTempDefaultBinding>inflateInternal(inflater, R.layout.fragment_auto_temp_default, null, false, component);
  }

  public static FragmentAutoTempDefaultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAutoTempDefaultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is fragment_auto_temp_default.
    return (FragmentAutoTempDefaultBinding)bind(component, view, R.layout.fragment_auto_temp_default);
  }
}
