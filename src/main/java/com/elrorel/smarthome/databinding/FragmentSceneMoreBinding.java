/*
 * Exposes six views of fragment_scene_more as final fields: a content container, back and
 * background images, a RecyclerView, a SmartRefreshLayout and a title. Static helpers inflate that
 * layout or bind a view already built from it. Each helper reduces to a ViewDataBinding call keyed
 * by fragment_scene_more. Overloads without a component pass DataBindingUtil's default one.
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

public abstract class FragmentSceneMoreBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvBackground;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views are taken in alphabetical field order. A subclass must match that order, since each
   * field is final and assigned only here.
   */
  protected FragmentSceneMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerContent, ImageView imvBack, ImageView imvBackground,
      RecyclerView recyclerview, SmartRefreshLayout refreshLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerContent = containerContent;
    this.imvBack = imvBack;
    this.imvBackground = imvBackground;
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false it stays detached, and
   * root, when given, only informs layout parameters.
   */
  @NonNull
  public static FragmentSceneMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A deprecated overload that lets the caller choose the component. All inflation paths end in
   * this inflateInternal call or in its parentless twin below.
   */
  @NonNull
  @Deprecated
  public static FragmentSceneMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSceneMoreBinding>inflateInternal(inflater, R.layout.fragment_scene_more, root, attachToRoot, component);
  }

  /**
   * Parentless inflation, so the caller must attach the returned root view itself.
   */
  @NonNull
  public static FragmentSceneMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSceneMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSceneMoreBinding>inflateInternal(inflater, R.layout.fragment_scene_more, null, false, component);
  }

  /**
   * For a view already inflated from fragment_scene_more, because the overload below casts the
   * result to this type.
   */
  public static FragmentSceneMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSceneMoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSceneMoreBinding)bind(component, view, R.layout.fragment_scene_more);
  }
}
