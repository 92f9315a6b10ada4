/*
 * Registration interceptor step for phone sign-up: posts phone, password and verification code to
 * the register API and continues the Postcard chain with the returned User. Server error codes are
 * turned into a ServerException carrying the server's message and code, so later error handling
 * can show them. After the chain continues, the phone number is stored AES-encrypted under
 * user_account, and it is stored as plain text when encryption throws.
 */
package com.elrorel.smarthome.activity.passport.core;

import com.dormelor.exception.ServerException;
import com.dormelor.postcard.Interceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.bean.user.User;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class RegisterLogin extends Interceptor {

    String phone;
    String password;
    private String code;

    public RegisterLogin(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }


    @Override
    public void process(Postcard postcard, Object raw, InterceptorCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        AuxApi.getApi().regist(params).compose(ComposeHelper.<User>response(new IProgressImpl(context), new OnDataFail() {
            @Override
            public <T> void onErrorCode(MyResponse<T> t) {
                // super keeps the default failure handling; the built exception then reports the
                // failure to the chain instead of continuing it.
                super.onErrorCode(t);
                ServerException exception = new ServerException(t.getMessage());
                exception.setCode(t.getCode());
                callback.onError(exception);
            }
        }))
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The chain continues before the account is saved, so the next step cannot
                        // rely on user_account already being written.
                        callback.onContinueData(user);
                        String aesStr;
                        try {
                            aesStr = AESCipher.aesEncryptString(phone);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            aesStr = phone;
                        }
                        SpHelper.getInstance().putStringValue("user_account", aesStr);
                    }
                });
    }
}
