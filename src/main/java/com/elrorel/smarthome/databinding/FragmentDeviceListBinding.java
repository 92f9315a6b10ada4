/*
 * Declares the binding type for the device-list layout: six public final view fields (three plain
 * Views, the no-device container, an edit-mode guide image and the device RecyclerView) set once
 * by the protected constructor. Static inflate and bind methods create or attach the binding
 * through ViewDataBinding.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Binding for fragment_device_list, the home tab's device list (DeviceListFragment).
 */
public abstract class FragmentDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final View clickableAddDevice;

  @NonNull
  public final View clickableInfrared;

  @NonNull
  public final View clickableVirtual;

  @NonNull
  public final LinearLayout containerNoDevice;

  @NonNull
  public final ImageView imvEditModeGuide;

  @NonNull
  public final RecyclerView recyclerviewDevice;

  /**
   * Parameter order must match field order; the subclass passes slots 1 to 6 in sequence.
   */
  protected FragmentDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View clickableAddDevice,
      View clickableInfrared,
      View clickableVirtual,
      LinearLayout containerNoDevice,
      ImageView imvEditModeGuide,
      RecyclerView recyclerviewDevice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clickableAddDevice = clickableAddDevice;
    this.clickableInfrared = clickableInfrared;
    this.clickableVirtual = clickableVirtual;
    this.containerNoDevice = containerNoDevice;
    this.imvEditModeGuide = imvEditModeGuide;
    this.recyclerviewDevice = recyclerviewDevice;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true; otherwise root only supplies layout params.
    return ViewDataBinding.<FragmentDeviceListBinding>inflateInternal(inflater, R.layout.fragment_device_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the four-argument form directly with no parent and false, so the root is returned
    // detached.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDeviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceListBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast to this type after the library builds a binding for the view's layout.
    return (FragmentDeviceListBinding)bind(component, view, R.layout.fragment_device_list);
  }
}
