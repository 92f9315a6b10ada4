/*
 * An OkHttp interceptor that rebuilds each outgoing request with device id, app version, SDK, OS
 * and timestamp headers, then hands the copy down the chain.
 */
package com.elrorel.http.interceptor;

import android.os.Build;

import com.dormelor.AuxApp;
import com.dormelor.device.DeviceInfo;
import com.elrorel.utils.SystemParamUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceInfoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request original = chain.request();

        Request.Builder builder = original.newBuilder();
        // addHeader appends rather than replaces, so a request already carrying one of these names
        // ends up with two values.
        builder.addHeader("deviceid", DeviceInfo.getDeviceId());
        builder.addHeader("AppVersion", AuxApp.getVersionName());
        // A release string of 11 and SDK level 30 yields "11api30".
        builder.addHeader("sdk", Build.VERSION.RELEASE + "api" + Build.VERSION.SDK_INT);
        builder.addHeader("osversion", getOS());
        // Milliseconds since the epoch, sent as decimal text.
        builder.addHeader("timeStamp", String.valueOf(System.currentTimeMillis()));


        return chain.proceed(builder.build());
    }


    /**
     * Uses the HarmonyOS label with its version when the helper reports HarmonyOS; otherwise it
     * uses the Android release string.
     */
    private String getOS() {
        if (SystemParamUtil.isHarmonyOs()) {
            return "HarmonyOS " + SystemParamUtil.getHarmonyVersion();
        } else {
            return "Android " + Build.VERSION.RELEASE;
        }
    }
}
