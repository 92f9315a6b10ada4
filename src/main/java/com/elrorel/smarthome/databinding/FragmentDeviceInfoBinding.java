/*
 * Declares the device-info screen's binding type: thirteen public final view fields, mostly
 * SuperTextView rows plus a content LinearLayout and a delete TextView, filled once by the
 * protected constructor from the views the subclass maps. Static inflate overloads create the
 * layout and its binding through ViewDataBinding, and bind overloads attach a binding to an
 * already inflated view; the overloads without a component fall back to the default component.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTextView;

/**
 * Binding for R.layout.fragment_device_info: one final view reference per id the pages use, in alphabetical order.
 */
public abstract class FragmentDeviceInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final SuperTextView tvBindDealer;

  @NonNull
  public final SuperTextView tvControlMode;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final SuperTextView tvDeviceTransfer;

  @NonNull
  public final SuperTextView tvFault;

  @NonNull
  public final SuperTextView tvFirewareVersion;

  @NonNull
  public final SuperTextView tvMac;

  @NonNull
  public final SuperTextView tvMenu;

  @NonNull
  public final SuperTextView tvName;

  @NonNull
  public final SuperTextView tvSecondBrand;

  @NonNull
  public final SuperTextView tvShare;

  @NonNull
  public final SuperTextView tvSsid;

  /**
   * Parameters follow field order, so a subclass must pass views in this order, not the layout's.
   */
  protected FragmentDeviceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout containerContent, SuperTextView tvBindDealer, SuperTextView tvControlMode, TextView tvDelete, SuperTextView tvDeviceTransfer, SuperTextView tvFault, SuperTextView tvFirewareVersion, SuperTextView tvMac, SuperTextView tvMenu, SuperTextView tvName, SuperTextView tvSecondBrand, SuperTextView tvShare, SuperTextView tvSsid) {
    // _localFieldCount sizes the base class's store for observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.containerContent = containerContent;
    this.tvBindDealer = tvBindDealer;
    this.tvControlMode = tvControlMode;
    this.tvDelete = tvDelete;
    this.tvDeviceTransfer = tvDeviceTransfer;
    this.tvFault = tvFault;
    this.tvFirewareVersion = tvFirewareVersion;
    this.tvMac = tvMac;
    this.tvMenu = tvMenu;
    this.tvName = tvName;
    this.tvSecondBrand = tvSecondBrand;
    this.tvShare = tvShare;
    this.tvSsid = tvSsid;
  }

  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only if attachToRoot is true; when not attaching, root still
    // supplies layout params.
    return ViewDataBinding.<FragmentDeviceInfoBinding>inflateInternal(inflater, R.layout.fragment_device_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the returned root has no layout params until it is added somewhere.
    return ViewDataBinding.<FragmentDeviceInfoBinding>inflateInternal(inflater, R.layout.fragment_device_info, null, false, component);
  }

  public static FragmentDeviceInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding for the view's layout; the result is cast to this type.
    return (FragmentDeviceInfoBinding)bind(component, view, R.layout.fragment_device_info);
  }
}
