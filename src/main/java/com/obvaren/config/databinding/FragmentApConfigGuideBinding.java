/*
 * Declares the typed view holder for the fragment_ap_config_guide layout and the static ways to
 * get one. Callers use inflate to build a new view tree, or bind to wrap a tree that already
 * exists. Every path ends in the ViewDataBinding base, which creates the concrete binding for this
 * layout id. The constructor only stores the views it is given, so the subclass must look them up
 * before it calls it.
 */
package com.obvaren.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.obvaren.config.R;

public abstract class FragmentApConfigGuideBinding extends ViewDataBinding {
  /**
   * The fields are final and set once in the constructor, so they keep pointing at the views of
   * the tree this binding was made for.
   */
  @NonNull
  public final ITextView btnIrReset;

  @NonNull
  public final ITextView btnWifiOpen;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout layoutBlueScan;

  @NonNull
  public final FrameLayout layoutWebview;

  @NonNull
  public final LinearLayout layoutWifiTip;

  @NonNull
  public final SuperTitlebar titleBar;

  @NonNull
  public final TextView tvWifiTip;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the implementation
   * passes 0.
   */
  protected FragmentApConfigGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ITextView btnIrReset, ITextView btnWifiOpen, ImageView ivScan, LinearLayout layoutBlueScan,
      FrameLayout layoutWebview, LinearLayout layoutWifiTip, SuperTitlebar titleBar,
      TextView tvWifiTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnIrReset = btnIrReset;
    this.btnWifiOpen = btnWifiOpen;
    this.ivScan = ivScan;
    this.layoutBlueScan = layoutBlueScan;
    this.layoutWebview = layoutWebview;
    this.layoutWifiTip = layoutWifiTip;
    this.titleBar = titleBar;
    this.tvWifiTip = tvWifiTip;
  }

  @NonNull
  public static FragmentApConfigGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's application-wide default component, which is null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_ap_config_guide, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentApConfigGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_ap_config_guide. With attachToRoot true the view is added to root; with
    // false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentApConfigGuideBinding>inflateInternal(inflater, R.layout.fragment_ap_config_guide, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentApConfigGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_ap_config_guide, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentApConfigGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout parameters from a container and stays detached
    // until the caller adds it.
    return ViewDataBinding.<FragmentApConfigGuideBinding>inflateInternal(inflater, R.layout.fragment_ap_config_guide, null, false, component);
  }

  public static FragmentApConfigGuideBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentApConfigGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from fragment_ap_config_guide.
    return (FragmentApConfigGuideBinding)bind(component, view, R.layout.fragment_ap_config_guide);
  }
}
