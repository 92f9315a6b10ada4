/*
 * Signs the user in with the carrier's number token through one shared instance. init registers a
 * listener and starts the environment check. oneKeyLogin calls init first if it never ran, sets a
 * second listener for the token, subscribes to the clicks of the page that FullPortConfig
 * configures, and then asks for the token. The token is exchanged with the cloud for a User; the
 * user's API token is stored encrypted, and LoginHandler records the login before the app moves
 * on. destroyAuthPage closes the carrier page and ends the click subscription on success, on
 * failure and before switching to the login/register page.
 */
package com.elrorel.smarthome.activity.passport.v2.index;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.NavUtil;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.user.User;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import zz.base.lib.log.Finelog;

/**
 * Carrier one-key login. init checks once whether the phone can sign in with its own number and
 * keeps the answer in MyApplication.oneKeyEnvCheck; oneKeyLogin shows the carrier's page
 * (configured by FullPortConfig) and signs in with the token it gives; the page's other buttons
 * lead to the login/register page or to QQ / WeChat login. Any failure falls back to the
 * login/register page.
 */
public class LoginManager {
    /** The number auth SDK's codes: environment usable, page shown, token obtained. */
    private static final String CODE_ENV_OK = "600024";
    private static final String CODE_PAGE_SHOWN = "600001";
    private static final String CODE_TOKEN_OK = "600000";
    /**
     * The number of milliseconds given to getLoginToken.
     */
    private static final int TOKEN_TIMEOUT_MS = 5000;

    /**
     * An eagerly created singleton, so authHelper and clickSubscription are shared by every
     * caller.
     */
    private static final LoginManager INSTANCE = new LoginManager();

    private PhoneNumberAuthHelper authHelper;
    private Subscription clickSubscription;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Checks the one-key environment; until it answers, the login/register page is used. */
    public void init(Application application) {
        // Reset first so that callers read false until the asynchronous check answers.
        MyApplication.oneKeyEnvCheck = false;
        authHelper = PhoneNumberAuthHelper.getInstance(application, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                // Only the environment-usable code counts; any other success code leaves one-key
                // login off.
                MyApplication.oneKeyEnvCheck = CODE_ENV_OK.equals(code(result));
            }

            @Override
            public void onTokenFailed(String result) {
                Finelog.d("one-key login not available: " + result);
                MyApplication.oneKeyEnvCheck = false;
            }
        });
        authHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    public void oneKeyLogin(Activity activity) {
        oneKeyLogin(activity, null);
    }

    /** navArgs, when given, names the page to go on to after sign-in (NavUtil). */
    public void oneKeyLogin(Activity activity, Bundle navArgs) {
        // Without init the helper would be null; calling init here also starts a new environment
        // check.
        if (authHelper == null) {
            init(activity.getApplication());
        }
        authHelper.setAuthListener(new TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                String code = code(result);
                // The page-shown code needs no action, only the token code leads to sign-in, and
                // any other code is ignored.
                if (CODE_PAGE_SHOWN.equals(code)) {
                    return;
                }
                if (CODE_TOKEN_OK.equals(code)) {
                    loginWithToken(activity, navArgs, token(result));
                }
            }

            @Override
            public void onTokenFailed(String result) {
                Finelog.d("one-key login failed: " + result);
                destroyAuthPage();
                AuxRouter.toAuxActivity(LoginRegisterPage.class);
            }
        });
        // Drops the click subscription of an earlier call, so one click is not handled twice.
        if (clickSubscription != null) {
            clickSubscription.unsubscribe();
        }
        // Types 0 and 1 close the carrier page before opening the login/register page; types 2 and
        // 3 open third-party login and leave that page open.
        clickSubscription = new FullPortConfig(activity, authHelper).configAuthPage().subscribe(type -> {
            switch (type) {
                case 0: // another login way
                case 1: // SMS code login
                    destroyAuthPage();
                    AuxRouter.toAuxActivity(LoginRegisterPage.class);
                    break;
                case 2:
                    toThirdLogin(activity, "qq");
                    break;
                case 3:
                    toThirdLogin(activity, "wx");
                    break;
                default: // 5: the page was closed
                    break;
            }
        });
        // Called last, after the listener and click handling are in place, so the callbacks it
        // triggers find them ready.
        authHelper.getLoginToken(activity, TOKEN_TIMEOUT_MS);
    }

    /** Closes the carrier's login page (if shown) and stops listening to it. */
    public void destroyAuthPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
            // With the listener cleared, later token results reach no handler.
            authHelper.setAuthListener(null);
        }
        if (clickSubscription != null) {
            clickSubscription.unsubscribe();
            // Set to null so a second destroyAuthPage or oneKeyLogin skips the unsubscribe.
            clickSubscription = null;
        }
    }

    private void toThirdLogin(Activity activity, String type) {
        Intent intent = new Intent(activity, ThirdLoginActivity.class);
        // The login kind goes in the "data" extra: "qq" or "wx".
        intent.putExtra("data", type);
        activity.startActivity(intent);
    }

    private void loginWithToken(Activity activity, Bundle navArgs, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        AuxApi.getApi().loginByMobileOperator(params)
                .compose(ComposeHelper.response(new IProgressImpl(activity), new OnToastDataFail()))
                .subscribe((User user) -> {
                    try {
                        // The token is stored AES-encrypted under "token"; if encryption throws,
                        // nothing is stored, but sign-in still goes on.
                        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LoginHandler.login(user);
                    MyToast.show(R.string.common_account_login_success);
                    destroyAuthPage();
                    // navArgs decide the next page; without them, the main page is opened.
                    if (navArgs != null) {
                        NavUtil.navigateFromLoginPage(activity, navArgs);
                    } else {
                        ARouter.getInstance().navigation(MainPageService.class).goMain(activity);
                    }
                }, e -> {
                    // When the exchange fails, the carrier page is closed and no other page is
                    // opened.
                    Finelog.e(e);
                    destroyAuthPage();
                });
    }

    private static String code(String result) {
        try {
            // optString gives "" for a missing key, and unparseable text also gives ""; "" matches
            // none of the codes, so the success listeners ignore such results.
            return new JSONObject(result).optString("code");
        } catch (Exception e) {
            return "";
        }
    }

    private static String token(String result) {
        try {
            return new JSONObject(result).optString("token");
        } catch (Exception e) {
            return "";
        }
    }
}
