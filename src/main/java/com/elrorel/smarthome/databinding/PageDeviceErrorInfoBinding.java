/*
 * Gives typed access to the two views with ids in the page_device_error_info layout, a
 * LinearLayout and a RecyclerView, plus static factories that inflate the layout or attach a
 * binding to a view already inflated from it. The overloads without a component supply
 * DataBindingUtil's default component and forward to the deprecated ones. Those pass
 * R.layout.page_device_error_info to inflateInternal or bind. The protected constructor stores the
 * two views once; a subclass supplies them.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;

/**
 * Binding for R.layout.page_device_error_info: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class PageDeviceErrorInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llyError;

  @NonNull
  public final RecyclerView recyclerViewError;

  /**
   * Both views are stored in final fields, so they stay fixed for the binding's lifetime.
   * _localFieldCount is passed straight to ViewDataBinding.
   */
  protected PageDeviceErrorInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llyError, RecyclerView recyclerViewError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llyError = llyError;
    this.recyclerViewError = recyclerViewError;
  }

  @NonNull
  public static PageDeviceErrorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component and keeps the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageDeviceErrorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageDeviceErrorInfoBinding>inflateInternal(inflater, R.layout.page_device_error_info, root, attachToRoot, component);
  }

  @NonNull
  public static PageDeviceErrorInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageDeviceErrorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent and unattached, the root has to be added to a container by the caller.
    return ViewDataBinding.<PageDeviceErrorInfoBinding>inflateInternal(inflater, R.layout.page_device_error_info, null, false, component);
  }

  /**
   * Uses the default component for a view already inflated from page_device_error_info.
   */
  public static PageDeviceErrorInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageDeviceErrorInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the layout id resolves to this binding type.
    return (PageDeviceErrorInfoBinding)bind(component, view, R.layout.page_device_error_info);
  }
}
