/*
 * Gives typed access to the views of the personal-info export screen (title bar, avatar, six info
 * rows and an export button) and holds one bindable AppUserBean. Instances come from an inflate
 * overload, which inflates R.layout.fragment_personnel_info_export, or from bind on a view already
 * inflated from it. Overloads without a component fill in DataBindingUtil's default component and
 * delegate to the one that takes it. A subclass supplies setAppUser and finds the views, which the
 * constructor then keeps in final fields.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.smarthome.myprofile.OvalImageView;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.divider.DividerLinearLayout;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentPersonnelInfoExportBinding extends ViewDataBinding {
  @NonNull
  public final ITextView btnExportPersonalInfo;

  @NonNull
  public final DividerLinearLayout containerUserInfo;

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
   * Holds the user passed to setAppUser and may be null, as getAppUser's annotation allows.
   */
  @Bindable
  protected AppUserBean mAppUser;

  /**
   * The parameter order must match the order in which the subclass casts its lookup-array slots,
   * otherwise fields receive the wrong views.
   */
  protected FragmentPersonnelInfoExportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ITextView btnExportPersonalInfo,
      DividerLinearLayout containerUserInfo, OvalImageView ivUserHead,
      LinearLayout llUserHead, SuperTitlebar titlebar, SuperTextView tvAddress,
      SuperTextView tvBirthDay, SuperTextView tvName, SuperTextView tvNickname,
      SuperTextView tvPhone, SuperTextView tvSex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExportPersonalInfo = btnExportPersonalInfo;
    this.containerUserInfo = containerUserInfo;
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
   * The subclass decides whether setting a user changes any view.
   */
  public abstract void setAppUser(@Nullable AppUserBean appUser);

  @Nullable
  public AppUserBean getAppUser() {
    return mAppUser;
  }

  @NonNull
  public static FragmentPersonnelInfoExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers without one share the same inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPersonnelInfoExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // returned view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_personnel_info_export, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPersonnelInfoExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPersonnelInfoExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root has no parent layout
    // parameters.
    return ViewDataBinding.<FragmentPersonnelInfoExportBinding>inflateInternal(inflater, R.layout.fragment_personnel_info_export, null, false, component);
  }

  public static FragmentPersonnelInfoExportBinding bind(@NonNull View view) {
    // Uses the default component for a view that has already been inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPersonnelInfoExportBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast only holds for a view inflated from fragment_personnel_info_export, since that
    // layout id selects the binding class.
    return (FragmentPersonnelInfoExportBinding)bind(component, view, R.layout.fragment_personnel_info_export);
  }
}
