package com.tordenix.rum.android.sdk.webview2;

import android.webkit.WebView;

/**
 * Checks that gate WebView monitoring: readiness, enablement, the progress range and URL filtering.
 */
public interface WebViewStatus {
    boolean isReady(WebView webView);
    boolean isEnabled();
    boolean isValidProgress(int progress);
    boolean matchesUrl(String src);
    boolean isValidUrl(String url);
}
