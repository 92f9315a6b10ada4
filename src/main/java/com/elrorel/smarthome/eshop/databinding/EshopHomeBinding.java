/*
 * Abstract data binding class for the eshop_home layout. It exposes five of the layout's views as
 * final fields and offers static factories that inflate the layout or bind an existing view. Each
 * factory without a component argument passes DataBindingUtil's default component to its
 * deprecated counterpart, which does the work through ViewDataBinding.
 */
package com.elrorel.smarthome.eshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.eshop.R;

public abstract class EshopHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cart;

  @NonNull
  public final RelativeLayout contentPanel;

  @NonNull
  public final TextView searchPane;

  @NonNull
  public final ImageView tbMoreBtn;

  @NonNull
  public final RelativeLayout titlebar;

  /**
   * _localFieldCount is handed to ViewDataBinding, which uses it as the number of observed fields
   * it tracks.
   */
  protected EshopHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cart, RelativeLayout contentPanel, TextView searchPane, ImageView tbMoreBtn,
      RelativeLayout titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cart = cart;
    this.contentPanel = contentPanel;
    this.searchPane = searchPane;
    this.tbMoreBtn = tbMoreBtn;
    this.titlebar = titlebar;
  }

  @NonNull
  public static EshopHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object is used to preserve
   * backward compatibility.
   */
  @NonNull
  @Deprecated
  public static EshopHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return ViewDataBinding.<EshopHomeBinding>inflateInternal(inflater, R.layout.eshop_home, root, attachToRoot, component);
  }

  @NonNull
  public static EshopHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object is used to preserve
   * backward compatibility.
   */
  @NonNull
  @Deprecated
  public static EshopHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout is inflated without parent layout parameters.
    return ViewDataBinding.<EshopHomeBinding>inflateInternal(inflater, R.layout.eshop_home, null, false, component);
  }

  public static EshopHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object is used to preserve
   * backward compatibility.
   */
  @Deprecated
  public static EshopHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through the registered mappers, so the view must carry the eshop_home tag; with a wrong
    // tag, DataBinderMapperImpl throws.
    return (EshopHomeBinding)bind(component, view, R.layout.eshop_home);
  }
}
