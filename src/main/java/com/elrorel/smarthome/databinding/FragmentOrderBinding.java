/*
 * Declares typed references to the views of the fragment_order layout, together with static ways
 * to obtain them: inflate the layout, or bind a view that has already been inflated. Each inflate
 * and bind overload that takes no component supplies DataBindingUtil's default component and
 * forwards to the overload that accepts one. That overload then delegates to ViewDataBinding to
 * build the binding for this layout. The fields are final and assigned once in the constructor, so
 * each keeps pointing at the same view for the life of the binding.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.widget.CustomNestedScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Abstract with a protected constructor that takes every view, so callers obtain instances through
 * the static factories below.
 */
public abstract class FragmentOrderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvOrderList;

  @NonNull
  public final CustomNestedScrollView scrollView;

  @NonNull
  public final TextView tvHeaderTitle;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the views are
   * stored as given, without checks.
   */
  protected FragmentOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAdd, ImageView ivBack, RelativeLayout layoutContent, LinearLayout layoutEmpty,
      LinearLayout layoutHeader, SmartRefreshLayout refreshLayout, RecyclerView rvOrderList,
      CustomNestedScrollView scrollView, TextView tvHeaderTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.layoutContent = layoutContent;
    this.layoutEmpty = layoutEmpty;
    this.layoutHeader = layoutHeader;
    this.refreshLayout = refreshLayout;
    this.rvOrderList = rvOrderList;
    this.scrollView = scrollView;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  /**
   * Attaches the inflated layout to root only when attachToRoot is true; root may be null, in
   * which case nothing is attached.
   */
  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_order, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets the base helper return this binding type without a cast at
    // the call site.
    return ViewDataBinding.<FragmentOrderBinding>inflateInternal(inflater, R.layout.fragment_order, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflating with no parent and no attachment, using the default component.
   */
  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_order, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderBinding>inflateInternal(inflater, R.layout.fragment_order, null, false, component);
  }

  /**
   * The view should come from fragment_order, because the result of the generic bind is cast to
   * this binding type.
   */
  public static FragmentOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the base class can select the binding class that matches this
    // layout.
    return (FragmentOrderBinding)bind(component, view, R.layout.fragment_order);
  }
}
