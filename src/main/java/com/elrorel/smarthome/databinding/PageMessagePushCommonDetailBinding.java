/*
 * Exposes the seven views of page_message_push_common_detail as public final fields, so a screen
 * can reach its list, refresh container, text views and two LinearLayout containers without id
 * lookups. Inflate overloads create the tree from the fixed layout resource, and bind overloads
 * wrap an existing one. Both go through ViewDataBinding, which builds the concrete subclass and
 * fills the fields once in the protected constructor.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class PageMessagePushCommonDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  /**
   * A TextView, unlike the ImageView btnBack, so its text and appearance are set through TextView
   * methods.
   */
  @NonNull
  public final TextView btnClear;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llHasData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives views already matched by the subclass, and the parameter order decides which view
   * fills which field.
   */
  protected PageMessagePushCommonDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, TextView btnClear, LinearLayout llEmpty,
      LinearLayout llHasData, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.llEmpty = llEmpty;
    this.llHasData = llHasData;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static PageMessagePushCommonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false the caller attaches the returned
    // root itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessagePushCommonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here with the layout id fixed to page_message_push_common_detail.
    return ViewDataBinding.<PageMessagePushCommonDetailBinding>inflateInternal(inflater, R.layout.page_message_push_common_detail, root, attachToRoot, component);
  }

  @NonNull
  public static PageMessagePushCommonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessagePushCommonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's XML layout params are not resolved against a container.
    return ViewDataBinding.<PageMessagePushCommonDetailBinding>inflateInternal(inflater, R.layout.page_message_push_common_detail, null, false, component);
  }

  /**
   * The view must be the root of page_message_push_common_detail.
   */
  public static PageMessagePushCommonDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageMessagePushCommonDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding.
    return (PageMessagePushCommonDetailBinding)bind(component, view, R.layout.page_message_push_common_detail);
  }
}
