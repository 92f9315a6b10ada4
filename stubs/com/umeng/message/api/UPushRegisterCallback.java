package com.umeng.message.api;

/** Stand-in for Umeng push's UPushRegisterCallback (not served): the outcome of the push registration. */
public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
