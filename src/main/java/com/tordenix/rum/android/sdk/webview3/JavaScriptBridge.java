/*
 * Receives messages that page JavaScript sends through the postMessage interface method and turns
 * them into native work. Event payloads go to the MessageProcessor, and config requests are
 * answered by evaluating a script back in the same WebView. The WebView is held only through a
 * weak reference, and every path that touches it reads that reference again and returns early once
 * it has been cleared. Scripts are built first and then handed to the executor as a task, never
 * evaluated inline. WebViewInstrumentation.injectBridge creates one bridge per WebView and
 * registers it under RumConstants.bridgeName, and refreshAllJsBridges calls pushConfig on each.
 */
package com.tordenix.rum.android.sdk.webview3;

import android.webkit.JavascriptInterface;

import com.tordenix.rum.android.sdk.callback.ResourceLifecycleListener;
import com.tordenix.rum.android.sdk.callback.TaskExecutor;
import com.tordenix.rum.android.sdk.callback.ValueLookup;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.util.WebViewIdentifiers;
import com.tordenix.rum.android.sdk.webview5.ConfigBuilder;
import com.tordenix.rum.android.sdk.webview5.EventProcessor;
import com.tordenix.rum.android.sdk.webview5.MainThreadExecutor;
import com.tordenix.rum.android.sdk.webview5.MessageProcessor;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * JavaScriptBridge是WebView与原生Android代码之间的桥梁类
 * 提供了JavaScript调用原生方法的接口，并管理WebView配置的更新
 */
public class JavaScriptBridge {
    public static final String TAG = "WebView [X5JavaScriptBridge]";

    public final WeakReference<WebView> webViewRef;                    // WebView的弱引用，避免内存泄漏
    public final TaskExecutor executor;                    // 任务执行器，确保在主线程执行相关操作
    public final ResourceLifecycleListener dispatcher; // 消息分发器
    public final ValueLookup configProvider;                // 配置提供者，用于获取接入配置信息

    /**
     * JavaScriptBridge构造函数
     *
     * @param config RUM SDK配置
     * @param view   关联的WebView组件
     */
    public JavaScriptBridge(Options config, WebView view) {
        webViewRef = createWebViewRef(view);
        String identity = WebViewIdentifiers.getIdentity(view);

        EventProcessor eventProcessor = new EventProcessor();
        executor = new MainThreadExecutor();
        // The identity is read once here and kept by the processor, so messages are tagged with
        // the identity the WebView had when the bridge was built.
        dispatcher = new MessageProcessor(eventProcessor, executor, identity);
        configProvider = new ConfigBuilder(config);
    }

    /**
     * 创建WebView弱引用
     *
     * @param webView 原始WebView对象
     * @return 包含WebView弱引用的WeakReference对象
     */
    public final WeakReference<WebView> createWebViewRef(WebView webView) {
        // A null view is only logged. The weak reference still wraps null, so getWebView returns
        // null and postMessage and the posted tasks all skip their work.
        if (webView == null) {
            Logger.logWarning(TAG, "<init> webView is null, this may cause issues with JavaScript bridge functionality");
        }
        return new WeakReference<>(webView);
    }

    /**
     * 处理获取配置的请求.
     */
    public final void handleGetConfigRequest(String callbackStr) {
        // processGetConfig is called before the config script is evaluated, so the request is
        // logged even if the WebView is already gone when the posted task runs.
        dispatcher.processGetConfig(callbackStr);
        requestConfig(callbackStr);
    }

    /**
     * JavaScript接口方法，供JS代码调用以发送消息
     *
     * @param data 发送的数据，JSON格式
     */
    @JavascriptInterface
    public void postMessage(String data) {
        WebView webView = getWebView();
        if (webView == null) {
            Logger.logWarning(TAG, "<postMessage> webView has been garbage collected, skip processing");
            return;
        }
        String identity = WebViewIdentifiers.getIdentity(webView);
        Logger.logVerbose(TAG, "<postMessage> start, identity: %s, data: %s", identity, data);
        try {
            // A payload that is not a JSON object, or that lacks a required string field, throws
            // JSONException here or below. The catch only logs it, so nothing is sent back to the
            // page.
            JSONObject json = new JSONObject(data);
            String type = json.getString("type");
            // For example, {"type":"getConfig","callback_id":"cb1"} reaches
            // handleGetConfigRequest("cb1"). That call logs through processGetConfig and then
            // evaluates the script returned by lookup("cb1").
            switch (type) {
                case "event":
                    // An "event" message must carry a string "data" field, and that payload goes
                    // to processEvent; a "getConfig" message must carry "callback_id".
                    dispatcher.processEvent(json.getString("data"));
                    break;
                case "getConfig":
                    handleGetConfigRequest(json.getString("callback_id"));
                    break;
                default:
                    // Unknown types are dropped after a warning; a new message kind needs its own
                    // case here.
                    Logger.logWarning(TAG, "The type: %s, not support.", type);
                    break;
            }
        } catch (Exception e) {
            Logger.logError(TAG, "<postMessage> error: %s", e.getMessage());
        }
    }

    /**
     * 更新配置信息到WebView的javascript环境中.
     */
    public void pushConfig() {
        Logger.logVerbose(TAG, "UpdateConfigToWebView");
        // The config script is read on the calling thread when pushConfig runs, so the posted task
        // evaluates that snapshot even if the config changes before the task runs.
        String data = configProvider.current();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebView webView = getWebView();
                if (webView == null) {
                    Logger.logWarning(TAG, "<updateConfigToWebView> webView has been garbage collected, skip processing");
                    return;
                }
                // No result callback is passed, so whatever the pushed script evaluates to is
                // discarded.
                webView.evaluateJavascript(data, null);
            }
        });
    }

    /**
     * 获取原始的WebView对象
     *
     * @return WebView原始对象，如果已被回收则返回null
     */
    public WebView getWebView() {
        if (webViewRef != null) {
            return webViewRef.get();
        }
        return null;
    }

    /**
     * 在javascript中执行脚本，获取配置
     */
    public final void requestConfig(String callbackId) {
        Logger.logVerbose(TAG, "<getConfig> start");
        // The callback id goes to the config provider, which returns the complete script to
        // evaluate; the id is not used again in this method.
        String data = configProvider.lookup(callbackId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebView webView = getWebView();
                if (webView == null) {
                    Logger.logWarning(TAG, "<getConfig> webView has been garbage collected, skip processing");
                    return;
                }
                webView.evaluateJavascript(data, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        logResult(value);
                    }

                    private void logResult(String value) {
                        // The WebView is read again when the result arrives because it may have
                        // been collected in between; the result itself is only logged.
                        WebView webView = getWebView();
                        Logger.logVerbose(TAG, "<getConfig> <onReceiveValue> evaluate javascript identity: %s, result: %s",
                                webView != null ? WebViewIdentifiers.getIdentity(webView) : "null", value);
                    }
                });
            }
        });
    }
}
