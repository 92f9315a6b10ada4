/*
 * Shows a web page in a data-bound fragment. The optional "url" argument is loaded into an
 * AgentWeb built inside containerWebView, and an AndroidInterface is exposed to the page's scripts
 * as "android". MyWebViewClient sets the title bar when each page finishes loading. It also sends
 * every clicked link to the dialer, an outside app, or a new web page through AuxRouter. Pause,
 * resume and view destruction are forwarded to the web view. Unlike WebPage, this fragment does
 * not override back handling and sends no analytics tags.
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
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.route.AuxRouter;
import com.beldenix.basemodule.R;
import com.beldenix.basemodule.databinding.FragmentWebPageBinding;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import zz.base.lib.log.Finelog;

/**
 * @Description: webpage
 */
public class WebPageFragment extends BaseAuxPage<NoViewModel, FragmentWebPageBinding> {
    /**
     * Null when the fragment was created without arguments.
     */
    private String url;
    /**
     * Set in onFinishedCreate. The lifecycle overrides dereference it without a check, so they
     * depend on that call having run.
     */
    private AgentWeb agentWeb;

    @Override
    protected int getLayout() {
        return R.layout.fragment_web_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        //获取Fragment参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            Finelog.d("WebPageFragment loadUrl = " + url);
        }
        //添加agentWeb
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A plain WebChromeClient is used here, so titles come from MyWebViewClient.onPageFinished
        // instead.
        AgentWeb.PreAgentWeb mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(bindingView.containerWebView, lp)
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                .setWebChromeClient(new WebChromeClient())
                .setWebViewClient(new MyWebViewClient())
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .ready();
        if (TextUtils.isNotEmpty(url)) {
            agentWeb = mAgentWeb.go(url);
        } else {
            agentWeb = mAgentWeb.get();
        }
        // Registered only after agentWeb exists, because the interface wraps it.
        AndroidInterface androidInterface = new AndroidInterface(agentWeb);
        agentWeb.getJsInterfaceHolder().addJavaObject("android", androidInterface);
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String address) {
            super.onPageFinished(view, address);
            // The title is read once loading has finished. The after-sale statement, privacy and
            // agreement pages keep the title bar unchanged.
            String title = view.getTitle();
            if (android.text.TextUtils.equals("https://webapp-link.example/aplus6/views/aftersaleV2/statement.html", address)
                    || address.contains(H5Config.getPrivacyUrl())
                    || android.text.TextUtils.equals("https://webapp-link.example/aplus6/views/user/agreement.html", address)) {
                // these pages keep the current title
            } else {
                bindingView.titlebar.setTitle(title);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Finelog.d(url);
            // Addresses containing any of the three marker strings go to an outside app through
            // VIEW, and tel links open the dialer. Every other address is encoded and opened as a
            // new web page through the router. Each branch returns true, so this view stays on its
            // page.
            if (!url.contains("bugly") && !url.contains("weixin.qq.com") && !url.contains("privacy.qq.com")) {
                if (url.startsWith("tel")) {
                    Finelog.d("url.startsWith(\"tel\")");
                    // "tel:123" loses its four-character prefix and is rebuilt as "tel:123" for a
                    // DIAL intent.
                    url = url.trim().substring(4, url.length());
                    Finelog.d(url);
                    Intent it = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + url));
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                    return true;
                } else if (!url.startsWith("http") || !url.startsWith("http")) {
                    // Non-http addresses take the same router path as http ones, whereas WebPage
                    // hands them to an outside app.
                    String tUrl = "&url=" + Uri.encode(url);
                    AuxRouter.toAuxFineActivity("/base/webpage" + tUrl);
                    return true;
                }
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
         * String-based callback kept for older Android versions. Only the bugly marker goes
         * outside here; the tel and router rules match the request variant.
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
            } else if (!url.startsWith("http") || !url.startsWith("http")) {
                String tUrl = "&url=" + Uri.encode(url);
                AuxRouter.toAuxFineActivity("/base/webpage" + tUrl);
                return true;
            }
            String tUrl = "&url=" + Uri.encode(url);
            AuxRouter.toAuxFineActivity("/base/webpage" + tUrl);
            return true;
        }

    }

    @Override
    public void onPause() {
        // Pause, resume and destroy are forwarded to the web view before the fragment's own
        // handling.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
