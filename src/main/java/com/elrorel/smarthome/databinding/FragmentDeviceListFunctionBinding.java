/*
 * Declares the binding type for the device-list-function layout, which exposes just its
 * RecyclerView; inflate overloads create the layout and binding through ViewDataBinding, and bind
 * overloads build one for a view already inflated from that layout.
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
 * Binding for R.layout.fragment_device_list_function: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentDeviceListFunctionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentDeviceListFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    // The local field count given here sizes the base class's store for observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentDeviceListFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to the default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceListFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentDeviceListFunctionBinding>inflateInternal(inflater, R.layout.fragment_device_list_function, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceListFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceListFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the returned root has no parent layout params.
    return ViewDataBinding.<FragmentDeviceListFunctionBinding>inflateInternal(inflater, R.layout.fragment_device_list_function, null, false, component);
  }

  public static FragmentDeviceListFunctionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceListFunctionBinding bind(@NonNull View view, @Nullable Object component) {
    // The library chooses the binding for the view's layout; the result is cast to this type.
    return (FragmentDeviceListFunctionBinding)bind(component, view, R.layout.fragment_device_list_function);
  }
}
