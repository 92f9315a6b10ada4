/*
 * Drives the login screen: phone login by SMS code or password, WeChat and QQ third-party login,
 * logout, and the jump to password reset. Callers pass a Fragment or Activity, plus optional
 * navigation arguments, through the chained setters before use; the context comes from whichever
 * setter ran last. Each of smsLogin, pwdLogin, loginWechat and loginQQ first checks for a stored
 * app token. When there is none, it calls getAccessCode with itself as the success action, so it
 * runs again once tokens are saved. Phone logins finish in onLoginSuccess; third-party logins run
 * a Postcard chain with a WxLogin or QQLogin step and a LoginSuccessArrival, then loginSuccess
 * sends new users on to phone binding.
 */
package com.elrorel.smarthome.activity.passport.v2.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;

import com.dormelor.device.DeviceInfo;
import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.dormelor.exception.ServerException;
import com.dormelor.postcard.OnErrorRetern;
import com.dormelor.postcard.Postcard;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.NavUtil;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.activity.passport.core.LoginSuccessArrival;
import com.elrorel.smarthome.activity.passport.core.LogoutHandler;
import com.elrorel.smarthome.activity.passport.core.QQLogin;
import com.elrorel.smarthome.activity.passport.core.WxLogin;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.Token;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.setting.BindPhonePage;
import com.elrorel.smarthome.setting.ResetPasswordPage;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.thirdparty.QQHelp;
import com.elrorel.thirdparty.WXHelp;
import com.elrorel.utils.EncryptUtil;
import com.elrorel.utils.PhoneUtil;
import com.jalvavan.logic.LoginM2MEvent;
import com.velrodex.rxlife1.RxLife;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class LoginPresenter {

    /**
     * Set by setFragment or setActivity; the later of the two calls wins.
     */
    private Context context;
    /**
     * Null unless setActivity was called; loginQQ then uses the fragment's host activity instead.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * Navigation arguments passed to NavUtil on each navigation after login.
     */
    private Bundle navArgs;

    public LoginPresenter setNavArgs(Bundle navArgs) {
        this.navArgs = navArgs;
        return this;
    }

    public LoginPresenter setFragment(Fragment fragment) {
        this.fragment = fragment;
        // requireContext throws if the fragment is not attached, so call this only after
        // attachment.
        this.context = fragment.requireContext();
        return this;
    }

    public LoginPresenter setActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
        return this;
    }

    /**
     * Fetches the app tokens for this device and stores them; actionSuccess runs only after both
     * are saved, and actionFailed runs on a server failure or a stream error. Either action may be
     * null. LoginM2MEvent is posted as sticky on both failure paths, and on success when the
     * stored open-API token is non-null, so listeners that subscribe later still receive it.
     */
    public void getAccessCode(Action0 actionSuccess, Action0 actionFailed) {
        AuxApi.getApi().user_access(DeviceInfo.getDeviceId(), "YOUR_APP_KEY")
                .compose(ComposeHelper.<Token>response(null, new OnToastDataFail() {
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if (actionFailed != null) {
                            actionFailed.call();
                        }
                        FineEventBus.postSticky(new LoginM2MEvent());
                    }
                })).subscribe(token -> {
            String saasToken;
            String paasToken;
            try {
                saasToken = AESCipher.aesEncryptString(token.getSaasToken());
            } catch (Exception e) {
                e.printStackTrace();
                saasToken = token.getSaasToken();
            }
            try {//加密失败则保存原文
                paasToken = AESCipher.aesEncryptString(token.getPaasToken());
            } catch (Exception e) {
                e.printStackTrace();
                paasToken = token.getPaasToken();
            }

            // The token key is the one checkToken reads; openApiToken holds the second token.
            SpHelper.getInstance().putStringValue("token", saasToken);
            SpHelper.getInstance().putStringValue("openApiToken", paasToken);

            if (actionSuccess != null) {
                actionSuccess.call();
            }
            if (paasToken != null) {
                FineEventBus.postSticky(new LoginM2MEvent());
            }
        }, e -> {
            if (actionFailed != null) {
                actionFailed.call();
            }
            FineEventBus.postSticky(new LoginM2MEvent());
        });
    }

    /**
     * Sends the phone and SMS code when a token is stored; otherwise it fetches tokens first and
     * repeats this same call once they are saved. The request is tied to the fragment's view
     * lifecycle, success goes to onLoginSuccess, and failures go to OnToastDataFail.
     */
    public void smsLogin(String phoneStr, String smsCode, Fragment fragment) {
        if (checkToken()) {
            AuxApi.getApi().smsLogin(phoneStr, smsCode)
                    .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                    .compose(RxLife.with(fragment.getViewLifecycleOwner()).bindToLifecycle())
                    .subscribe(user -> onLoginSuccess(phoneStr, user));
        } else {
            // No failure action is given, so if the token fetch fails the login is not retried.
            getAccessCode(() -> smsLogin(phoneStr, smsCode, fragment), null);
        }
    }

    /**
     * Input checks run only once a token exists. A password shorter than 8 characters gets the
     * same prompt as an empty one: for example 'abc1234', with 7 characters, stops here without
     * any request.
     */
    public void pwdLogin(String phoneStr, String passwordStr, Fragment fragment) {
        if (checkToken()) {
            if (TextUtils.isEmpty(phoneStr)) {
                MyToast.show(R.string.common_account_input_phone_number);
                return;
            }

            if (TextUtils.isEmpty(passwordStr)) {
                MyToast.show(R.string.common_account_input_password);
                return;
            }

            if (passwordStr.length() < 8) {
                MyToast.show(R.string.common_account_input_password);
                return;
            }

            // Only the encrypted password is sent; the plain phone number is kept for
            // onLoginSuccess.
            String password = EncryptUtil.encryptPassWord(passwordStr);
            AuxApi.getApi().login(phoneStr, password)
                    .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                    .compose(RxLife.with(fragment.getViewLifecycleOwner()).bindToLifecycle())
                    .subscribe(user -> onLoginSuccess(phoneStr, user));
        } else {
            getAccessCode(() -> pwdLogin(phoneStr, passwordStr, fragment), null);
        }
    }

    /**
     * Shared end of SMS and password login, in this order: hand the user to LoginHandler, remember
     * the phone number, show the success toast, then leave the login page.
     */
    private void onLoginSuccess(String phoneStr, User user) {
        LoginHandler.login(user);
        PhoneUtil.savePhoneNum(phoneStr);
        MyToast.show(R.string.common_account_login_success);
        NavUtil.navigateFromLoginPage(activity, navArgs);
    }

    /**
     * A null or empty saved token means no token has been fetched yet.
     */
    public boolean checkToken() {
        return !TextUtils.isEmpty(SpHelper.getInstance().getStringValue("token"));
    }

    /**
     * Starts WeChat authorization, whose result arrives later in onLoginWechat. A false return
     * from sendReq shows the failure toast; exceptions are only logged.
     */
    public void loginWechat() {
        if (checkToken()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "aux_app_user";
            try {
                if (!WXHelp.register().sendReq(req)) {
                    MyToast.show(R.string.common_wx_login_fail);
                }
            } catch (Exception e) {
                Finelog.d(e);
                e.printStackTrace();
            }
        } else {
            getAccessCode(this::loginWechat, null);
        }
    }

    /**
     * A null response is ignored. An OK SendAuth response runs the WxLogin chain with its code,
     * and an OK response of any other type does nothing. Any error code shows the failure toast.
     */
    public void onLoginWechat(BaseResp wxResp) {
        if (wxResp != null) {
            if (wxResp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (wxResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) wxResp).code;
                    Postcard.build(activity)
                            .doNext(new WxLogin(code))
                            .onErrorRetern(new OnErrorRetern() {
                                @Override
                                public void onInterrupt(Throwable e) {
                                    // Only server errors are shown; other interruptions end the
                                    // chain without a message.
                                    if (e instanceof ServerException) {
                                        MyToast.show(e);
                                    }
                                }
                            }).send(new LoginSuccessArrival() {
                        @Override
                        public void onArrival(Postcard postcard, User user, Activity navigation) {
                            // super sets the login flags and calls LoginHandler.login before the
                            // page-specific handling runs.
                            super.onArrival(postcard, user, navigation);
                            LoginPresenter.this.loginSuccess(user);
                        }
                    });
                }
            } else {
                MyToast.show(R.string.common_account_login_failure);
            }
        }
    }

    private void loginSuccess(User user) {
        // The auth page is destroyed before either branch navigates.
        LoginManager.getInstance().destroyAuthPage();
        if (user.newUser) {//新用户，需要绑定手机
            goBindPhone(user);
        } else {
            MyToast.show(R.string.common_account_login_success);
            NavUtil.navigateFromLoginPage(activity, navArgs);
        }
    }

    //跳转到绑定手机页
    private void goBindPhone(User user) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "Login");
        bundle.putSerializable("data", user);
        // Opens BindPhonePage with the user and a Login origin, and moves on only when that page
        // returns a result.
        AuxRouter.toAuxFineActivityForResult(BindPhonePage.class, bundle, context).subscribe(data -> {
            // Pops the back stack up to and including loginRegisterPage, and singleTop avoids
            // stacking a duplicate of the destination.
            NavOptions navOptions = new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.loginRegisterPage, true).build();
            NavUtil.navigateTo(activity,navArgs, navOptions);
        });
    }

    /**
     * Starts QQ login with scope all on whichever activity is available; the result reaches
     * tencentListener directly or through onReceiveQQResult.
     */
    public void loginQQ() {
        if (checkToken()) {
            if (activity != null) {
                new QQHelp().register().login(activity, "all", tencentListener);
            } else {
                new QQHelp().register().login(fragment.requireActivity(), "all", tencentListener);
            }
        } else {
            getAccessCode(this::loginQQ, null);
        }
    }

    /**
     * Shared QQ callback for the login started in loginQQ and for results forwarded through
     * onReceiveQQResult.
     */
    private final IUiListener tencentListener = new IUiListener() {

        @Override
        public void onComplete(Object data) {
            Finelog.d("onComplete");
            // A null payload ends the flow without any toast.
            if (data == null) {
                return;
            }
            String openId = null;
            String token = null;
            try {
                JSONObject jsonObject = (JSONObject) data;
                if (jsonObject == null) {
                    return;
                }
                openId = jsonObject.getString("openid");
                token = jsonObject.getString("access_token");
            } catch (Exception e) {
                // A cast or missing-key failure is only printed; openId and token keep whatever
                // was read, possibly null, and the QQLogin chain still starts.
                e.printStackTrace();
            }
            // Falls back to the fragment's host activity when only setFragment was called.
            Postcard.build(activity != null ? activity : fragment.requireActivity())
                    .doNext(new QQLogin(openId, token))
                    .onErrorRetern(new OnErrorRetern() {
                        @Override
                        public void onInterrupt(Throwable e) {
                            // As in the WeChat flow, only server errors reach the user.
                            if (e instanceof ServerException) {
                                MyToast.show(e);
                            }
                        }
                    }).send(new LoginSuccessArrival() {
                @Override
                public void onArrival(Postcard postcard, User user, Activity navigation) {
                    super.onArrival(postcard, user, navigation);
                    Finelog.d(user);
                    LoginPresenter.this.loginSuccess(user);
                }
            });
        }

        // Errors and cancellation both show the same failure toast.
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

    /**
     * Host screens forward their activity results here so the QQ SDK can parse them and report to
     * tencentListener.
     */
    public void onReceiveQQResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
    }

    /**
     * With needDialog set, the user must confirm in a cancel/confirm dialog first; otherwise
     * logout runs at once.
     */
    public void tryLogout(Activity activity, boolean needDialog) {
        if (needDialog) {
            DialogUtils.showCancelSureDialog(activity, R.string.common_quit_login, () -> {
                logout(activity);
            });
        } else {
            logout(activity);
        }
    }

    /**
     * Switches the main screen to tab 0, then fires the server logout without waiting for it (its
     * result is discarded and errors go to MyThrowableAction1). It then clears the local session
     * through LogoutHandler, resets hasRequestedUserInfo on the shared view model, and leaves
     * through logoutDirectly. The cast requires the activity's application to be MyApplication.
     */
    private void logout(Activity activity) {
        //更改主界面的tab
        NavUtil.navigateToMain(activity, 0);
        AuxApi.getInstance().logout(activity).subscribe(o -> {
        }, new MyThrowableAction1());
        LogoutHandler.logout();
        ((MyApplication) activity.getApplication()).getUserInfoViewModel().hasRequestedUserInfo = false;
        NavUtil.logoutDirectly(activity);
    }

    /**
     * phone must not be null. Empty input prompts for a number, and any length other than 11 asks
     * for a correct one; for example, a 10-digit entry stops here. Otherwise ResetPasswordPage
     * opens with a fixed title and the phone as data.
     */
    public void forgotPassword(String phone) {
        if (phone.length() == 0) {
            MyToast.show(R.string.common_account_input_phone_number);
            return;
        }
        if (phone.length() != 11) {
            MyToast.show(R.string.common_account_input_right_phone_number);
            return;
        }

        Bundle bd = new Bundle();
        bd.putString("title", "忘记密码");
        bd.putString("data", phone);
        AuxRouter.toAuxFineActivity(ResetPasswordPage.class, bd);
    }
}
