/*
 * Builds the settings screen: it fills the layout binding with the login state, a tester flag and
 * a device page style, and wires each row to an action. Those actions are opening another page
 * through AuxRouter, opening a web page, showing a share dialog, or logging out through a login
 * service found with ARouter.
 */
package com.elrorel.smarthome.setting;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.utils.SpHelper;
import com.dormelor.utils.ViewUtils;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.pages.web.H5Config;
import com.elrorel.publicapi.AuxShareApi;
import com.elrorel.route.AuxRouter;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.FragmentElderSettingMainBinding;
import com.elrorel.smarthome.setting.aboutaux.AboutAuxFragment;
import com.elrorel.smarthome.setting.privacy.PrivacyProtectionFragment;
import com.elrorel.smarthome.setting.shareapp.ShareAppDialog;

public class ElderSettingsFragment extends BaseAuxPage<NoViewModel, FragmentElderSettingMainBinding> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_elder_setting_main;
    }

    @Override
    protected int getBackgroundColor() {
        return com.elrorel.widget.R.color.color_primary_grey_background;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // These three binding values are read only here, once creation finishes. Later changes to
        // login state or preferences while the page is shown do not reach the layout.
        bindingView.setIsLogin(MyUser.isLogin());
        bindingView.setTestModeOn(SpHelper.getInstance().getBooleanValue("tester_flag", false));
        // When "device_page_style" has never been stored, the layout gets "list".
        bindingView.setDeviceDisplayStyle(SpHelper.getInstance().getStringValue("device_page_style", "list"));
        // Sets a stroke width of 1.3f on the settings title text.
        ViewUtils.setStrokeWidth(bindingView.settingText,1.3f);
        bindingView.backIcon.setOnClickListener(view -> requireActivity().onBackPressed());
        bindingView.tvPrivacyProtectionV2.setOnClickListener(view -> AuxRouter.toAuxActivity(PrivacyProtectionFragment.class));
        bindingView.tvPersonalInfoV2.setOnClickListener(view -> toPersonalInfoWebPage());
        bindingView.tvThirdPartyInfoV2.setOnClickListener(view -> toThirdPartyInfoWebPage());
        bindingView.tvShareAppV2.setOnClickListener(view -> showShareAppDialog());
        bindingView.tvAboutAuxV2.setOnClickListener(view -> toAboutAuxPage());
        bindingView.tvOutV2.setOnClickListener(view -> onClickLogout());
    }


    /**
     * Both web-page helpers put the address from H5Config under the "url" key of a fresh bundle,
     * and BaseWebPage is opened with that bundle.
     */
    private void toPersonalInfoWebPage() {
        Bundle bundle = new Bundle();
        bundle.putString("url", H5Config.getPersonalInfo());
        AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
    }

    private void toThirdPartyInfoWebPage() {
        Bundle bundle = new Bundle();
        bundle.putString("url", H5Config.getThirdPartyInfo());
        AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
    }

    private void showShareAppDialog() {
        // A new dialog and a new share helper are built on each click. The action lambdas call
        // requireActivity or requireContext only when tapped, so the fragment must still be
        // attached at that moment.
        ShareAppDialog shareAppDialog = new ShareAppDialog(requireContext());
        final AuxShareApi mShareHelper = new AuxShareApi();
        shareAppDialog.setActionShareQQ(() -> mShareHelper.shareQrCodeToQQ(requireActivity()))
                .setActionShareWechat(() -> mShareHelper.shareToWechat(requireContext(), false))
                .setActionShareCircle(() -> mShareHelper.shareToWechat(requireContext(), true))
                .setActionSaveQrcode(() -> mShareHelper.saveImageToAlbum(this))
                .setActionCopyLink(() -> mShareHelper.copyLink(requireContext()))
                .show();
    }

    private void toAboutAuxPage() {
        AuxRouter.toAuxActivity(AboutAuxFragment.class);
    }

    /**
     * 退出登录
     */
    private void onClickLogout() {
        // The LoginService implementation is looked up through ARouter on each click rather than
        // kept in a field.
        LoginService service = ARouter.getInstance().navigation(LoginService.class);
        service.tryLogout(requireActivity(), true);
    }
}
