/*
 * Declares the view handles and two bindable strings for the step that asks for a permission or
 * for Bluetooth. The prompt and button texts live in mPromptText and mBtnText. The getters read
 * these fields directly, while the setters are abstract, so the subclass can mark each one dirty
 * and schedule a rebind that pushes it into the views. The static inflate and bind overloads
 * create an instance from R.layout.fragment_scan_device_no_permission, using either a given
 * component or the default one.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elrorel.smarthome.R;

/**
 * Binding for the fragment_scan_device_no_permission layout: the picture and prompt of the permission or Bluetooth step, and the button that grants it.
 */
public abstract class FragmentScanDeviceNoPermissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView imvBackground;

  /**
   * Written only through setPromptText. getPromptText returns the last value set at once, but the
   * view shows it only after the next rebind.
   */
  @Bindable
  protected String mPromptText;

  @Bindable
  protected String mBtnText;

  protected FragmentScanDeviceNoPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNext,
      ImageView imvBackground) {
    // The shown subclass passes zero, because neither string is an observable field.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.imvBackground = imvBackground;
  }

  /**
   * The subclass stores the text, sets its dirty bit and calls requestRebind, so the change
   * reaches the view on a later pass, not during this call.
   */
  public abstract void setPromptText(@Nullable String promptText);

  @Nullable
  public String getPromptText() {
    return mPromptText;
  }

  /**
   * This works the same way as setPromptText, using its own dirty bit, and the text ends up on
   * btnNext.
   */
  public abstract void setBtnText(@Nullable String btnText);

  @Nullable
  public String getBtnText() {
    return mBtnText;
  }

  @NonNull
  public static FragmentScanDeviceNoPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanDeviceNoPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentScanDeviceNoPermissionBinding>inflateInternal(inflater, R.layout.fragment_scan_device_no_permission, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScanDeviceNoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanDeviceNoPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root is not attached to any container.
    return ViewDataBinding.<FragmentScanDeviceNoPermissionBinding>inflateInternal(inflater, R.layout.fragment_scan_device_no_permission, null, false, component);
  }

  public static FragmentScanDeviceNoPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanDeviceNoPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_scan_device_no_permission layout for the cast
    // to hold.
    return (FragmentScanDeviceNoPermissionBinding)bind(component, view, R.layout.fragment_scan_device_no_permission);
  }
}
