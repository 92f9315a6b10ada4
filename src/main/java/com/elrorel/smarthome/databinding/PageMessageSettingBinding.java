/*
 * Gives typed access to the two views of the page_message_setting layout and static ways to create
 * or attach the binding. The subclass passes the notification-time container and the on/off image
 * to the protected constructor in that order. The default-component inflate and bind overloads
 * route through the deprecated ones, which pass R.layout.page_message_setting to ViewDataBinding.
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

/**
 * Binding for page_message_setting, the message switch and notification time (MessageSettingPage).
 */
public abstract class PageMessageSettingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout containerNotificationTime;

  @NonNull
  public final android.widget.ImageView imvMsgOnOff;

  /**
   * The subclass passes bindings[1] as containerNotificationTime and bindings[2] as imvMsgOnOff,
   * so both sides must keep this order.
   */
  protected PageMessageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout containerNotificationTime,
      android.widget.ImageView imvMsgOnOff) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerNotificationTime = containerNotificationTime;
    this.imvMsgOnOff = imvMsgOnOff;
  }

  @NonNull
  public static PageMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageMessageSettingBinding>inflateInternal(inflater, R.layout.page_message_setting, root, attachToRoot, component);
  }

  @NonNull
  public static PageMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, so the caller adds it to a container.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PageMessageSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageMessageSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (PageMessageSettingBinding)bind(component, view, R.layout.page_message_setting);
  }
}
