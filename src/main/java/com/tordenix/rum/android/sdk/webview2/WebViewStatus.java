package com.tordenix.rum.android.sdk.webview2;

import android.webkit.WebView;

/**
 * Checks that gate WebView monitoring: readiness, enablement, version support and URL filtering.
 */
public interface WebViewStatus {
    boolean isReady(WebView webView);
    boolean isEnabled();
    boolean isVersionSupported(int version);
    boolean matchesUrl(String src);
    boolean shouldIgnoreUrl(String src);
}
