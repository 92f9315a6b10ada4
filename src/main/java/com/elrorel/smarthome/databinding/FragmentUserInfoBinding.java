/*
 * Holds typed references to the user-info layout's views plus an isElderMode value, and gives
 * callers ways to create the binding. Every inflate overload ends in inflateInternal with the
 * fragment_user_info layout. The bind overloads cast the result of the base bind for a view that
 * is already inflated, and the shorter forms pass the default binding component. Concrete
 * subclasses supply the setter, so that changing the mode can schedule a rebind.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.myprofile.OvalImageView;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final OvalImageView ivUserHead;

  @NonNull
  public final LinearLayout llUserHead;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final SuperTextView tvAddress;

  @NonNull
  public final SuperTextView tvBirthDay;

  @NonNull
  public final SuperTextView tvName;

  @NonNull
  public final SuperTextView tvNickname;

  @NonNull
  public final SuperTextView tvPhone;

  @NonNull
  public final SuperTextView tvSex;

  /**
   * Read by getIsElderMode and by the subclass when it binds; it stays false until it is set.
   */
  @Bindable
  protected boolean mIsElderMode;

  /**
   * Receives the views that the subclass pulled from its bindings array, in the order its super
   * call uses, so reordering these parameters must be matched there.
   */
  protected FragmentUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OvalImageView ivUserHead, LinearLayout llUserHead, SuperTitlebar titlebar,
      SuperTextView tvAddress, SuperTextView tvBirthDay, SuperTextView tvName,
      SuperTextView tvNickname, SuperTextView tvPhone, SuperTextView tvSex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserHead = ivUserHead;
    this.llUserHead = llUserHead;
    this.titlebar = titlebar;
    this.tvAddress = tvAddress;
    this.tvBirthDay = tvBirthDay;
    this.tvName = tvName;
    this.tvNickname = tvNickname;
    this.tvPhone = tvPhone;
    this.tvSex = tvSex;
  }

  /**
   * Implementations store the value and request a rebind of the views that depend on it.
   */
  public abstract void setIsElderMode(boolean isElderMode);

  public boolean getIsElderMode() {
    return mIsElderMode;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument form with the default component from DataBindingUtil.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserInfoBinding>inflateInternal(inflater, R.layout.fragment_user_info, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserInfoBinding>inflateInternal(inflater, R.layout.fragment_user_info, null, false, component);
  }

  public static FragmentUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here selects which binding is built for the view.
    return (FragmentUserInfoBinding)bind(component, view, R.layout.fragment_user_info);
  }
}
