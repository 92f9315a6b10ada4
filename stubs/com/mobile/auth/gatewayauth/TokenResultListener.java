package com.mobile.auth.gatewayauth;

/** Stand-in for Aliyun number auth's TokenResultListener (not served): the result (JSON) of an environment check or token request. */
public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
