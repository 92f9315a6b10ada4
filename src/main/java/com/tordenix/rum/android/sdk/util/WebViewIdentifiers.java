package com.tordenix.rum.android.sdk.util;

/**
 * Names a WebView instance (system or X5) for the SDK's per-WebView records: its class name and
 * identity hash, stable for the life of the object. Null for a null view.
 */
public final class WebViewIdentifiers {
    private WebViewIdentifiers() {
    }

    public static String getIdentity(Object webView) {
        if (webView == null) {
            return null;
        }
        return webView.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(webView));
    }

    public static String getKey(Object webView) {
        return getIdentity(webView);
    }

    public static String identify(Object webView) {
        return getIdentity(webView);
    }
}
