/*
 * Signs users in and out by phone SMS code, by RSA-encrypted password, or through WeChat and QQ
 * authorization, and routes them to the right page afterwards. SMS and password logins end in
 * onLoginSuccess. WeChat and QQ logins send the third-party code to loginByThirdParty and end in
 * thirdPartLoginSuccess. Both success paths store the AES-encrypted open API token under "token"
 * and hand the user to LoginHandler. The context from init is used by the SMS, WeChat-callback and
 * QQ paths, so init must run before them. One shared tencentListener connects loginQQ to
 * onReceiveQQResult.
 */
package com.elrorel.smarthome.activity.passport.v2.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.aes.RSAEncrypt2;
import com.elrorel.app.Constant;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.activity.passport.core.LogoutHandler;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.setting.BindPhonePage;
import com.elrorel.smarthome.setting.ResetPasswordPage;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.thirdparty.QQHelp;
import com.elrorel.thirdparty.WXHelp;
import com.elrorel.utils.PackageUtils;
import com.elrorel.utils.PhoneUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import zz.base.lib.log.Finelog;

public class LoginServiceImpl implements LoginService {
    /**
     * Set only by init; it supplies the progress dialog for SMS and third-party requests and the
     * QQ install check, so those calls need init first.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void refreshToken() {
        // Passes null progress and null failure handlers and subscribes with no consumers, so the
        // refreshed result is neither shown nor used here.
        AuxApi.getApi().refreshToken()
                .compose(ComposeHelper.response(null, null))
                .subscribe();
    }

    @Override
    public void smsLogin(Activity activity, String phone, String code) {
        // Phone and code are sent without local checks, unlike pwdLogin; the User result goes
        // straight to onLoginSuccess.
        Map<String, String> map = new HashMap<>();
        map.put("account", phone);
        map.put("code", code);
        AuxApi.getApi().loginBySms(map)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(
                        data -> onLoginSuccess(activity, phone, data)
                );
    }

    @Override
    public void pwdLogin(Activity activity, String phone, String pwd) {
        // Checks run in order: empty phone, empty password, then length; a 7-character password
        // shows the same prompt as an empty one and sends no request.
        if (TextUtils.isEmpty(phone)) {
            MyToast.show(R.string.common_account_input_phone_number);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            MyToast.show(R.string.common_account_input_password);
            return;
        }
        if (pwd.length() < 8) {
            MyToast.show(R.string.common_account_input_password);
            return;
        }

        // Two requests in sequence: fetch the public key, then encrypt the password with it and
        // log in; the key itself is sent too, alongside the ciphertext.
        AuxApi.getApi().getPublicKey()
                .compose(ComposeHelper.response(new IProgressImpl(activity), new OnToastDataFail()))
                .flatMap((String publickey) -> {
                    try {
                        String pwd2 = RSAEncrypt2.encrypt(pwd, publickey.toString());
                        Map<String, String> map = new HashMap<>();
                        map.put("account", phone);
                        map.put("password", pwd2);
                        map.put("publicKeyBase64", publickey);

                        return AuxApi.getApi().loginByPassword(map)
                                .compose(ComposeHelper.response(new IProgressImpl(activity), new OnToastDataFail()));
                    } catch (Exception e) {
                        // Wraps any encryption failure as unchecked so it reaches the error
                        // consumer below, which logs it and toasts the login-failure message.
                        throw new RuntimeException(e);
                    }
                }).subscribe(
                        data -> onLoginSuccess(activity, phone, data),
                        e -> {
                            Finelog.e(e.toString());
                            MyToast.show(R.string.common_account_login_failure);
                        });
    }

    private void onLoginSuccess(Activity activity, String phone, User data) {
        try {
            // A failure to encrypt or store the token is only printed; the login still completes,
            // just without a stored token.
            String adToken = AESCipher.aesEncryptString(data.openApiToken.token);
            SpHelper.getInstance().putStringValue("token", adToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order: toast, register the user with LoginHandler, remember the phone number, open the
        // main page through the router, then finish the calling activity.
        MyToast.show(R.string.common_account_login_success);
        LoginHandler.login(data);
        PhoneUtil.savePhoneNum(phone);
        ARouter.getInstance().navigation(MainPageService.class).goMain(activity);
        activity.finish();
    }

    @Override
    public void loginWechat() {
        if (!PackageUtils.isWXInstalled()) {
            MyToast.show(R.string.common_wechat_not_installed);
            return;
        }

        // The response to this request arrives later through onLoginWechat, not here.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "aux_app_user";
        try {
            boolean flag = WXHelp.register().sendReq(req);
            // A false return from sendReq toasts a failure; a thrown exception is only logged,
            // with no toast.
            if (!flag) {
                MyToast.show(R.string.common_wx_login_fail);
            }
        } catch (Exception e) {
            Finelog.d(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onLoginWechat(BaseResp resp) {
        // A null response is ignored silently, a non-OK errCode toasts failure, and an OK response
        // that is not a SendAuth.Resp is also ignored.
        if (resp != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp res = (SendAuth.Resp) resp;
                    String code = res.code;
                    Map<String, String> map = new HashMap<>();
                    // The one-time WeChat code is exchanged with the server under src "wechat";
                    // the QQ path uses the same endpoint with src "qq".
                    map.put("code", code);
                    map.put("os_type", "ANDROID");
                    map.put("src", "wechat");
                    AuxApi.getApi().loginByThirdParty(map)
                            .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                            .subscribe(this::thirdPartLoginSuccess);
                }
            } else {
                MyToast.show(R.string.common_account_login_failure);
            }
        }
    }

    private void thirdPartLoginSuccess(User user) {
        // Raises isJustLogin for 10000 ms (10 seconds); the posted Runnable clears it on the
        // Looper of the thread that created the Handler.
        Constant.isJustLogin = true;
        new Handler().postDelayed(() -> Constant.isJustLogin = false, 10000);
        // Unlike onLoginSuccess, the user is registered before the token is stored.
        LoginHandler.login(user);
        try {
            String adToken = AESCipher.aesEncryptString(user.openApiToken.token);
            SpHelper.getInstance().putStringValue("token", adToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // New users go to phone binding; others get the success toast and the device list. In both
        // cases the auth page is torn down and the current activity finished.
        if (user.newUser) {
            goBindPhone(user);
        } else {
            MyToast.show(R.string.common_account_login_success);
            ARouter.getInstance().navigation(MainPageService.class).goMainDeviceList();
        }
        LoginManager.getInstance().destroyAuthPage();
        MyApplication.getInstance().currentActivity.finish();

    }

    private void goBindPhone(User user) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "Login");
        // BindPhonePage receives the whole User plus the "Login" origin marker in the bundle.
        bundle.putSerializable("data", user);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        AuxRouter.toAuxActivity(BindPhonePage.class, bundle);
    }


    /**
     * A single listener instance is passed both to the QQ login call and to
     * Tencent.onActivityResultData, so results delivered through onActivityResult reach these
     * callbacks.
     */
    private final IUiListener tencentListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            Finelog.d("onComplete");
            String openId = null;
            String accessToken = null;
            if (response != null) {
                try {
                    // If either key is missing, getString throws and the remaining value stays
                    // null, so the check below sends no request.
                    openId = ((JSONObject) response).getString("openid");
                    accessToken = ((JSONObject) response).getString("access_token");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (openId != null && accessToken != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("access_token", accessToken);
                    // The QQ openid is sent in the "code" slot, with the access token added
                    // alongside.
                    map.put("code", openId);
                    map.put("os_type", "ANDROID");
                    map.put("src", "qq");

                    AuxApi.getApi().loginByThirdParty(map)
                            .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                            .subscribe(thridUser -> thirdPartLoginSuccess(thridUser));
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            MyToast.show(R.string.common_account_login_failure);
        }

        @Override
        public void onCancel() {
            MyToast.show(R.string.common_account_login_failure);
        }

        @Override
        public void onWarning(int i) {
            Finelog.d(i);
        }
    };

    @Override
    public void loginQQ(Activity activity) {
        // Uses the context from init for the package lookup.
        if (!PackageUtils.isPackageInstalled(context, "com.tencent.mobileqq")) {
            MyToast.show(R.string.common_qq_not_installed);
            return;
        }
        QQHelp tencent = new QQHelp();
        tencent.register().login(activity, "all", tencentListener);
    }

    @Override
    public void onReceiveQQResult(int requestCode, int resultCode, Intent data) {
        // The hosting activity must forward its onActivityResult here, otherwise the QQ listener
        // never fires.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
    }

    @Override
    public void toLoginPage(Activity activity) {
        // The same flag picks between one-key login and LoginRegisterPage in logout as well.
        if (MyApplication.oneKeyEnvCheck) {
            LoginManager.getInstance().oneKeyLogin(activity);
        } else {
            AuxRouter.toAuxActivity(LoginRegisterPage.class);
        }
    }

    @Override
    public void tryLogout(Activity activity, boolean showConfirm) {
        // With confirmation, logout runs only from the dialog's confirm callback.
        if (showConfirm) {
            DialogUtils.showCancelSureDialog(activity, R.string.common_quit_login, () -> {
                logout(activity);
            });
            return;
        }
        logout(activity);
    }

    private void logout(Activity activity) {
        // Starts MainActivity first; the server logout is fire-and-forget with errors sent to
        // MyThrowableAction1, and local logout and the login page follow without waiting for it.
        activity.startActivity(new Intent(activity, MainActivity.class));

        AuxApi.getInstance().logout(activity).subscribe(o -> {
        }, new MyThrowableAction1());
        LogoutHandler.logout();
        if (MyApplication.oneKeyEnvCheck) {
            LoginManager.getInstance().oneKeyLogin(activity);
        } else {
            AuxRouter.toAuxActivity(LoginRegisterPage.class);
        }
    }

    @Override
    public void forgotPassword(String phonenum) {
        // phonenum must be non-null. An empty value gets the enter-number prompt, and any length
        // other than 11 (for example a 10-digit entry) gets the correct-number prompt.
        if (phonenum.length() == 0) {
            MyToast.show(R.string.common_account_input_phone_number);
            return;
        }
        if (phonenum.length() != 11) {
            MyToast.show(R.string.common_account_input_right_phone_number);
            return;
        }

        // ResetPasswordPage receives "from", "title" and the entered number under "data".
        Bundle bundle = new Bundle();
        bundle.putString("from", "login");//登录
        bundle.putString("title", "忘记密码");
        bundle.putString("data", phonenum);

        AuxRouter.toAuxFineActivity(ResetPasswordPage.class, bundle);
    }
}
