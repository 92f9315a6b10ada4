/*
 * Exposes the seven views of page_message_push_setting_disturb_detail as public fields and offers
 * factories to inflate the layout or bind an existing view of it. A concrete subclass passes the
 * views to the protected constructor in parameter order. Each inflate or bind overload without a
 * component forwards to its deprecated twin with DataBindingUtil's default component. That twin
 * gives the layout id to ViewDataBinding to build the binding.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.supert.SuperTitlebar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Binding for page_message_push_setting_disturb_detail, the quiet-hours page (MessageSettingDisturbDetailPage).
 */
public abstract class PageMessagePushSettingDisturbDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnEnd;

  @NonNull
  public final LinearLayout btnStart;

  @NonNull
  public final IImageView imvMsgOnOff;

  @NonNull
  public final LinearLayout linNoDisturbOn;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * The parameter order is fixed by the subclass, which passes bindings[1] to bindings[7] in this
   * order; reordering one side without the other hands the wrong view to a field or fails its
   * cast.
   */
  protected PageMessagePushSettingDisturbDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnEnd,
      LinearLayout btnStart,
      IImageView imvMsgOnOff,
      LinearLayout linNoDisturbOn,
      SuperTitlebar titlebar,
      TextView tvEndTime,
      TextView tvStartTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnd = btnEnd;
    this.btnStart = btnStart;
    this.imvMsgOnOff = imvMsgOnOff;
    this.linNoDisturbOn = linNoDisturbOn;
    this.titlebar = titlebar;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @NonNull
  public static PageMessagePushSettingDisturbDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessagePushSettingDisturbDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageMessagePushSettingDisturbDetailBinding>inflateInternal(inflater, R.layout.page_message_push_setting_disturb_detail, root, attachToRoot, component);
  }

  @NonNull
  public static PageMessagePushSettingDisturbDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false attach, the root is returned detached, and without a parent its
    // layout parameters are not taken from any container.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PageMessagePushSettingDisturbDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageMessagePushSettingDisturbDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (PageMessagePushSettingDisturbDetailBinding)bind(component, view, R.layout.page_message_push_setting_disturb_detail);
  }
}
