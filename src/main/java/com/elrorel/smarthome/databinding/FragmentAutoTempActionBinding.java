/*
 * Holds typed references to the views of the fragment_auto_temp_action layout and exposes static
 * factories to inflate that layout or to bind an existing view from it. Overloads without a
 * component pass DataBindingUtil's default component to the deprecated overloads, which call
 * ViewDataBinding with R.layout.fragment_auto_temp_action. The concrete subclass the framework
 * builds supplies each view to the protected constructor here, so each field is set once.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * Factories return the concrete subclass; callers use only this abstract type.
 */
public abstract class FragmentAutoTempActionBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerChart;

  @NonNull
  public final LinearLayout containerCustomCurve;

  /**
   * In the concrete class this is the layout's root view, slot 0, not a child.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RecyclerView recyclerViewLevel;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final ITextView tvCold;

  @NonNull
  public final ITextView tvHot;

  /**
   * Views arrive in alphabetical order of field name. tvCold and tvHot are both ITextView, so
   * swapping them compiles but shows each on the other's view.
   */
  protected FragmentAutoTempActionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout containerChart, LinearLayout containerCustomCurve,
      LinearLayout layoutContent, RecyclerView recyclerViewLevel, SuperTitlebar titlebar,
      ITextView tvCold, ITextView tvHot) {
    // The base class takes component and root before the fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.containerChart = containerChart;
    this.containerCustomCurve = containerCustomCurve;
    this.layoutContent = layoutContent;
    this.recyclerViewLevel = recyclerViewLevel;
    this.titlebar = titlebar;
    this.tvCold = tvCold;
    this.tvHot = tvHot;
  }

  /**
   * With attachToParent true the root joins parent; with false, parent only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentAutoTempActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentAutoTempActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The framework picks the concrete class from the layout id; the type argument only fixes the
    // return type.
    return ViewDataBinding.<FragmentAutoTempActionBinding>inflateInternal(inflater, R.layout.fragment_auto_temp_action, parent, attachToParent, component);
  }

  /**
   * Uses no parent, so the root has no layout parameters until added to a container.
   */
  @NonNull
  public static FragmentAutoTempActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentAutoTempActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parent-taking overload with parent null and attachToParent false.
    return ViewDataBinding.<FragmentAutoTempActionBinding>inflateInternal(inflater, R.layout.fragment_auto_temp_action, null, false, component);
  }

  /**
   * For a view already inflated from fragment_auto_temp_action.
   */
  public static FragmentAutoTempActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentAutoTempActionBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already tied to the view or builds one; the layout id guarantees the
    // cast.
    return (FragmentAutoTempActionBinding)bind(component, view, R.layout.fragment_auto_temp_action);
  }
}
