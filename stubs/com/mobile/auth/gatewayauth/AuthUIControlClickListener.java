package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Stand-in for Aliyun number auth's AuthUIControlClickListener (not served): a click on the login page, by code. */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
