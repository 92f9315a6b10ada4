package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

/**
 * Stand-in for AgentWeb (io.github.justson:agentweb-core, not served) over the platform WebView: builds a web
 * view with a progress bar inside the given parent, loads a url, adds JavaScript interfaces, calls JavaScript
 * functions, goes back in history and follows the page's lifecycle.
 */
public class AgentWeb {
    private static final String TAG = "AgentWeb";

    /** DEFAULT_CHECK adds every JavaScript interface; STRICT_CHECK refuses objects without a @JavascriptInterface method. */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;
    private final SecurityType securityType;
    private final IAgentWebSettings agentWebSettings;
    private final WebCreator webCreator;
    private final JsInterfaceHolder jsInterfaceHolder;
    private final JsAccessEntrace jsAccessEntrace;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(AgentBuilder b) {
        Context context = b.activity != null ? b.activity : b.fragment.requireContext();
        webView = new WebView(context);
        securityType = b.securityType;
        agentWebSettings = (b.settings != null ? b.settings : AbsAgentWebSettings.getInstance()).toSetting(webView);
        WebChromeClient chrome = b.chromeClient != null ? b.chromeClient : new WebChromeClient();
        webView.setWebChromeClient(chrome);
        webView.setWebViewClient(b.viewClient != null ? b.viewClient : new WebViewClient());
        FrameLayout frame = new FrameLayout(context);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.indicatorHeightDp > 0) {
            Indicator indicator = new Indicator(context, b.indicatorColor);
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, b.indicatorHeightDp,
                    context.getResources().getDisplayMetrics());
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, Math.max(px, 1)));
            chrome.indicator = indicator;
        }
        if (b.parent != null) {
            b.parent.addView(frame, b.layoutParams != null ? b.layoutParams : new ViewGroup.LayoutParams(-1, -1));
        }
        webCreator = new WebCreator();
        jsInterfaceHolder = new JsInterfaceHolder();
        jsAccessEntrace = new JsAccessEntrace();
        webLifeCycle = new WebLifeCycle();
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity, null);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(null, fragment);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return agentWebSettings;
    }

    /** Goes one page back in the web view's history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Stand-in for AgentWeb.AgentBuilder (its builder steps in one class). */
    public static class AgentBuilder {
        final Activity activity;
        final Fragment fragment;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        int indicatorColor;
        int indicatorHeightDp;
        WebChromeClient chromeClient;
        WebViewClient viewClient;
        SecurityType securityType = SecurityType.DEFAULT_CHECK;
        IAgentWebSettings settings;

        AgentBuilder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            return useDefaultIndicator(0xFF1878EB, 2);
        }

        /** A progress bar of this colour and height (dp) over the top of the page. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            viewClient = client;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** Stand-in for AgentWeb.PreAgentWeb: a built AgentWeb that has not loaded a page yet. */
    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb get() {
            return agentWeb;
        }

        /** Loads the url (nothing when it is empty) and returns the AgentWeb. */
        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }

    /** Stand-in for AgentWeb's WebCreator: hands out the web view. */
    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    /** Stand-in for AgentWeb's JsInterfaceHolder: adds Java objects to the page's JavaScript. */
    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (securityType == SecurityType.STRICT_CHECK && !hasJsInterface(object)) {
                Log.w(TAG, name + " has no @JavascriptInterface method; not added");
                return this;
            }
            webView.addJavascriptInterface(object, name);
            return this;
        }

        private boolean hasJsInterface(Object object) {
            for (Method m : object.getClass().getMethods()) {
                if (m.isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Stand-in for AgentWeb's JsAccessEntrace: calls a JavaScript function of the page with string arguments. */
    public class JsAccessEntrace {
        public void quickCallJs(String method, String... params) {
            final String script = script(method, params);
            Runnable call = () -> webView.evaluateJavascript(script, null);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                new Handler(Looper.getMainLooper()).post(call);
            }
        }
    }

    /** The JavaScript text of method('p1','p2',...), each argument quoted and escaped. */
    static String script(String method, String... params) {
        StringBuilder sb = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                String p = params[i] == null ? "" : params[i];
                sb.append('\'').append(p.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r")
                        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")).append('\'');
            }
        }
        return sb.append(')').toString();
    }

    /** Stand-in for AgentWeb's WebLifeCycle: passes the page's resume, pause and destroy to the web view. */
    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
