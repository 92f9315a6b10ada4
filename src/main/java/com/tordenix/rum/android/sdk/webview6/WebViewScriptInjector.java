/*
 * Builds and runs the JavaScript that starts the web RUM SDK inside a WebView. injectScript first
 * writes the SDK configuration into window.__webview_rum. It then reads the bundled asset through
 * the adapter, wraps it in a readiness-checking loader, and evaluates the combined text in the
 * page. shouldInject decides whether a page change calls for a fresh injection. Any failure during
 * injection is logged, not thrown.
 */
package com.tordenix.rum.android.sdk.webview6;

import android.webkit.WebView;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.util.CharSequenceUtils;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.android.sdk.webview2.WebViewInterceptor;
import com.tordenix.rum.android.sdk.webview2.WebViewScriptBridge;
import com.tordenix.rum.android.sdk.webview5.ConfigBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class WebViewScriptInjector implements WebViewScriptBridge {
    public static final String TAG = "WebView [ScriptInjector]";
    public final static String ASSET_NAME = "webview-sdk.js";
    
    public final WebViewInterceptor adapter;

    public WebViewScriptInjector(WebViewInterceptor adapter) {
        this.adapter = adapter;
    }

    @Override
    public String loadSdkScript(WebView webview) throws IOException {
        // Both streams are closed by try-with-resources. An IOException from the adapter, for
        // example when the webview or its context is null, propagates to the caller.
        try (InputStream inputStream = adapter.interceptRequest(webview, ASSET_NAME);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()){
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            // Decodes the collected bytes with the platform default charset.
            return byteArrayOutputStream.toString();
        }
    }

    // Wraps the SDK source so it only runs once the page document is ready.
    @Override
    public String wrapSdkScript(String content) {
        if(CharSequenceUtils.isEmpty(content)) {
            return "";
        }
        // The asset text is spliced inside the try block of executeOriginalSDK. It therefore has
        // to be a valid sequence of statements, and an exception it throws is caught and logged.
        // When the document is not ready, retries wait min(10 + retry*5, 100) ms: 10 ms at retry
        // 0, 25 ms at retry 3, and 100 ms from retry 18 on. After 50 retries it runs anyway. On
        // window load it runs again if window.RumSDK._initialized is not set, so the content can
        // execute more than once.
        String ready = "(function(){'use strict';function isReadyToExecute(){if(typeof window==='undefined'){window.console.error('[RumSDK] window is undefined');return false}if(!window.document){window.console.error('[RumSDK] document is not ready');return false}if(!window.document.createElement||!window.document.addEventListener){window.console.error('[RumSDK] document.createElement or document.addEventListener not ready');return false}window.console.log('[RumSDK] ready to execute');return true}function executeOriginalSDK(){try{window.executing_date=new Date().toISOString();window.console.log('[RumSDK] Executing original SDK at',window.executing_date);";
        String end = "window.console.log('[RumSDK] Original SDK executed successfully, ',window.executing_date);return true}catch(error){window.console.error('[RumSDK] Failed to execute original SDK:',error);return false}}function tryExecuteWithDelay(maxRetries,currentRetry){maxRetries=maxRetries||50;currentRetry=currentRetry||0;if(isReadyToExecute()){executeOriginalSDK();return}if(currentRetry>=maxRetries){window.console.error('[RumSDK] Max retries reached, forcing execution');executeOriginalSDK();return}var delay=Math.min(10+currentRetry*5,100);setTimeout(function(){tryExecuteWithDelay(maxRetries,currentRetry+1)},delay)}function initializeExecution(){if(isReadyToExecute()){executeOriginalSDK();return}if(document.readyState==='loading'){document.addEventListener('DOMContentLoaded',function(){if(isReadyToExecute()){executeOriginalSDK()}else{tryExecuteWithDelay()}})}else{tryExecuteWithDelay()}window.addEventListener('load',function(){if(!window.RumSDK||!window.RumSDK._initialized){window.console.error('[RumSDK] Fallback execution on window load');executeOriginalSDK()}})}initializeExecution()})();";
        // The sourceURL directive gives the evaluated code a script name in browser developer
        // tools.
        String sourceURL = "\n//# sourceURL=alr_rum_sdk.js";
        return  ready + content + end + sourceURL;
    }

    @Override
    public void injectScript(WebView webview, String identity) {
        Logger.logVerbose(TAG, "<injectScript> start, identity: %s", identity);
        try {
            JSONObject json = SdkUtils.mapToJson(ConfigBuilder.buildData());
            String rumSdkConfig = String.format("window.__webview_rum=%s;", json != null ? json.toString() : "");
            String sdkScript = loadSdkScript(webview);
            String rumSdkScript = wrapSdkScript(sdkScript);
            // The config assignment is placed ahead of the wrapped SDK, so window.__webview_rum is
            // already set when the SDK code executes.
            rumSdkScript = rumSdkConfig + rumSdkScript;
            adapter.evaluateScript(webview, rumSdkScript, null);
            Logger.logVerbose(TAG, "<injectScript> inject js success. identity: %s, url: %s", identity, adapter.getOriginalUrl(webview));
        } catch (Throwable e) {
            Logger.logWarning(TAG, "<injectScript> inject js failed. identity: %s, error: %s", identity, e.getMessage());
        }
        Logger.logVerbose(TAG, "<injectScript> end, identity: %s", identity);
    }

    @Override
    public boolean shouldInject(boolean ready, int newProgress, int progress, String url, String lastUrl) {
        if (!ready) {
            return true;
        }
        return newProgress < progress || !CharSequenceUtils.contentEquals(url, lastUrl);
    }

}
