package com.tordenix.rum.android.sdk.webview2;

import android.webkit.WebView;

import java.io.IOException;

public interface WebViewScriptBridge {

    void injectScript(WebView webView, String url);

    /**
     * Decides whether the script is injected again, from the injected flag, the new and the last
     * load progress, and the new and the last URL.
     */
    boolean shouldInject(boolean ready, int newProgress, int progress, String url, String lastUrl);

    String wrapSdkScript(String content);

    String loadSdkScript(WebView webView)throws IOException;
}
