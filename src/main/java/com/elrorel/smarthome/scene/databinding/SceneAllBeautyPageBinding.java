/*
 * Gives typed references to the seven views with ids in scene_all_beauty_page, and static ways to
 * get them by inflating that layout or by wrapping an existing root view. A subclass passes the
 * views it looks up to the protected constructor, which stores each in a final field. The
 * non-deprecated overloads fill in DataBindingUtil's default component and delegate to the
 * deprecated ones, which pass the layout resource to ViewDataBinding.
 */
package com.elrorel.smarthome.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.scene.R;
import com.flyco.roundview.RoundTextView;

public abstract class SceneAllBeautyPageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addScene;

  @NonNull
  public final TextView btn1;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final RoundTextView indicator;

  @NonNull
  public final FrameLayout pageContainer;

  @NonNull
  public final ImageView sceneLog;

  @NonNull
  public final RelativeLayout tabContaner;

  /**
   * Views arrive in the alphabetical order of the field names. btn1 and btn2 share the TextView
   * type, so swapping them would still compile.
   */
  protected SceneAllBeautyPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addScene, TextView btn1, TextView btn2, RoundTextView indicator,
      FrameLayout pageContainer, ImageView sceneLog, RelativeLayout tabContaner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addScene = addScene;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.indicator = indicator;
    this.pageContainer = pageContainer;
    this.sceneLog = sceneLog;
    this.tabContaner = tabContaner;
  }

  @NonNull
  public static SceneAllBeautyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's process-wide default component, which is null unless the app
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SceneAllBeautyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; with a null root, no parent
    // layout params are applied.
    return ViewDataBinding.<SceneAllBeautyPageBinding>inflateInternal(inflater, R.layout.scene_all_beauty_page, root, attachToRoot, component);
  }

  @NonNull
  public static SceneAllBeautyPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SceneAllBeautyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false: the caller must add the returned binding's root view to a parent
    // itself.
    return ViewDataBinding.<SceneAllBeautyPageBinding>inflateInternal(inflater, R.layout.scene_all_beauty_page, null, false, component);
  }

  public static SceneAllBeautyPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SceneAllBeautyPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library check the view and pick the binding class; the cast narrows
    // the ViewDataBinding it returns.
    return (SceneAllBeautyPageBinding)bind(component, view, R.layout.scene_all_beauty_page);
  }
}
