/*
 * Connects X5 WebViews to the RUM SDK in steps that share per-WebView state held by
 * WebViewRegistry. When the app sets a WebViewClient or WebChromeClient, the instrument methods
 * record it and register a JavaScriptBridge, at most once per WebView thanks to the state's loaded
 * flag. initWebView then installs DelegatingWebViewClient and DelegatingWebChromeClient wrappers
 * around the recorded clients, but only for WebViews that already have state. During loading,
 * onProgressChanged compares the new progress and original URL with the stored ones. On a first
 * load, a progress drop or a URL change, it evaluates a script that sets window.__webview_rum to
 * the config JSON and then runs the bundled SDK asset inside a retrying wrapper.
 */
package com.tordenix.rum.android.sdk.webview3;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.config2.RumConstants;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.util.CharSequenceUtils;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.android.sdk.util.WebViewIdentifiers;
import com.tordenix.rum.android.sdk.webview5.ConfigBuilder;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * WebView监控工具类，适用于腾讯X5WebView.
 * 负责WebView与RUM SDK的集成管理，包括JS Bridge注入和跳板方式回调拦截
 */
public class WebViewInstrumentation {
    public static final String TAG = "WebView [X5Instrumentation]";

    /**
     * Asset name opened through the WebView's context in loadSdkScript. If the file is absent, the
     * open call throws IOException, which injectScript catches and logs.
     */
    public static final String SDK_ASSET_FILE = "webview-sdk.js";

    /**
     * Passed to every JavaScriptBridge that injectBridge creates; injectScript takes its config
     * from ConfigBuilder.buildData instead.
     */
    public final Options config;    // RUM SDK接入相关配置

    /**
     * 构造函数
     *
     * @param config RUM SDK配置
     */
    public WebViewInstrumentation(Options config) {
        this.config = config;
    }

    /**
     * 刷新所有已注册WebView的JS桥接
     * 实际功能是把当前配置推送到各WebView中
     */
    public void refreshAllJsBridges() {
        // 获取所有WebView状态
        Map<String, WebViewState> webViews = WebViewRegistry.getStates();
        if (webViews == null || webViews.isEmpty()) {
            return;
        }
        // 遍历所有WebView，更新配置信息
        for (Map.Entry<String, WebViewState> entry : webViews.entrySet()) {
            WebViewState info = entry.getValue();
            // 如果状态为null，则跳过
            if (info == null) {
                continue;
            }
            // The hook is set by injectBridge, so a WebView whose state exists but whose bridge
            // was never added is skipped.
            JavaScriptBridge hook = info.getHook();
            if (hook == null) {
                continue;
            }
            // pushConfig only posts a task, so this loop returns before any WebView has actually
            // evaluated the new config.
            hook.pushConfig();
        }
    }

    /**
     * 向WebView注入RUM SDK的JavaScript代码
     * 通过evaluateJavascript方法在WebView中执行JS代码，初始化SDK并配置相关参数
     *
     * @param webView WebView实例，需要注入JavaScript代码的WebView
     * @param identity  WebView的标识
     */
    public final void injectScript(WebView webView, String identity) {
        Logger.logVerbose(TAG, "<injectScript> start, identity: %s", identity);
        try {
            // 初始化SDK
            JSONObject jsonObject = SdkUtils.mapToJson(ConfigBuilder.buildData());
            // The config assignment comes first so that window.__webview_rum exists before the SDK
            // code inside the wrapper runs.
            String script = String.format("window.__webview_rum=%s;%s",
                    jsonObject != null ? jsonObject.toString() : "",
                    wrapSdkScript(loadSdkScript(webView)));
            webView.evaluateJavascript(script, null);
            Logger.logVerbose(TAG, "<injectScript> inject js success. identity: %s, url: %s", identity, webView.getOriginalUrl());
        } catch (Throwable e) {
            Logger.logWarning(TAG, "<injectScript> inject js failed. identity: %s, error: %s", identity, e.getMessage());
        }
        Logger.logVerbose(TAG, "<injectScript> end, identity: %s", identity);
    }

    /**
     * 记录WebView设置的WebViewClient，并注入JavaScript桥接接口
     *
     * @param webView  目标WebView实例
     * @param override 新设置的WebViewClient
     */
    public void instrumentWebViewClient(WebView webView, WebViewClient override) {
        if (webView == null) {
            return;
        }
        String identity = WebViewIdentifiers.getIdentity(webView);
        Logger.logVerbose(TAG, "<setWebViewClient> start, identity: %s", identity);
        // Creates the state the first time the WebView is seen, which is what later lets
        // initWebView find it.
        WebViewState info = WebViewRegistry.getOrCreateState(webView);
        // Only records the client; the WebView's client is replaced with a wrapper later, in
        // initWebView.
        info.setWebViewClient(override);
        // Repeating this on every client change is fine: injectBridge returns early once the
        // state's loaded flag is set.
        injectBridge(webView);
        Logger.logVerbose(TAG, "<setWebViewClient> end, identity: %s", identity);
    }

    /**
     * 记录WebView设置的WebChromeClient，并注入JavaScript桥接接口
     *
     * @param webView  目标WebView实例
     * @param override 新设置的WebChromeClient
     */
    public void instrumentWebChromeClient(WebView webView, WebChromeClient override) {
        if (webView == null) {
            return;
        }
        String identity = WebViewIdentifiers.getIdentity(webView);
        Logger.logVerbose(TAG, "<setWebChromeClient> start, identity: %s", identity);
        WebViewState info = WebViewRegistry.getOrCreateState(webView);
        info.setWebChromeClient(override);
        injectBridge(webView);
        Logger.logVerbose(TAG, "<setWebChromeClient> end, identity: %s", identity);
    }

    public final String loadSdkScript(WebView webView) throws IOException {
        // Both streams are closed by try-with-resources. The whole asset is copied in 4096-byte
        // reads and decoded with the platform default charset by toString().
        try (InputStream inputStream = webView.getContext().getAssets().open(SDK_ASSET_FILE);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = inputStream.read(b)) != -1) {
                byteArrayOutputStream.write(b, 0, n);
            }
            return byteArrayOutputStream.toString();
        }
    }

    /**
     * 初始化WebView，增加监控功能
     * 1. 通过跳板方式设置WebViewClient和WebChromeClient
     * 2. 注入JavaScript桥接接口
     *
     * @param webView 需要初始化的WebView实例
     * @param url     当前页面URL（可为空）
     */
    public void initWebView(WebView webView, String url) {
        if (webView == null) {
            Logger.logWarning(TAG, "<initWebView> webview is invalid");
            return;
        }

        String identity = WebViewIdentifiers.getIdentity(webView);
        if (identity == null || identity.isEmpty()) {
            Logger.logWarning(TAG, "<initWebView> webview identity invalid: %s", identity);
            return;
        }
        Logger.logVerbose(TAG, "<initWebView> start, identity: %s, url: %s", identity, url);
        // 设置WebViewClient和WebChromeClient
        WebViewState info = WebViewRegistry.getState(webView);
        if (info != null) {
            injectBridge(webView);
            // 采用跳板方式设置WebViewClient，以便拦截WebView的回调
            WebViewClient webViewClient = info.getWebViewClient();
            // A recorded client that is already a wrapper is left alone, so repeated initWebView
            // calls do not stack delegates.
            if (webViewClient != null && !(webViewClient instanceof DelegatingWebViewClient)) {
                DelegatingWebViewClient override = new DelegatingWebViewClient(webViewClient);
                // The recorded state is not changed here, so it keeps pointing at the app's client
                // rather than the wrapper.
                webView.setWebViewClient(override);
            }
            // 采用跳板方式设置WebChromeClient，以便拦截WebView的回调
            WebChromeClient webChromeClient = info.getWebChromeClient();
            if (webChromeClient != null && !(webChromeClient instanceof DelegatingWebChromeClient)) {
                // Unlike the client wrapper, the chrome wrapper is given this instrumentation
                // object as well as the app's client.
                DelegatingWebChromeClient override = new DelegatingWebChromeClient(this, webChromeClient);
                webView.setWebChromeClient(override);
            }
        }
        Logger.logVerbose(TAG, "<initWebView> end, identity: %s", identity);
    }

    /**
     * 处理WebView加载进度变化事件
     * 在此检测是否需要注入脚本
     *
     * @param view        触发事件的WebView
     * @param newProgress 当前加载进度(0-100)
     */
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.logVerbose(TAG, "<onProgressChanged> start");
        if (view == null) {
            Logger.logWarning(TAG, "<onProgressChanged> webview is invalid");
            return;
        }

        // Only 0 to 100 inclusive is accepted; anything else returns before the stored state is
        // read or changed.
        if (newProgress < 0 || newProgress > 100) {
            Logger.logWarning(TAG, "<onProgressChanged> invalid progress: %d", newProgress);
            return;
        }
        String identity = WebViewIdentifiers.getIdentity(view);
        if (identity == null || identity.isEmpty()) {
            Logger.logWarning(TAG, "<onProgressChanged> webview identity invalid: %s", identity);
            return;
        }
        Logger.logVerbose(TAG, "<onProgressChanged> identity: %s, progress: %d", identity, newProgress);
        String url = view.getOriginalUrl();
        // With no original URL, nothing is injected and the stored progress and URL are left as
        // they were.
        if (url != null && !url.isEmpty()) {
            WebViewState info = WebViewRegistry.getOrCreateState(view);
            // progress holds the last progress value and url holds the last URL. For example,
            // if the stored values are 100 and "a" and the new ones are 10 and "a", progress went
            // backwards, which means a reload, so the script is injected again.
            if (shouldInject(info.ready, newProgress, info.progress, url, info.url)) {
                // 如果ready之后走到shouldInject判断则需要reset
                if (info.ready) {
                    info.ready = false;
                    Logger.logVerbose(TAG, "<onProgressChanged> reset injection state, " +
                                    "newProgress: %d, state.progress: %d, newUrl: %s, state.url: %s",
                            newProgress, info.progress, url, info.url);
                }
                // injectScript catches its own errors, so ready becomes true even when the script
                // could not be evaluated. The next attempt then waits for a progress drop or a URL
                // change.
                injectScript(view, identity);
                info.ready = true;
            }
            // Stored on every accepted callback, injected or not, so the next comparison is
            // against the immediately preceding value. For example, 30 then 60 on the same URL
            // injects nothing, but a following 20 does.
            info.progress = newProgress;
            info.url = url;
            Logger.logVerbose(TAG, "<onProgressChanged> end");
        } else {
            Logger.logDebug(TAG, "<onProgressChanged> webview original url is empty, skip inject script");
        }
    }

    /**
     * 包装RUM SDK的JavaScript代码
     * 使用立即执行函数表达式(IIFE)将原始SDK代码包装起来，提供安全的作用域和错误处理
     *
     * @param sdkScript 原始的RUM SDK JavaScript代码
     * @return 包装后的JavaScript代码字符串，可用于注入到WebView中
     */
    public final String wrapSdkScript(String sdkScript) {
        // Null or empty input yields an empty string rather than a wrapper around nothing.
        if (sdkScript == null || sdkScript.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("(function(){");
        builder.append("'use strict';");
        // 定义一个函数来检查是否都准备好执行
        builder.append("function isReadyToExecute(){");
        builder.append("if(typeof window==='undefined'){");
        builder.append("window.console.error('[RumSDK] window is undefined');");
        builder.append("return false");
        builder.append("}");

        builder.append("if(!window.document){");
        builder.append("window.console.error('[RumSDK] document is not ready');");
        builder.append("return false");
        builder.append("}");

        builder.append("if(!window.document.createElement||!window.document.addEventListener){");
        builder.append("window.console.error('[RumSDK] document.createElement or document.addEventListener not ready');");
        builder.append("return false");
        builder.append("}");

        builder.append("window.console.log('[RumSDK] ready to execute');");
        builder.append("return true");
        builder.append("}");

        // 定义一个函数来执行原始SDK代码
        builder.append("function executeOriginalSDK(){");
        builder.append("try{");
        // The timestamp is kept on window so the before and after log lines of one run print the
        // same value.
        builder.append("window.executing_date=new Date().toISOString();");
        builder.append("window.console.log('[RumSDK] Executing original SDK at',window.executing_date);");

        // 执行原始SDK代码（保持原样，不要格式化）
        builder.append(sdkScript);

        builder.append("window.console.log('[RumSDK] Original SDK executed successfully, ',window.executing_date);");
        builder.append("return true");
        builder.append("}catch(error){");
        builder.append("window.console.error('[RumSDK] Failed to execute original SDK:',error);");
        builder.append("return false");
        builder.append("}");
        builder.append("}");

        // 创建一个延迟执行函数，按递增的延迟进行重试
        builder.append("function tryExecuteWithDelay(maxRetries,currentRetry){");
        // The || defaults also turn an explicit 0 into the default. The initial calls pass no
        // arguments, so they allow 50 retries starting from retry 0.
        builder.append("maxRetries=maxRetries||50;");
        builder.append("currentRetry=currentRetry||0;");

        builder.append("if(isReadyToExecute()){");
        builder.append("executeOriginalSDK();");
        builder.append("return");
        builder.append("}");

        // Once maxRetries is reached, the SDK runs even though the readiness check still fails.
        builder.append("if(currentRetry>=maxRetries){");
        builder.append("window.console.error('[RumSDK] Max retries reached, forcing execution');");
        builder.append("executeOriginalSDK();");
        builder.append("return");
        builder.append("}");

        // 线性递增延迟：10ms, 15ms, 20ms, 25ms, ... 最大100ms
        builder.append("var delay=Math.min(10+currentRetry*5,100);");
        builder.append("setTimeout(function(){");
        builder.append("tryExecuteWithDelay(maxRetries,currentRetry+1)");
        builder.append("},delay)");
        builder.append("}");

        // 初始化尝试
        builder.append("function initializeExecution(){");
        builder.append("if(isReadyToExecute()){");
        builder.append("executeOriginalSDK();");
        builder.append("return");
        builder.append("}");

        // 如果当前环境还没完全准备好，尝试监听相关事件
        builder.append("if(document.readyState==='loading'){");
        builder.append("document.addEventListener('DOMContentLoaded',function(){");
        builder.append("if(isReadyToExecute()){");
        builder.append("executeOriginalSDK()");
        builder.append("}else{");
        builder.append("tryExecuteWithDelay()");
        builder.append("}");
        builder.append("})");
        builder.append("}else{");
        builder.append("tryExecuteWithDelay()");
        builder.append("}");

        // 备用方案：页面load时如果SDK还未初始化，强制执行
        builder.append("window.addEventListener('load',function(){");
        builder.append("if(!window.RumSDK||!window.RumSDK._initialized){");
        builder.append("window.console.error('[RumSDK] Fallback execution on window load');");
        builder.append("executeOriginalSDK()");
        builder.append("}");
        builder.append("})");
        builder.append("}");

        // 启动初始化
        builder.append("initializeExecution()");

        builder.append("})();");

        // The sourceURL directive names the evaluated script in browser developer tools. The
        // leading newline puts it on its own line after the IIFE call.
        builder.append("\n//# sourceURL=alr_rum_sdk.js");
        return builder.toString();
    }

    /**
     * 判断是否需要注入JavaScript代码到WebView
     * 根据注入状态、加载进度是否回退以及URL是否变化来决定是否需要注入JS代码
     *
     * @param ready          是否已注入
     * @param newProgress    当前加载进度
     * @param progress       上次记录的加载进度
     * @param url            当前页面URL
     * @param lastUrl        上次记录的页面URL
     * @return 如果需要注入JavaScript代码则返回true，否则返回false
     */
    public final boolean shouldInject(boolean ready, int newProgress, int progress, String url, String lastUrl) {
        // Example with ready set, stored progress 100 and URL a: new 100 on a returns false, and
        // new 100 on b returns true. An unset ready returns true whatever the values.
        if (!ready) {
            return true;
        }
        if (newProgress < progress) {
            return true;
        }
        // URLs are compared by character content through contentEquals, not by reference.
        return !CharSequenceUtils.contentEquals(url, lastUrl);
    }

    public final void injectBridge(WebView webView) {
        WebViewState info = WebViewRegistry.getOrCreateState(webView);
        String identity = WebViewIdentifiers.getIdentity(webView);
        Logger.logVerbose(TAG, "<addJavascriptInterface> start, identity: %s", identity);
        // loaded is set only after addJavascriptInterface succeeds, so a failed attempt is retried
        // on the next call with a fresh bridge.
        if (info.loaded) {
            Logger.logVerbose(TAG, "<addJavascriptInterface> webview has been added javascript interface. identity: %s", identity);
            return;
        }
        // JavaScript is switched on if the app left it off, since both the bridge and the injected
        // script rely on it.
        if (!webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
            Logger.logVerbose(TAG, "<addJavascriptInterface> enable javascript. identity: %s", identity);
        }
        try {
            // 创建JavaScript桥接对象并添加到WebView
            JavaScriptBridge hook = new JavaScriptBridge(config, webView);
            // The hook is stored before registration. If registration throws, it stays in the
            // state and is replaced on the next attempt.
            info.setHook(hook);
            // Exposes the bridge to page JavaScript under RumConstants.bridgeName, which is how
            // page code reaches postMessage.
            webView.addJavascriptInterface(hook, RumConstants.bridgeName);
            info.loaded = true;
        } catch (Throwable e) {
            Logger.logVerbose(TAG, "<addJavascriptInterface> add javascript interface failed. identity: %s, error: %s", identity, e.getMessage());
        }
        Logger.logVerbose(TAG, "<addJavascriptInterface> end, identity: %s", identity);
    }
}
