/*
 * Exposes four views of page_message_push_setting_common_detail as public final fields: an
 * IImageView, a SuperTitlebar and two TextViews. The inflate overloads build the tree from the
 * fixed layout resource, and the bind overloads wrap an existing one. Both go through
 * ViewDataBinding, which returns the concrete binding type for that layout and fills these fields
 * once in the protected constructor.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class PageMessagePushSettingCommonDetailBinding extends ViewDataBinding {
  @NonNull
  public final IImageView imvMsgOnOffCommon;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvContentCommon;

  @NonNull
  public final TextView tvTitleCommon;

  /**
   * Views arrive already matched to layout ids, and the parameter order decides which view fills
   * which field.
   */
  protected PageMessagePushSettingCommonDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IImageView imvMsgOnOffCommon, SuperTitlebar titlebar,
      TextView tvContentCommon, TextView tvTitleCommon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvMsgOnOffCommon = imvMsgOnOffCommon;
    this.titlebar = titlebar;
    this.tvContentCommon = tvContentCommon;
    this.tvTitleCommon = tvTitleCommon;
  }

  @NonNull
  public static PageMessagePushSettingCommonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false the caller adds the returned
    // root to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessagePushSettingCommonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here with the layout id fixed.
    return ViewDataBinding.<PageMessagePushSettingCommonDetailBinding>inflateInternal(inflater, R.layout.page_message_push_setting_common_detail, root, attachToRoot, component);
  }

  @NonNull
  public static PageMessagePushSettingCommonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessagePushSettingCommonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's XML layout params are not resolved against a container.
    return ViewDataBinding.<PageMessagePushSettingCommonDetailBinding>inflateInternal(inflater, R.layout.page_message_push_setting_common_detail, null, false, component);
  }

  /**
   * The view must be the root of page_message_push_setting_common_detail.
   */
  public static PageMessagePushSettingCommonDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageMessagePushSettingCommonDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding.
    return (PageMessagePushSettingCommonDetailBinding)bind(component, view, R.layout.page_message_push_setting_common_detail);
  }
}
