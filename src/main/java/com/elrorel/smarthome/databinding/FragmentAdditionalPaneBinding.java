/*
 * Exposes the views of the fragment_additional_pane layout: a pane LinearLayout, a title and an
 * edit text view, a ViewPager2 and two RoundLinearLayout views. The layout's top view has no field
 * here and is reached through getRoot(). The factories inflate the layout or wrap an existing view
 * of it. They default the component and delegate to the deprecated overloads, which name
 * R.layout.fragment_additional_pane.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elrorel.smarthome.R;
import com.flyco.roundview.RoundLinearLayout;

public abstract class FragmentAdditionalPaneBinding extends ViewDataBinding {

  public final LinearLayout additionalPane;

  public final TextView tvAdditionalTitle;

  public final TextView tvFunctionEdit;

  public final ViewPager2 viewPager;

  public final RoundLinearLayout viewPoint1;

  public final RoundLinearLayout viewPoint2;

  /**
   * Fields are assigned once from the subclass's already-cast views. additionalPane is an inner
   * LinearLayout, not the top of the layout.
   */
  protected FragmentAdditionalPaneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout additionalPane, TextView tvAdditionalTitle, TextView tvFunctionEdit,
      ViewPager2 viewPager, RoundLinearLayout viewPoint1, RoundLinearLayout viewPoint2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalPane = additionalPane;
    this.tvAdditionalTitle = tvAdditionalTitle;
    this.tvFunctionEdit = tvFunctionEdit;
    this.viewPager = viewPager;
    this.viewPoint1 = viewPoint1;
    this.viewPoint2 = viewPoint2;
  }

  public static FragmentAdditionalPaneBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component. attachToRoot decides whether the new tree is added to root or
    // root only supplies its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdditionalPaneBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentAdditionalPaneBinding>inflateInternal(inflater, R.layout.fragment_additional_pane, root, attachToRoot, component);
  }

  public static FragmentAdditionalPaneBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdditionalPaneBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentAdditionalPaneBinding>inflateInternal(inflater, R.layout.fragment_additional_pane, null, false, component);
  }

  public static FragmentAdditionalPaneBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdditionalPaneBinding bind(View view, Object component) {
    // The cast assumes the library resolves fragment_additional_pane to this binding type for the
    // given view.
    return (FragmentAdditionalPaneBinding)bind(component, view, R.layout.fragment_additional_pane);
  }
}
