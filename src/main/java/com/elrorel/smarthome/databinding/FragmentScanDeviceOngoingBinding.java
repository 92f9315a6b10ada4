/*
 * Holds the scan animation image and the help text view of the ongoing scan layout, and offers
 * static factories for it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_scan_device_ongoing. The bind overloads attach to a tree that is already
 * inflated, and the overloads without a component fill in DataBindingUtil.getDefaultComponent().
 * No variables are declared, so callers only read the two view fields.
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
 * Binding for the fragment_scan_device_ongoing layout: the scanning animation and the help link.
 */
public abstract class FragmentScanDeviceOngoingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivScanAnim;

  @NonNull
  public final TextView tvScanHelp;

  /**
   * The generated subclass calls this with views taken from the mapped tree, and the base class
   * keeps the root and the field count.
   */
  protected FragmentScanDeviceOngoingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivScanAnim,
      TextView tvScanHelp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivScanAnim = ivScanAnim;
    this.tvScanHelp = tvScanHelp;
  }

  @NonNull
  public static FragmentScanDeviceOngoingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanDeviceOngoingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentScanDeviceOngoingBinding>inflateInternal(inflater, R.layout.fragment_scan_device_ongoing, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScanDeviceOngoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanDeviceOngoingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false means the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentScanDeviceOngoingBinding>inflateInternal(inflater, R.layout.fragment_scan_device_ongoing, null, false, component);
  }

  public static FragmentScanDeviceOngoingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanDeviceOngoingBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_scan_device_ongoing layout for the cast to
    // hold.
    return (FragmentScanDeviceOngoingBinding)bind(component, view, R.layout.fragment_scan_device_ongoing);
  }
}
