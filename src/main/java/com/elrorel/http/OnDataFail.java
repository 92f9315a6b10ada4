/*
 * Failure handler for the response transformer: exceptions are turned into a user message and,
 * together with non-success codes, funnel into onFail, an empty hook that subclasses override.
 */
package com.elrorel.http;

import com.dormelor.AuxApp;
import com.dormelor.utils.FineNetUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import zz.base.lib.log.Finelog;

public class OnDataFail {

    public void onException(Throwable err) {
        Finelog.d(err);
        // UnknownHostException and ConnectException keep this default; any other exception uses
        // its own message, which may be null, but only while the network is connected.
        String msg = "似乎与互联网断开连接了";
        if (err instanceof UnknownHostException) {
            msg = "似乎与互联网断开连接了";
        } else if (err instanceof SocketTimeoutException) {
            msg = "网络超时，请检查网络";
        } else if (err instanceof ConnectException) {
            // 无网络
        } else {
            if (FineNetUtils.isNetWorkConnected()) {
                msg = err.getMessage();
            }
        }
        onFail(msg);
    }

    public <T> void onErrorCode(MyResponse<T> myResponse) {
        // Code 60106 goes to the shared serverError callback instead of onFail.
        if (myResponse.getCode() == 60106) {
            MyBaseRetrofitService.serverError(AuxApp.getApp(), myResponse.getCode(), myResponse.getMessage());
        } else {
            onFail(myResponse.getMessage());
        }
    }

    public static int DEVICE_BE_BOUND_CODE = 65021;

    public void onFail(String msg) {

    }
}
