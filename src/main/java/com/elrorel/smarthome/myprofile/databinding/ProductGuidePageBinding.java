/*
 * Holds typed references to the views of the product_guide_page layout: a container, three large
 * item rows and a title bar. Static factories inflate the layout or bind to an existing view of
 * it, with the default component or a given one, and all of them end in ViewDataBinding with
 * R.layout.product_guide_page. The layout has no bindable variables, so the row contents and click
 * handling are set by the code that holds the binding.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.other.MineBigItem;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class ProductGuidePageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerProductGuide;

  @NonNull
  public final MineBigItem electronicInstruction;

  @NonNull
  public final MineBigItem productEasyWash;

  @NonNull
  public final MineBigItem productUsageKnowledge;

  @NonNull
  public final SuperTitlebar titlebar;

  /**
   * Three arguments share the MineBigItem type, so only their position tells the rows apart. A
   * concrete binding that passes them in another order would compile but mislabel the fields.
   */
  protected ProductGuidePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerProductGuide, MineBigItem electronicInstruction,
      MineBigItem productEasyWash, MineBigItem productUsageKnowledge, SuperTitlebar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerProductGuide = containerProductGuide;
    this.electronicInstruction = electronicInstruction;
    this.productEasyWash = productEasyWash;
    this.productUsageKnowledge = productUsageKnowledge;
    this.titlebar = titlebar;
  }

  /**
   * Fills in the default component and delegates to the four-argument form.
   */
  @NonNull
  public static ProductGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  @Deprecated
  @NonNull
  public static ProductGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProductGuidePageBinding>inflateInternal(inflater, R.layout.product_guide_page, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, leaving the caller to add getRoot() to a hierarchy.
   */
  @NonNull
  public static ProductGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProductGuidePageBinding>inflateInternal(inflater, R.layout.product_guide_page, null, false, component);
  }

  /**
   * For a view already inflated from product_guide_page, uses the default component.
   */
  public static ProductGuidePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductGuidePageBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's general binding for this layout id to the product-guide type.
    return (ProductGuidePageBinding)bind(component, view, R.layout.product_guide_page);
  }
}
