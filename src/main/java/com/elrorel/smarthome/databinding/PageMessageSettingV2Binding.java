/*
 * Holds the back button and the RecyclerView of page_message_setting_v2 and provides static
 * factories for the binding. The protected constructor takes the views from a subclass in
 * parameter order. The inflate and bind overloads without a component use DataBindingUtil's
 * default component, and ViewDataBinding then creates the binding for
 * R.layout.page_message_setting_v2.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Binding for page_message_setting_v2, the message settings list (MessageSettingPageV2).
 */
public abstract class PageMessageSettingV2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * btnBack must be the view the subclass reads from slot 1, and recyclerView the one from slot 2.
   */
  protected PageMessageSettingV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static PageMessageSettingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageMessageSettingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageMessageSettingV2Binding>inflateInternal(inflater, R.layout.page_message_setting_v2, root, attachToRoot, component);
  }

  @NonNull
  public static PageMessageSettingV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PageMessageSettingV2Binding bind(@NonNull View view) {
    // Attaches to a view already inflated from page_message_setting_v2 instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageMessageSettingV2Binding bind(@NonNull View view, @Nullable Object component) {
    return (PageMessageSettingV2Binding)bind(component, view, R.layout.page_message_setting_v2);
  }
}
