/*
 * Typed view holder for the fragment_config_failed layout, with its id views exposed as final
 * fields. The static inflate overloads build a new tree from the layout, and bind wraps a tree
 * that already exists. The overloads without a component argument fill in DataBindingUtil's
 * default component and then call the deprecated Object-typed forms, which do the work.
 */
package com.obvaren.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.iwidget.textview.ITextView;
import com.obvaren.config.R;

public abstract class FragmentConfigFailedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ITextView btnConfigAgain;

  @NonNull
  public final ImageView btnConfigHelp;

  @NonNull
  public final ITextView btnTryOtherMethod;

  /**
   * Here titleBar is a RelativeLayout found by the title_bar id, not a SuperTitlebar as on the
   * guide screen.
   */
  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView tvMoreQuestion;

  /**
   * Stores views in the order the implementation passes them. Swapping two arguments of the same
   * type, such as btnBack and btnConfigHelp, would still compile but would wire the wrong view.
   */
  protected FragmentConfigFailedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, ITextView btnConfigAgain, ImageView btnConfigHelp,
      ITextView btnTryOtherMethod, RelativeLayout titleBar, TextView tvMoreQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnConfigAgain = btnConfigAgain;
    this.btnConfigHelp = btnConfigHelp;
    this.btnTryOtherMethod = btnTryOtherMethod;
    this.titleBar = titleBar;
    this.tvMoreQuestion = tvMoreQuestion;
  }

  @NonNull
  public static FragmentConfigFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or only takes its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_config_failed, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentConfigFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for fragment_config_failed that the base class creates.
    return ViewDataBinding.<FragmentConfigFailedBinding>inflateInternal(inflater, R.layout.fragment_config_failed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConfigFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_config_failed, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentConfigFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the tree is returned detached.
    return ViewDataBinding.<FragmentConfigFailedBinding>inflateInternal(inflater, R.layout.fragment_config_failed, null, false, component);
  }

  public static FragmentConfigFailedBinding bind(@NonNull View view) {
    // Wraps an existing view rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentConfigFailedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of fragment_config_failed.
    return (FragmentConfigFailedBinding)bind(component, view, R.layout.fragment_config_failed);
  }
}
