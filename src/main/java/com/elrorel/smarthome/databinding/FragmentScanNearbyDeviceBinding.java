/*
 * Exposes the back button and the configuration help button of fragment_scan_nearby_device, and
 * builds instances through static factories. The inflate overloads pass that layout id to
 * ViewDataBinding.inflateInternal. The bind overloads wrap a root that is already inflated.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent(). The class
 * holds no variables, only the two view fields.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elrorel.smarthome.R;

/**
 * Binding for the fragment_scan_nearby_device layout: the title bar buttons; the scan steps go into container_fragment.
 */
public abstract class FragmentScanNearbyDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnConfigHelp;

  /**
   * The generated subclass calls this with btnBack from slot 1 and btnConfigHelp from slot 2 of
   * its mapped array.
   */
  protected FragmentScanNearbyDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack,
      TextView btnConfigHelp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnConfigHelp = btnConfigHelp;
  }

  @NonNull
  public static FragmentScanNearbyDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanNearbyDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentScanNearbyDeviceBinding>inflateInternal(inflater, R.layout.fragment_scan_nearby_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScanNearbyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanNearbyDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root is not attached, and the caller
    // must add it.
    return ViewDataBinding.<FragmentScanNearbyDeviceBinding>inflateInternal(inflater, R.layout.fragment_scan_nearby_device, null, false, component);
  }

  public static FragmentScanNearbyDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanNearbyDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_scan_nearby_device layout for the cast to
    // hold.
    return (FragmentScanNearbyDeviceBinding)bind(component, view, R.layout.fragment_scan_nearby_device);
  }
}
