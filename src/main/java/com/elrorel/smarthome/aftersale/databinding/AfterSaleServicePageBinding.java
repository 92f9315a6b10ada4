/*
 * Gives typed access to the after-sale service page layout's views (a root frame container, a
 * recycler list and a title bar) and static factories that produce a binding for it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with the after_sale_service_page layout, using
 * DataBindingUtil's default component unless a component is passed. bind wraps a view that is
 * already inflated. Subclasses fill the three view fields through the protected constructor.
 */
package com.elrorel.smarthome.aftersale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.aftersale.R;
import com.elrorel.widget.supert.SuperTitlebar;

@SuppressWarnings("unchecked")
public abstract class AfterSaleServicePageBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerAfterSale;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SuperTitlebar titlebar;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and the three views are stored as given;
   * they are annotated non-null, so callers must pass the views found in the layout.
   */
  protected AfterSaleServicePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout containerAfterSale, RecyclerView recyclerview, SuperTitlebar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerAfterSale = containerAfterSale;
    this.recyclerview = recyclerview;
    this.titlebar = titlebar;
  }

  @NonNull
  public static AfterSaleServicePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form differs from the deprecated one only in supplying the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AfterSaleServicePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater: root supplies layout params, and
    // attachToRoot decides whether the new view is added to it.
    return ViewDataBinding.<AfterSaleServicePageBinding>inflateInternal(inflater, R.layout.after_sale_service_page, root, attachToRoot, component);
  }

  @NonNull
  public static AfterSaleServicePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AfterSaleServicePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the inflated root is standalone and gets no layout
    // params from a parent.
    return ViewDataBinding.<AfterSaleServicePageBinding>inflateInternal(inflater, R.layout.after_sale_service_page, null, false, component);
  }

  public static AfterSaleServicePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AfterSaleServicePageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of after_sale_service_page; ViewDataBinding's static
    // bind looks up the binding for that layout id.
    return (AfterSaleServicePageBinding)bind(component, view, R.layout.after_sale_service_page);
  }
}
