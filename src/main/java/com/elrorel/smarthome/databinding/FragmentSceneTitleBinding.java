/*
 * Wraps fragment_scene_title and exposes its single RecyclerView through a final field. Static
 * inflate and bind helpers load the layout or adopt a view built from it, each passing the layout
 * id to ViewDataBinding. The component-free overloads supply DataBindingUtil's default component.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;

public abstract class FragmentSceneTitleBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * recyclerview is assigned once, here; the subclass reads it from slot 1.
   */
  protected FragmentSceneTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
  }

  /**
   * With attachToRoot true the view is inserted under root. root is only consulted when it is
   * non-null.
   */
  @NonNull
  public static FragmentSceneTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSceneTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSceneTitleBinding>inflateInternal(inflater, R.layout.fragment_scene_title, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent layout parameters.
   */
  @NonNull
  public static FragmentSceneTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSceneTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSceneTitleBinding>inflateInternal(inflater, R.layout.fragment_scene_title, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_scene_title, because the overload below casts to this
   * type.
   */
  public static FragmentSceneTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSceneTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSceneTitleBinding)bind(component, view, R.layout.fragment_scene_title);
  }
}
