/*
 * Gives typed access to the RecyclerView and SuperTitlebar of the config_device_record_page
 * layout. Instances come from the inflate overloads, which inflate the layout, or from bind, which
 * wraps a view already inflated from it. The forms without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to their deprecated counterparts.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class ConfigDeviceRecordPageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final SuperTitlebar titlebar;

  /**
   * Protected: callers obtain instances through the static inflate and bind factories.
   */
  protected ConfigDeviceRecordPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvSearchResult, SuperTitlebar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSearchResult = rvSearchResult;
    this.titlebar = titlebar;
  }

  @NonNull
  public static ConfigDeviceRecordPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated root to the given parent; false only uses the parent for
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfigDeviceRecordPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConfigDeviceRecordPageBinding>inflateInternal(inflater, R.layout.config_device_record_page, root, attachToRoot, component);
  }

  @NonNull
  public static ConfigDeviceRecordPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfigDeviceRecordPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the root comes back detached and the caller must add it
    // to a hierarchy.
    return ViewDataBinding.<ConfigDeviceRecordPageBinding>inflateInternal(inflater, R.layout.config_device_record_page, null, false, component);
  }

  public static ConfigDeviceRecordPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfigDeviceRecordPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a config_device_record_page inflation; the result is cast to
    // this type.
    return (ConfigDeviceRecordPageBinding)bind(component, view, R.layout.config_device_record_page);
  }
}
