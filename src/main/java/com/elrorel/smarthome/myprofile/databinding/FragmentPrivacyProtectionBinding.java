/*
 * Gives typed access to the privacy protection screen's title bar and its two rows, privacy
 * setting and personal info, and declares no bindable variables. The inflate overloads inflate
 * R.layout.fragment_privacy_protection, and bind attaches to a view already inflated from it. Each
 * overload without a component fills in DataBindingUtil's default component and delegates to the
 * one that takes it.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentPrivacyProtectionBinding extends ViewDataBinding {
  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final SuperTextView tvPersonalInfo;

  @NonNull
  public final SuperTextView tvPrivacySetting;

  /**
   * The parameter order must match the slot order the subclass casts from its lookup array.
   */
  protected FragmentPrivacyProtectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SuperTitlebar titlebar, SuperTextView tvPersonalInfo,
      SuperTextView tvPrivacySetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titlebar = titlebar;
    this.tvPersonalInfo = tvPersonalInfo;
    this.tvPrivacySetting = tvPrivacySetting;
  }

  @NonNull
  public static FragmentPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers without one reach the same inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_privacy_protection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root is detached.
    return ViewDataBinding.<FragmentPrivacyProtectionBinding>inflateInternal(inflater, R.layout.fragment_privacy_protection, null, false, component);
  }

  public static FragmentPrivacyProtectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPrivacyProtectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast only holds for a view inflated from fragment_privacy_protection, since that layout
    // id selects the binding class.
    return (FragmentPrivacyProtectionBinding)bind(component, view, R.layout.fragment_privacy_protection);
  }
}
