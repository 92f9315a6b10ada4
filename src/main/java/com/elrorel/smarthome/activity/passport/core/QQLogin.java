/*
 * Login interceptor step that exchanges a QQ openId and access token for a User through the
 * third-party login API. It passes the user on to the next step of the Postcard chain, or reports
 * the failure to the chain.
 */
package com.elrorel.smarthome.activity.passport.core;

import com.dormelor.postcard.Interceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.smarthome.bean.user.User;

import rx.functions.Action1;

public class QQLogin extends Interceptor{

    String openId,access_token;

    public QQLogin(String openId,String access_token) {
        this.openId = openId;
        this.access_token = access_token;
    }

    @Override
    public void process(Postcard postcard, Object raw, InterceptorCallback callback) {
        // The second argument carries the code in the WeChat variant; QQ leaves it empty and fills
        // the token and openId slots instead.
        AuxApi.getInstance().thirdPartLogin("qq","",access_token,openId,context)
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        callback.onContinueData(user);
                    }
                }, new MyThrowableAction1(){
                    @Override
                    public void call(Throwable throwable) {
                        // The shared throwable handling runs first, then onError reports the
                        // failure to the chain.
                        super.call(throwable);
                        callback.onError(throwable);
                    }
                });
    }
}
