/*
 * Exposes seven views of the fragment_config_fail layout as final fields: a title bar, a header
 * RelativeLayout, an image, tv1, the llMore LinearLayout, tvApConfig and a retry ITextView. The
 * inflate overloads create the layout and bind wraps an existing view; the overloads without a
 * component delegate with DataBindingUtil.getDefaultComponent(). The root LinearLayout has no
 * field here and is held only by FragmentConfigFailBindingImpl.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentConfigFailBinding extends ViewDataBinding {
  /**
   * headview comes from bindings slot 2 in FragmentConfigFailBindingImpl; slot numbers follow
   * sViewsWithIds, not the order of these fields.
   */
  @NonNull
  public final RelativeLayout headview;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvApConfig;

  /**
   * Typed as ITextView rather than TextView; it fills slot 7 in the Impl.
   */
  @NonNull
  public final ITextView tvRetry;

  /**
   * Parameter order must match the casts in FragmentConfigFailBindingImpl; for example titlebar is
   * the fourth view argument but comes from slot 1.
   */
  protected FragmentConfigFailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout headview, ImageView img, LinearLayout llMore, SuperTitlebar titlebar,
      TextView tv1, TextView tvApConfig, ITextView tvRetry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headview = headview;
    this.img = img;
    this.llMore = llMore;
    this.titlebar = titlebar;
    this.tv1 = tv1;
    this.tvApConfig = tvApConfig;
    this.tvRetry = tvRetry;
  }

  @NonNull
  public static FragmentConfigFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfigFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentConfigFailBinding>inflateInternal(inflater, R.layout.fragment_config_fail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConfigFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfigFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the root comes back detached, and its layout_ attributes
    // are ignored.
    return ViewDataBinding.<FragmentConfigFailBinding>inflateInternal(inflater, R.layout.fragment_config_fail, null, false, component);
  }

  public static FragmentConfigFailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConfigFailBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_config_fail; the result is cast to this type.
    return (FragmentConfigFailBinding)bind(component, view, R.layout.fragment_config_fail);
  }
}
