/*
 * Process-wide map, held in static members, from a WebView identity string to its WebViewState.
 * Lookup and creation compute the key with WebViewIdentifiers.identify. Removal takes the identity
 * string itself, which each WebViewState keeps in its identity field. The map is a
 * ConcurrentHashMap, so the static methods may be called from several threads.
 */
package com.tordenix.rum.android.sdk.webview3;

import com.tordenix.rum.android.sdk.util.WebViewIdentifiers;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewRegistry {
    /**
     * Public and mutable, and getStates returns this same map, so callers can change the registry
     * directly.
     */
    public static final Map<String, WebViewState> states = new ConcurrentHashMap<>();

    public static WebViewState getState(WebView webView) {
        if (webView == null) {
            // A null WebView yields null here and in getOrCreateState, rather than a record.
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
        // putIfAbsent keeps the first stored record when two threads create one at once.
        WebViewState state = states.get(identity);
        if (state == null) {
            WebViewState created = new WebViewState(webView, identity);
            WebViewState existing = states.putIfAbsent(identity, created);
            state = existing != null ? existing : created;
        }
        return state;
    }

    /**
     * Removal is by the identity string, not by WebView; a null identity is ignored.
     */
    public static void removeState(String identity) {
        if (identity == null) {
            return;
        }
        states.remove(identity);
    }

    public static Map<String, WebViewState> getStates() {
        return states;
    }
}
