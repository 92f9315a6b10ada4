/*
 * Holds typed references to twelve views of the fragment_scene_main layout, plus static entry
 * points that either inflate that layout or wrap a view already inflated from it. The constructor
 * stores each view once, so callers reach views through these final fields instead of looking them
 * up by id. Every inflate and bind path ends in a ViewDataBinding call keyed by the layout id,
 * which resolves the concrete binding. The overloads without a component argument fill in
 * DataBindingUtil's default component.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public abstract class FragmentSceneMainBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final RelativeLayout containerEditModeTop;

  @NonNull
  public final RelativeLayout containerTab;

  @NonNull
  public final ImageView imvAdd;

  @NonNull
  public final ImageView imvBackground;

  @NonNull
  public final ImageView imvIndicator;

  @NonNull
  public final ImageView imvRecord;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final TextView tvCompleteEdit;

  @NonNull
  public final TextView tvEditTitle;

  @NonNull
  public final TextView tvMine;

  @NonNull
  public final TextView tvRecommend;

  /**
   * Parameters arrive in alphabetical field order, not layout order. A subclass must pass each
   * view in the matching slot, because the fields are final and typed and cannot be reassigned
   * later. _localFieldCount goes to the base class as the number of observed fields.
   */
  protected FragmentSceneMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerContent, RelativeLayout containerEditModeTop,
      RelativeLayout containerTab, ImageView imvAdd, ImageView imvBackground,
      ImageView imvIndicator, ImageView imvRecord, FrameLayout layoutContent,
      TextView tvCompleteEdit, TextView tvEditTitle, TextView tvMine, TextView tvRecommend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerContent = containerContent;
    this.containerEditModeTop = containerEditModeTop;
    this.containerTab = containerTab;
    this.imvAdd = imvAdd;
    this.imvBackground = imvBackground;
    this.imvIndicator = imvIndicator;
    this.imvRecord = imvRecord;
    this.layoutContent = layoutContent;
    this.tvCompleteEdit = tvCompleteEdit;
    this.tvEditTitle = tvEditTitle;
    this.tvMine = tvMine;
    this.tvRecommend = tvRecommend;
  }

  /**
   * Inflates with the default component. With attachToRoot true the new tree is added to root;
   * otherwise root, when given, only supplies layout parameters and may be null.
   */
  @NonNull
  public static FragmentSceneMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Resolves the binding through the layout id fragment_scene_main. Passing a different component
   * changes which component the binding is built with.
   */
  @NonNull
  @Deprecated
  public static FragmentSceneMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSceneMainBinding>inflateInternal(inflater, R.layout.fragment_scene_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  @NonNull
  public static FragmentSceneMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSceneMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSceneMainBinding>inflateInternal(inflater, R.layout.fragment_scene_main, null, false, component);
  }

  /**
   * Wraps an existing view inflated from fragment_scene_main, using the default component.
   */
  public static FragmentSceneMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSceneMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout, since the base lookup is keyed by that
    // layout id.
    return (FragmentSceneMainBinding)bind(component, view, R.layout.fragment_scene_main);
  }
}
