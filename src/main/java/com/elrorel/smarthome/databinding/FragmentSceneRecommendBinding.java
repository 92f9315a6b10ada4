/*
 * Gives final references to three views of fragment_scene_recommend: a Banner, a LinearLayout and
 * a SmartRefreshLayout. Static helpers inflate that layout or bind an existing view. Helpers
 * without a component argument delegate to the deprecated ones with DataBindingUtil's default
 * component, and those call ViewDataBinding with the layout id.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.banner.Banner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentSceneRecommendBinding extends ViewDataBinding {

  @NonNull
  public final Banner banner;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Expects banner, containerContent and refreshLayout in that order. The subclass supplies
   * refreshLayout from the root slot.
   */
  protected FragmentSceneRecommendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Banner banner, LinearLayout containerContent,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.containerContent = containerContent;
    this.refreshLayout = refreshLayout;
  }

  /**
   * With attachToRoot false, root may still shape layout parameters, but the view is not added to
   * it.
   */
  @NonNull
  public static FragmentSceneRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSceneRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSceneRecommendBinding>inflateInternal(inflater, R.layout.fragment_scene_recommend, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place the returned root.
   */
  @NonNull
  public static FragmentSceneRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSceneRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSceneRecommendBinding>inflateInternal(inflater, R.layout.fragment_scene_recommend, null, false, component);
  }

  /**
   * The view must come from fragment_scene_recommend, since the result is cast to this type.
   */
  public static FragmentSceneRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSceneRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSceneRecommendBinding)bind(component, view, R.layout.fragment_scene_recommend);
  }
}
