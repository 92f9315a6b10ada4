/*
 * Abstract binding for the activity_order layout. It exposes final references to six views: a
 * content RelativeLayout, add and back ImageViews, an empty-state LinearLayout, a SlideListView
 * and a title TextView. There are no bindable variables, so the class offers only view access and
 * factories. Every inflate and bind variant passes R.layout.activity_order to ViewDataBinding, and
 * the shorter variants fill in DataBindingUtil's default component before deferring to the longer
 * ones.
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

import com.elrorel.smarthome.R;
import com.elrorel.widget.slidelistview.SlideListView;

public abstract class ActivityOrderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout containerContent;

  @NonNull
  public final ImageView imvAdd;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final LinearLayout orderEmptyTv;

  @NonNull
  public final SlideListView orderSlv;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the six view references passed in by the Impl. They are final, so they cannot be
   * reassigned after construction.
   */
  protected ActivityOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout containerContent, ImageView imvAdd, ImageView imvBack,
      LinearLayout orderEmptyTv, SlideListView orderSlv, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerContent = containerContent;
    this.imvAdd = imvAdd;
    this.imvBack = imvBack;
    this.orderEmptyTv = orderEmptyTv;
    this.orderSlv = orderSlv;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, then uses the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_order, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through to inflateInternal unchanged, along with the fixed layout
    // id.
    return ViewDataBinding.<ActivityOrderBinding>inflateInternal(inflater, R.layout.activity_order, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless variant: the call chain ends with root null and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_order, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityOrderBinding>inflateInternal(inflater, R.layout.activity_order, null, false, component);
  }

  /**
   * Works on a view that has already been inflated, using the default component.
   */
  public static ActivityOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of activity_order, because that layout id is passed to
    // bind.
    return (ActivityOrderBinding)bind(component, view, R.layout.activity_order);
  }
}
