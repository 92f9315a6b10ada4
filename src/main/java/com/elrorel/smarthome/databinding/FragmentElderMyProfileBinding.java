/*
 * Holds typed references to the views of the fragment_elder_my_profile layout together with two
 * bindable variables, a user bean and a login flag. Concrete subclasses implement the two setters
 * and push the values into the views; the getters here just return the protected fields those
 * setters write. The static inflate and bind overloads resolve to ViewDataBinding with this
 * layout's id and substitute DataBindingUtil.getDefaultComponent() when no component is given.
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
import com.elrorel.widget.other.MineBigItem;

public abstract class FragmentElderMyProfileBinding extends ViewDataBinding {
  /**
   * Read by the subclass when it rebinds; it may be null, and then the subclass binds null text to
   * the nickname and a null image to the avatar.
   */
  @Bindable
  protected AppUserBean mAppUser;

  @Bindable
  protected boolean mIsLogin;

  public final LinearLayout containerElderMyProfile;

  public final RelativeLayout containerUserInfo;

  public final ImageView imvUser;

  public final MineBigItem tvAboutAuxApp;

  public final MineBigItem tvAccountSafety;

  public final MineBigItem tvAssistElderMode;

  public final MineBigItem tvContactCustomerService;

  /**
   * tvLogout, tvNickname, tvPromptEdit and tvPromptLogin are the views whose visibility and text
   * follow isLogin and appUser in the concrete binding.
   */
  public final TextView tvLogout;

  public final TextView tvNickname;

  public final TextView tvPromptEdit;

  public final TextView tvPromptLogin;

  /**
   * Arguments arrive in the order the subclass casts them from its bindings array; swapping two of
   * the same type would compile but wire the wrong views.
   */
  protected FragmentElderMyProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout containerElderMyProfile,
      RelativeLayout containerUserInfo, ImageView imvUser, MineBigItem tvAboutAuxApp,
      MineBigItem tvAccountSafety, MineBigItem tvAssistElderMode,
      MineBigItem tvContactCustomerService, TextView tvLogout, TextView tvNickname,
      TextView tvPromptEdit, TextView tvPromptLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerElderMyProfile = containerElderMyProfile;
    this.containerUserInfo = containerUserInfo;
    this.imvUser = imvUser;
    this.tvAboutAuxApp = tvAboutAuxApp;
    this.tvAccountSafety = tvAccountSafety;
    this.tvAssistElderMode = tvAssistElderMode;
    this.tvContactCustomerService = tvContactCustomerService;
    this.tvLogout = tvLogout;
    this.tvNickname = tvNickname;
    this.tvPromptEdit = tvPromptEdit;
    this.tvPromptLogin = tvPromptLogin;
  }

  /**
   * The implementation stores the bean, flags it dirty and schedules a rebind rather than touching
   * the views directly.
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
  public static FragmentElderMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElderMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentElderMyProfileBinding>inflateInternal(inflater, R.layout.fragment_elder_my_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentElderMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElderMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the layout parameters of the XML root are not resolved against
    // any container.
    return ViewDataBinding.<FragmentElderMyProfileBinding>inflateInternal(inflater, R.layout.fragment_elder_my_profile, null, false, component);
  }

  public static FragmentElderMyProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentElderMyProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentElderMyProfileBinding)bind(component, view, R.layout.fragment_elder_my_profile);
  }
}
