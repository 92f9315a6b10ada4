/*
 * Declares typed handles to the views of the fragment_elder_device_list layout and an isLogin
 * variable the layout can bind to. A subclass supplies setIsLogin, while getIsLogin reads the
 * shared protected field directly, so a value is visible only after the subclass stores it. The
 * inflate and bind overloads funnel into inflateInternal or bind with this layout's id and a
 * binding component, which defaults to DataBindingUtil.getDefaultComponent().
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentElderDeviceListBinding extends ViewDataBinding {
  @Bindable
  protected boolean mIsLogin;

  public final RelativeLayout containerContent;

  public final FrameLayout containerFragment;

  public final RelativeLayout containerUserInfo;

  public final ImageView imvAddDevice;

  public final ImageView imvBackground;

  public final SmartRefreshLayout refreshLayout;

  public final TextView tvNickname;

  /**
   * Each view argument must come from the same inflated tree as _root; _localFieldCount is the
   * number of observable fields the subclass tracks.
   */
  protected FragmentElderDeviceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout containerContent, FrameLayout containerFragment,
      RelativeLayout containerUserInfo, ImageView imvAddDevice, ImageView imvBackground,
      SmartRefreshLayout refreshLayout, TextView tvNickname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerContent = containerContent;
    this.containerFragment = containerFragment;
    this.containerUserInfo = containerUserInfo;
    this.imvAddDevice = imvAddDevice;
    this.imvBackground = imvBackground;
    this.refreshLayout = refreshLayout;
    this.tvNickname = tvNickname;
  }

  /**
   * Implemented by the concrete binding; callers set the login state through this rather than
   * writing mIsLogin.
   */
  public abstract void setIsLogin(boolean isLogin);

  public boolean getIsLogin() {
    return mIsLogin;
  }

  @NonNull
  public static FragmentElderDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the root only supplies layout parameters, and the view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElderDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentElderDeviceListBinding>inflateInternal(inflater, R.layout.fragment_elder_device_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentElderDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentElderDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentElderDeviceListBinding>inflateInternal(inflater, R.layout.fragment_elder_device_list, null, false, component);
  }

  public static FragmentElderDeviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentElderDeviceListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated tree instead of inflating a new one; the cast assumes that tree
    // came from fragment_elder_device_list.
    return (FragmentElderDeviceListBinding)bind(component, view, R.layout.fragment_elder_device_list);
  }
}
