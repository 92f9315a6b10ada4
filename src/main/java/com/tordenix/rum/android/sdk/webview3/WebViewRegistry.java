package com.tordenix.rum.android.sdk.webview3;

import com.tordenix.rum.android.sdk.util.WebViewIdentifiers;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide map from a WebView's identity string to its state record.
 */
public class WebViewRegistry {
    public static final Map<String, WebViewState> states = new ConcurrentHashMap<>();

    public static WebViewState getState(WebView webView) {
        if (webView == null) {
            return null;
        }
        String identity = WebViewIdentifiers.identify(webView);
        return states.get(identity);
    }

    public static WebViewState getOrCreateState(WebView webView) {
        if (webView == null) {
            return null;
        }
        String identity = WebViewIdentifiers.identify(webView);
        // get-then-put is not atomic, so two threads can each create a record and the later put
        // replaces the earlier one.
        WebViewState state = states.get(identity);
        if (state == null) {
            state = new WebViewState(webView, identity);
            states.put(identity, state);
        }
        return state;
    }

    /**
     * Removal is by the identity string, not by WebView; a null label is ignored.
     */
    public static void removeState(String label) {
        if (label == null) {
            return;
        }
        states.remove(label);
    }

    public static Map<String, WebViewState> getStates() {
        return states;
    }
}
