/*
 * Holds typed references to the four views of the fragment_test_setting layout: a container, two
 * image views and a title bar. It also provides static factories that inflate that layout or bind
 * to an existing view of it, with the default component or a given one. It declares no bindable
 * variables, so once created it only exposes views.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentTestSettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerChangeAddress;

  @NonNull
  public final IImageView ivTestMode;

  @NonNull
  public final IImageView ivUnavailableModel;

  @NonNull
  public final SuperTitlebar titlebar;

  /**
   * The order of the view arguments must match what the concrete binding passes in; a mismatch
   * between the two image views would compile and wire them the wrong way round.
   */
  protected FragmentTestSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerChangeAddress, IImageView ivTestMode, IImageView ivUnavailableModel,
      SuperTitlebar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerChangeAddress = containerChangeAddress;
    this.ivTestMode = ivTestMode;
    this.ivUnavailableModel = ivUnavailableModel;
    this.titlebar = titlebar;
  }

  /**
   * Uses DataBindingUtil's default component and otherwise behaves like the four-argument form.
   */
  @NonNull
  public static FragmentTestSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_test_setting. With attachToRoot true the view joins root; with
   * false, root only supplies layout parameters.
   */
  @Deprecated
  @NonNull
  public static FragmentTestSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTestSettingBinding>inflateInternal(inflater, R.layout.fragment_test_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent; the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentTestSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTestSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTestSettingBinding>inflateInternal(inflater, R.layout.fragment_test_setting, null, false, component);
  }

  /**
   * The view must be the root of a fragment_test_setting inflation.
   */
  public static FragmentTestSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTestSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTestSettingBinding)bind(component, view, R.layout.fragment_test_setting);
  }
}
