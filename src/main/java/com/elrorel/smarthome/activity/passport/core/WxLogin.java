/*
 * Login interceptor step that exchanges a WeChat authorization code for a User through the
 * third-party login API. It then continues the Postcard chain with that user, or hands the error
 * to the chain.
 */
package com.elrorel.smarthome.activity.passport.core;

import com.dormelor.postcard.Interceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.smarthome.bean.user.User;

import rx.functions.Action1;

public class WxLogin extends Interceptor {

    String code;

    public WxLogin(String code) {
        this.code = code;
    }

    @Override
    public void process(Postcard postcard, Object raw, InterceptorCallback callback) {
        // Only the code is sent; the token and openId slots stay empty for WeChat, the reverse of
        // QQLogin.
        AuxApi.getInstance().thirdPartLogin("wechat",code,"","",getContext())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        callback.onContinueData(user);
                    }
                }, new MyThrowableAction1(){
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        callback.onError(throwable);
                    }
                });
    }
}
