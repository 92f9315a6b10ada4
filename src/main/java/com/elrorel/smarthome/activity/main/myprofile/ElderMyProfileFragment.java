/*
 * Builds the elder-mode profile screen. Its header binds the shared app user and the login state.
 * Its rows lead to customer service, elder assist, account safety, about and logout. Account
 * safety and the logged-out header first call checkPrivacyConfirm and do nothing if it returns
 * false. The customer-service row opens a bottom dialog whose confirm button opens the dialer with
 * a fixed number. That dialog is dismissed in onDestroy if it is still showing.
 */
package com.elrorel.smarthome.activity.main.myprofile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.utils.ViewUtils;
import com.elrorel.AuxBaseApplication;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.user.info.UserInfoFragment;
import com.elrorel.smarthome.databinding.FragmentElderMyProfileBinding;
import com.elrorel.smarthome.setting.aboutaux.ElderAboutAuxFragment;
import com.elrorel.smarthome.setting.accountsafety.OldAccountSafePage;
import com.elrorel.smarthome.utils.GlideCircleWithBorder;
import com.elrorel.viewmodel.UserInfoViewModel;
import com.jalvavan.oldman.myprofile.mine.ElderAssistFragment;
import com.bumptech.glide.Glide;

public class ElderMyProfileFragment extends BaseAuxPage<NoViewModel, FragmentElderMyProfileBinding> {

    private PrivacyPresenter privacyPresenter;
    private Dialog contactCustomerServiceDialog;
    /**
     * The number placed in the tel: URI when the dialog is confirmed.
     */
    private final String number = "4001234567";

    private UserInfoViewModel userInfoViewModel;


    @Override
    protected int getLayout() {
        return R.layout.fragment_elder_my_profile;
    }

    @Override
    protected int getBackgroundColor() {
        return com.elrorel.widget.R.color.color_primary_grey_background;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Created before any click listener that uses it is set up.
        privacyPresenter = new PrivacyPresenter(this);

        // Application-wide instance, so user data loaded or changed on other pages shows up here
        // too.
        userInfoViewModel = ((AuxBaseApplication) requireActivity().getApplication()).getUserInfoViewModel();
        initUserInfoView();


        bindingView.tvContactCustomerService.setOnClickListener(v -> showContactCustomerServiceDialog());  //联系客服

        bindingView.tvAssistElderMode.setOnClickListener(v -> AuxRouter.toAuxActivity(ElderAssistFragment.class));  //协助他人长辈模式

        bindingView.tvAccountSafety.setOnClickListener(v -> {   //账号安全
            if (!privacyPresenter.checkPrivacyConfirm()) {
                return;
            }
            // A logged-in user opens account safety; otherwise the login flow is opened through
            // MainPageService.
            if (MyUser.isLogin()) {
                AuxRouter.toAuxActivity(OldAccountSafePage.class);
            } else {
                ARouter.getInstance().navigation(MainPageService.class).goMainLogin();
            }
        });

        bindingView.tvAboutAuxApp.setOnClickListener(v -> AuxRouter.toAuxActivity(ElderAboutAuxFragment.class));  //关于我们

        bindingView.tvLogout.setOnClickListener(v->{
            ARouter.getInstance().navigation(LoginService.class).tryLogout(requireActivity() ,true);
        });
    }


    private void initUserInfoView() {
        // A stroke width of 0.8 is set on both the login prompt and the nickname text.
        ViewUtils.setStrokeWidth(bindingView.tvPromptLogin, 0.8f);
        ViewUtils.setStrokeWidth(bindingView.tvNickname, 0.8f);

        // Login state is read once at setup, so the header's click behavior and isLogin do not
        // change if login changes while this page is alive.
        if (MyUser.isLogin()) {
            // The result comes back through appUserLiveData, which is observed below.
            userInfoViewModel.tryRequestUserInfo(false);

            bindingView.containerUserInfo.setOnClickListener(v -> {
                //跳去用户信息页面
                Bundle bundle = new Bundle();
                // Tells UserInfoFragment that it was opened from elder mode.
                bundle.putBoolean("isElderMode", true);
                AuxRouter.toAuxActivity(UserInfoFragment.class, bundle);
            });

        } else {
            bindingView.containerUserInfo.setOnClickListener(v -> {
                //跳去登录页面
                if (privacyPresenter.checkPrivacyConfirm()) {
                    // Runs only after privacy confirmation returns true; it starts MainActivity.
                    requireActivity().startActivity(new Intent(requireActivity(), MainActivity.class));
                }
            });
        }

        bindingView.setIsLogin(MyUser.isLogin());
        // Tied to the view lifecycle, so updates stop when the view is destroyed, and each new
        // user object rebinds the header.
        userInfoViewModel.appUserLiveData.observe(getViewLifecycleOwner(), appUserBean -> {
            bindingView.setAppUser(appUserBean);
        });
    }

    /**
     * Static, as data binding requires for the oldAvatar attribute. A URL is loaded with a
     * circular border of width 3 and falls back to icon_user if loading fails. A null URL shows
     * icon_user directly.
     */
    @BindingAdapter("oldAvatar")
    public static void showAvatar(ImageView imageView, String url) {
        if (url != null) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .transform(new GlideCircleWithBorder(3,
                            Color.parseColor("#F8F9FA")))
                    .error(com.elrorel.widget.R.mipmap.icon_user)
                    .into(imageView);
        } else {
            // Only this branch checks the view for null.
            if (imageView != null) {
                imageView.setImageResource(com.elrorel.widget.R.mipmap.icon_user);
            }
        }
    }


    private void showContactCustomerServiceDialog() {
        // A new dialog is made on each tap, and the field keeps the latest one so onDestroy can
        // close it.
        contactCustomerServiceDialog = new Dialog(requireContext(), com.beldenix.basemodule.R.style.LoadingDialog);
        contactCustomerServiceDialog.setCanceledOnTouchOutside(true);
        contactCustomerServiceDialog.setContentView(com.jalvavan.oldman.R.layout.dialog_contact_customer_service);
        Window window = contactCustomerServiceDialog.getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width at the
        // bottom like a sheet.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.BOTTOM);

        contactCustomerServiceDialog.findViewById(com.jalvavan.oldman.R.id.btn_confirm).setOnClickListener(v -> {   //拨打电话
            // Closed before the dialer opens, so it is gone when the user returns.
            contactCustomerServiceDialog.dismiss();

            // ACTION_DIAL only fills in the number in the dialer; the user places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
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
        // Closing a dialog that is still showing before its page goes away keeps its window from
        // leaking.
        if (contactCustomerServiceDialog!=null && contactCustomerServiceDialog.isShowing()){
            contactCustomerServiceDialog.dismiss();
        }
    }
}
