/*
 * Registration interceptor step that sends a WeChat authorization code to the third-party register
 * API and forwards the new User, or the failure, through the Postcard callback.
 */
package com.elrorel.smarthome.activity.passport.core;

import com.dormelor.postcard.Interceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.smarthome.bean.user.User;

import rx.functions.Action1;

public class WxRegister extends Interceptor {

    String code;

    public WxRegister(String code) {
        this.code = code;
    }

    @Override
    public void process(Postcard postcard, Object raw, InterceptorCallback callback) {
        AuxApi.getInstance().thirdPartRegister("wechat", code, "", "", getContext())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        callback.onContinueData(user);
                    }
                }, new MyThrowableAction1(){
                    @Override
                    public void call(Throwable throwable) {
                        // The default throwable handling runs first; onError then reports the
                        // failure to the chain.
                        super.call(throwable);
                        callback.onError(throwable);
                    }
                });
    }
}
