/*
 * Decides whether a WebView and its page data are usable for instrumentation. A WebView counts as
 * ready when it is non-null and the adapter reports a non-empty identity for it. The other checks
 * are plain value tests, and isEnabled always returns true.
 */
package com.tordenix.rum.android.sdk.webview6;

import android.webkit.WebView;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.util.CharSequenceUtils;
import com.tordenix.rum.android.sdk.webview2.WebViewInterceptor;
import com.tordenix.rum.android.sdk.webview2.WebViewStatus;

public class WebViewValidator implements WebViewStatus {
    public static final String TAG = "WebView [WebViewValidator]";
    public static final int KITKAT_API_LEVEL = 19;
    public final WebViewInterceptor adapter;

    public WebViewValidator(WebViewInterceptor adapter) {
        this.adapter = adapter;
    }

    /**
     * Each rejection is logged as a warning before returning false, so isReady's false result can
     * be traced in the logs.
     */
    @Override
    public boolean isReady(WebView webview) {
        if (webview == null) {
            Logger.logWarning(TAG, "<isValidWebView> webview is null");
            return false;
        }

        final String identity = adapter.getIdentity(webview);
        if (!isValidIdentity(identity)) {
            Logger.logWarning(TAG, "<isValidWebView> webview identity invalid: %s", identity);
            return false;
        }

        return true;
    }

    @Override
    public boolean isValidUrl(String url) {
        return !CharSequenceUtils.isEmpty(url);
    }

    @Override
    public boolean isValidIdentity(String identity) {
        return !CharSequenceUtils.isEmpty(identity);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isValidProgress(int progress) {
        // Accepts 0 through 100 inclusive: 0 and 100 pass, while -1 and 101 fail.
        return progress >= 0 && progress <= 100;
    }
}
