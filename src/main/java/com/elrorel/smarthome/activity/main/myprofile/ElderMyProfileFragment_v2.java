/*
 * Builds the elder-mode profile screen. onViewCreated takes the app-wide UserInfoViewModel, makes
 * the status bar transparent, wires each row to a page through AuxRouter, and shows the logout row
 * only when MyUser reports a login. A nickname observer restyles the name text whenever the shared
 * appUserLiveData emits. onResume refreshes the device count from VDeviceManager each time the
 * page comes back to the front. Login state is read once when the view is created, so the click
 * targets chosen then stay until the view is rebuilt.
 */
package com.elrorel.smarthome.activity.main.myprofile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.TextUtils;
import com.dormelor.utils.ViewUtils;
import com.elrorel.AuxBaseApplication;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.device.VDeviceManager;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.route.AuxRouter;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.user.info.UserInfoFragment;
import com.elrorel.smarthome.databinding.FragmentElderMyProfileV2Binding;
import com.elrorel.smarthome.setting.aboutaux.ElderAboutAuxFragment;
import com.elrorel.smarthome.setting.accountsafety.OldAccountSafePage;
import com.elrorel.smarthome.utils.GlideCircleTransform;
import com.elrorel.utils.StringUtil;
import com.elrorel.viewmodel.UserInfoViewModel;
import com.jalvavan.oldman.myprofile.mine.ElderAssistFragment;
import com.bumptech.glide.Glide;

/**
 * 老年模式-我的板块UI改版样式
 */
public class ElderMyProfileFragment_v2 extends BaseAuxPage<NoViewModel, FragmentElderMyProfileV2Binding> {
    /**
     * Created in onViewCreated; the account-safety and user-info click handlers ask it before
     * navigating, so it must be set before any of those clicks can fire.
     */
    private PrivacyPresenter privacyPresenter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_elder_my_profile_v2;
    }

    @Override
    protected int getBackgroundColor() {
        return com.elrorel.widget.R.color.color_primary_grey_background;
    }

    /**
     * Taken from the application object rather than created here, so this page observes the same
     * user data that other pages update.
     */
    private UserInfoViewModel userInfoViewModel;
    /**
     * Sent to the dialer as a tel: URI; ACTION_DIAL only opens the dialer with the number filled
     * in, so no call permission is needed.
     */
    private final String number = "4000000000";
    /**
     * Replaced by a new Dialog on every tap of the contact row; onDestroy can only dismiss the
     * most recent one.
     */
    private Dialog contactCustomerServiceDialog;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        privacyPresenter = new PrivacyPresenter(this);
        // The cast throws ClassCastException unless the application class is AuxBaseApplication.
        userInfoViewModel = ((AuxBaseApplication) requireActivity().getApplication()).getUserInfoViewModel();
        setupSystemUIVisibility();
        initUserInfoView();
        bindingView.tvContactCustomerServiceV2.setOnClickListener(v -> showContactCustomerServiceDialog());
        bindingView.tvAssistElderModeV2.setOnClickListener(v -> AuxRouter.toAuxActivity(ElderAssistFragment.class));
        bindingView.tvAccountSafetyV2.setOnClickListener(v -> {
            if(!privacyPresenter.checkPrivacyConfirm()) { return;}  //隐私协议没通过不进入
            // A logged-in user goes to the account safety page; otherwise the login/register route
            // opens instead.
            if (MyUser.isLogin()) {
                AuxRouter.toAuxActivity(OldAccountSafePage.class);
            } else {
                AuxRouter.toAuxActivity("/fragment/loginRegister");
            }
        });
        bindingView.tvAboutAuxApp.setOnClickListener(v -> AuxRouter.toAuxActivity(ElderAboutAuxFragment.class));
        // Evaluated only at view creation, so logging in or out while this view exists does not
        // change the row until the view is recreated.
        bindingView.tvLogout.setVisibility(MyUser.isLogin() ? View.VISIBLE : View.GONE);
        bindingView.tvLogout.setOnClickListener(v -> onClickLogout());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounted on every resume so devices added on other pages show up when the user returns.
        updateDeviceCount();
    }

    private void setupSystemUIVisibility() {
        requireActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        //布局延伸到状态栏下方
        requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on and FLAG_TRANSLUCENT_STATUS off, or
     * setStatusBarColor has no visible effect.
     */
    @Override
    public void initStatusBar() {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void initUserInfoView() {
        ViewUtils.setStrokeWidth(bindingView.tvNicknameV2, 1.3f);
        ViewUtils.setStrokeWidth(bindingView.tvPromptLoginV2, 1.3f);
        // The branch is chosen once, so the click listener keeps pointing at the profile or the
        // login page until the view is rebuilt.
        if (MyUser.isLogin()) {
            userInfoViewModel.tryRequestUserInfo(false);
            bindingView.containerUserInfoV2.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isElderMode", true);
                AuxRouter.toAuxActivity(UserInfoFragment.class,bundle);
            });
        } else {
            bindingView.containerUserInfoV2.setOnClickListener(v -> {
                if(!privacyPresenter.checkPrivacyConfirm()) {return;}  //隐私协议没通过不进入
                ARouter.getInstance().navigation(LoginService.class)
                        .toLoginPage(requireActivity());
            });
        }
        bindingView.setIsLogin(MyUser.isLogin());
        //昵称观察者
        userInfoViewModel.appUserLiveData.observe(getViewLifecycleOwner(), appUserBean -> {
            // Null emissions are skipped and the previous user stays bound; an empty nickname
            // keeps the previous text size.
            if (appUserBean != null) {
                bindingView.setAppUser(appUserBean);
                String nickname = appUserBean.getInsensitiveName();
                if (TextUtils.isNotEmpty(nickname)) {
                    // A name of only digits and asterisks, e.g. "123**45", gets 29sp with 0.02
                    // letter spacing; any other name, e.g. "Tom", gets 26sp with none.
                    if (StringUtil.isDigitsAndAsterisk(nickname)) {
                        bindingView.tvNicknameV2.setTextSize(29.0f);
                        bindingView.tvNicknameV2.setLetterSpacing(0.02f);
                    } else {
                        bindingView.tvNicknameV2.setTextSize(26.0f);
                        bindingView.tvNicknameV2.setLetterSpacing(0f);
                    }
                }
            }
        });
    }

    private void showContactCustomerServiceDialog() {
        contactCustomerServiceDialog = new Dialog(requireContext(), com.beldenix.basemodule.R.style.LoadingDialog);
        contactCustomerServiceDialog.setCanceledOnTouchOutside(true);
        contactCustomerServiceDialog.setContentView(com.jalvavan.oldman.R.layout.dialog_contact_customer_service);
        // The window is only reachable after setContentView; full width plus bottom gravity pins
        // the dialog to the bottom edge.
        contactCustomerServiceDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);     // 设置大小
        contactCustomerServiceDialog.getWindow().setGravity(Gravity.BOTTOM);
        contactCustomerServiceDialog.findViewById(com.jalvavan.oldman.R.id.btn_confirm).setOnClickListener(v -> {
            // The dialog is dismissed before the dialer starts so it is not left showing behind
            // the new screen.
            contactCustomerServiceDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            // NEW_TASK lets the dialer start as its own task instead of stacking inside this
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        contactCustomerServiceDialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            contactCustomerServiceDialog.dismiss();
        });
        contactCustomerServiceDialog.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the fragment.
        if (contactCustomerServiceDialog != null && contactCustomerServiceDialog.isShowing()) {
            contactCustomerServiceDialog.dismiss();
        }
    }

    /**
     * A non-null URL is loaded through Glide, cropped to a circle, with icon_user shown on error;
     * a null URL sets icon_user directly, and nothing happens when the view is also null.
     */
    public static void showAvatar(ImageView iv_photo, String img_url) {
        if (img_url != null) {
            Glide.with(iv_photo.getContext())
                    .load(img_url).transform(new GlideCircleTransform()).error(com.elrorel.widget.R.mipmap.icon_user).into(iv_photo);
        } else if (iv_photo != null) {
            iv_photo.setImageResource(com.elrorel.widget.R.mipmap.icon_user);
        }
    }

    private void updateDeviceCount() {
        // Logged-out users leave tvDeviceCount as the layout set it.
        if (!MyUser.isLogin()) return;
        int deviceCount = VDeviceManager.getAllVDevice().size();
        // For example, three devices produce "3台空调".
        String hint = String.format("%s台空调", String.valueOf(deviceCount));
        bindingView.tvDeviceCount.setText(hint);
        bindingView.tvDeviceCount.setVisibility(View.VISIBLE);
    }

    private void onClickLogout() {
        ARouter.getInstance().navigation(LoginService.class)
                .tryLogout(requireActivity(), true);
    }
}
