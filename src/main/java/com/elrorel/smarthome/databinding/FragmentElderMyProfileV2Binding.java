/*
 * Declares typed handles to the views of the fragment_elder_my_profile_v2 layout, along with two
 * bindable inputs: a user bean and a login flag. The setters are left to a concrete subclass,
 * while the getters return the protected fields. The layout exposes a pull-to-refresh container, a
 * device-count row with its text, a login-prompt container with a title and a description, and
 * four ExtendedMineBigItem rows. The inflate and bind overloads give the layout id to
 * ViewDataBinding and default the component to DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.widget.other.ExtendedMineBigItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentElderMyProfileV2Binding extends ViewDataBinding {
  /**
   * Nullable user bean for the subclass to bind; getAppUser returns whatever was stored last.
   */
  @Bindable
  protected AppUserBean mAppUser;

  @Bindable
  protected boolean mIsLogin;

  public final LinearLayout containerPromptLoginV2;

  public final RelativeLayout containerUserInfoV2;

  public final ImageView imvUserV2;

  public final LinearLayout linearLayoutDeviceCount;

  public final SmartRefreshLayout refreshLayout;

  public final ExtendedMineBigItem tvAboutAuxApp;

  public final ExtendedMineBigItem tvAccountSafetyV2;

  public final ExtendedMineBigItem tvAssistElderModeV2;

  public final ExtendedMineBigItem tvContactCustomerServiceV2;

  public final TextView tvDeviceCount;

  /**
   * Typed as a RelativeLayout despite the tv prefix, so TextView methods are not available on it.
   */
  public final RelativeLayout tvLogout;

  public final TextView tvNicknameV2;

  public final TextView tvOutText;

  public final TextView tvPromptLoginDescV2;

  public final TextView tvPromptLoginV2;

  /**
   * Fifteen view arguments, each assigned to the field of the same name; callers must pass the
   * views in this order, since views of the same type would be accepted in swapped positions.
   */
  protected FragmentElderMyProfileV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout containerPromptLoginV2,
      RelativeLayout containerUserInfoV2, ImageView imvUserV2,
      LinearLayout linearLayoutDeviceCount, SmartRefreshLayout refreshLayout,
      ExtendedMineBigItem tvAboutAuxApp, ExtendedMineBigItem tvAccountSafetyV2,
      ExtendedMineBigItem tvAssistElderModeV2, ExtendedMineBigItem tvContactCustomerServiceV2,
      TextView tvDeviceCount, RelativeLayout tvLogout, TextView tvNicknameV2, TextView tvOutText,
      TextView tvPromptLoginDescV2, TextView tvPromptLoginV2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerPromptLoginV2 = containerPromptLoginV2;
    this.containerUserInfoV2 = containerUserInfoV2;
    this.imvUserV2 = imvUserV2;
    this.linearLayoutDeviceCount = linearLayoutDeviceCount;
    this.refreshLayout = refreshLayout;
    this.tvAboutAuxApp = tvAboutAuxApp;
    this.tvAccountSafetyV2 = tvAccountSafetyV2;
    this.tvAssistElderModeV2 = tvAssistElderModeV2;
    this.tvContactCustomerServiceV2 = tvContactCustomerServiceV2;
    this.tvDeviceCount = tvDeviceCount;
    this.tvLogout = tvLogout;
    this.tvNicknameV2 = tvNicknameV2;
    this.tvOutText = tvOutText;
    this.tvPromptLoginDescV2 = tvPromptLoginDescV2;
    this.tvPromptLoginV2 = tvPromptLoginV2;
  }

  /**
   * Abstract; the implementation decides how the bean reaches the views, and getAppUser reads back
   * mAppUser.
   */
  public abstract void setAppUser(AppUserBean appUser);

  public AppUserBean getAppUser() {
    return mAppUser;
  }

  public abstract void setIsLogin(boolean isLogin);

  public boolean getIsLogin() {
    return mIsLogin;
  }

  @NonNull
  public static FragmentElderMyProfileV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need not pass one; the four-argument form it
    // calls is deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElderMyProfileV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding built for it, cast to this type.
    return ViewDataBinding.<FragmentElderMyProfileV2Binding>inflateInternal(inflater, R.layout.fragment_elder_my_profile_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentElderMyProfileV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElderMyProfileV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentElderMyProfileV2Binding>inflateInternal(inflater, R.layout.fragment_elder_my_profile_v2, null, false, component);
  }

  public static FragmentElderMyProfileV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentElderMyProfileV2Binding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for the view's tree; that tree must come from
    // fragment_elder_my_profile_v2.
    return (FragmentElderMyProfileV2Binding)bind(component, view, R.layout.fragment_elder_my_profile_v2);
  }
}
