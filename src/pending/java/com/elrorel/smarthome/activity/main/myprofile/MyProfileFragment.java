/*
 * Builds the profile tab: it wires each row of the bound layout to a destination, fills the user
 * header from the application-wide UserInfoViewModel, and loads an optional ad banner. Most
 * entries first pass PrivacyPresenter.checkPrivacyConfirm, then send a logged-out user to the
 * login page instead of the target. The help and mall entries also stop with a toast when no
 * WebView is installed. A static binding adapter loads avatar images with a circular bordered
 * transform.
 */
package com.elrorel.smarthome.activity.main.myprofile;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.navigation.Navigation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.route.AuxRouter;
import com.elrorel.route.NaviRouter;
import com.elrorel.rpc.EshopService;
import com.elrorel.rpc.VirtualDeviceService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.NavUtil;
import com.elrorel.smarthome.bean.AdsBean;
import com.elrorel.smarthome.databinding.FragmentMyProfileBinding;
import com.elrorel.smarthome.feedback.FeedbackFragment1;
import com.elrorel.smarthome.utils.GlideCircleWithBorder;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.utils.WebViewUtil;
import com.elrorel.widget.banner.adapter.BannerImageAdapter;
import com.elrorel.widget.banner.holder.BannerImageHolder;
import com.elrorel.widget.banner.indicator.CircleIndicator;
import com.jalvavan.logic.AuxBaseApplication;
import com.jalvavan.logic.viewmodel.UserInfoViewModel;
import com.bumptech.glide.Glide;
import com.kongzue.kongzueupdatesdk.JumpOffUtil;

import zz.base.lib.log.Finelog;

public class MyProfileFragment extends BaseAuxPage<NoViewModel, FragmentMyProfileBinding> {

    private PrivacyPresenter privacyPresenter;

    private UserInfoViewModel userInfoViewModel;

    @Override
    protected int getBackgroundColor() {
        return R.color.color_primary_grey_background;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_profile;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        this.privacyPresenter = new PrivacyPresenter(this);
        // The view model comes from the Application, so its user state is shared with any other
        // code that reads it there rather than scoped to this fragment.
        this.userInfoViewModel = ((AuxBaseApplication) requireActivity().getApplication()).getUserInfoViewModel();
        // Must run after privacyPresenter is assigned, because its logged-out header click handler
        // calls the presenter.
        initUserInfoView();
        ((FragmentMyProfileBinding) bindingView).btnShareDevice.setOnClickListener((view) -> onClickShareDevice());

        ((FragmentMyProfileBinding) bindingView).btnVirtualExperience.setOnClickListener((view) -> {
            // Virtual experience, elder mode, product guide, infrared control and settings open
            // without the privacy and login checks the other entries use.
            ARouter.getInstance().navigation(VirtualDeviceService.class).goVirtualDevicePage();
        });

        ((FragmentMyProfileBinding) bindingView).btnAssistElderMode.setOnClickListener((View.OnClickListener) view -> NaviRouter.navigateTo(this, R.id.elder_detail_nav));

        ((FragmentMyProfileBinding) bindingView).tvProductGuide.setOnClickListener((view) -> {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.produceGuidePage);
        });

        ((FragmentMyProfileBinding) bindingView).tvAfterSaleService.setOnClickListener((view) -> onClickAfterSalesService());

        ((FragmentMyProfileBinding) bindingView).tvHelpFeedback.setOnClickListener((view) -> onClickHelpAndFeedback());

        // IR capability is read once here; the binding is not updated again while this view
        // exists.
        bindingView.setIsIREnable(PhoneUtil.isIREnable(requireContext()));

        ((FragmentMyProfileBinding) bindingView).tvInfraredControl.setOnClickListener((view) -> ARouter.getInstance().build("/my_profile/ir_control").navigation());

        ((FragmentMyProfileBinding) bindingView).tvMyMall.setOnClickListener((view) -> onClickMyEMall());

        ((FragmentMyProfileBinding) bindingView).tvScoreApp.setOnClickListener((view) -> showScoreAppDialog());

        ((FragmentMyProfileBinding) bindingView).tvSetting.setOnClickListener((view) -> {
            NavUtil.navigateTo(requireActivity(), "fragment_setting");
        });

        // Banner visibility is set only when the ad response arrives; until then the layout's own
        // visibility applies.
        showGuowangEntrance();
    }

    private void showGuowangEntrance() {
        // Coordinates come from stored preferences, not from a fresh location fix.
        String latitude = SpHelper.getInstance().getStringValue("latitude");
        String longitude =  SpHelper.getInstance().getStringValue("longitude");

        // The response transform turns the API result into the ad list; errors only reach
        // Finelog::e, so the banner keeps its current visibility.
        AuxApi.getApi().getAdsList(Constant.adCode, longitude, latitude)
                .compose(ComposeHelper.response(
                        null,
                        null)).subscribe(adsBeans -> {
                    // A null or empty list hides the banner with GONE so it takes no space; one or
                    // more ads get an adapter and make it visible.
                    if (adsBeans != null && adsBeans.size() > 0) {

                        ((FragmentMyProfileBinding) bindingView).banner.setAdapter(new BannerImageAdapter<AdsBean>(adsBeans) {
                            @Override
                            public void onBindView(BannerImageHolder holder, AdsBean data, int position, int size) {
                                Glide.with(MyProfileFragment.this.getActivity())
                                        .load(data.getImgUrl())
                                        .into(holder.imageView);
                                holder.imageView.setOnClickListener(v -> {
                                    // The link is encoded so its own ?, = and & stay inside the
                                    // single url parameter; for example a?b=1&c=2 becomes
                                    // url=a%3Fb%3D1%26c%3D2.
                                    String param = "&url=" + Uri.encode(data.getLink());
                                    AuxRouter.toAuxFineActivity("/base/webpage" + param);
                                });
                            }
                        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getActivity()));
                        ((FragmentMyProfileBinding) bindingView).banner.setVisibility(View.VISIBLE);
                    } else {
                        ((FragmentMyProfileBinding) bindingView).banner.setVisibility(View.GONE);
                    }
                }, Finelog::e);
    }

    private void initUserInfoView() {
        // The reply reaches the header through appUserLiveData, which is observed at the end of
        // this method.
        this.userInfoViewModel.tryRequestUserInfo(false);

        // Login state is read once at creation, so the header click target does not change if the
        // user logs in while this view exists.
        if (MyUser.isLogin()) {
            ((FragmentMyProfileBinding) bindingView).containerUserInfo.setOnClickListener((view) -> {
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.userInfoFragment);
            });
        } else {
            ((FragmentMyProfileBinding) bindingView).containerUserInfo.setOnClickListener((view) -> {
                if (privacyPresenter.checkPrivacyConfirm()) {
                    // Each login redirect in this class passes the same source name and index 3.
                    NavUtil.toLoginPage(requireActivity(), "fragment_main", 3);
                }
            });
        }

        // Like the click target above, this login flag is captured once and not refreshed.
        bindingView.setIsLogin(MyUser.isLogin());

        // Observing with the view lifecycle owner stops updates when the view is destroyed, so a
        // recreated view does not keep observers from an earlier view.
        this.userInfoViewModel.appUserLiveData.observe(getViewLifecycleOwner(), (bean) -> {
            ((FragmentMyProfileBinding) bindingView).setAppUser(bean);
        });

    }

    private void onClickShareDevice() {
        if (this.privacyPresenter.checkPrivacyConfirm()) {
            if (MyUser.isLogin()) {
                AuxRouter.toAuxFineActivity("/share/center");
            } else {
                NavUtil.toLoginPage(requireActivity(), "fragment_main", 3);
            }
        }
    }

    private void onClickAfterSalesService() {
        if (this.privacyPresenter.checkPrivacyConfirm()) {
            if (MyUser.isLogin()) {
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.afterSaleServicePage);
            } else {
                NavUtil.toLoginPage(requireActivity(), "fragment_main", 3);
            }
        }
    }

    private void onClickHelpAndFeedback() {

        if (!this.privacyPresenter.checkPrivacyConfirm()) {
            return;
        }

        // This runs before the login test, so a user without WebView gets the toast even when
        // logged out.
        if (!new WebViewUtil().isWebViewInstalled(requireContext())) {
            MyToast.show("No WebView installed");
            return;
        }

        if (MyUser.isLogin()) {
            // A fixed help page address is encoded into the url parameter of the feedback web
            // route, in the same way as the banner links.
            String url = "https://helpcenter.example/aplus6/views/help/center_v1.html";

            String param = "&url=" + Uri.encode(url);
            AuxRouter.toAuxFineActivity("/feedback/webpage" + param);
        } else {
            NavUtil.toLoginPage(requireActivity(), "fragment_main", 3);
        }
    }

    private void onClickMyEMall() {
        if (!this.privacyPresenter.checkPrivacyConfirm()) {
            return;
        }

        if (!new WebViewUtil().isWebViewInstalled(requireContext())) {
            MyToast.show("No WebView installed");
            return;
        }

        if (MyUser.isLogin()) {
            // The shop service implementation is looked up through ARouter at run time.
            ARouter.getInstance().navigation(EshopService.class).ucenterPage(requireContext());
        } else {
            NavUtil.toLoginPage(requireActivity(), "fragment_main", 3);
        }
    }

    private void showScoreAppDialog() {
        // The dialog has already dismissed itself when this runs, so a failed privacy check just
        // leaves the user on this screen with nothing opened.
        new ScoreAppDialog(requireContext()).setActionMakeARoast(() -> {
            if (!this.privacyPresenter.checkPrivacyConfirm()) {
                return;
            }
            AuxRouter.toAuxFineActivity(FeedbackFragment1.class);
        }).setActionLike(() -> {
            // Opens the app market entry for this package, with no privacy or login check.
            JumpOffUtil.openMarket2(context, context.getPackageName());
        }).show();
    }

    /**
     * Data binding calls this for each ImageView whose layout sets app_background_avatar.
     */
    @BindingAdapter(value = "app_background_avatar")
    public static void showAvatar(ImageView imageView, String url) {

        // A null URL leaves the current image untouched, so icon_user is not shown in that case;
        // it appears only when a non-null URL fails to load.
        if (url != null) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .transform(new GlideCircleWithBorder(imageView.getContext(), 3, Color.parseColor("#F8F9FA")))
                    .error(R.mipmap.icon_user)
                    .into(imageView);
        }

    }
}
