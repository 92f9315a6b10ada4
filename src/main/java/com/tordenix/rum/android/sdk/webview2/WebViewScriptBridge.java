package com.tordenix.rum.android.sdk.webview2;

import android.webkit.WebView;

import java.io.IOException;

public interface WebViewScriptBridge {

    void injectScript(WebView webView, String url);

    /**
     * Decides whether a WebView error gets reported, using the OOM flag, a sequence number, a hash
     * and the error text.
     */
    boolean shouldReport(boolean isOom, int currentSequence, int hash, String content, String errorMessage);

    String handleUrl(String url);

    String readPageContent(WebView webView)throws IOException;
}
