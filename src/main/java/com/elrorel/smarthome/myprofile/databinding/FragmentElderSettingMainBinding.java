/*
 * Gives typed access to the views of the elder-mode settings screen and holds three bindable
 * values: isLogin, testModeOn and deviceDisplayStyle. The setters for these values are abstract
 * and supplied by a subclass. Callers get an instance from an inflate overload, which inflates
 * R.layout.fragment_elder_setting_main, or from bind, which attaches to a view already inflated
 * from that layout. Each overload without a component argument fills in DataBindingUtil's default
 * component and delegates to the overload that takes one. The constructor receives views that are
 * already located and keeps them in final fields for the binding's whole life.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.supert.SuperTextView;

public abstract class FragmentElderSettingMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView settingText;

  @NonNull
  public final SuperTextView tvAboutAuxV2;

  @NonNull
  public final TextView tvOutText;

  @NonNull
  public final RelativeLayout tvOutV2;

  @NonNull
  public final SuperTextView tvPersonalInfoV2;

  @NonNull
  public final SuperTextView tvPrivacyProtectionV2;

  @NonNull
  public final SuperTextView tvShareAppV2;

  @NonNull
  public final SuperTextView tvThirdPartyInfoV2;

  /**
   * Backing value for isLogin; getIsLogin returns it directly, while writes go through the
   * subclass's setIsLogin so that views can be refreshed.
   */
  @Bindable
  protected boolean mIsLogin;

  @Bindable
  protected boolean mTestModeOn;

  @Bindable
  protected String mDeviceDisplayStyle;

  /**
   * Views arrive in the order the subclass casts them out of its lookup array, so this parameter
   * list and those casts must stay in step; _localFieldCount goes to the base class unchanged.
   */
  protected FragmentElderSettingMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backIcon, TextView settingText,
      SuperTextView tvAboutAuxV2, TextView tvOutText, RelativeLayout tvOutV2,
      SuperTextView tvPersonalInfoV2, SuperTextView tvPrivacyProtectionV2,
      SuperTextView tvShareAppV2, SuperTextView tvThirdPartyInfoV2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.settingText = settingText;
    this.tvAboutAuxV2 = tvAboutAuxV2;
    this.tvOutText = tvOutText;
    this.tvOutV2 = tvOutV2;
    this.tvPersonalInfoV2 = tvPersonalInfoV2;
    this.tvPrivacyProtectionV2 = tvPrivacyProtectionV2;
    this.tvShareAppV2 = tvShareAppV2;
    this.tvThirdPartyInfoV2 = tvThirdPartyInfoV2;
  }

  public abstract void setIsLogin(boolean isLogin);

  public boolean getIsLogin() {
    return mIsLogin;
  }

  public abstract void setTestModeOn(boolean testModeOn);

  public boolean getTestModeOn() {
    return mTestModeOn;
  }

  public abstract void setDeviceDisplayStyle(@Nullable String deviceDisplayStyle);

  public String getDeviceDisplayStyle() {
    return mDeviceDisplayStyle;
  }

  @NonNull
  public static FragmentElderSettingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers without one still reach the same inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElderSettingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller must add the
    // returned view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_elder_setting_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentElderSettingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElderSettingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root view is detached and gets no
    // parent layout parameters.
    return ViewDataBinding.<FragmentElderSettingMainBinding>inflateInternal(inflater, R.layout.fragment_elder_setting_main, null, false, component);
  }

  public static FragmentElderSettingMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentElderSettingMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view inflated from fragment_elder_setting_main, since that layout
    // id selects the binding class that is built.
    return (FragmentElderSettingMainBinding)bind(component, view, R.layout.fragment_elder_setting_main);
  }
}
