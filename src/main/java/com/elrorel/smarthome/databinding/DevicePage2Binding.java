/*
 * Exposes the nine views of the device_page2 layout as final fields: a background image, weather,
 * scene and device-list containers, a refresh layout, a nested scroll view and two ad image views.
 * The inflate overloads create the layout and bind wraps an existing view. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated forms, which call
 * inflateInternal or bind with R.layout.device_page2. DevicePage2BindingImpl supplies the views to
 * the protected constructor.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.MyNestedScrollView;
import com.cesards.cropimageview.CropImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class DevicePage2Binding extends ViewDataBinding {
  /**
   * ads and adsDelete come from bindings slots 7 and 8 in DevicePage2BindingImpl.
   */
  @NonNull
  public final AppCompatImageView ads;

  @NonNull
  public final AppCompatImageView adsDelete;

  @NonNull
  public final CropImageView backgroundImage;

  /**
   * containerDevice is the layout's root view, taken from slot 0 of the Impl's bindings array.
   */
  @NonNull
  public final RelativeLayout containerDevice;

  @NonNull
  public final FrameLayout containerDeviceList;

  @NonNull
  public final FrameLayout containerScene;

  @NonNull
  public final FrameLayout containerWeather;

  /**
   * refreshLayout and scrollView are slots 3 and 4 in the Impl's id mapping.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final MyNestedScrollView scrollView;

  /**
   * Arguments must arrive in this exact order; DevicePage2BindingImpl casts each bindings slot to
   * match it. Reordering only one side would put the wrong view into a field or fail the cast.
   */
  protected DevicePage2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ads, AppCompatImageView adsDelete, CropImageView backgroundImage,
      RelativeLayout containerDevice, FrameLayout containerDeviceList, FrameLayout containerScene,
      FrameLayout containerWeather, SmartRefreshLayout refreshLayout,
      MyNestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ads = ads;
    this.adsDelete = adsDelete;
    this.backgroundImage = backgroundImage;
    this.containerDevice = containerDevice;
    this.containerDeviceList = containerDeviceList;
    this.containerScene = containerScene;
    this.containerWeather = containerWeather;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
  }

  @NonNull
  public static DevicePage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DevicePage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DevicePage2Binding>inflateInternal(inflater, R.layout.device_page2, root, attachToRoot, component);
  }

  @NonNull
  public static DevicePage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DevicePage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout_ attributes of the root are ignored and the returned view is
    // detached.
    return ViewDataBinding.<DevicePage2Binding>inflateInternal(inflater, R.layout.device_page2, null, false, component);
  }

  public static DevicePage2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DevicePage2Binding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from device_page2; the result is cast to this type.
    return (DevicePage2Binding)bind(component, view, R.layout.device_page2);
  }
}
