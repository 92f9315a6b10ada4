/*
 * Gives typed access to the view tree of the fragment_elder_add_device layout, which exposes one
 * text-style button. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the component-taking forms, and those hand the
 * layout id to ViewDataBinding, which builds the concrete binding.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.textview.ITextView;

public abstract class FragmentElderAddDeviceBinding extends ViewDataBinding {
  /**
   * Reference to the layout's button view; it is final, so it is fixed once the binding is built
   * and stays tied to this one inflated tree.
   */
  public final ITextView btnAddDevice;

  protected FragmentElderAddDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ITextView btnAddDevice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddDevice = btnAddDevice;
  }

  @NonNull
  public static FragmentElderAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElderAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentElderAddDeviceBinding>inflateInternal(inflater, R.layout.fragment_elder_add_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentElderAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElderAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view is inflated detached, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.<FragmentElderAddDeviceBinding>inflateInternal(inflater, R.layout.fragment_elder_add_device, null, false, component);
  }

  public static FragmentElderAddDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentElderAddDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's tree was inflated from fragment_elder_add_device.
    return (FragmentElderAddDeviceBinding)bind(component, view, R.layout.fragment_elder_add_device);
  }
}
