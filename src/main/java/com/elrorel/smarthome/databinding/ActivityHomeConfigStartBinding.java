/*
 * Abstract binding for the activity_home_config_start layout. It exposes final references to its
 * views: three icon ImageViews, three LinearLayouts, three TextViews and a ViewPager2. It also
 * holds three bindable Drawable variables, whose setters a subclass must implement. The static
 * inflate and bind factories all pass R.layout.activity_home_config_start to ViewDataBinding, and
 * they fill in DataBindingUtil's default component when the caller gives none. The getters only
 * return whatever the subclass setters last stored, so reading them triggers no rebind.
 */
package com.elrorel.smarthome.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elrorel.smarthome.R;

public abstract class ActivityHomeConfigStartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAround;

  @NonNull
  public final ImageView ivModel;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llAround;

  @NonNull
  public final LinearLayout llModel;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final TextView tvAround;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The Impl setters write this field and then mark it dirty. The view only changes later, in
   * executeBindings.
   */
  @Bindable
  protected Drawable mChooseImage;

  @Bindable
  protected Drawable mNearbyImage;

  @Bindable
  protected Drawable mScanImage;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the Impl passes 0. The view arguments
   * arrive already cast from the Impl's bindings array and are stored once as final fields.
   */
  protected ActivityHomeConfigStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAround, ImageView ivModel, ImageView ivScan, LinearLayout llAround,
      LinearLayout llModel, LinearLayout llScan, TextView tvAround, TextView tvModel,
      TextView tvScan, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAround = ivAround;
    this.ivModel = ivModel;
    this.ivScan = ivScan;
    this.llAround = llAround;
    this.llModel = llModel;
    this.llScan = llScan;
    this.tvAround = tvAround;
    this.tvModel = tvModel;
    this.tvScan = tvScan;
    this.viewPager = viewPager;
  }

  /**
   * In ActivityHomeConfigStartBindingImpl, this drawable is applied to ivModel.
   */
  public abstract void setChooseImage(@Nullable Drawable chooseImage);

  @Nullable
  public Drawable getChooseImage() {
    return mChooseImage;
  }

  /**
   * In ActivityHomeConfigStartBindingImpl, this drawable is applied to ivAround.
   */
  public abstract void setNearbyImage(@Nullable Drawable nearbyImage);

  @Nullable
  public Drawable getNearbyImage() {
    return mNearbyImage;
  }

  /**
   * In ActivityHomeConfigStartBindingImpl, this drawable is applied to ivScan.
   */
  public abstract void setScanImage(@Nullable Drawable scanImage);

  @Nullable
  public Drawable getScanImage() {
    return mScanImage;
  }

  @NonNull
  public static ActivityHomeConfigStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument form, so both end in
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_home_config_start, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityHomeConfigStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here. root and attachToRoot pass through unchanged, so with
    // attachToRoot false the caller must add the returned root view itself.
    return ViewDataBinding.<ActivityHomeConfigStartBinding>inflateInternal(inflater, R.layout.activity_home_config_start, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeConfigStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: root is null and attachToRoot is false in the two-argument form
    // below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_home_config_start, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityHomeConfigStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeConfigStartBinding>inflateInternal(inflater, R.layout.activity_home_config_start, null, false, component);
  }

  public static ActivityHomeConfigStartBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityHomeConfigStartBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes R.layout.activity_home_config_start, so the view is expected to be that layout's
    // root; the result is cast to this type.
    return (ActivityHomeConfigStartBinding)bind(component, view, R.layout.activity_home_config_start);
  }
}
