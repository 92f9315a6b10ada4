/*
 * Binding for the fragment_my_profile_v2 layout: it holds a final reference to each view with an
 * id, plus two bindable values, the signed-in user and the login state. The static inflate and
 * bind methods build an instance through ViewDataBinding. They either inflate the layout or wrap a
 * view tree already inflated from it, and use DataBindingUtil's default component when none is
 * given. The setters are abstract, so a subclass decides how each value reaches the views; the
 * getters return the last stored value.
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
import com.elrorel.widget.banner.Banner;
import com.elrorel.widget.other.ExtendedMineBigItem;
import com.elrorel.widget.other.MineBigIcon;
import com.flyco.roundview.RoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentMyProfileV2Binding extends ViewDataBinding {

    /**
     * User whose data the layout shows; may be null, and stays null until setAppUser is called.
     */
    @Bindable
    protected AppUserBean mAppUser;
    /**
     * Login state fed to the layout; as a plain boolean field it reads false until setIsLogin is
     * called.
     */
    @Bindable
    protected boolean mIsLogin;

    public final ExtendedMineBigItem aboutThirdPlatV2;

    public final Banner bannerV2;

    public final ExtendedMineBigItem btnAssistElderModeV2;

    public final ImageView btnMsgCenter;

    public final RelativeLayout containerMsg;

    public final LinearLayout containerPromptLoginV2;

    public final RelativeLayout containerTitleBar;

    public final RelativeLayout containerUserInfo;

    public final RelativeLayout containerUserName;

    public final ImageView imvUserV2;

    public final RoundLinearLayout ivMsgTip;

    public final LinearLayout linearLayoutDeviceCount;

    public final SmartRefreshLayout refreshLayout;

    public final MineBigIcon tvAfterSaleServiceV2;

    public final TextView tvDeviceCount;

    public final MineBigIcon tvHelpFeedbackV2;

    public final ExtendedMineBigItem tvInfraredControl;

    public final MineBigIcon tvMyOrderV2;

    public final TextView tvMyServicesV2;

    public final TextView tvNicknameV2;

    public final MineBigIcon tvProductGuideV2;

    public final TextView tvPromptLoginDescV2;

    public final TextView tvPromptLoginV2;

    public final ExtendedMineBigItem tvSettingV2;

    /**
     * Receives views the subclass has already located and stores each one once; _localFieldCount
     * tells ViewDataBinding how many observable fields the binding tracks.
     */
    protected FragmentMyProfileV2Binding(Object _bindingComponent, View _root, int _localFieldCount, ExtendedMineBigItem aboutThirdPlatV2, Banner bannerV2, ExtendedMineBigItem btnAssistElderModeV2, ImageView btnMsgCenter, RelativeLayout containerMsg, LinearLayout containerPromptLoginV2, RelativeLayout containerTitleBar, RelativeLayout containerUserInfo, RelativeLayout containerUserName, ImageView imvUserV2, RoundLinearLayout ivMsgTip, LinearLayout linearLayoutDeviceCount, SmartRefreshLayout refreshLayout, MineBigIcon tvAfterSaleServiceV2, TextView tvDeviceCount, MineBigIcon tvHelpFeedbackV2, ExtendedMineBigItem tvInfraredControl, MineBigIcon tvMyOrderV2, TextView tvMyServicesV2, TextView tvNicknameV2, MineBigIcon tvProductGuideV2, TextView tvPromptLoginDescV2, TextView tvPromptLoginV2, ExtendedMineBigItem tvSettingV2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutThirdPlatV2 = aboutThirdPlatV2;
        this.bannerV2 = bannerV2;
        this.btnAssistElderModeV2 = btnAssistElderModeV2;
        this.btnMsgCenter = btnMsgCenter;
        this.containerMsg = containerMsg;
        this.containerPromptLoginV2 = containerPromptLoginV2;
        this.containerTitleBar = containerTitleBar;
        this.containerUserInfo = containerUserInfo;
        this.containerUserName = containerUserName;
        this.imvUserV2 = imvUserV2;
        this.ivMsgTip = ivMsgTip;
        this.linearLayoutDeviceCount = linearLayoutDeviceCount;
        this.refreshLayout = refreshLayout;
        this.tvAfterSaleServiceV2 = tvAfterSaleServiceV2;
        this.tvDeviceCount = tvDeviceCount;
        this.tvHelpFeedbackV2 = tvHelpFeedbackV2;
        this.tvInfraredControl = tvInfraredControl;
        this.tvMyOrderV2 = tvMyOrderV2;
        this.tvMyServicesV2 = tvMyServicesV2;
        this.tvNicknameV2 = tvNicknameV2;
        this.tvProductGuideV2 = tvProductGuideV2;
        this.tvPromptLoginDescV2 = tvPromptLoginDescV2;
        this.tvPromptLoginV2 = tvPromptLoginV2;
        this.tvSettingV2 = tvSettingV2;
    }

    /**
     * Abstract; getAppUser only reflects a new user if the implementation writes it to mAppUser.
     */
    public abstract void setAppUser(@Nullable AppUserBean appUser);

    /**
     * Returns the stored reference itself, or null when no user has been set.
     */
    @Nullable
    public AppUserBean getAppUser() {
        return mAppUser;
    }

    /**
     * Abstract like setAppUser; getIsLogin reads mIsLogin, so the implementation has to write that
     * field.
     */
    public abstract void setIsLogin(boolean isLogin);

    public boolean getIsLogin() {
        return mIsLogin;
    }

    /**
     * Uses DataBindingUtil's default component; root supplies layout parameters, and the new view
     * joins root only when attachToRoot is true.
     */
    @NonNull
    public static FragmentMyProfileV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Explicit-component variant; it passes this layout's id to inflateInternal, which creates the
     * matching binding.
     */
    @NonNull
    @Deprecated
    public static FragmentMyProfileV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMyProfileV2Binding>inflateInternal(inflater, R.layout.fragment_my_profile_v2, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and never attaches, so the root view's layout parameters are not
     * resolved against any container.
     */
    @NonNull
    public static FragmentMyProfileV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMyProfileV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentMyProfileV2Binding>inflateInternal(inflater, R.layout.fragment_my_profile_v2, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from fragment_my_profile_v2, using the default component.
     */
    public static FragmentMyProfileV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Variant with an explicit component; ViewDataBinding.bind is keyed by this layout's id and
     * its result is cast to this type.
     */
    @Deprecated
    public static FragmentMyProfileV2Binding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMyProfileV2Binding)bind(component, view, R.layout.fragment_my_profile_v2);
    }
}
