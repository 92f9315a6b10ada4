/*
 * Declares the binding type for the common-function fragment layout, which exposes only its
 * RecyclerView; the inflate and bind factories create or attach a binding through ViewDataBinding
 * and return it cast to this type.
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

/**
 * Binding for R.layout.fragment_device_common_function: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentDeviceCommonFunctionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentDeviceCommonFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    // The base class sizes its store of observed fields from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentDeviceCommonFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceCommonFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<FragmentDeviceCommonFunctionBinding>inflateInternal(inflater, R.layout.fragment_device_common_function, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceCommonFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceCommonFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false, so the view is inflated detached and gets no layout params from
    // a parent.
    return ViewDataBinding.<FragmentDeviceCommonFunctionBinding>inflateInternal(inflater, R.layout.fragment_device_common_function, null, false, component);
  }

  public static FragmentDeviceCommonFunctionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceCommonFunctionBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding from the view's layout; the result is cast to this type.
    return (FragmentDeviceCommonFunctionBinding)bind(component, view, R.layout.fragment_device_common_function);
  }
}
