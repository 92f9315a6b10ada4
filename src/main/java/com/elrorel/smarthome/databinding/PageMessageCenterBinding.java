/*
 * Holds typed references to the views of the page_message_center layout and gives static factories
 * that inflate that layout or attach to an already inflated view. A subclass supplies the views
 * through the protected constructor, in the order of its parameters. The inflate and bind
 * overloads without a component pass DataBindingUtil's default component into the deprecated
 * overloads. Those overloads hand the layout id to ViewDataBinding so it can create the matching
 * binding.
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
 * Binding for page_message_center, the message centre (MessageCenterPage).
 */
public abstract class PageMessageCenterBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor, so callers reach views through
   * these fields instead of looking them up by id.
   */
  @NonNull
  public final android.widget.TextView btnAllRead;

  @NonNull
  public final android.widget.ImageView btnBack;

  @NonNull
  public final android.widget.ImageView btnDeleteAll;

  @NonNull
  public final android.widget.ImageView btnMsgSetting;

  @NonNull
  public final android.widget.TextView btnOpenNotify;

  @NonNull
  public final android.widget.LinearLayout llDivider;

  @NonNull
  public final android.widget.LinearLayout llEmpty;

  @NonNull
  public final android.widget.LinearLayout llHasData;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * The views arrive in the same order the concrete subclass casts them from its bindings array;
   * _localFieldCount is passed through as the number of observed fields, and the subclass gives 0.
   */
  protected PageMessageCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnAllRead,
      android.widget.ImageView btnBack,
      android.widget.ImageView btnDeleteAll,
      android.widget.ImageView btnMsgSetting,
      android.widget.TextView btnOpenNotify,
      android.widget.LinearLayout llDivider,
      android.widget.LinearLayout llEmpty,
      android.widget.LinearLayout llHasData,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAllRead = btnAllRead;
    this.btnBack = btnBack;
    this.btnDeleteAll = btnDeleteAll;
    this.btnMsgSetting = btnMsgSetting;
    this.btnOpenNotify = btnOpenNotify;
    this.llDivider = llDivider;
    this.llEmpty = llEmpty;
    this.llHasData = llHasData;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static PageMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageMessageCenterBinding>inflateInternal(inflater, R.layout.page_message_center, root, attachToRoot, component);
  }

  @NonNull
  public static PageMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the returned root to
    // a container itself.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from page_message_center rather than inflating a new one.
   */
  public static PageMessageCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageMessageCenterBinding bind(@NonNull View view, @Nullable Object component) {
    return (PageMessageCenterBinding)bind(component, view, R.layout.page_message_center);
  }
}
