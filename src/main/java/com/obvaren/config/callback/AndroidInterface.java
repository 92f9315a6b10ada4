/*
 * Bridges a WebView page to native code: when script calls onIrRestAction, the flag is printed,
 * logged and passed to the OnShowCallback supplied at construction.
 */
package com.obvaren.config.callback;

import android.webkit.JavascriptInterface;

import zz.base.lib.log.Finelog;

public class AndroidInterface {
    // Javascript 接口，用于接收来自 js 的调用
    public interface OnShowCallback {
        void onShow(boolean show);
    }

    private OnShowCallback onShowCallback;

    public AndroidInterface(OnShowCallback callback) {
        this.onShowCallback = callback;
    }

    @JavascriptInterface
    public void onIrRestAction(boolean b) {
        System.out.println("Received data from Vue: " + b);
        Finelog.i("显示红外", "b=" + b);
        // A null callback is allowed; the call is then only printed and logged.
        if (onShowCallback != null) {
            onShowCallback.onShow(b);
        }
    }
}
