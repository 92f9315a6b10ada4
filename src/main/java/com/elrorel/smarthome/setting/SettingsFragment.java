/*
 * Builds the settings screen from values in SpHelper and from MyUser's login state, and wires each
 * row to a handler. Most rows only route to another page, web page or dialog. The nearby-device
 * search switch also asks for Bluetooth or location permission when it is being turned on. The
 * score dialog's complaint action is gated by PrivacyPresenter and then by login.
 */
package com.elrorel.smarthome.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.ScoreAppDialog;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.pages.web.H5Config;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.publicapi.AuxShareApi;
import com.elrorel.route.AuxRouter;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.feedback.FeedbackTypeFragment;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.FragmentSettingMainBinding;
import com.elrorel.smarthome.setting.aboutaux.AboutAuxFragment;
import com.elrorel.smarthome.setting.privacy.PrivacyProtectionFragment;
import com.elrorel.smarthome.setting.shareapp.ShareAppDialog;
import com.kongzue.kongzueupdatesdk.JumpOffUtil;

/**
 * my，首页之设置
 */
public class SettingsFragment extends BaseAuxPage<NoViewModel, FragmentSettingMainBinding> {


    /**
     * Created in onFinishedCreate and read only by the score dialog's complaint action, so that
     * action assumes the page has finished creating.
     */
    private PrivacyPresenter privacyPresenter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_main;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        privacyPresenter = new PrivacyPresenter(this);
        bindingView.setIsLogin(MyUser.isLogin());
        // The tester_flag key is read here with a default of false, so the binding gets false when
        // no value has been stored.
        bindingView.setTestModeOn(SpHelper.getInstance().getBooleanValue("tester_flag", false));
        bindingView.setDeviceDisplayStyle(SpHelper.getInstance().getStringValue("device_page_style", "list"));
        // Each row reads its state when clicked, not when bound, so login state and stored flags
        // are current at the time of the click.
        bindingView.tvAccountSafety.setOnClickListener((v -> toAccountSagePage()));
        bindingView.tvDeviceShow.setOnClickListener((v -> toDeviceDisplayPage()));
        bindingView.tvWallPager.setOnClickListener(v -> toWallPaperPage());
        bindingView.tvVoicePrintSetting.setOnClickListener(view -> AuxRouter.toAuxActivity("/voice_print/user"));
        // search_nearby_device defaults to true, so the switch shows as on until the user turns it
        // off.
        boolean searchDevice = SpHelper.getInstance().getBooleanValue("search_nearby_device", true);
        bindingView.imvSearchDeviceOnOff.setSelected(searchDevice);
        bindingView.imvSearchDeviceOnOff.setOnClickListener(v -> onOffAutoSearchDevice());
        bindingView.tvPrivacyProtection.setOnClickListener((v -> AuxRouter.toAuxActivity(PrivacyProtectionFragment.class)));
        bindingView.tvPersonalInfo.setOnClickListener((v -> toPersonalInfoWebPage()));
        bindingView.tvThirdPartyInfo.setOnClickListener((v -> toThirdPartyInfoWebPage()));
        bindingView.tvShareApp.setOnClickListener((v -> showShareAppDialog()));
        bindingView.tvAboutAux.setOnClickListener((v -> toAboutAuxPage()));
        bindingView.tvTestMode.setOnClickListener(v -> toTestSettingPage());
        bindingView.tvOut.setOnClickListener(v -> onClickLogout());
        bindingView.tvScoreApp.setOnClickListener(v -> showScoreAppDialog());
    }

    /**
     * A logged-out user is sent to the login/register route instead of the account safety page.
     */
    private void toAccountSagePage() {
        if (MyUser.isLogin()) {
            AuxRouter.toAuxActivity(AccountSafePage.class);
        }else {
            AuxRouter.toAuxActivity("/fragment/loginRegister");
        }
    }

    private void toDeviceDisplayPage() {
        AuxRouter.toAuxActivity(DeviceDisplayStyleFragment.class);
    }
    private void toWallPaperPage(){
        AuxRouter.toAuxActivity(HomePageWallPagerPage.class);
    }

    /**
     * The stored value is read again rather than the icon's state. A false value means this click
     * turns search on, which is the only case that checks permissions.
     */
    private void onOffAutoSearchDevice() {
        boolean searchDevice = SpHelper.getInstance().getBooleanValue("search_nearby_device", true);
        if (!searchDevice) {
            boolean hasPermission;
            String[] permissions;
            String description, prompt, forwardTitle;
            // On Android 12 (S) and later, scanning needs both BLUETOOTH_SCAN and
            // BLUETOOTH_CONNECT; older versions need only fine location. Each branch fills the
            // permission set and the texts for the explanation and go-to-settings dialogs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                hasPermission =
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
                permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
                description = getString(zz.base.lib.R.string.description_ble_permission);
                prompt = getString(zz.base.lib.R.string.prompt_content_permission_ble_scan_homepage);
                forwardTitle = getString(zz.base.lib.R.string.common_refuse_ble_permission_scan_ble);
            } else {
                hasPermission =
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                description = getString(zz.base.lib.R.string.description_location_permission);
                prompt = getString(zz.base.lib.R.string.prompt_content_permission_ble_scan_homepage);
                forwardTitle = getString(zz.base.lib.R.string.common_refuse_location_permission_scan_ble);
            }
            // The request passes no grant action, and a refusal can lead to the settings page
            // through the launcher.
            if (!hasPermission) {
                new AuxPermissionManager(this)
                    .setPermission(permissions)
                    .setDescriptionDialog(description, prompt)
                    .setActionGrant(null)
                    .setForwardSettingDialog(forwardTitle)
                    .setForwardSettingLauncher(launcher)
                    .requestPermission();
            }
        }
        // The flag and the icon flip right away in both directions. The permission request above
        // does not hold back the change; for example, turning on with location denied still stores
        // true.
        SpHelper.getInstance().putBooleanValue("search_nearby_device", !searchDevice);
        bindingView.imvSearchDeviceOnOff.setSelected(!searchDevice);
    }

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * registerForActivityResult requires. Its result callback does nothing.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
    });

    private void toPersonalInfoWebPage() {
        Bundle bundle = new Bundle();
        // Both info pages use BaseWebPage and differ only in the "url" taken from H5Config.
        bundle.putString("url", H5Config.getPersonalInfo());
        AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
    }

    private void toThirdPartyInfoWebPage() {
        Bundle bundle = new Bundle();
        bundle.putString("url", H5Config.getThirdPartyInfo());
        AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
    }


    /**
     * Each share action runs on the same AuxShareApi instance. The two WeChat actions differ only
     * in the boolean passed to shareToWechat, true for the circle action.
     */
    private void showShareAppDialog() {
        ShareAppDialog d = new ShareAppDialog(requireContext());
        AuxShareApi api = new AuxShareApi();
        d.setActionShareQQ(() -> {
            api.shareQrCodeToQQ(requireActivity());
        }).setActionShareWechat(() -> {
            api.shareToWechat(requireContext(), false);
        }).setActionShareCircle(() -> {
            api.shareToWechat(requireContext(), true);
        }).setActionSaveQrcode(() -> {
            api.saveImageToAlbum(this);
        }).setActionCopyLink(() -> {
            api.copyLink(requireContext());
        }).show();
    }


    private void toAboutAuxPage() {
        AuxRouter.toAuxActivity(AboutAuxFragment.class);
    }

    private void showScoreAppDialog() {
        ScoreAppDialog d = new ScoreAppDialog(requireContext());
        d.setActionMakeARoast(() -> {
            // The complaint action does nothing unless checkPrivacyConfirm returns true. After
            // that, a logged-in user goes to the feedback type page and anyone else goes to the
            // login page through LoginService.
            if (privacyPresenter.checkPrivacyConfirm()) {
                if (MyUser.isLogin()) {
                    AuxRouter.toAuxFineActivity(FeedbackTypeFragment.class);
                } else {
                    ARouter.getInstance().navigation(LoginService.class).toLoginPage(requireActivity());
                }
            }
        }).setActionLike(() -> {
            // Liking the app asks for confirmation first. Confirming calls JumpOffUtil.openMarket2
            // with this app's package name.
            CancelConfirmDialog dialog = new CancelConfirmDialog(requireContext());
            dialog.setContent("“云居家”想要打开“应用商店”")
                .setConfirm("打开", () -> {
                    JumpOffUtil.openMarket2(context, context.getPackageName());
                })
                .show();
        }).show();
    }

    private void toTestSettingPage() {
        AuxRouter.toAuxActivity(TestSettingPage.class);
    }

    /**
     * 登出请求
     */
    private void onClickLogout() {
        // Logout is passed to the LoginService found through ARouter, with the current activity.
        ARouter.getInstance().navigation(LoginService.class).tryLogout(requireActivity(), true);
    }
}
