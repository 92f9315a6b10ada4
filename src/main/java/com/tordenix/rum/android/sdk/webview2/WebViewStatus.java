package com.tordenix.rum.android.sdk.webview2;

import android.webkit.WebView;

/**
 * Checks that gate WebView monitoring: readiness, enablement, the progress range, the identity and
 * the original URL.
 */
public interface WebViewStatus {
    boolean isReady(WebView webView);
    boolean isEnabled();
    boolean isValidProgress(int progress);
    boolean isValidIdentity(String identity);
    boolean isValidUrl(String url);
}
