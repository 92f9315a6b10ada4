/*
 * Exposes thirteen views of fragment_fireware_update as public final fields, each stored once by
 * the constructor from views that a concrete subclass finds by id. The static inflate methods
 * inflate that layout through ViewDataBinding.inflateInternal and cast the result to this type.
 * bind wraps a view that was already inflated from the same layout. The overloads that take no
 * component fill in the default one from DataBindingUtil, so they behave like their deprecated
 * counterparts called with that component.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Firmware update page (BleOtaUpdatePage): current version, available version and its notes, progress and result.
 */
@SuppressWarnings("unused")
public abstract class FragmentFirewareUpdateBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout containerOtaInProgress;

  @NonNull
  public final ImageView ivSpeechAnim;

  @NonNull
  public final LinearLayout llCurrentVersion;

  @NonNull
  public final LinearLayout llUpgradeSuccess;

  @NonNull
  public final LinearLayout llUpgradeVersion;

  @NonNull
  public final ProgressBar progressBar;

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

  /**
   * Views arrive in the same order as the fields and are stored unchanged; _localFieldCount is the
   * number of observed fields the subclass tracks, and the subclass shown passes 0.
   */
  protected FragmentFirewareUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext,
      LinearLayout containerOtaInProgress,
      ImageView ivSpeechAnim,
      LinearLayout llCurrentVersion,
      LinearLayout llUpgradeSuccess,
      LinearLayout llUpgradeVersion,
      ProgressBar progressBar,
      TextView tvCurrentVersion,
      TextView tvCurrentVersion1,
      TextView tvOtaInProgress,
      TextView tvOtaPercent,
      TextView tvUpgradeContent,
      TextView tvUpgradeVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.containerOtaInProgress = containerOtaInProgress;
    this.ivSpeechAnim = ivSpeechAnim;
    this.llCurrentVersion = llCurrentVersion;
    this.llUpgradeSuccess = llUpgradeSuccess;
    this.llUpgradeVersion = llUpgradeVersion;
    this.progressBar = progressBar;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvCurrentVersion1 = tvCurrentVersion1;
    this.tvOtaInProgress = tvOtaInProgress;
    this.tvOtaPercent = tvOtaPercent;
    this.tvUpgradeContent = tvUpgradeContent;
    this.tvUpgradeVersion = tvUpgradeVersion;
  }

  @NonNull
  public static FragmentFirewareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFirewareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_fireware_update and returns the binding tied to that
    // layout id, which is why the cast to this type holds; root becomes the parent only when
    // attachToRoot is true.
    return (FragmentFirewareUpdateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fireware_update, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFirewareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the component overload, called with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFirewareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must add the returned root view
    // somewhere.
    return (FragmentFirewareUpdateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fireware_update, null, false, component);
  }

  public static FragmentFirewareUpdateBinding bind(@NonNull View view) {
    // Uses the default component; the view is expected to be the root of fragment_fireware_update.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFirewareUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for view, and the result is cast to
    // this type, so a view inflated from another layout does not fit.
    return (FragmentFirewareUpdateBinding)bind(component, view, R.layout.fragment_fireware_update);
  }
}
