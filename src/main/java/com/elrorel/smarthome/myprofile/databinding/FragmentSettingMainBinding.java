/*
 * Holds typed references to the views of the fragment_setting_main layout, plus three bindable
 * values (login state, test-mode flag and device display style) that a subclass turns into view
 * updates. The abstract setters are where values enter; the getters here only read the protected
 * fields those setters write. Every static inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_setting_main. The
 * instance that comes back from the data binding library is cast to this type, so callers work
 * only through this abstract class.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Public view fields are final and set once in the constructor, so a binding always points at the
 * views of the single inflation it was built from.
 */
public abstract class FragmentSettingMainBinding extends ViewDataBinding {
  @NonNull
  public final IImageView imvSearchDeviceOnOff;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final SuperTextView tvAboutAux;

  @NonNull
  public final SuperTextView tvAccountSafety;

  @NonNull
  public final TextView tvAutoSearchDevice;

  @NonNull
  public final SuperTextView tvDeviceShow;

  @NonNull
  public final TextView tvOut;

  @NonNull
  public final SuperTextView tvPersonalInfo;

  @NonNull
  public final SuperTextView tvPrivacyProtection;

  @NonNull
  public final SuperTextView tvScoreApp;

  @NonNull
  public final SuperTextView tvShareApp;

  @NonNull
  public final SuperTextView tvTestMode;

  @NonNull
  public final SuperTextView tvThirdPartyInfo;

  @NonNull
  public final SuperTextView tvVoicePrintSetting;

  @NonNull
  public final SuperTextView tvWallPager;

  @Bindable
  protected boolean mIsLogin;

  @Bindable
  protected boolean mTestModeOn;

  /**
   * May be null; the subclass passes it straight to the device row's right-hand text.
   */
  @Bindable
  protected String mDeviceDisplayStyle;

  /**
   * Parameter order is the contract with the subclass, which passes its mapped views in exactly
   * this order; swapping two arguments of the same type would compile but wire the wrong view to a
   * field.
   */
  protected FragmentSettingMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IImageView imvSearchDeviceOnOff, SmartRefreshLayout refreshLayout, SuperTitlebar titlebar,
      SuperTextView tvAboutAux, SuperTextView tvAccountSafety, TextView tvAutoSearchDevice,
      SuperTextView tvDeviceShow, TextView tvOut, SuperTextView tvPersonalInfo,
      SuperTextView tvPrivacyProtection, SuperTextView tvScoreApp, SuperTextView tvShareApp,
      SuperTextView tvTestMode, SuperTextView tvThirdPartyInfo, SuperTextView tvVoicePrintSetting,
      SuperTextView tvWallPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvSearchDeviceOnOff = imvSearchDeviceOnOff;
    this.refreshLayout = refreshLayout;
    this.titlebar = titlebar;
    this.tvAboutAux = tvAboutAux;
    this.tvAccountSafety = tvAccountSafety;
    this.tvAutoSearchDevice = tvAutoSearchDevice;
    this.tvDeviceShow = tvDeviceShow;
    this.tvOut = tvOut;
    this.tvPersonalInfo = tvPersonalInfo;
    this.tvPrivacyProtection = tvPrivacyProtection;
    this.tvScoreApp = tvScoreApp;
    this.tvShareApp = tvShareApp;
    this.tvTestMode = tvTestMode;
    this.tvThirdPartyInfo = tvThirdPartyInfo;
    this.tvVoicePrintSetting = tvVoicePrintSetting;
    this.tvWallPager = tvWallPager;
  }

  /**
   * In FragmentSettingMainBindingImpl this stores the value, sets a dirty bit and requests a
   * rebind. Writing mIsLogin directly skips those steps and leaves the views unchanged.
   */
  public abstract void setIsLogin(boolean isLogin);

  public boolean getIsLogin() {
    return mIsLogin;
  }

  /**
   * Same contract as setIsLogin, for the visibility of the test-mode row.
   */
  public abstract void setTestModeOn(boolean testModeOn);

  public boolean getTestModeOn() {
    return mTestModeOn;
  }

  /**
   * Same contract as setIsLogin, for the text shown on the device display row.
   */
  public abstract void setDeviceDisplayStyle(String deviceDisplayStyle);

  public String getDeviceDisplayStyle() {
    return mDeviceDisplayStyle;
  }

  /**
   * Convenience overload that fills in DataBindingUtil's default component.
   */
  @NonNull
  public static FragmentSettingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a non-null root and attachToRoot true, the inflated view is added to root. With
   * attachToRoot false, root only supplies layout parameters.
   */
  @Deprecated
  @NonNull
  public static FragmentSettingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingMainBinding>inflateInternal(inflater, R.layout.fragment_setting_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static FragmentSettingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingMainBinding>inflateInternal(inflater, R.layout.fragment_setting_main, null, false, component);
  }

  /**
   * For a view that was already inflated from fragment_setting_main, such as a fragment's root,
   * uses the default component.
   */
  public static FragmentSettingMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a general binding for the layout id, and this line casts it to the
    // settings type.
    return (FragmentSettingMainBinding)bind(component, view, R.layout.fragment_setting_main);
  }
}
