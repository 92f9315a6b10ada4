package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Aliyun number auth's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth, not served): carrier
 * one-key login is not available here. The environment check and token requests fail (onTokenFailed, on the main
 * thread, code {@link #CODE_NOT_AVAILABLE}) so the app falls back to its own login page; the page configuration
 * calls keep what they are given, and no login page is ever shown.
 */
public class PhoneNumberAuthHelper {
    public static final String CODE_NOT_AVAILABLE = "600024";
    public static final int SERVICE_TYPE_LOGIN = 2;
    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private AuthRegisterXmlConfig xmlConfig;
    private AuthRegisterXmlConfig privacyXmlConfig;
    private boolean hideNavigationBar;
    private boolean userControlsCancel;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.tokenListener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        } else {
            instance.tokenListener = listener;
        }
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.tokenListener = listener;
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    private void fail() {
        final TokenResultListener l = tokenListener;
        if (l != null) {
            main.post(() -> l.onTokenFailed("{\"code\":\"" + CODE_NOT_AVAILABLE
                    + "\",\"msg\":\"one-key login is not available here\"}"));
        }
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        this.xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        this.xmlConfig = null;
    }

    public void addPrivacyRegisterXmlConfig(AuthRegisterXmlConfig config) {
        this.privacyXmlConfig = config;
    }

    public void removePrivacyRegisterXmlConfig() {
        this.privacyXmlConfig = null;
    }

    public void keepAllPageHideNavigationBar() {
        hideNavigationBar = true;
    }

    public void userControlAuthPageCancel() {
        userControlsCancel = true;
    }

    /** No login page is shown here, so there is none to close. */
    public void quitLoginPage() {
    }

    /** No privacy page is shown here, so there is none to close. */
    public void quitPrivacyPage() {
    }
}
