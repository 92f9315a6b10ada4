/*
 * Shows a web page in a fragment. onFinishedCreate reads the "url" argument, builds an AgentWeb
 * inside containerWebView, loads the URL if it is non-empty, and exposes an AndroidInterface to
 * the page's scripts as "android". MyWebChromeClient keeps the title bar in step with page titles.
 * MyWebViewClient sends every clicked link to the dialer, to an outside app, or to a new web page
 * through AuxRouter. Back steps through web history except on the privacy page. Pause, resume and
 * view destruction are forwarded to the web view, and analytics tags are chosen from the first
 * URL.
 */
package com.elrorel.pages.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dormelor.device.TextUtils;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.app.Constant;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.supert.SuperTitlebar;
import com.beldenix.basemodule.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import zz.base.lib.log.Finelog;

/**
 * @Description: WebView容器
 */
@TitlebarStyle("white")
public class WebPage extends AuxFineFragment {
    /**
     * The "url" argument, kept unchanged for the fragment's life. Back handling and analytics tags
     * key off it rather than off the page now shown.
     */
    private String firstUrl;
    /**
     * Set on first load, then refreshed each time a page title arrives.
     */
    private String currentUrl;


    protected SuperTitlebar supertitlebar;
    /**
     * The loaded AgentWeb. onPause, onResume and onDestroyView dereference it without a check, so
     * they rely on onFinishedCreate having run.
     */
    protected AgentWeb go;


    public WebPage() {

    }


    @Override
    public int getlayout() {
        return R.layout.fragment_web_page;
    }

    /**
     * Built but not loaded: go(url) loads a page into it, and get() returns it without loading.
     */
    protected AgentWeb.PreAgentWeb mAgentWeb;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        Bundle extra = getArguments();
        supertitlebar = findViewById(R.id.titlebar);
        // Arguments are read without a null check, so the fragment must be created with a Bundle.
        // A missing "url" key yields null, and then no page is loaded.
        String loadUrl = extra.getString("url");
        firstUrl = loadUrl;
        Finelog.d("WebView  loadUrl = " + loadUrl);
        ViewGroup containerWebView = (ViewGroup) findViewById(R.id.containerWebView);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // MyWebChromeClient manages the title bar, and MyWebViewClient decides where each clicked
        // link opens.
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(containerWebView, lp).useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight).setWebChromeClient(new MyWebChromeClient()).setWebViewClient(new MyWebViewClient()).setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK).createAgentWeb().ready();
        if (TextUtils.isNotEmpty(loadUrl)) {
            go = mAgentWeb.go(loadUrl);
            currentUrl = loadUrl;
        } else {
            go = mAgentWeb.get();
        }
        // Registered only after go is set, because AndroidInterface wraps that instance.
        AndroidInterface androidInterface = new AndroidInterface(go);
        go.getJsInterfaceHolder().addJavaObject("android", androidInterface);
    }

    @Override
    public boolean onBackPressedSupport() {
        // If the first URL is the privacy page, back closes the fragment at once instead of
        // stepping through its web history.
        if (firstUrl != null && firstUrl.contains(H5Config.getPrivacyUrl()))
            return super.onBackPressedSupport();
        // go.back() returns true when the web view stepped back a page, which consumes the key.
        // Otherwise the base class handles it.
        if (go != null && go.back()) {
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String currentAddress = view.getUrl();
            // The voice-control guide gets a grey title bar plus a grey status bar with dark
            // icons. The after-sale statement, privacy and agreement pages keep their current
            // title, and every other page shows its own title.
            if (android.text.TextUtils.equals("https://webapp-link.example/aplus6_5/views/help/voiceControl.html", currentAddress)) {
                supertitlebar.setTitle(title);
                supertitlebar.setBackgroundColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_grey_background));
                //设置statusbar背景&设置statusbar icon 黑色
                SystemBarHelper.tintStatusBar(WebPage.this.requireActivity(), getResources().getColor(com.elrorel.widget.R.color.color_primary_grey_background), 0);
                SystemBarHelper.setStatusBarDarkMode(WebPage.this.requireActivity());
            } else if (android.text.TextUtils.equals("https://webapp-link.example/aplus6/views/aftersaleV2/statement.html", currentAddress)
                    || currentAddress.contains(H5Config.getPrivacyUrl())
                    || android.text.TextUtils.equals("https://webapp-link.example/aplus6/views/user/agreement.html", currentAddress)) {
                // these pages keep the current title
            } else {
                Finelog.e("onReceivedTitle", title);
                supertitlebar.setTitle(title);
            }
            // Updated on every title, including pages whose title bar is left alone.
            currentUrl = currentAddress;
        }
    }

    /**
     * Every branch returns true, so the current web view never navigates in place. Each link is
     * handed off instead.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Finelog.d(url);
            // Addresses containing any of the three marker strings go to an outside app through a
            // plain VIEW intent. All others are sorted by scheme below.
            if (!url.contains("bugly") && !url.contains("weixin.qq.com") && !url.contains("privacy.qq.com")) {
                if (url.startsWith("tel")) {
                    Finelog.d("url.startsWith(\"tel\")");
                    // Drops the four-character "tel:" prefix and rebuilds it. So "tel:123" becomes
                    // "123" and then a DIAL intent for "tel:123", which opens the dialer without
                    // placing the call.
                    url = url.trim().substring(4, url.length());
                    Finelog.d(url);
                    Intent it = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + url));
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                    return true;
                } else if (!url.startsWith("http")) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", request.getUrl());
                    startActivity(viewIntent);
                    return true;
                }
                // http and https links open in a new web page through the router. Uri.encode
                // escapes ':', '/', '?' and '&' so the whole link travels as a single url value.
                String tUrl = "&url=" + Uri.encode(url);
                AuxRouter.toAuxFineActivity("/base/webpage" + tUrl);
                return true;
            } else {
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                viewIntent.setData(request.getUrl());
                startActivity(viewIntent);
                return true;
            }
        }

        /**
         * Older string-based callback kept for older Android versions. Here only the bugly marker
         * goes outside; the other two markers fall through to the scheme rules.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Finelog.d(url);
            url = url.trim();
            if (url.contains("bugly")) {
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(url));
                startActivity(viewIntent);
                return true;
            } else if (url.startsWith("tel")) {
                Finelog.d("url.startsWith(\"tel\")");
                url = url.trim().substring(4, url.length());
                Finelog.d(url);
                Intent it = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + url));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                return true;
            } else if (!url.startsWith("http")) {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(viewIntent);
                return true;
            }
            String tUrl = "&url=" + Uri.encode(url);
            AuxRouter.toAuxFineActivity("/base/webpage" + tUrl);
            return true;
        }
    }

    @Override
    public void onPause() {
        // Web lifecycle is paused before super here, and resumed before super in onResume.
        go.getWebLifeCycle().onPause();
        super.onPause();
        // Tag choice: any first URL containing SAVE_POWER is the power-saving page, and an exact
        // match with getSelfClean() is the self-clean page. onResume applies the same tests, so
        // each pause tag pairs with a resume tag.
        if (firstUrl != null && firstUrl.contains(H5Config.SAVE_POWER)) {
            UmengDataTagManager.onPagePause("page_powerSaveAbout");
        } else if (android.text.TextUtils.equals(H5Config.getSelfClean(), firstUrl)) {
            UmengDataTagManager.onPagePause("page_smartCleanAbout");
        }
    }

    @Override
    public void onResume() {
        go.getWebLifeCycle().onResume();
        super.onResume();
        if (firstUrl != null && firstUrl.contains(H5Config.SAVE_POWER)) {
            UmengDataTagManager.onPageResume("page_powerSaveAbout");
        } else if (android.text.TextUtils.equals(H5Config.getSelfClean(), firstUrl)) {
            UmengDataTagManager.onPageResume("page_smartCleanAbout");
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the web view before the fragment's view is torn down.
        go.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
