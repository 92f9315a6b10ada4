/*
 * Runs a QQ or WeChat third-party login, chosen by the "data" intent extra, then exchanges the SDK
 * credentials with the app's server. For QQ, the Tencent SDK reports through tencentListener,
 * which onActivityResult feeds. For WeChat, the request goes out through WXHelp and the reply
 * comes back as a ThirdLogindEvent on the event bus, so the activity registers in onCreate and
 * unregisters in onDestroy. Both paths build a Postcard with a QQLogin or WxLogin step and end in
 * loginSuccess. That method either opens phone binding for new users or returns RESULT_OK. Errors
 * and cancels close the activity with a toast, except that an exception from sendReq and a QQ
 * warning are only logged.
 */
package com.elrorel.smarthome.activity.passport.v2.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.dormelor.exception.ServerException;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.postcard.OnErrorRetern;
import com.dormelor.postcard.Postcard;
import com.elrorel.event.ThirdLogindEvent;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.passport.core.LoginSuccessArrival;
import com.elrorel.smarthome.activity.passport.core.QQLogin;
import com.elrorel.smarthome.activity.passport.core.WxLogin;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.setting.BindPhonePage;
import com.elrorel.statusbar.StatusBarHelp;
import com.elrorel.thirdparty.QQHelp;
import com.elrorel.thirdparty.WXHelp;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ThirdLoginActivity extends SupportActivity {
    private String login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelp.tintStatusBarWhite(this);
        SystemBarHelper.setStatusBarDarkMode(this.getWindow());
        setContentView(R.layout.third_login_page);
        // Registration happens before any login starts, so the ThirdLogindEvent carrying the
        // WeChat reply already has a subscriber when it is posted.
        FineEventBus.register(this);
        // getExtras() must not be null, so the launching intent has to carry extras. Any value
        // other than "qq", including a missing "data" key, falls through to WeChat.
        login = getIntent().getExtras().getString("data");
        if ("qq".equals(login)) {
            new QQHelp().register().login(this, "all", tencentListener);
        } else {
            loginWx();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FineEventBus.unregister(this);
    }


    /**
     * Sends a WeChat authorization request for the user-info scope. The result is not returned
     * here; it arrives later as a ThirdLogindEvent handled below.
     */
    private void loginWx() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "aux_app_user";
        try {
            // A false return means the request was not sent, so the user is told and the screen
            // closes. A thrown exception is only logged and leaves the activity open.
            if (!WXHelp.register().sendReq(req)) {
                MyToast.show(R.string.common_wx_login_fail);
                finish();
            }
        } catch (Exception e) {
            Finelog.d(e);
            e.printStackTrace();
        }
    }


    /**
     * qq登陆监听
     */
    private final IUiListener tencentListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Finelog.d("onComplete");
            if (o == null) {
                finish();
                return;
            }
            String openId = null;
            String accessToken = null;

            try {
                // The response must be a JSONObject holding both "openid" and "access_token". A
                // wrong type or a missing key throws, and the catch closes the activity.
                JSONObject response = (JSONObject) o;
                if (response != null) {
                    openId = response.getString("openid");
                    accessToken = response.getString("access_token");
                } else {
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
            // Sends the QQ credentials to the server via QQLogin. On interruption a
            // ServerException is shown to the user before closing; any other error closes without
            // a message.
            Postcard.build(ThirdLoginActivity.this)
                    .doNext(new QQLogin(openId, accessToken))
                    .onErrorRetern(new OnErrorRetern() {
                        @Override
                        public void onInterrupt(Throwable e) {
                            if (e instanceof ServerException) {
                                MyToast.show(e);
                            }
                            finish();
                        }
                    })
                    .send(new LoginSuccessArrival() {
                        @Override
                        public void onArrival(Postcard postcard, User user, Activity context) {
                            super.onArrival(postcard, user, context);
                            Finelog.d(user);
                            loginSuccess(user, context);
                        }
                    });

        }

        @Override
        public void onError(UiError uiError) {
            MyToast.show(R.string.common_account_login_failure);
            finish();
        }

        @Override
        public void onCancel() {
            MyToast.show(R.string.common_account_login_failure);
            finish();
        }

        @Override
        public void onWarning(int i) {
            Finelog.d(i);
        }
    };

    /**
     * QQ登录结果交给腾讯SDK处理
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with this request code are handed to the Tencent SDK, which then calls back
        // into tencentListener.
        if (11101 == requestCode) {
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        }
    }

    /**
     * New users are sent to BindPhonePage, and this activity is left open in that branch. Existing
     * users get a success toast and RESULT_OK, then the activity finishes and the auth page is
     * destroyed.
     */
    private void loginSuccess(User user, Activity context) {
        if (user.newUser) {
            goBindPhone(user);
        } else {
            MyToast.show(R.string.common_account_login_success);
            setResult(RESULT_OK);
            finish();
            LoginManager.getInstance().destroyAuthPage();
        }
    }

    private void goBindPhone(User user) {
        // BindPhonePage receives the user as a Serializable under "data", together with fixed
        // "from" and "type" strings.
        Bundle bundle = new Bundle();
        bundle.putString("from", "Login");
        bundle.putString("type", "activity");
        bundle.putSerializable("data", user);
        AuxRouter.toAuxFineActivity(BindPhonePage.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ThirdLogindEvent(ThirdLogindEvent thirdLogindEvent) {
        Finelog.d("receive " + thirdLogindEvent);

        // Events without a WeChat response are ignored. On ERR_OK only a SendAuth.Resp is acted
        // on, and its code is exchanged through WxLogin. Any other error code shows a failure
        // toast and closes the activity.
        BaseResp wxResp = thirdLogindEvent.wxResp;
        if (wxResp != null) {
            if (wxResp.errCode == BaseResp.ErrCode.ERR_OK) {

                if (wxResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) wxResp).code;
                    Postcard.build(this)
                            .doNext(new WxLogin(code))
                            .onErrorRetern(new OnErrorRetern() {
                                @Override
                                public void onInterrupt(Throwable e) {
                                    if (e instanceof ServerException) {
                                        MyToast.show(e);
                                    }
                                    finish();
                                }
                            })
                            .send(new LoginSuccessArrival() {
                                @Override
                                public void onArrival(Postcard postcard, User user, Activity context) {
                                    super.onArrival(postcard, user, context);
                                    loginSuccess(user, context);
                                }
                            });

                }
            } else {
                MyToast.show(R.string.common_account_login_failure);
                finish();
            }

        }
    }

}
