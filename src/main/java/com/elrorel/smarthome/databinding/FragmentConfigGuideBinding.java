/*
 * Exposes eight views of the fragment_config_guide layout as final fields, including the btnNext
 * ITextView, two ImageViews, an IImageView, the llCheck and llEnd LinearLayouts, a title bar and a
 * TextView. Instances come from the inflate overloads, which inflate
 * R.layout.fragment_config_guide, or from bind, which wraps a view already inflated from it. The
 * forms without a component argument pass DataBindingUtil.getDefaultComponent() to their
 * deprecated counterparts.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentConfigGuideBinding extends ViewDataBinding {
  /**
   * Typed as ITextView, so callers get that view type without a cast.
   */
  @NonNull
  public final ITextView btnNext;

  @NonNull
  public final ImageView imvConfigGuide;

  @NonNull
  public final ImageView imvLoadingView;

  /**
   * An IImageView, unlike the two plain ImageView fields above.
   */
  @NonNull
  public final IImageView imvStepsChecked;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final LinearLayout llEnd;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvStepsChecked;

  /**
   * A subclass must pass the eight views in exactly this order; each is assigned once to its final
   * field.
   */
  protected FragmentConfigGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ITextView btnNext, ImageView imvConfigGuide, ImageView imvLoadingView,
      IImageView imvStepsChecked, LinearLayout llCheck, LinearLayout llEnd, SuperTitlebar titlebar,
      TextView tvStepsChecked) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.imvConfigGuide = imvConfigGuide;
    this.imvLoadingView = imvLoadingView;
    this.imvStepsChecked = imvStepsChecked;
    this.llCheck = llCheck;
    this.llEnd = llEnd;
    this.titlebar = titlebar;
    this.tvStepsChecked = tvStepsChecked;
  }

  @NonNull
  public static FragmentConfigGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfigGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentConfigGuideBinding>inflateInternal(inflater, R.layout.fragment_config_guide, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConfigGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfigGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the caller must attach the returned root, whose layout_
    // attributes are ignored.
    return ViewDataBinding.<FragmentConfigGuideBinding>inflateInternal(inflater, R.layout.fragment_config_guide, null, false, component);
  }

  public static FragmentConfigGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConfigGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_config_guide; the result is cast to this type.
    return (FragmentConfigGuideBinding)bind(component, view, R.layout.fragment_config_guide);
  }
}
