/*
 * Holds the three views of the fragment_ad_banner layout: a Banner, a close icon and the
 * RelativeLayout that contains them. The static factories inflate the layout or wrap an existing
 * view of it. The forms without a component use DataBindingUtil's default and delegate to the
 * deprecated forms, which pass R.layout.fragment_ad_banner to ViewDataBinding.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.banner.Banner;

public abstract class FragmentAdBannerBinding extends ViewDataBinding {

  public final Banner banner;

  public final ImageView btnCloseBanner;

  public final RelativeLayout containerBanner;

  /**
   * The subclass supplies each view already cast. The parameter order is banner, close button,
   * container, which matches the field order.
   */
  protected FragmentAdBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, ImageView btnCloseBanner, RelativeLayout containerBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.btnCloseBanner = btnCloseBanner;
    this.containerBanner = containerBanner;
  }

  public static FragmentAdBannerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdBannerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot false, root still supplies layout parameters for the inflated container,
    // but the caller must add the view to a parent itself.
    return ViewDataBinding.<FragmentAdBannerBinding>inflateInternal(inflater, R.layout.fragment_ad_banner, root, attachToRoot, component);
  }

  public static FragmentAdBannerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdBannerBinding inflate(LayoutInflater inflater, Object component) {
    // A null parent leaves the container's layout attributes unresolved until the view is added to
    // a parent.
    return ViewDataBinding.<FragmentAdBannerBinding>inflateInternal(inflater, R.layout.fragment_ad_banner, null, false, component);
  }

  public static FragmentAdBannerBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdBannerBinding bind(View view, Object component) {
    // Returns the binding for a view inflated from fragment_ad_banner. The cast assumes the
    // library resolves that layout id to this class.
    return (FragmentAdBannerBinding)bind(component, view, R.layout.fragment_ad_banner);
  }
}
