/*
 * Registration interceptor step that sends a QQ openId and access token to the third-party
 * register API. It forwards the returned User down the Postcard chain, or hands the error to the
 * chain's error handling.
 */
package com.elrorel.smarthome.activity.passport.core;

import com.dormelor.postcard.Interceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.smarthome.bean.user.User;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class QQRegister extends Interceptor {

    String openId, access_token;

    public QQRegister(String openId, String access_token) {
        this.openId = openId;
        this.access_token = access_token;
    }

    @Override
    public void process(Postcard postcard, Object raw, InterceptorCallback callback) {
        Finelog.d(openId);
        // The empty second argument is the slot WxRegister uses for its code; QQ registration
        // fills only the token and openId.
        AuxApi.getInstance().thirdPartRegister("qq", "", access_token, openId, context)
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        callback.onContinueData(user);
                    }
                }, new MyThrowableAction1(){
                    @Override
                    public void call(Throwable throwable) {
                        // The default throwable handling runs before the failure is reported to
                        // the chain.
                        super.call(throwable);
                        callback.onError(throwable);
                    }
                });
    }
}
