/*
 * Declares the login and registration page binding: twenty final view references plus two bindable
 * booleans, mIsSmsLogin and mHasVerificationCode. The setters are abstract while the getters read
 * the protected fields directly, so a getter sees a value only after a subclass setter has stored
 * it. The static inflate and bind factories all resolve to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.login_register_page and cast the result to this type. The
 * non-deprecated overloads supply DataBindingUtil.getDefaultComponent().
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public abstract class LoginRegisterPageBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView appIcon;
    @NonNull
    public final android.widget.ImageView btnLoginQq;
    @NonNull
    public final android.widget.ImageView btnLoginWechat;
    @NonNull
    public final android.widget.RelativeLayout containerLogin;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.TextView ivLoginChange;
    @NonNull
    public final com.elrorel.widget.iwidget.img.IImageView ivSelect;
    @NonNull
    public final android.widget.LinearLayout llBottom;
    @NonNull
    public final android.widget.LinearLayout llCheck;
    @NonNull
    public final android.widget.LinearLayout llTitle;
    @NonNull
    public final android.widget.TextView tvForgetPwd;
    @NonNull
    public final com.elrorel.widget.iwidget.textview.ITextView tvGetVerificationCode;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final com.elrorel.widget.iwidget.textview.ITextView tvNext;
    @NonNull
    public final android.widget.TextView tvPrivacyPolicy;
    @NonNull
    public final android.widget.TextView tvTip;
    @NonNull
    public final android.widget.TextView tvUserAgreement;
    @NonNull
    public final com.elrorel.widget.xyinput.YInputNew yiInputPhone;
    @NonNull
    public final com.elrorel.widget.xyinput.YInputNew yiInputPsw;
    @NonNull
    public final com.elrorel.widget.xyinput.YInputSms yiInputSms;
    /**
     * Views are stored in the order received, so a subclass must pass them in this parameter
     * order; for example, the sixth argument, a TextView, becomes ivLoginChange.
     */
    protected LoginRegisterPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView appIcon, android.widget.ImageView btnLoginQq, android.widget.ImageView btnLoginWechat
        , android.widget.RelativeLayout containerLogin, android.widget.ImageView ivBack, android.widget.TextView ivLoginChange
        , com.elrorel.widget.iwidget.img.IImageView ivSelect, android.widget.LinearLayout llBottom, android.widget.LinearLayout llCheck
        , android.widget.LinearLayout llTitle, android.widget.TextView tvForgetPwd, com.elrorel.widget.iwidget.textview.ITextView tvGetVerificationCode
        , android.widget.TextView tvName, com.elrorel.widget.iwidget.textview.ITextView tvNext, android.widget.TextView tvPrivacyPolicy
        , android.widget.TextView tvTip, android.widget.TextView tvUserAgreement, com.elrorel.widget.xyinput.YInputNew yiInputPhone
        , com.elrorel.widget.xyinput.YInputNew yiInputPsw, com.elrorel.widget.xyinput.YInputSms yiInputSms
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appIcon = appIcon;
        this.btnLoginQq = btnLoginQq;
        this.btnLoginWechat = btnLoginWechat;
        this.containerLogin = containerLogin;
        this.ivBack = ivBack;
        this.ivLoginChange = ivLoginChange;
        this.ivSelect = ivSelect;
        this.llBottom = llBottom;
        this.llCheck = llCheck;
        this.llTitle = llTitle;
        this.tvForgetPwd = tvForgetPwd;
        this.tvGetVerificationCode = tvGetVerificationCode;
        this.tvName = tvName;
        this.tvNext = tvNext;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTip = tvTip;
        this.tvUserAgreement = tvUserAgreement;
        this.yiInputPhone = yiInputPhone;
        this.yiInputPsw = yiInputPsw;
        this.yiInputSms = yiInputSms;
    }
    /**
     * Implemented by the subclass, which decides whether storing the value also marks a dirty bit
     * and schedules a rebind.
     */
    public abstract void setIsSmsLogin(boolean isSmsLogin);
    public boolean getIsSmsLogin() {
        // Returns false until a setter has run, the Java default for a boolean field.
        return mIsSmsLogin;
    }
    public abstract void setHasVerificationCode(boolean hasVerificationCode);
    public boolean getHasVerificationCode() {
        // Likewise false until setHasVerificationCode has stored a value.
        return mHasVerificationCode;
    }

    @Bindable
    protected boolean mIsSmsLogin;
    @Bindable
    protected boolean mHasVerificationCode;

    @NonNull
    public static LoginRegisterPageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component. With attachToRoot false, root only supplies layout
        // parameters and the view is not added to it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LoginRegisterPageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        // component is typed Object and passed to the library unchanged; the annotation allows
        // null.
        return (LoginRegisterPageBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.login_register_page, root, attachToRoot, component);
    }
    @NonNull
    public static LoginRegisterPageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LoginRegisterPageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // A null parent with no attach means the page's root view comes back detached.
        return (LoginRegisterPageBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.login_register_page, null, false, component);
    }
    public static LoginRegisterPageBinding bind(@NonNull android.view.View view) {
        // Wraps an existing view inflated from login_register_page instead of inflating a new
        // tree.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LoginRegisterPageBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        return (LoginRegisterPageBinding)androidx.databinding.ViewDataBinding.bind(component, view, R.layout.login_register_page);
    }
}
