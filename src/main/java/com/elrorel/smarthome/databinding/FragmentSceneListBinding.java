/*
 * Declares typed view handles for the scene list screen: four LinearLayout containers, two
 * ImageView guides and two RecyclerView lists. The class also provides static factories that
 * create an instance. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_scene_list. The bind overloads wrap a tree that is already inflated. Overloads
 * without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Abstract, so instances come only from the inflate and bind factories, which return a concrete
 * generated subclass.
 */
public abstract class FragmentSceneListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerAuto;

  @NonNull
  public final LinearLayout containerManual;

  @NonNull
  public final LinearLayout containerNoScene;

  @NonNull
  public final LinearLayout containerSceneList;

  @NonNull
  public final ImageView imvEditModeGuide;

  @NonNull
  public final ImageView imvEditModeGuide2;

  @NonNull
  public final RecyclerView recyclerviewAuto;

  @NonNull
  public final RecyclerView recyclerviewManual;

  /**
   * Stores the eight views in parameter order, so a subclass must pass each view in its matching
   * position. _localFieldCount goes to the base class unchanged.
   */
  protected FragmentSceneListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerAuto, LinearLayout containerManual, LinearLayout containerNoScene, LinearLayout containerSceneList, ImageView imvEditModeGuide, ImageView imvEditModeGuide2, RecyclerView recyclerviewAuto, RecyclerView recyclerviewManual) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerAuto = containerAuto;
    this.containerManual = containerManual;
    this.containerNoScene = containerNoScene;
    this.containerSceneList = containerSceneList;
    this.imvEditModeGuide = imvEditModeGuide;
    this.imvEditModeGuide2 = imvEditModeGuide2;
    this.recyclerviewAuto = recyclerviewAuto;
    this.recyclerviewManual = recyclerviewManual;
  }

  @NonNull
  public static FragmentSceneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSceneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for that tree.
    return ViewDataBinding.<FragmentSceneListBinding>inflateInternal(inflater, R.layout.fragment_scene_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSceneListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSceneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a root that is not attached, and the caller
    // must add it to a container.
    return ViewDataBinding.<FragmentSceneListBinding>inflateInternal(inflater, R.layout.fragment_scene_list, null, false, component);
  }

  public static FragmentSceneListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSceneListBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_scene_list layout for the cast to hold.
    return (FragmentSceneListBinding)bind(component, view, R.layout.fragment_scene_list);
  }
}
