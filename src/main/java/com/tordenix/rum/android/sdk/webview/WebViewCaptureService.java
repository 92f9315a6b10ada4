/*
 * Routes WebView events from static entry points to one installed capture service. The service
 * passes them to a WebViewInstrumentor for platform WebViews and, when X5Detector reports support,
 * to a WebViewInstrumentation for X5 WebViews. onInstall builds these instrumentors and publishes
 * the service in the static instance field; onUninstall clears it, after which every static entry
 * point returns early. Each static method first runs a readiness check that logs and rejects a
 * missing service or a null view. The platform check also rejects a view that is not a WebView,
 * and the X5 check rejects a missing X5 instrumentor. Config changes make the installed
 * instrumentors release or refresh their JS bridges.
 */
package com.tordenix.rum.android.sdk.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.webview3.WebViewInstrumentation;
import com.tordenix.rum.android.sdk.webview3.X5Detector;
import com.tordenix.rum.capture.webview.instrumentation.WebViewInstrumentor;
import com.tordenix.rum.core.capture.ICapturePipeline;

import java.util.Map;

public class WebViewCaptureService extends BaseCaptureService {
    /**
     * Same object as the pipeline handed to the base class, kept here with its WebViewPipeline
     * type.
     */
    public final WebViewPipeline pipeline3;
    public static final String TAG8 = "WebView [CaptureService]";
    /**
     * Null until onInstall runs; the instrumentX methods check it for that reason.
     */
    public WebViewInstrumentor instrumentation;
    /**
     * Stays null when X5Detector reports X5 unavailable at install time, which isX5WebViewReady
     * then treats as not ready.
     */
    public WebViewInstrumentation x5Instrumentation;
    /**
     * Static handle used by all static entry points; non-null only between onInstall and
     * onUninstall.
     */
    public static WebViewCaptureService instance;

    public WebViewCaptureService(Options options, OtelBridge bridge, ICapturePipeline<?> pipeline) {
        super(options, bridge, pipeline);
        // The cast is unchecked, so a pipeline that isn't a WebViewPipeline throws
        // ClassCastException here after super has already run; create always supplies one.
        this.pipeline3 = (WebViewPipeline) pipeline;
    }

    /**
     * Builds a WebViewPipeline from the same options and bridge, which satisfies the constructor's
     * cast.
     */
    public static WebViewCaptureService create(Options options, OtelBridge bridge) {
        WebViewPipeline pipeline = new WebViewPipeline(options, bridge);
        return new WebViewCaptureService(options, bridge, pipeline);
    }

    @Override
    public String captureName() {
        return "h5";
    }

    @Override
    public String captureType() {
        return "h5";
    }

    @Override
    public void onCaptureConfigChanged(CaptureConfig config) {
        // Base handling runs first; the null checks cover a config change arriving before
        // onInstall, or when no X5 instrumentor was made.
        super.onCaptureConfigChanged(config);

        if (instrumentation != null) {
            instrumentation.releaseAllBridges();
        }
        if (x5Instrumentation != null) {
            x5Instrumentation.refreshAllJsBridges();
        }
    }

    @Override
    public void onInstall(CaptureConfig config) {
        // A fresh instrumentor is created on each install, replacing any earlier one.
        instrumentation = new WebViewInstrumentor(sdkContext);

        if (X5Detector.isAvailable()) {
            x5Instrumentation = new WebViewInstrumentation(sdkContext);
            Logger.logDebug(TAG8, "<onInstall> X5 WebView support enabled");
        }

        // Published after both fields are assigned, so a static call on the same thread that sees
        // this instance finds the instrumentors in place.
        instance = this;
    }

    @Override
    public void onUninstall(CaptureConfig config) {
        // Only the static handle is cleared; the instrumentor fields stay set but the static paths
        // no longer reach them.
        instance = null;
    }

    /**
     * newProgress is forwarded as the load progress value to onProgressChanged.
     */
    public static void captureProgress(WebView view, int newProgress) {
        // Past this check instance is non-null and view is a WebView, so the call below can't hit
        // a null instance.
        if (!isWebViewReady(view)) {
            return;
        }
        instance.instrumentProgress(view, newProgress);
    }

    /**
     * Thin alias of instrumentUrl, used by the request capture methods below.
     */
    public final void captureUrl(WebView view, String url) {
        instrumentUrl(view, url);
    }

    public final void instrumentUrl(WebView view, String url) {
        // These public instance methods can run before onInstall, when there is no instrumentor
        // yet, so they return without doing anything.
        if (instrumentation == null) {
            return;
        }
        instrumentation.initWebView(view, url);
    }

    public static void captureClient(WebView view, WebViewClient client) {
        if (!isWebViewReady(view)) {
            return;
        }
        instance.instrumentClient(view, client);
    }

    public final void instrumentProgress(WebView view, int newProgress) {
        if (instrumentation == null) {
            return;
        }
        instrumentation.onProgressChanged(view, newProgress);
    }

    public static void captureChromeClient(WebView view, WebChromeClient client) {
        if (!isWebViewReady(view)) {
            return;
        }
        instance.instrumentChromeClient(view, client);
    }

    public final void instrumentClient(WebView view, WebViewClient client) {
        if (instrumentation == null) {
            return;
        }
        instrumentation.instrumentSetWebViewClient(view, client);
    }

    public final void instrumentChromeClient(WebView view, WebChromeClient client) {
        if (instrumentation == null) {
            return;
        }
        instrumentation.instrumentSetWebChromeClient(view, client);
    }

    /**
     * Only url is passed on and headers are not used here; the cast holds because isWebViewReady
     * has already checked that the view is a WebView.
     */
    public static void captureRequestHeaders(View view, String url, Map<String, String> headers) {
        if (!isWebViewReady(view)) {
            return;
        }
        instance.captureUrl((WebView) view, url);
    }

    /**
     * The data argument is what initWebView receives as its URL; mimeType and encoding are not
     * passed on.
     */
    public static void captureRequestParams(View view, String data, String mimeType, String encoding) {
        if (!isWebViewReady(view)) {
            return;
        }
        instance.captureUrl((WebView) view, data);
    }

    /**
     * baseUrl is forwarded; data, mimeType, encoding and historyUrl are not.
     */
    public static void captureRequestFull(View view, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!isWebViewReady(view)) {
            return;
        }
        instance.captureUrl((WebView) view, baseUrl);
    }

    /**
     * Only url is forwarded; bodyBytes is not read.
     */
    public static void captureRequestBody(View view, String url, byte[] bodyBytes) {
        if (!isWebViewReady(view)) {
            return;
        }
        instance.captureUrl((WebView) view, url);
    }

    /**
     * Checks run in the order service, null view, WebView type, and the first failure decides both
     * the log line and the false result.
     */
    public static boolean isWebViewReady(View view) {
        if (instance == null) {
            // Logged at debug level, while the caller-side problems below are logged as warnings.
            Logger.logDebug(TAG8, "<commonCheck> capture service is not supported now. sdk may not be started or service is down");
            return false;
        }
        if (view == null) {
            Logger.logWarning(TAG8, "<commonCheck> webview is null");
            return false;
        }

        if (!(view instanceof WebView)) {
            Logger.logWarning(TAG8, "<commonCheck> view should be an instance of webview");
            return false;
        }
        return true;
    }

    // ============ X5 WebView 支持方法 ============

    /**
     * 捕获 X5 WebView 的加载 URL
     */
    public static void captureX5RequestHeaders(com.tencent.smtt.sdk.WebView x5WebView, String url, Map<String, String> headers) {
        // isX5WebViewReady has already checked that x5Instrumentation is non-null, so it is called
        // directly without the per-method guard the platform path uses.
        if (!isX5WebViewReady(x5WebView)) {
            return;
        }
        instance.x5Instrumentation.initWebView(x5WebView, url);
    }

    /**
     * 捕获 X5 WebView 的加载 URL
     */
    public static void captureX5RequestParams(com.tencent.smtt.sdk.WebView x5WebView, String data, String mimeType, String encoding) {
        if (!isX5WebViewReady(x5WebView)) {
            return;
        }
        // As in the platform path, data is what initWebView receives as the URL.
        instance.x5Instrumentation.initWebView(x5WebView, data);
    }

    /**
     * 捕获 X5 WebView 的加载 URL
     */
    public static void captureX5RequestFull(com.tencent.smtt.sdk.WebView x5WebView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!isX5WebViewReady(x5WebView)) {
            return;
        }
        // baseUrl is forwarded; the other load arguments are not.
        instance.x5Instrumentation.initWebView(x5WebView, baseUrl);
    }

    /**
     * 捕获 X5 WebView 的加载 URL
     */
    public static void captureX5RequestBody(com.tencent.smtt.sdk.WebView x5WebView, String url, byte[] bodyBytes) {
        if (!isX5WebViewReady(x5WebView)) {
            return;
        }
        instance.x5Instrumentation.initWebView(x5WebView, url);
    }

    /**
     * 捕获 X5 WebView 的加载进度
     */
    public static void captureX5Progress(com.tencent.smtt.sdk.WebView x5WebView, int newProgress) {
        if (!isX5WebViewReady(x5WebView)) {
            return;
        }
        instance.x5Instrumentation.onProgressChanged(x5WebView, newProgress);
    }

    /**
     * 捕获 X5 WebViewClient
     */
    public static void captureX5Client(com.tencent.smtt.sdk.WebView x5WebView, com.tencent.smtt.sdk.WebViewClient client) {
        if (!isX5WebViewReady(x5WebView)) {
            return;
        }
        instance.x5Instrumentation.instrumentWebViewClient(x5WebView, client);
    }

    /**
     * 捕获 X5 WebChromeClient
     */
    public static void captureX5ChromeClient(com.tencent.smtt.sdk.WebView x5WebView, com.tencent.smtt.sdk.WebChromeClient client) {
        if (!isX5WebViewReady(x5WebView)) {
            return;
        }
        instance.x5Instrumentation.instrumentWebChromeClient(x5WebView, client);
    }

    /**
     * 检查 X5 WebView 是否准备好
     */
    public static boolean isX5WebViewReady(com.tencent.smtt.sdk.WebView view) {
        // No type check is needed since the parameter is already an X5 WebView; the extra step
        // instead is the X5 instrumentor check below.
        if (instance == null) {
            Logger.logDebug(TAG8, "<x5CommonCheck> capture service is not supported now. sdk may not be started or service is down");
            return false;
        }
        if (view == null) {
            Logger.logWarning(TAG8, "<x5CommonCheck> x5 webview is null");
            return false;
        }
        if (instance.x5Instrumentation == null) {
            Logger.logWarning(TAG8, "<x5CommonCheck> x5 instrumentation is not initialized, X5 SDK may not be available");
            return false;
        }
        return true;
    }
}
