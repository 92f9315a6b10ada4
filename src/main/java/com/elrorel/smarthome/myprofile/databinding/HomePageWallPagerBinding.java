/*
 * Holds typed references to the two views of the home_page_wall_pager layout: a RecyclerView and a
 * title bar. Static factories inflate the layout or bind to an existing view of it, with the
 * default component or a given one, and all of them end in ViewDataBinding with
 * R.layout.home_page_wall_pager. The layout declares no bindable variables, so the RecyclerView's
 * adapter and data are set up by whoever holds the binding.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class HomePageWallPagerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SuperTitlebar titlebar;

  /**
   * The recycler view comes first and the title bar second; the concrete binding must pass them in
   * that order.
   */
  protected HomePageWallPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerview, SuperTitlebar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.titlebar = titlebar;
  }

  /**
   * Fills in the default component and delegates to the four-argument form.
   */
  @NonNull
  public static HomePageWallPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the view joins root; with false, root only provides layout parameters.
   */
  @Deprecated
  @NonNull
  public static HomePageWallPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomePageWallPagerBinding>inflateInternal(inflater, R.layout.home_page_wall_pager, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches getRoot() itself.
   */
  @NonNull
  public static HomePageWallPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomePageWallPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomePageWallPagerBinding>inflateInternal(inflater, R.layout.home_page_wall_pager, null, false, component);
  }

  /**
   * The view must be the root of a home_page_wall_pager inflation.
   */
  public static HomePageWallPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomePageWallPagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomePageWallPagerBinding)bind(component, view, R.layout.home_page_wall_pager);
  }
}
