/*
 * Holds typed references to the thirteen view fields of the fragment_dealer_bind layout, and
 * offers static factories that inflate that layout or bind to a copy that is already inflated. The
 * protected constructor stores each view once, in declaration order, and a concrete subclass
 * supplies the views. The inflate overloads go through ViewDataBinding.inflateInternal and the
 * bind overloads through ViewDataBinding.bind, using R.layout.fragment_dealer_bind and
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.flyco.roundview.RoundLinearLayout;

public abstract class FragmentDealerBindBinding extends ViewDataBinding {
  @NonNull
  public final TextView bindTips;

  /**
   * Typed as the widget library's ITextView rather than a button class, so the layout element must
   * be of that type for the subclass cast to succeed.
   */
  @NonNull
  public final ITextView btnBindAccount;

  @NonNull
  public final IImageView btnEye;

  @NonNull
  public final EditText etDealerAccount;

  @NonNull
  public final ImageView ivDealerAccountDelete;

  @NonNull
  public final IImageView ivSelect;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final LinearLayout llDealerAccount;

  @NonNull
  public final RoundLinearLayout llDealerInput;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvDealerAccount;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView unbindTips;

  /**
   * Arguments follow the field order. Several share TextView or IImageView, so a swapped argument
   * would compile yet bind the wrong view.
   */
  protected FragmentDealerBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bindTips, ITextView btnBindAccount, IImageView btnEye, EditText etDealerAccount,
      ImageView ivDealerAccountDelete, IImageView ivSelect, LinearLayout llCheck,
      LinearLayout llDealerAccount, RoundLinearLayout llDealerInput, SuperTitlebar titlebar,
      TextView tvDealerAccount, TextView tvUserAgreement, TextView unbindTips) {
    // The superclass records the component and root and prepares one observer slot per local
    // field.
    super(_bindingComponent, _root, _localFieldCount);
    this.bindTips = bindTips;
    this.btnBindAccount = btnBindAccount;
    this.btnEye = btnEye;
    this.etDealerAccount = etDealerAccount;
    this.ivDealerAccountDelete = ivDealerAccountDelete;
    this.ivSelect = ivSelect;
    this.llCheck = llCheck;
    this.llDealerAccount = llDealerAccount;
    this.llDealerInput = llDealerInput;
    this.titlebar = titlebar;
    this.tvDealerAccount = tvDealerAccount;
    this.tvUserAgreement = tvUserAgreement;
    this.unbindTips = unbindTips;
  }

  /**
   * Inflates with the default component; root receives the tree only when attachToRoot is true.
   */
  @NonNull
  public static FragmentDealerBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDealerBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDealerBindBinding>inflateInternal(inflater, R.layout.fragment_dealer_bind, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, which leaves the caller to add the root to a
   * container.
   */
  @NonNull
  public static FragmentDealerBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDealerBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDealerBindBinding>inflateInternal(inflater, R.layout.fragment_dealer_bind, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_dealer_bind layout; the default component is
   * used.
   */
  @NonNull
  public static FragmentDealerBindBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDealerBindBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general binding returned for this layout id to this type.
    return (FragmentDealerBindBinding)bind(component, view, R.layout.fragment_dealer_bind);
  }
}
