/*
 * Declares the binding type for the reset-password layout. It exposes the title bar, the text view
 * for the phone the code went to, the SMS-code input, the new-password input and the Next button
 * as final fields. The static inflate and bind overloads all resolve to that one layout resource.
 * The overloads without a component argument pass DataBindingUtil's default component. The
 * concrete subclass fills the fields from the mapped view tree.
 */
package com.jalvavan.oldman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.elrorel.widget.xyinput.YInputNewOld;
import com.elrorel.widget.xyinput.YInputSmsOld;
import com.jalvavan.oldman.R;

public abstract class OldResetPwdPageBinding extends ViewDataBinding {
  @NonNull
  public final ITextView btnNext;

  @NonNull
  public final SuperTitlebar titlebar;

  @NonNull
  public final TextView tvSendPhone;

  @NonNull
  public final YInputSmsOld yiInputSms;

  @NonNull
  public final YInputNewOld yiSetPsw;

  /**
   * The subclass passes its local observable-field count along with each view already cast from
   * the mapped bindings array.
   */
  protected OldResetPwdPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ITextView btnNext, SuperTitlebar titlebar, TextView tvSendPhone, YInputSmsOld yiInputSms,
      YInputNewOld yiSetPsw) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.titlebar = titlebar;
    this.tvSendPhone = tvSendPhone;
    this.yiInputSms = yiInputSms;
    this.yiSetPsw = yiSetPsw;
  }

  @NonNull
  public static OldResetPwdPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OldResetPwdPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the reset-password layout and returns the binding that the data-binding library
    // creates for it, either attached to root or only sized against it.
    return ViewDataBinding.<OldResetPwdPageBinding>inflateInternal(inflater, R.layout.old_reset_pwd_page, root, attachToRoot, component);
  }

  @NonNull
  public static OldResetPwdPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OldResetPwdPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view is returned detached, and its root
    // layout params are not taken from any container.
    return ViewDataBinding.<OldResetPwdPageBinding>inflateInternal(inflater, R.layout.old_reset_pwd_page, null, false, component);
  }

  @NonNull
  public static OldResetPwdPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OldResetPwdPageBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from this layout; the cast holds only when the view
    // really comes from the reset-password layout.
    return (OldResetPwdPageBinding)bind(component, view, R.layout.old_reset_pwd_page);
  }
}
