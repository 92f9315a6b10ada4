/*
 * Shows each failure message from OnDataFail as a toast.
 */
package com.elrorel.http;

import com.dormelor.device.MyToast;

public class OnToastDataFail extends OnDataFail {
    @Override
    public void onFail(String msg) {
        super.onFail(msg);
        MyToast.show(msg);
    }
}
