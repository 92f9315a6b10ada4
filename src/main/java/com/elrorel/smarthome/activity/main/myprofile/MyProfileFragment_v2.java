/*
 * Builds the standard profile tab. onViewCreated pads the message bar below the status bar,
 * subscribes to the shared UserInfoViewModel's unread-message flag, wires the menu rows, shows the
 * infrared row only when PhoneUtil reports IR hardware, and loads the ad banner once. Unlike the
 * elder page, login-dependent state (the binding's isLogin flag, the user-info click target, the
 * nickname observer and the unread count) is rebuilt in onResume, so returning from the login page
 * updates the screen. Several entries check privacyPresenter and then MyUser.isLogin, sending
 * logged-out users to LoginService's login page. The web-based entries first check that a WebView
 * is installed.
 */
package com.elrorel.smarthome.activity.main.myprofile;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.SpHelper;
import com.dormelor.utils.ViewUtils;
import com.elrorel.AuxBaseApplication;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.pages.web.H5Config;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.EshopService;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.user.info.UserInfoFragment;
import com.elrorel.smarthome.aftersale.AfterSaleServicePage;
import com.elrorel.smarthome.bean.AdsBean;
import com.elrorel.smarthome.databinding.FragmentMyProfileV2Binding;
import com.elrorel.smarthome.produceGuide.ProduceGuidePage;
import com.elrorel.smarthome.push.v2.MessagePushCenterPage;
import com.elrorel.smarthome.setting.SettingsFragment;
import com.elrorel.smarthome.utils.GlideCircleTransform;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.utils.StringUtil;
import com.elrorel.utils.WebViewUtil;
import com.elrorel.viewmodel.UserInfoViewModel;
import com.elrorel.widget.banner.adapter.BannerImageAdapter;
import com.elrorel.widget.banner.holder.BannerImageHolder;
import com.elrorel.widget.banner.indicator.RoundLinesIndicator;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

public class MyProfileFragment_v2 extends BaseAuxPage<NoViewModel, FragmentMyProfileV2Binding> {
    /**
     * The application's shared instance, so the unread flag and user data seen here are the same
     * ones other pages update.
     */
    private UserInfoViewModel userInfoViewModel;

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_profile_v2;
    }

    @Override
    protected int getBackgroundColor() {
        return com.elrorel.widget.R.color.color_primary_grey_background;
    }

    /**
     * Set in onViewCreated before any click listener can run; it gates the message, after-sales,
     * help and order entries.
     */
    private PrivacyPresenter privacyPresenter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initStatusBar lets the layout extend under a transparent status bar, so this top padding
        // keeps the message button below it.
        bindingView.containerMsg.setPadding(0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0);
        privacyPresenter = new PrivacyPresenter(this);
        userInfoViewModel = ((AuxBaseApplication) requireActivity().getApplication()).getUserInfoViewModel();
        // Bound to the view lifecycle, so the observer goes away with the view; new values arrive
        // after getNoReadMsgNumber runs in onResume.
        userInfoViewModel.hasMsgLiveData.observe(getViewLifecycleOwner(), this::showMsgTip);
        initUserInfoView();

        bindingView.btnMsgCenter.setOnClickListener(v -> toMessageCenterPage());
        bindingView.btnAssistElderModeV2.setOnClickListener(v -> assistElderMode());
        bindingView.tvProductGuideV2.setOnClickListener(v -> AuxRouter.toAuxActivity(ProduceGuidePage.class));
        bindingView.tvAfterSaleServiceV2.setOnClickListener(v -> onClickAfterSalesService());
        bindingView.tvHelpFeedbackV2.setOnClickListener(v -> onClickHelpAndFeedback());
        bindingView.tvMyOrderV2.setOnClickListener(v -> onClickMyEOrder());
        bindingView.aboutThirdPlatV2.setOnClickListener(v -> onClickAboutThirdPlat());
        bindingView.tvSettingV2.setOnClickListener(v -> AuxRouter.toAuxActivity(SettingsFragment.class));
        boolean irEnable = PhoneUtil.isIREnable(requireContext());
        // GONE, not INVISIBLE, so phones without IR leave no empty gap in the list.
        bindingView.tvInfraredControl.setVisibility(irEnable ? View.VISIBLE : View.GONE);
        bindingView.tvInfraredControl.setOnClickListener(v -> ARouter.getInstance().build("/my_profile/ir_control").navigation());
        // Called only here, so a banner skipped because the user was logged out stays unloaded
        // until the view is recreated.
        loadAdBanner();
    }

    @Override
    public void initStatusBar() {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDeviceCount();
        // Reapplied on every resume so the header switches as soon as the user comes back from
        // logging in or out.
        bindingView.setIsLogin(MyUser.isLogin());

        //登录跳转
        if (MyUser.isLogin()) {
            bindingView.containerUserInfo.setOnClickListener(v -> AuxRouter.toAuxActivity(UserInfoFragment.class));
        } else {
            bindingView.containerUserInfo.setOnClickListener(v -> {
                // Nothing happens on a tap until the privacy agreement is confirmed.
                if (privacyPresenter.checkPrivacyConfirm()) {
                    ARouter.getInstance().navigation(LoginService.class)
                            .toLoginPage(requireActivity());
                }
            });
        }

        //昵称观察者
        userInfoViewModel.appUserLiveData.removeObservers(getViewLifecycleOwner());
        // Observers are removed first because each resume would otherwise add one more; the new
        // observer immediately receives the latest value, so the nickname is styled without
        // waiting for a new request.
        userInfoViewModel.appUserLiveData.observe(getViewLifecycleOwner(), appUserBean -> {
            if (appUserBean != null) {
                bindingView.setAppUser(appUserBean);
                String nickname = appUserBean.getInsensitiveName();
                if (TextUtils.isNotEmpty(nickname)) {
                    if (StringUtil.isDigitsAndAsterisk(nickname)) {
                        // Digits-and-asterisks names get 28sp with 0.02 spacing, other names 24sp
                        // with none, each 2sp smaller than on the elder page.
                        bindingView.tvNicknameV2.setTextSize(28.0f);
                        bindingView.tvNicknameV2.setLetterSpacing(0.02f);
                    } else {
                        bindingView.tvNicknameV2.setTextSize(24.0f);
                        bindingView.tvNicknameV2.setLetterSpacing(0f);
                    }
                }
            }
        });
        // Unread messages are only requested for a logged-in user; otherwise the dot is hidden
        // directly, since no new flag would arrive to hide it.
        if (MyUser.isLogin()) {
            userInfoViewModel.getNoReadMsgNumber();
        } else {
            bindingView.ivMsgTip.setVisibility(View.INVISIBLE);
        }
        // Runs on every resume, whether or not the user is logged in.
        userInfoViewModel.tryRequestUserInfo(false);
    }

    private void showMsgTip(Boolean show) {
        // INVISIBLE rather than GONE keeps the dot's space, so the message button does not shift
        // when the dot toggles.
        bindingView.ivMsgTip.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @SuppressLint("CheckResult")
    private void loadAdBanner() {
        // Both a login and a stored true KNOW_PRIVACY flag are required before any request is
        // sent.
        if(!MyUser.isLogin() || !SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY"))
        {
            return;
        }
        String latitude =SpHelper.getInstance().getStringValue("latitude");
        String longitude = SpHelper.getInstance().getStringValue("longitude");
        // Coordinates come from SpHelper as strings; longitude is passed first.
        AuxApi.getApi().getAdsList(longitude, latitude)
                .compose(ComposeHelper.response(null, null))
                .subscribe(result -> {
                    if (result != null) {
                        List<AdsBean> datas = new ArrayList<>();
                        for (AdsBean bean : result) {
                            // Only ads whose place is 2 or 3 are kept; places [1, 2, 3, 4] would
                            // leave two items.
                            if (bean.getPlace() == 2 || bean.getPlace() == 3) {
                                datas.add(bean);
                            }
                        }
                        // An empty filtered list hides the banner; a null result leaves the
                        // banner's visibility untouched.
                        if (!datas.isEmpty()) {
                            bindingView.bannerV2.setAdapter(new BannerImageAdapter<AdsBean>(datas) {
                                @Override
                                public void onBindView(BannerImageHolder holder, AdsBean data, int position, int size) {
                                    Glide.with(MyProfileFragment_v2.this.getActivity())
                                            .load(data.getImgUrl())
                                            .into(holder.imageView);
                                    // Each tap opens the ad's link in BaseWebPage, with the ad
                                    // title as the page title.
                                    holder.imageView.setOnClickListener(v -> {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", data.getLink());
                                        bundle.putString("title", data.getTitle());
                                        AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
                                    });
                                }
                            }).addBannerLifecycleObserver(this).setIndicator(new RoundLinesIndicator(getActivity()));
                            bindingView.bannerV2.setVisibility(View.VISIBLE);
                        } else {
                            bindingView.bannerV2.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> {
                    // Errors are only logged, so the banner keeps the visibility the layout gave
                    // it.
                    Finelog.e(throwable);
                });
    }

    private void initUserInfoView() {
        ViewUtils.setStrokeWidth(bindingView.tvNicknameV2, 1.3f);
        ViewUtils.setStrokeWidth(bindingView.tvMyServicesV2, 1.3f);
        ViewUtils.setStrokeWidth(bindingView.tvPromptLoginV2, 1.4f);
        bindingView.setIsLogin(MyUser.isLogin());
    }

    private void toMessageCenterPage() {
        // Privacy is checked before login so a user who has not confirmed the agreement is not
        // sent to the login page.
        if (!privacyPresenter.checkPrivacyConfirm()) return;
        if (MyUser.isLogin()) {
            AuxRouter.toAuxActivity(MessagePushCenterPage.class);
        } else {
            ARouter.getInstance()
                    .navigation(LoginService.class)
                    .toLoginPage(requireActivity());
        }
    }

    private void assistElderMode() {
        // Opens by route string, with no privacy or login check.
        AuxRouter.toAuxActivity("/elder/elderMode");
    }

    private void onClickAfterSalesService() {
        boolean isPrivacyConfirm = privacyPresenter.checkPrivacyConfirm();
        if (!isPrivacyConfirm) return;
        if (MyUser.isLogin()) {
            AuxRouter.toAuxActivity(AfterSaleServicePage.class);
        } else {
            ARouter.getInstance().navigation(LoginService.class)
                    .toLoginPage(requireActivity());
        }
    }

    private void onClickHelpAndFeedback() {
        boolean isPrivacyConfirm = privacyPresenter.checkPrivacyConfirm();
        if (!isPrivacyConfirm) return;
        WebViewUtil webViewUtil = new WebViewUtil();
        // Without an installed WebView the web page cannot render, so a toast is shown and nothing
        // else happens.
        boolean webViewInstalled = webViewUtil.isWebViewInstalled(requireContext());
        if(!webViewInstalled) {
            MyToast.show("No WebView installed");
            return;
        }
        if (MyUser.isLogin()) {
            //!<帮助中心
            StringBuilder paramBuilder = new StringBuilder();
            paramBuilder.append("&");
            String key= "url=";
            paramBuilder.append(key);
            String url = H5Config.getHelpCenter();
            url = Uri.encode(url);
            paramBuilder.append(url);
            paramBuilder.append("&");
            String key2 = "showShareIcon=1";
            paramBuilder.append(key2);
            String param = paramBuilder.toString();
            // The parameter string starts with "&" and is appended straight to the route, e.g.
            // "/feedback/webpage&url=a%3Fb%3Dc&showShareIcon=1".
            String target = "/feedback/webpage" + param;
            AuxRouter.toAuxFineWeb(target);
        } else {
            ARouter.getInstance().navigation(LoginService.class)
                    .toLoginPage(requireActivity());
        }
    }

    private void onClickMyEOrder() {
        boolean isPrivacyConfirm = privacyPresenter.checkPrivacyConfirm();
        if (!isPrivacyConfirm) return;
        WebViewUtil webViewUtil = new WebViewUtil();
        boolean webViewInstalled = webViewUtil.isWebViewInstalled(requireContext());
        if(!webViewInstalled) {
            MyToast.show("No WebView installed");
            return;
        }
        if (MyUser.isLogin()) {
            // The order centre comes from EshopService through ARouter.
            ARouter.getInstance().navigation(EshopService.class).ucenterPage(requireContext()) ;
        } else {
            ARouter.getInstance().navigation(LoginService.class)
                    .toLoginPage(requireActivity());
        }
    }

    private void onClickAboutThirdPlat() {
        // Unlike help and orders, this entry runs without a privacy or login check; only the
        // WebView check applies.
        WebViewUtil webViewUtil = new WebViewUtil();
        boolean webViewInstalled = webViewUtil.isWebViewInstalled(requireContext());
        if(!webViewInstalled) {
            MyToast.show("No WebView installed");
            return;
        }
        //!<第三方信息查询
        StringBuilder paramBuilder = new StringBuilder();
        paramBuilder.append("&");
        String key= "url=";
        paramBuilder.append(key);
        String url = H5Config.getAboutThirdPlat();
        url = Uri.encode(url);
        paramBuilder.append(url);
        paramBuilder.append("&");
        String key2 = "showShareIcon=1";
        paramBuilder.append(key2);
        String param = paramBuilder.toString();
        String target = "/feedback/webpage" + param;
        AuxRouter.toAuxFineWeb(target);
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
        // Logged-out users leave tvDeviceCount as the layout set it; it is called from onResume so
        // the count follows device changes made elsewhere.
        if (!MyUser.isLogin()) return;
        int deviceCount = VDeviceManager.getAllVDevice().size();
        // For example, two devices produce "2台空调".
        String hint = String.format("%s台空调", String.valueOf(deviceCount));
        bindingView.tvDeviceCount.setText(hint);
        bindingView.tvDeviceCount.setVisibility(View.VISIBLE);
    }
}
