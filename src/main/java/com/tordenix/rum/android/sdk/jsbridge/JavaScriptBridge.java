/*
 * Connects a WebView's page script to native handling. The page calls postMessage with a JSON
 * string, and the bridge dispatches on its type, either passing event data to the
 * ResourceLifecycleListener or answering a getConfig request with a config script. Config scripts
 * are built on the calling thread, and only their evaluation is handed to the TaskExecutor. The
 * WebView is held through a weak reference, so each task and each incoming message reads it again
 * and skips work once it is gone. Errors at every stage are caught and logged, not thrown back to
 * the script or to the caller.
 */
package com.tordenix.rum.android.sdk.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tordenix.rum.android.sdk.callback.EventEnricher;
import com.tordenix.rum.android.sdk.callback.ResourceLifecycleListener;
import com.tordenix.rum.android.sdk.callback.TaskExecutor;
import com.tordenix.rum.android.sdk.callback.ValueLookup;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.webview6.WebViewAdapter;
import com.tordenix.rum.android.sdk.webview2.WebViewInterceptor;
import com.tordenix.rum.android.sdk.webview5.ConfigBuilder;
import com.tordenix.rum.android.sdk.webview5.EventProcessor;
import com.tordenix.rum.android.sdk.webview5.MainThreadExecutor;
import com.tordenix.rum.android.sdk.webview5.MessageProcessor;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JavaScriptBridge {
    public static final String TAG = "WebView [JavaScriptBridge]";
    /**
     * Weak so that the bridge does not keep the WebView alive; get() yields null after collection
     * or if the view was null at construction.
     */
    public final WeakReference<WebView> webViewRef;
    public final TaskExecutor executor;

    public final ResourceLifecycleListener dataProcessor;
    public final WebViewInterceptor scriptEvaluator;
    public final ValueLookup configProvider;
    public final EventEnricher dataCollector;

    /**
     * scriptEvaluator is assigned first because getWebViewIdentity reads it; reordering would make
     * the identity always "unknown".
     */
    public JavaScriptBridge(Options options, WebView webView) {
        this.scriptEvaluator = new WebViewAdapter();
        this.webViewRef = createWebViewRef(webView);
        String identity = getWebViewIdentity(webView);

        // dataCollector must exist before MessageProcessor is built, because it is passed in with
        // the executor and the identity.
        this.dataCollector = new EventProcessor();
        this.executor = new MainThreadExecutor();
        this.dataProcessor = new MessageProcessor(dataCollector, executor, identity);
        this.configProvider = new ConfigBuilder(options);
    }

    /**
     * Takes every collaborator from the caller; here no identity is computed.
     */
    public JavaScriptBridge(ResourceLifecycleListener processor, WebViewInterceptor scriptEvaluator,
                            WebView webView, ValueLookup configProvider,
                            EventEnricher dataCollector, TaskExecutor executor) {
        this.dataProcessor = processor;
        this.scriptEvaluator = scriptEvaluator;
        this.webViewRef = createWebViewRef(webView);
        this.configProvider = configProvider;
        this.dataCollector = dataCollector;
        this.executor = executor;
    }

    public ValueLookup getConfigProvider() {
        return configProvider;
    }

    public EventEnricher getDataCollector() {
        return dataCollector;
    }

    public ResourceLifecycleListener getDataProcessor() {
        return dataProcessor;
    }

    public WebView getWebView() {
        // Both constructors set webViewRef through createWebViewRef, which always returns a
        // reference, so a null result here means the view is gone or was never given.
        return webViewRef != null ? webViewRef.get() : null;
    }

    public WebViewInterceptor getScriptEvaluator() {
        return scriptEvaluator;
    }

    /**
     * Pushes the current config script to the page with no result callback, unlike sendConfig.
     */
    public void updateConfigToWebView() {
        Logger.logVerbose(TAG, "UpdateConfigToWebView");
        final String script;
        try {
            // If building the script fails, the method returns before anything is queued.
            script = configProvider.current();
        } catch (Throwable t) {
            Logger.logWarning(TAG, "<updateConfigToWebView> build config error: %s", t.getMessage());
            return;
        }

        // Scheduling and the task body are wrapped separately, so executor errors and evaluation
        // errors are each logged under their own message.
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebView webView = getWebView();
                        // The view is read again inside the task because it may be collected
                        // between scheduling and running.
                        if (webView == null) {
                            Logger.logWarning(TAG, "<updateConfigToWebView> webView has been garbage collected, skip processing");
                            return;
                        }
                        scriptEvaluator.evaluateScript(webView, script, null);
                    } catch (Throwable t) {
                        Logger.logWarning(TAG, "<updateConfigToWebView> execute javascript error: %s", t.getMessage());
                    }
                }
            });
        } catch (Throwable t) {
            Logger.logWarning(TAG, "<updateConfigToWebView> async execute error: %s", t.getMessage());
        }
    }

    /**
     * processGetConfig errors are logged and do not stop the config reply from being sent.
     */
    public final void handleGetConfig(String callbackId) {
        try {
            dataProcessor.processGetConfig(callbackId);
        } catch (Throwable t) {
            Logger.logWarning(TAG, "<handleGetConfig> processGetConfig error: %s", t.getMessage());
        }
        sendConfig(callbackId);
    }

    /**
     * A null view still yields a WeakReference whose get() returns null, so getWebView returns
     * null and every task and postMessage call skips its work.
     */
    public final WeakReference<WebView> createWebViewRef(WebView webView) {
        if (webView == null) {
            Logger.logWarning(TAG, "<init> webView is null, this may cause issues with JavaScript bridge functionality");
        }
        return new WeakReference<>(webView);
    }

    public TaskExecutor getExecutor() {
        return executor;
    }

    /**
     * Answers a getConfig request: the ValueLookup builds a reply script keyed by callbackId, the
     * executor evaluates it, and the value the page returns is only logged.
     */
    public final void sendConfig(final String callbackId) {
        Logger.logVerbose(TAG, "<getConfig> start");
        final String script;
        try {
            script = configProvider.lookup(callbackId);
        } catch (Throwable t) {
            Logger.logWarning(TAG, "<getConfig> build config error: %s", t.getMessage());
            return;
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebView webView = getWebView();
                        if (webView == null) {
                            Logger.logWarning(TAG, "<getConfig> webView has been garbage collected, skip processing");
                            return;
                        }
                        // A callback is passed here, unlike in updateConfigToWebView, so that the
                        // evaluation result can be logged.
                        scriptEvaluator.evaluateScript(webView, script, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                try {
                                    // The callback runs after evaluation and the view may be gone
                                    // by then, so it is fetched again and its identity is worked
                                    // out afresh for the log line.
                                    WebView webView = getWebView();
                                    Logger.logVerbose(TAG, "<getConfig> <onReceiveValue> evaluate javascript identity: %s, result: %s",
                                            webView != null ? getWebViewIdentity(webView) : "null", value);
                                } catch (Throwable th) {
                                    Logger.logWarning(TAG, "<getConfig> onReceiveValue error: %s", th.getMessage());
                                }
                            }
                        });
                    } catch (Throwable t) {
                        Logger.logWarning(TAG, "<getConfig> execute javascript error: %s", t.getMessage());
                    }
                }
            });
        } catch (Throwable t) {
            Logger.logWarning(TAG, "<getConfig> async execute error: %s", t.getMessage());
        }
    }

    /**
     * Uses the WebView's identity; null evaluator, null view, null identity or any error all give
     * "unknown".
     */
    public final String getWebViewIdentity(WebView webView) {
        if (scriptEvaluator == null || webView == null) {
            return "unknown";
        }
        try {
            String identity = scriptEvaluator.getIdentity(webView);
            return identity != null ? identity : "unknown";
        } catch (Throwable t) {
            Logger.logWarning(TAG, "<getWebViewIdentity> error: %s", t.getMessage());
            return "unknown";
        }
    }

    /**
     * The annotation lets page JavaScript call this method on API 17 and later; calls arrive off
     * the main thread, which is why replies go through the executor.
     */
    @JavascriptInterface
    public void postMessage(String msg) {
        WebView webView = getWebView();
        // This check comes before the try, so a collected view returns without logging the message
        // content.
        if (webView == null) {
            Logger.logWarning(TAG, "<postMessage> webView has been garbage collected, skip processing");
            return;
        }
        try {
            Logger.logVerbose(TAG, "<postMessage> start, identity: %s, data: %s", getWebViewIdentity(webView), msg);
            // msg must be a JSON object. For example, {"type":"getConfig","callback_id":"c1"}
            // leads to handleGetConfig("c1"), and {"type":"event","data":"x"} passes "x" to
            // processEvent.
            JSONObject json = new JSONObject(msg);
            // Malformed JSON, or a missing type or callback_id, throws a JSONException that the
            // catch below logs as an error.
            String type = json.getString("type");
            switch (type) {
                case "getConfig":
                    String callbackId = json.getString("callback_id");
                    handleGetConfig(callbackId);
                    break;
                case "event":
                    this.dataProcessor.processEvent(json.getString("data"));
                    break;
                // Unknown types are logged and dropped; nothing is sent back to the page.
                default:
                    Logger.logWarning(TAG, "The type: %s, not support.", type);
                    break;
            }
        } catch (Throwable t) {
            Logger.logError(TAG, "<postMessage> error: %s", t.getMessage());
        }
    }
}
