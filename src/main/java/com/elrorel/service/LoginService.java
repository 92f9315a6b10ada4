/*
 * Defines a login service contract that extends ARouter's IProvider, so implementations can be
 * looked up as ARouter services. It covers WeChat, QQ, SMS-code and password login, plus logout,
 * password recovery and token refresh. onLoginWechat takes the WeChat SDK's BaseResp, and
 * onReceiveQQResult takes activity-result arguments for the QQ flow.
 */
package com.elrorel.service;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * service to login
 */
public interface LoginService extends IProvider {
    void loginWechat();

    void onLoginWechat(BaseResp baseResp);

    /**
     * skip to login page
     */
    void toLoginPage(Activity activity);

    /**
     * try logout
     */
    void tryLogout(Activity activity, boolean isSetResultRefresh);

    /**
     * login with qq
     */
    void loginQQ(Activity activity);

    void onReceiveQQResult(int requestCode, int resultCode, Intent data);

    void smsLogin(Activity activity, String phone, String code);

    void pwdLogin(Activity activity, String userName, String pwd);

    void forgotPassword(String account);

    void refreshToken();
}
