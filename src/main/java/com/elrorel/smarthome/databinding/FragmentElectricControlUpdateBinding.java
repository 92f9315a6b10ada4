/*
 * Holds typed references to the views of the fragment_electric_control_update layout. Static
 * factories build an instance either by inflating that layout or by binding a view that is already
 * inflated. Every inflate and bind overload funnels into ViewDataBinding.inflateInternal or bind
 * with that layout id. Each uses DataBindingUtil's default component when the caller gives none,
 * then casts the result to this type. The fields are final and are set once by the constructor,
 * which subclasses call with views already located in the layout.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

@SuppressWarnings("unused")
public abstract class FragmentElectricControlUpdateBinding extends ViewDataBinding {
  @NonNull
  public final ITextView btnNext;

  @NonNull
  public final RelativeLayout containerOtaInProgress;

  @NonNull
  public final ImageView ivUpdateAnim;

  @NonNull
  public final LinearLayout llCurrentVersion;

  @NonNull
  public final LinearLayout llUpgradeSuccess;

  @NonNull
  public final LinearLayout llUpgradeVersion;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvCurrentVersion1;

  @NonNull
  public final TextView tvOtaInProgress;

  @NonNull
  public final TextView tvOtaPercent;

  @NonNull
  public final TextView tvUpgradeContent;

  @NonNull
  public final TextView tvUpgradeVersion;


  protected FragmentElectricControlUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ITextView btnNext, RelativeLayout containerOtaInProgress,
      ImageView ivUpdateAnim, LinearLayout llCurrentVersion, LinearLayout llUpgradeSuccess,
      LinearLayout llUpgradeVersion, ProgressBar progressBar, SuperTitlebar titlebar,
      TextView tvCurrentVersion, TextView tvCurrentVersion1, TextView tvOtaInProgress,
      TextView tvOtaPercent, TextView tvUpgradeContent, TextView tvUpgradeVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.containerOtaInProgress = containerOtaInProgress;
    this.ivUpdateAnim = ivUpdateAnim;
    this.llCurrentVersion = llCurrentVersion;
    this.llUpgradeSuccess = llUpgradeSuccess;
    this.llUpgradeVersion = llUpgradeVersion;
    this.progressBar = progressBar;
    this.titlebar = titlebar;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvCurrentVersion1 = tvCurrentVersion1;
    this.tvOtaInProgress = tvOtaInProgress;
    this.tvOtaPercent = tvOtaPercent;
    this.tvUpgradeContent = tvUpgradeContent;
    this.tvUpgradeVersion = tvUpgradeVersion;
  }

  @NonNull
  public static FragmentElectricControlUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. As with LayoutInflater, attachToRoot decides whether
    // the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElectricControlUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes this layout id yields a binding of this type; anything else throws
    // ClassCastException.
    return (FragmentElectricControlUpdateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_electric_control_update, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentElectricControlUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElectricControlUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root is inflated without a parent's layout params and
    // is not attached.
    return (FragmentElectricControlUpdateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_electric_control_update, null, false, component);
  }

  /**
   * Wraps a view tree inflated from this same layout, for example by a plain LayoutInflater call,
   * using the default component.
   */
  public static FragmentElectricControlUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentElectricControlUpdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from fragment_electric_control_update.
    return (FragmentElectricControlUpdateBinding)bind(component, view, R.layout.fragment_electric_control_update);
  }
}
