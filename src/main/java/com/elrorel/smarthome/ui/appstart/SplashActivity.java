/*
 * Runs the app's launch sequence: an environment check, then privacy consent, then background
 * startup requests and a hand-off to MainActivity. onCreate and onNewIntent both run
 * validateAppEnvironment, which may finish the activity, and continue to privacyCheck only if it
 * did not. privacyCheck either shows the first-time notice or compares the stored consent version
 * with the server's, and its paths lead to getNetConfig or onPrivacySelected, both of which can
 * reach toMain. Consent flags, the accepted version code, the last theme request date and the
 * saved tab strings are shared between these methods through SpHelper keys.
 */
package com.elrorel.smarthome.ui.appstart;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.privacy.PrivacyNoticeDialog;
import com.elrorel.privacy.PrivacyUpdateDialog;
import com.elrorel.privacy.PrivacyWelcomeDialog;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.auxacnetwork.Utils;
import com.elrorel.smarthome.bean.ThemeBean;
import com.elrorel.smarthome.eshop.UrlAdapter;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

public class SplashActivity extends AppCompatActivity {
    /**
     * A fresh notice dialog is built on each launch pass, before privacyCheck, and its confirm and
     * cancel actions are wired inside privacyCheck before it is shown.
     */
    private PrivacyNoticeDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When another activity already sits at the bottom of this task, the splash closes itself
        // so the startup sequence does not run again on top of it.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // This is called before the dialog is built. A failed check shows a toast and finishes,
        // and the consent flow (which ends in MainActivity) does not start.
        validateAppEnvironment();
        // validateAppEnvironment reports failure only by calling finish(), so isFinishing() is the
        // way to tell that a check failed.
        if (isFinishing()) {
            return;
        }
        privacyDialog = new PrivacyNoticeDialog(this);
        privacyCheck();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Repeats the onCreate sequence for an intent delivered to an existing instance, building
        // a new notice dialog so its callbacks are bound again.
        super.onNewIntent(intent);
        Finelog.d("onNewIntent");
        if (!isTaskRoot()) {
            finish();
            return;
        }
        validateAppEnvironment();
        if (isFinishing()) {
            return;
        }
        privacyDialog = new PrivacyNoticeDialog(this);
        privacyCheck();
    }

    /**
     * Runs three checks in order (signature, emulator, root) and stops at the first failure after
     * its toast and finish(). It returns nothing, so callers must test isFinishing().
     */
    private void validateAppEnvironment() {
        String frequencySignature = Utils.getSignature(this);
        // The signature reported by Utils passes if it contains this fixed fragment anywhere in
        // it.
        if (!frequencySignature.contains("9HXpbhdb95Qn5Jxrjmb25C9mcWU=")) {
            MyToast.show(R.string.common_app_signature_changed);
            finish();
            return;
        }
        // 模拟器或非实体机
        if (Utils.isFeatures() || Utils.checkIsNotRealPhone()) {
            MyToast.show(R.string.common_app_not_support_simulator);
            finish();
            return;
        }
        if (Utils.CheckRootPathSU()) {
            MyToast.show(R.string.common_app_not_support_root);
            finish();
        }
    }

    /**
     * A false KNOW_PRIVACY shows the first-time notice. When it is true, the server's current
     * privacy version is fetched and compared with the stored PRIVACY_CODE.
     */
    private void privacyCheck() {
        boolean know = SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY");
        if (know) {
            AuxApi.getApi()
                    .getPrivateVersion()
                    .compose(
                            ComposeHelper.response(
                                    null,
                                    new OnDataFail() {
                                        @Override
                                        public void onFail(String s) {
                                            // A response-level failure reported through OnDataFail
                                            // still lets startup continue to getNetConfig.
                                            getNetConfig();
                                        }
                                    }))
                    .subscribe(
                            bean -> {
                                // When no code is stored, "v3" is used for the comparison. For
                                // example, a stored "v3" against a server "v4" shows the update
                                // dialog, while equal versions go straight to getNetConfig.
                                String code = SpHelper.getInstance().getStringValue("PRIVACY_CODE", "v3");
                                if (!TextUtils.isEmpty(code) && !TextUtils.equals(bean.getVersion(), code)) {
                                    String content = bean.getVersionContent();

                                    // Re-consent has two steps: confirming the update dialog opens
                                    // the notice dialog, and only confirming that saves the new
                                    // version and continues. Cancelling goes through
                                    // onPrivacySelected(false), which stores KNOW_PRIVACY as false
                                    // and still opens MainActivity.
                                    new PrivacyUpdateDialog(this)
                                            .setContent(content)
                                            .setActionConfirm(() -> privacyDialog
                                                    .setActionConfirm(() -> {
                                                        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
                                                        SpHelper.getInstance().putStringValue("PRIVACY_CODE", bean.getVersion());
                                                        getNetConfig();
                                                    })
                                                    .setActionCancel(() -> onPrivacySelected(false))
                                                    .show())
                                            .show();
                                } else {
                                    getNetConfig();
                                }
                            },
                            e -> {
                                // A stream error also continues startup, so a failed version
                                // request does not stop the launch.
                                getNetConfig();
                            });
        } else {
            // On first run, agreeing leads through onPrivacySelected(true) to the welcome step.
            // Declining stores false and goes to MainActivity without the config, theme and token
            // requests.
            privacyDialog.setActionConfirm(() -> onPrivacySelected(true))
                    .setActionCancel(() -> onPrivacySelected(false))
                    .show();
        }
    }

    private void onPrivacySelected(boolean isAgree) {
        // The choice is stored before anything else, so a refusal is remembered and the notice is
        // shown again on the next launch.
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", isAgree);
        if (isAgree) {
            // The server version is saved as PRIVACY_CODE in the background, and the flow below
            // does not wait for it to arrive.
            AuxApi.getApi()
                    .getPrivateVersion()
                    .compose(ComposeHelper.response(null, null))
                    .subscribe(
                            bean -> SpHelper.getInstance().putStringValue("PRIVACY_CODE", bean.getVersion()));
            // SHOWN_PRIVACY_WELCOME is set only in the welcome dialog's confirm action, so the
            // welcome step repeats on agreement until it has been confirmed once.
            boolean isShown = SpHelper.getInstance().getBooleanValue("SHOWN_PRIVACY_WELCOME");
            if (!isShown) {
                PrivacyWelcomeDialog welcomeDialog = new PrivacyWelcomeDialog(this);
                welcomeDialog
                        .setActionConfirm(() -> {
                            SpHelper.getInstance().putBooleanValue("SHOWN_PRIVACY_WELCOME", true);
                            getNetConfig();
                        })
                        .show();
            } else {
                getNetConfig();
            }
        } else {
            toMain();
        }
    }

    private void getNetConfig() {
        // Starts the config, theme and token requests without waiting for any of them, then opens
        // MainActivity right away, so their results may arrive after this activity has finished.
        AuxApi.getApi()
                .auxConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        auxConfig -> {
                            // The fetched config is published through the static
                            // UrlAdapter.EShopURLConfig. On error the handler is empty, so the
                            // previous value stays.
                            UrlAdapter.EShopURLConfig = auxConfig;
                        },
                        e -> {
                        });

        tryRequestCustomTheme();

        // LoginService is looked up through ARouter's service navigation and asked to refresh the
        // token.
        ARouter.getInstance().navigation(LoginService.class).refreshToken();
        toMain();
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Calling finish() after startActivity removes the splash from the back stack, so Back
        // from MainActivity does not return here.
        finish();
    }

    /**
     * 忽略系统字体缩放，保持默认字体大小
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1) {
            // Calling getResources() here lets the override below reset a non-default font scale.
            getResources();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 is replaced by applying a default Configuration, so text
        // keeps its default size whatever the system setting.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Fetches the current theme at most once per calendar day. It compares the "year-month-day"
     * string written by setCurrentTheme with today, and the month is Calendar's zero-based value
     * on both sides, so the comparison stays consistent. A missing string, or one without exactly
     * three parts, also leads to a request.
     */
    private void tryRequestCustomTheme() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String saveTimeStr = SpHelper.getInstance().getStringValue("last_theme_request_time");
        if (!TextUtils.isEmpty(saveTimeStr)) {
            String[] str = saveTimeStr.split("-");
            if (str.length == 3) {
                int lastYear = Integer.parseInt(str[0]);
                int lastMonth = Integer.parseInt(str[1]);
                int lastDay = Integer.parseInt(str[2]);
                if (lastYear != year || lastMonth != month || lastDay != day) {
                    AuxApi.getApi()
                            .getCurrentTheme()
                            .compose(ComposeHelper.response(null, null))
                            .subscribe(
                                    this::setCurrentTheme
                            );
                }
                // On the same day this returns without a request, since the theme was already
                // fetched today.
                return;
            }
        }
        AuxApi.getApi()
                .getCurrentTheme()
                .compose(ComposeHelper.response(null, null))
                .subscribe(
                        this::setCurrentTheme
                );
    }

    /**
     * Today is recorded as the last request date before the result is examined, so even a null
     * theme counts as today's fetch. A null theme clears both tab keys.
     */
    private void setCurrentTheme(ThemeBean themeBean) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String saveTime = year + "-" + month + "-" + day;
        SpHelper.getInstance().putStringValue("last_theme_request_time", saveTime);

        if (themeBean != null) {
            List<ThemeBean.Src> tabs = themeBean.getTabs();
            // Tabs are saved only when exactly eight are present, as type and URL strings in
            // matching order with a comma after each entry (for example "a,b,...,h,"). A list of
            // any other length leaves the saved strings untouched.
            if (tabs != null && tabs.size() == 8) {
                StringBuilder tabTypeStr = new StringBuilder();
                StringBuilder tabUrlStr = new StringBuilder();
                for (ThemeBean.Src src : tabs) {
                    tabTypeStr.append(src.getType()).append(",");
                    tabUrlStr.append(src.getUrl()).append(",");
                }
                tabTypeStr.substring(tabTypeStr.length() - 1, tabTypeStr.length());
                tabUrlStr.substring(tabUrlStr.length() - 1, tabUrlStr.length());
                SpHelper.getInstance().putStringValue("theme_tab_type", tabTypeStr.toString());
                SpHelper.getInstance().putStringValue("tab_tab_url", tabUrlStr.toString());
            }
        } else {
            SpHelper.getInstance().putStringValue("theme_tab_type", "");
            SpHelper.getInstance().putStringValue("tab_tab_url", "");
        }
    }
}
