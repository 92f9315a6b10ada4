/*
 * Holds six views of fragment_select_region as final fields: a search EditText, a location icon, a
 * delete ImageView, a region RecyclerView, a SuperTitlebar and a location TextView. Static helpers
 * inflate the layout or wrap a view already built from it. Inflation and binding go through
 * ViewDataBinding keyed by fragment_select_region. The overloads without a component pass
 * DataBindingUtil's default one.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentSelectRegionBinding extends ViewDataBinding {

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final AppCompatImageView iconLocation;

  @NonNull
  public final ImageView imvDelete;

  @NonNull
  public final RecyclerView recyclerviewRegion;

  @NonNull
  public final SuperTitlebar titleBar;

  @NonNull
  public final TextView tvLocation;

  /**
   * Views arrive in alphabetical field order. A subclass must pass each one in its slot, because
   * the fields are final and assigned only here.
   */
  protected FragmentSelectRegionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, AppCompatImageView iconLocation, ImageView imvDelete,
      RecyclerView recyclerviewRegion, SuperTitlebar titleBar, TextView tvLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.iconLocation = iconLocation;
    this.imvDelete = imvDelete;
    this.recyclerviewRegion = recyclerviewRegion;
    this.titleBar = titleBar;
    this.tvLocation = tvLocation;
  }

  /**
   * With attachToRoot true the view is added to root; otherwise root, when given, only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentSelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A deprecated form taking an explicit component; the three-argument overload above delegates
   * here.
   */
  @NonNull
  @Deprecated
  public static FragmentSelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectRegionBinding>inflateInternal(inflater, R.layout.fragment_select_region, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the returned root itself.
   */
  @NonNull
  public static FragmentSelectRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectRegionBinding>inflateInternal(inflater, R.layout.fragment_select_region, null, false, component);
  }

  /**
   * Only valid for a view inflated from fragment_select_region, since the overload below casts the
   * result to this type.
   */
  public static FragmentSelectRegionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectRegionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSelectRegionBinding)bind(component, view, R.layout.fragment_select_region);
  }
}
