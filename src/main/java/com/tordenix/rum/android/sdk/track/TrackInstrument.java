/*
 * Static hooks that pass UI events, WebView loads and HTTP client creation on to capture services,
 * taking the arguments of the call they stand in for. View and menu-item clicks are described
 * through AopUtils and funnel into clickView, which starts a "click" action keyed by that
 * description. Other UI hooks hand their raw arguments straight to CaptureActionService. WebView
 * and X5 WebView hooks wrap a single WebViewCaptureService call in start and end debug logs. The
 * OkHttp hooks return the capture service's object and fall back to the plain library call when it
 * returns null.
 */
package com.tordenix.rum.android.sdk.track;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.tordenix.rum.android.sdk.util.AopUtils;
import com.tordenix.rum.android.sdk.util.ClassLocator;
import com.tordenix.rum.android.sdk.util.ProcessUtils;
import com.tordenix.rum.android.sdk.webview.WebViewCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.config2.ApplicationHolder;
import com.tordenix.rum.android.sdk.okhttp2.Okhttp2CaptureService;
import com.tordenix.rum.android.sdk.network2.UrlConnectionCaptureService;
import com.tordenix.rum.capture.action.CaptureActionService;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.net.URLConnection;
import java.util.Map;

import org.chromium.net.ExperimentalCronetEngine;

/**
 * Holds no state, and every member is static, so hooks are called without an instance.
 */
public class TrackInstrument {
    public static final String TAG = "TrackInstrument";

    /**
     * Only logs an info message; the class argument is not passed anywhere.
     */
    public static void activityOnCreate(Class<?> clz) {
        Logger.logInfo(TAG, "activity on create deprecated!");
    }

    public static void activityOnDestroy(Class<?> clz) {
        Logger.logInfo(TAG, "activity on destroy deprecated!");
    }

    /**
     * Logs v and starts a capture action with v as its identifier and "click" as its type;
     * trackViewOnClick and trackMenuItem pass their AopUtils description in as v.
     */
    public static void clickView(Class<?> clz, String simpleClassName, String superClassName, String v) {
        Logger.logInfo(TAG, "The vtp of current action event is: %s", v);
        CaptureActionService.startAction(v, "click");
    }

    /**
     * Reads view.isPressed() so the three-argument overload records the click only while the view
     * is pressed. A null view makes isPressed throw, which is caught and logged here instead of
     * reaching the app's listener.
     */
    public static void trackViewOnClick(Object object, View view) {
        try {
            trackViewOnClick(object, view, view.isPressed());
        } catch (Exception e) {
            Logger.logWarning(TAG, "trace view on click failed, e: %s", e.getMessage());
        }
    }

    /**
     * Nulls are rejected up front so AopUtils never receives them, and any exception while
     * describing the item is logged rather than thrown, so the app's menu handling carries on.
     */
    public static void trackMenuItem(Object object, MenuItem item) {
        try {
            if (object == null || item == null) {
                Logger.logWarning(TAG, "trace menu failed, object or menuItem is null.");
            } else {
                Class<?> fragmentClazz = AopUtils.toClass(object);
                // describeMenuItem(item) supplies the action identifier that clickView records.
                clickView(fragmentClazz, AopUtils.getSimpleClassName(object), AopUtils.getSuperClassName(object), AopUtils.describeMenuItem(item));
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, "trace menu failed, e: %s", e.getMessage());
        }
    }

    /**
     * When pressed is false nothing is recorded. trackExpandableListViewOnGroupClick passes true
     * with a null object, so group clicks skip this check.
     */
    public static void trackViewOnClick(Object object, View view, boolean pressed) {
        if (pressed) {
            try {
                // object may be null when called from the group-click hook, and any exception
                // AopUtils raises for it is caught below.
                Class<?> fragmentClazz = AopUtils.toClass(object);
                clickView(fragmentClazz, AopUtils.getSimpleClassName(object), AopUtils.getSuperClassName(object), AopUtils.describeViewPath(view));
            } catch (Exception e) {
                Logger.logWarning(TAG, "trace view on click failed, e: %s", e.getMessage());
            }
        }
    }

    public static void trackViewOnTouch(View view, MotionEvent event) {
        CaptureActionService.onViewTouch(view, event);
    }

    /**
     * Unlike the overloads above, this one forwards the view as is, with no pressed check and no
     * path description.
     */
    public static void trackViewOnClick(View view) {
        CaptureActionService.onViewClick(view);
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        CaptureActionService.onItemClick(adapterView, view, position);
    }

    public static void trackMenuItem(MenuItem item) {
        CaptureActionService.onMenuItemClick(item);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        CaptureActionService.onDialogClick(dialog, which);
    }

    public static void trackExpandableListViewOnChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition) {
        CaptureActionService.onChildClick(parent, view, groupPosition, childPosition);
    }

    /**
     * Group clicks go through the generic view-click path with pressed forced to true and no host
     * object, while child clicks get their own capture call.
     */
    public static void trackExpandableListViewOnGroupClick(ExpandableListView parent, View view, int groupPosition) {
        trackViewOnClick(null, view, true);
    }

    /**
     * The tab tag is the only data passed on.
     */
    public static void trackTabHost(String tag) {
        CaptureActionService.onClickAction(tag);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        CaptureActionService.onRadioGroupChanged(group, checkedId);
    }

    public static void setWebViewClient(android.webkit.WebView view, WebViewClient webViewClient) {
        WebViewCaptureService.captureClient(view, webViewClient);
    }

    /**
     * Delegates with null headers, so both loadUrl hooks end in captureRequestHeaders.
     */
    public static void loadUrl(final View view, String url) {
        loadUrl(view, url, null);
    }

    /**
     * Exceptions from the capture call are not caught here, unlike in the click hooks. If the
     * start line is logged but the end line is missing, the failure happened inside
     * captureRequestHeaders.
     */
    public static void loadUrl(final View webView, String url, Map<String, String> additionalHttpHeaders) {
        Logger.logDebug(TAG, "<loadUrl> start, url: %s", url);
        WebViewCaptureService.captureRequestHeaders(webView, url, additionalHttpHeaders);
        Logger.logDebug(TAG, "<loadUrl> end");
    }

    /**
     * postData is handed over as received; this method neither reads nor copies it.
     */
    public static void postUrl(final View webView, String url, byte[] postData) {
        Logger.logDebug(TAG, "<postUrl> start, url: %s", url);
        WebViewCaptureService.captureRequestBody(webView, url, postData);
        Logger.logDebug(TAG, "<postUrl> end");
    }

    public static void loadData(final View webView, String data, String mimeType, String encoding) {
        Logger.logDebug(TAG, "<loadData> start");
        WebViewCaptureService.captureRequestParams(webView, data, mimeType, encoding);
        Logger.logDebug(TAG, "<loadData> end");
    }

    /**
     * Only baseUrl is logged, while data, mimeType, encoding and historyUrl all go to the capture
     * call.
     */
    public static void loadDataWithBaseURL(final View webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.logDebug(TAG, "<loadDataWithBaseURL> start, url: %s", baseUrl);
        WebViewCaptureService.captureRequestFull(webView, baseUrl, data, mimeType, encoding, historyUrl);
        Logger.logDebug(TAG, "<loadDataWithBaseURL> end");
    }

    /**
     * newProgress is passed through unchanged to the capture service.
     */
    public static void onProgressChanged(final android.webkit.WebView webView, int newProgress) {
        WebViewCaptureService.captureProgress(webView, newProgress);
    }

    public static void setWebChromeClient(final android.webkit.WebView webView, WebChromeClient webChromeClient) {
        WebViewCaptureService.captureChromeClient(webView, webChromeClient);
    }

    /**
     * X5 hooks match the platform WebView hooks one for one but call the captureX5 counterparts,
     * because the X5 WebView and client types are separate classes.
     */
    public static void setX5WebViewClient(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.WebViewClient webViewClient) {
        WebViewCaptureService.captureX5Client(webView, webViewClient);
    }

    /**
     * Delegates with null headers, like the platform loadUrl overload.
     */
    public static void loadX5Url(final com.tencent.smtt.sdk.WebView webView, String url) {
        loadX5Url(webView, url, null);
    }

    public static void loadX5Url(final com.tencent.smtt.sdk.WebView webView, String url, Map<String, String> additionalHttpHeaders) {
        Logger.logDebug(TAG, "<loadX5Url> start, url: %s", url);
        WebViewCaptureService.captureX5RequestHeaders(webView, url, additionalHttpHeaders);
        Logger.logDebug(TAG, "<loadX5Url> end");
    }

    public static void postX5Url(final com.tencent.smtt.sdk.WebView webView, String url, byte[] postData) {
        Logger.logDebug(TAG, "<postX5Url> start, url: %s", url);
        WebViewCaptureService.captureX5RequestBody(webView, url, postData);
        Logger.logDebug(TAG, "<postX5Url> end");
    }

    public static void loadX5Data(final com.tencent.smtt.sdk.WebView webView, String data, String mimeType, String encoding) {
        Logger.logDebug(TAG, "<loadX5Data> start");
        WebViewCaptureService.captureX5RequestParams(webView, data, mimeType, encoding);
        Logger.logDebug(TAG, "<loadX5Data> end");
    }

    public static void loadX5DataWithBaseURL(final com.tencent.smtt.sdk.WebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.logDebug(TAG, "<loadX5DataWithBaseURL> start, url: %s", baseUrl);
        WebViewCaptureService.captureX5RequestFull(webView, baseUrl, data, mimeType, encoding, historyUrl);
        Logger.logDebug(TAG, "<loadX5DataWithBaseURL> end");
    }

    public static void onX5ProgressChanged(final com.tencent.smtt.sdk.WebView webView, int newProgress) {
        WebViewCaptureService.captureX5Progress(webView, newProgress);
    }

    public static void setX5WebChromeClient(final com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.WebChromeClient webChromeClient) {
        WebViewCaptureService.captureX5ChromeClient(webView, webChromeClient);
    }

    /**
     * Returns the same Runnable it receives, so wrapping adds no behaviour.
     */
    public static Runnable wrapRunnable(Runnable runnable) {
        return runnable;
    }

    /**
     * Falls back to ApplicationHolder when no application is passed and proceeds only in the main
     * process. Any exception, including one from the process check, is logged and swallowed.
     */
    public static void startApp(Application application) {
        try {
            Application application2 = application != null ? application : ApplicationHolder.getApplication();
            if (application2 != null && ProcessUtils.isMainProcess(application2)) {
                Class<?> clazz = ClassLocator.getApplicationClass();
                if (application != null && clazz != null) {
                    clazz.isInstance(application);
                }
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, "start app failed, err: %s", e.getMessage());
        }
    }

    /**
     * Builds the engine from the builder as it is, so the caller gets the same result as calling
     * build() directly.
     */
    public static ExperimentalCronetEngine trackCronetBuilder(ExperimentalCronetEngine.Builder builder) {
        return builder.build();
    }

    public static void startActivityByWay(Boolean b, Intent intent) {
    }

    /**
     * Returns whatever wrap produces in place of the original connection.
     */
    public static URLConnection trackHttpUrlConnection(URLConnection conn) {
        return UrlConnectionCaptureService.wrap(conn);
    }

    /**
     * A non-null Call from the capture service is used. On null the request goes through
     * client.newCall(request), so the app still gets a Call.
     */
    public static Call trackOkHttp2Client(OkHttpClient client, Request request) {
        Call call = Okhttp2CaptureService.newCall(client, request);
        if (call != null) {
            return call;
        }
        return client.newCall(request);
    }

    /**
     * Same pattern for OkHttp 3: the wrapped client is used if one is returned, otherwise the
     * builder is built unchanged, which needs a non-null builder.
     */
    public static okhttp3.OkHttpClient trackOkHttpBuilder(okhttp3.OkHttpClient.Builder builder) {
        okhttp3.OkHttpClient client = com.tordenix.rum.android.sdk.okhttp.OkHttp3CaptureService.wrapClient(builder);
        if (client != null) {
            return client;
        }
        return builder.build();
    }
}
