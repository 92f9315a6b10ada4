/*
 * Declares the view references and bindable variables for the my-profile layout and leaves the
 * variable setters to a subclass. The public view fields are fixed at construction from widgets
 * the subclass takes out of the inflated view tree. The protected fields mAppUser, mIsLogin and
 * mIsIREnable are written by the subclass's setters and read back by the getters. The static
 * inflate and bind methods create instances through ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_my_profile; overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.bean.user.AppUserBean;

/**
 * Callers hold this abstract type; the concrete instance comes from the inflate or bind factories
 * below.
 */
public abstract class FragmentMyProfileBinding extends ViewDataBinding {

    /**
     * Each view field is final and non-null and is assigned once in the constructor, so these
     * references stay fixed for the life of the binding.
     */
    @NonNull
    public final com.elrorel.widget.banner.Banner banner;

    @NonNull
    public final com.elrorel.widget.other.MineBigIcon btnAssistElderMode;

    @NonNull
    public final com.elrorel.widget.other.MineBigIcon btnShareDevice;

    @NonNull
    public final com.elrorel.widget.other.MineBigIcon btnVirtualExperience;

    @NonNull
    public final android.widget.LinearLayout containerMyProfile;

    @NonNull
    public final android.widget.RelativeLayout containerUserInfo;

    @NonNull
    public final android.widget.ImageView imvUser;

    @NonNull
    public final com.elrorel.widget.other.MineBigItem tvAfterSaleService;

    @NonNull
    public final com.elrorel.widget.other.MineBigItem tvHelpFeedback;

    @NonNull
    public final com.elrorel.widget.other.MineBigItem tvInfraredControl;

    @NonNull
    public final com.elrorel.widget.other.MineBigItem tvMyMall;

    @NonNull
    public final android.widget.TextView tvNickname;

    @NonNull
    public final com.elrorel.widget.other.MineBigIcon tvProductGuide;

    @NonNull
    public final android.widget.TextView tvPromptEdit;

    @NonNull
    public final android.widget.TextView tvPromptLogin;

    @NonNull
    public final com.elrorel.widget.other.MineBigItem tvScoreApp;

    @NonNull
    public final com.elrorel.widget.other.MineBigItem tvSetting;

    @Bindable
    protected AppUserBean mAppUser;
    /**
     * Defaults to false until setIsLogin is called.
     */
    @Bindable
    protected boolean mIsLogin;
    @Bindable
    protected boolean mIsIREnable;

    /**
     * The parameter order is the contract with the subclass, which passes its bindings-array slots
     * in exactly this order. Swapping two parameters of the same type would still compile but
     * would wire the wrong views. _localFieldCount goes to ViewDataBinding as the number of
     * observed local fields.
     */
    protected FragmentMyProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.elrorel.widget.banner.Banner banner
        , com.elrorel.widget.other.MineBigIcon btnAssistElderMode
        , com.elrorel.widget.other.MineBigIcon btnShareDevice
        , com.elrorel.widget.other.MineBigIcon btnVirtualExperience
        , android.widget.LinearLayout containerMyProfile
        , android.widget.RelativeLayout containerUserInfo
        , android.widget.ImageView imvUser
        , com.elrorel.widget.other.MineBigItem tvAfterSaleService
        , com.elrorel.widget.other.MineBigItem tvHelpFeedback
        , com.elrorel.widget.other.MineBigItem tvInfraredControl
        , com.elrorel.widget.other.MineBigItem tvMyMall
        , android.widget.TextView tvNickname
        , com.elrorel.widget.other.MineBigIcon tvProductGuide
        , android.widget.TextView tvPromptEdit
        , android.widget.TextView tvPromptLogin
        , com.elrorel.widget.other.MineBigItem tvScoreApp
        , com.elrorel.widget.other.MineBigItem tvSetting
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.btnAssistElderMode = btnAssistElderMode;
        this.btnShareDevice = btnShareDevice;
        this.btnVirtualExperience = btnVirtualExperience;
        this.containerMyProfile = containerMyProfile;
        this.containerUserInfo = containerUserInfo;
        this.imvUser = imvUser;
        this.tvAfterSaleService = tvAfterSaleService;
        this.tvHelpFeedback = tvHelpFeedback;
        this.tvInfraredControl = tvInfraredControl;
        this.tvMyMall = tvMyMall;
        this.tvNickname = tvNickname;
        this.tvProductGuide = tvProductGuide;
        this.tvPromptEdit = tvPromptEdit;
        this.tvPromptLogin = tvPromptLogin;
        this.tvScoreApp = tvScoreApp;
        this.tvSetting = tvSetting;
    }

    /**
     * In FragmentMyProfileBindingImpl each setter stores the value, marks it dirty and requests a
     * rebind, so the views change on the following binding pass and not inside the call.
     */
    public abstract void setAppUser(@Nullable AppUserBean appUser);
    public abstract void setIsLogin(boolean isLogin);
    public abstract void setIsIREnable(boolean isIREnable);

    /**
     * Returns the last value passed to setAppUser, or null before any call.
     */
    @Nullable
    public AppUserBean getAppUser() {
        return mAppUser;
    }

    /**
     * Returns the stored flag only; it does not reflect what the views currently show if a pass is
     * still pending.
     */
    public boolean getIsLogin() {
        return mIsLogin;
    }

    public boolean getIsIREnable() {
        return mIsIREnable;
    }

    /**
     * Inflates under the given parent and passes the default component, so a component set through
     * DataBindingUtil.setDefaultComponent applies.
     */
    @NonNull
    public static FragmentMyProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_profile, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static FragmentMyProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns the binding for the inflated layout, and the cast relies on
        // R.layout.fragment_my_profile mapping to this class or a subclass.
        return ((FragmentMyProfileBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elrorel.smarthome.R.layout.fragment_my_profile, root, attachToRoot, component));
    }
    /**
     * Inflates with a null parent and attachToRoot false, so the returned root is not attached to
     * any view group.
     */
    @NonNull
    public static FragmentMyProfileBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_profile, null, false, component)
     */
    @NonNull
    @Deprecated
    public static FragmentMyProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ((FragmentMyProfileBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elrorel.smarthome.R.layout.fragment_my_profile, null, false, component));
    }
    /**
     * For a view already inflated from fragment_my_profile; uses the default component.
     */
    public static FragmentMyProfileBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static FragmentMyProfileBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Delegates to ViewDataBinding.bind with the layout ID, so the view passed in has to be
        // the root of that layout.
        return (FragmentMyProfileBinding)bind(component, view, com.elrorel.smarthome.R.layout.fragment_my_profile);
    }
}
