/*
 * Declares the typed view references and two bindable flags, hasError and hasFilter, for the
 * fragment_error_info layout. Static factories inflate that layout or bind an existing view, then
 * cast the result to this type. The setters are abstract, so a subclass both stores the flag and
 * schedules the views it controls for update. The getters only return the stored value.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

@SuppressWarnings("unused")
public abstract class FragmentErrorInfoBinding extends ViewDataBinding {
  @Bindable
  protected boolean mHasError;

  @Bindable
  protected boolean mHasFilter;

  @NonNull
  public final LinearLayout btnAlreadyWashed;

  @NonNull
  public final LinearLayout btnReportRepair;

  @NonNull
  public final RecyclerView recyclerViewError;

  @NonNull
  public final RecyclerView recyclerViewFilter;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvStainer;

  /**
   * Stores the views handed in by a subclass that located them in the layout, and passes
   * _localFieldCount through to the base class.
   */
  protected FragmentErrorInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAlreadyWashed, LinearLayout btnReportRepair, RecyclerView recyclerViewError,
      RecyclerView recyclerViewFilter, SuperTitlebar titlebar, TextView tvError,
      TextView tvStainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAlreadyWashed = btnAlreadyWashed;
    this.btnReportRepair = btnReportRepair;
    this.recyclerViewError = recyclerViewError;
    this.recyclerViewFilter = recyclerViewFilter;
    this.titlebar = titlebar;
    this.tvError = tvError;
    this.tvStainer = tvStainer;
  }

  /**
   * An implementation must store the value and mark the dependent views dirty, or the screen will
   * not change.
   */
  public abstract void setHasError(boolean HasError);

  public boolean getHasError() {
    return mHasError;
  }

  public abstract void setHasFilter(boolean HasFilter);

  public boolean getHasFilter() {
    return mHasFilter;
  }

  @NonNull
  public static FragmentErrorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentErrorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes this layout id yields this binding type; otherwise ClassCastException is
    // thrown.
    return (FragmentErrorInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_error_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentErrorInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentErrorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentErrorInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_error_info, null, false, component);
  }

  public static FragmentErrorInfoBinding bind(@NonNull View view) {
    // Uses the default component when the caller supplies none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentErrorInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentErrorInfoBinding)bind(component, view, R.layout.fragment_error_info);
  }
}
