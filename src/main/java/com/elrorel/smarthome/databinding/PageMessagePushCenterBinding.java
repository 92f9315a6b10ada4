/*
 * Exposes the twelve views of the page_message_push_center layout as public final fields,
 * including a RecyclerView and a SmartRefreshLayout, so callers use them without id lookups. The
 * inflate overloads create the view tree from the fixed layout resource, and the bind overloads
 * wrap one that already exists. Both return the concrete subclass built by ViewDataBinding, whose
 * constructor fills every field exactly once.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class PageMessagePushCenterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnAllRead;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnMsgSetting;

  @NonNull
  public final LinearLayout btnOpenNotify;

  /**
   * Typed as Space while btnOpenNotify is a LinearLayout; likewise llDivider2 is a Space and
   * llDivider a View. Each pair is two distinct views with different APIs.
   */
  @NonNull
  public final Space btnOpenNotify2;

  @NonNull
  public final View llDivider;

  @NonNull
  public final Space llDivider2;

  @NonNull
  public final LinearLayout llHasData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewPlace;

  /**
   * Views arrive already matched by the subclass, and the parameter order fixes which view fills
   * which field.
   */
  protected PageMessagePushCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAllRead, ImageView btnBack, ImageView btnMsgSetting,
      LinearLayout btnOpenNotify, Space btnOpenNotify2, View llDivider, Space llDivider2,
      LinearLayout llHasData, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      TextView tvTitle, View viewPlace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAllRead = btnAllRead;
    this.btnBack = btnBack;
    this.btnMsgSetting = btnMsgSetting;
    this.btnOpenNotify = btnOpenNotify;
    this.btnOpenNotify2 = btnOpenNotify2;
    this.llDivider = llDivider;
    this.llDivider2 = llDivider2;
    this.llHasData = llHasData;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
    this.viewPlace = viewPlace;
  }

  @NonNull
  public static PageMessagePushCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false the caller adds the returned
    // root to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessagePushCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here with the layout id fixed to page_message_push_center.
    return ViewDataBinding.<PageMessagePushCenterBinding>inflateInternal(inflater, R.layout.page_message_push_center, root, attachToRoot, component);
  }

  @NonNull
  public static PageMessagePushCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessagePushCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's XML layout params are not resolved against a container.
    return ViewDataBinding.<PageMessagePushCenterBinding>inflateInternal(inflater, R.layout.page_message_push_center, null, false, component);
  }

  /**
   * The view passed in must be the root of page_message_push_center.
   */
  public static PageMessagePushCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageMessagePushCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding.
    return (PageMessagePushCenterBinding)bind(component, view, R.layout.page_message_push_center);
  }
}
