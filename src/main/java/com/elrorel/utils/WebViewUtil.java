/*
 * Checks whether a WebView can be created. It builds one on the application context and returns
 * false if that throws an Exception.
 */
package com.elrorel.utils;

import android.content.Context;
import android.webkit.WebView;

public class WebViewUtil {

    /*
     * 检测APP是否安装了webview组件
     */
    public boolean isWebViewInstalled(Context context){
        Context context1 = context.getApplicationContext();
        boolean isWebViewInstalled = true;
        try {
            new WebView(context1);
            return isWebViewInstalled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
