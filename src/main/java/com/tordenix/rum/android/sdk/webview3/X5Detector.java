/*
 * Reports whether the class named WEBVIEW_CLASS_NAME can be loaded, running Class.forName once and
 * caching true or false in cachedAvailable.
 */
package com.tordenix.rum.android.sdk.webview3;

public class X5Detector {
    public static final String WEBVIEW_CLASS_NAME = "com.tencent.smtt.sdk.WebView";
    public static Boolean cachedAvailable = null;

    public static boolean isAvailable() {
        if (cachedAvailable == null) {
            try {
                Class.forName(WEBVIEW_CLASS_NAME);
                cachedAvailable = true;
            } catch (ClassNotFoundException e) {
                cachedAvailable = false;
            }
        }
        return cachedAvailable;
    }
}
