/*
 * Exposes the views of the choose_device_fragment layout as public final fields: back and help
 * icons, a header frame, a content column, two RecyclerViews, a search text view and a title.
 * Callers get instances from the static factories, which either inflate that layout or wrap a view
 * already inflated from it. The short forms fill in the default binding component and defer to the
 * deprecated forms, which pass R.layout.choose_device_fragment to ViewDataBinding. Because the
 * class is abstract, a subclass must find the views and hand them to the protected constructor.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;

public abstract class ChooseDeviceFragmentBinding extends ViewDataBinding {

  public final ImageView btnBack;

  public final ImageView btnConfigHelp;

  public final LinearLayout contentView;

  public final FrameLayout headview;

  public final RecyclerView recyclerViewLeft;

  public final RecyclerView recyclerViewRight;

  public final TextView searchEdit;

  public final TextView tvTitle;

  /**
   * The views arrive already found and cast, so each field is set once here. A field is null only
   * if the subclass passes null. _localFieldCount tells the base class how many observable fields
   * it tracks.
   */
  protected ChooseDeviceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, ImageView btnConfigHelp, LinearLayout contentView, FrameLayout headview,
      RecyclerView recyclerViewLeft, RecyclerView recyclerViewRight, TextView searchEdit,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnConfigHelp = btnConfigHelp;
    this.contentView = contentView;
    this.headview = headview;
    this.recyclerViewLeft = recyclerViewLeft;
    this.recyclerViewRight = recyclerViewRight;
    this.searchEdit = searchEdit;
    this.tvTitle = tvTitle;
  }

  public static ChooseDeviceFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Both shorter overloads use DataBindingUtil.getDefaultComponent(), so a component set
    // globally through DataBindingUtil applies without being passed here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChooseDeviceFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ChooseDeviceFragmentBinding>inflateInternal(inflater, R.layout.choose_device_fragment, root, attachToRoot, component);
  }

  public static ChooseDeviceFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChooseDeviceFragmentBinding inflate(LayoutInflater inflater, Object component) {
    // A null parent with attachToRoot false leaves the top view without layout parameters until a
    // caller adds it to a container.
    return ViewDataBinding.<ChooseDeviceFragmentBinding>inflateInternal(inflater, R.layout.choose_device_fragment, null, false, component);
  }

  public static ChooseDeviceFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChooseDeviceFragmentBinding bind(View view, Object component) {
    return (ChooseDeviceFragmentBinding)bind(component, view, R.layout.choose_device_fragment);
  }
}
