/*
 * A base fragment for web pages. onCreate calls initData, which reads the URL, a fixed title and a
 * title-bar mode from the arguments. onViewCreated fills in the title, picks one of four header
 * layouts and then calls initWebView, which builds AgentWeb and loads the URL. Subclasses hook in
 * by overriding initData, initWebView or onUrlLoading; MyWebViewClient calls onUrlLoading on each
 * navigation. Lifecycle events go to AgentWeb, and back presses walk the web history before the
 * activity is finished.
 */
package com.elrorel.pages.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.ViewUtils;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.utils.UmengDataTagManager;
import com.beldenix.basemodule.R;
import com.beldenix.basemodule.databinding.FragmentWebviewBaseBinding;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import zz.base.lib.log.Finelog;

public class BaseWebPage extends BaseAuxPage<NoViewModel, FragmentWebviewBaseBinding> {
    /**
     * Modes are compared with equals; any value other than hide, immersive or custom uses the
     * standard title bar.
     */
    protected String TITLE_BAR_MODE_HIDE = "hide";
    protected String TITLE_BAR_MODE_SHOW = "show";
    protected String TITLE_BAR_MODE_IMMERSIVE = "immersive";
    protected String TITLE_BAR_MODE_CUSTOM = "custom";
    /**
     * Never null after initData. A non-empty value locks the header title against titles from the
     * page.
     */
    protected String adTitle;

    protected String url;
    protected String titleBarMode;
    protected AgentWeb mAgentWeb;

    @Override
    protected int getLayout() {
        return R.layout.fragment_webview_base;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so url, adTitle and titleBarMode are set before the views and
        // the web view use them.
        initData();
    }

    protected void initData() {
        // getString with a default also returns the default when the key holds null, so url and
        // adTitle are never null.
        url = getArguments() == null ? "" : getArguments().getString("url", "");
        adTitle = getArguments() == null ? "" : getArguments().getString("title", "");
        // With no arguments at all the mode is show, but with arguments that lack the key it is
        // immersive.
        titleBarMode = getArguments() == null ? TITLE_BAR_MODE_SHOW : getArguments().getString("titleBarMode", TITLE_BAR_MODE_IMMERSIVE);
        Finelog.i("webView loadUrl = " + url + ", title = " + adTitle + ",  titleBarMode = " + titleBarMode);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FragmentWebviewBaseBinding) bindingView).titleBar.setTitle(adTitle);
        ((FragmentWebviewBaseBinding) bindingView).tvTitle.setText(adTitle);
        ViewUtils.setStrokeWidth(((FragmentWebviewBaseBinding) bindingView).tvTitle, 1);
        ((FragmentWebviewBaseBinding) bindingView).imvBack.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });
        // In hide mode both headers are gone and the content runs under an immersive status bar.
        // Immersive shows the custom header container, and custom shows that container without
        // tvTitle. Any other mode shows the standard title bar.
        if (titleBarMode.equals(TITLE_BAR_MODE_HIDE)) {
            ((FragmentWebviewBaseBinding) bindingView).titleBar.setVisibility(View.GONE);
            ((FragmentWebviewBaseBinding) bindingView).containerTitle.setVisibility(View.GONE);
            SystemBarHelper.immersiveStatusBar(context, 0);
            SystemBarHelper.setStatusBarDarkMode(context);
        } else if (titleBarMode.equals(TITLE_BAR_MODE_IMMERSIVE)) {
            ((FragmentWebviewBaseBinding) bindingView).titleBar.setVisibility(View.GONE);
            ((FragmentWebviewBaseBinding) bindingView).containerTitle.setVisibility(View.VISIBLE);
        } else if (titleBarMode.equals(TITLE_BAR_MODE_CUSTOM)) {
            ((FragmentWebviewBaseBinding) bindingView).titleBar.setVisibility(View.GONE);
            ((FragmentWebviewBaseBinding) bindingView).containerTitle.setVisibility(View.VISIBLE);
            ((FragmentWebviewBaseBinding) bindingView).tvTitle.setVisibility(View.GONE);
        } else {
            ((FragmentWebviewBaseBinding) bindingView).titleBar.setVisibility(View.VISIBLE);
            ((FragmentWebviewBaseBinding) bindingView).containerTitle.setVisibility(View.GONE);
            SystemBarHelper.immersiveStatusBar(context, 0);
            SystemBarHelper.setStatusBarDarkMode(context);
        }
        // This runs last, so subclasses building the web view see the header already configured.
        initWebView();
    }

    //初始化WebView
    protected void initWebView() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(((FragmentWebviewBaseBinding) bindingView).containerContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                .setWebViewClient(new MyWebViewClient())
                .setWebChromeClient(new MyWebChromeClient())
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .go(url);
        // The user agent is only read for logging; the settings are not changed here.
        var webSetting = mAgentWeb.getAgentWebSettings().getWebSettings();
        String userAgent = webSetting.getUserAgentString();
        Finelog.i("webView  userAgent= " + userAgent);
    }


    @Override
    public void onPause() {
        // These lifecycle calls expect mAgentWeb to have been set by initWebView from
        // onViewCreated.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
        // Matches one exact URL. The paired page-pause report is sent from onDestroyView, not
        // onPause.
        if (TextUtils.equals("https://webapp.example/aplus6/views/filter_screen/v1.html", url)) {
            UmengDataTagManager.onPageResume("page_filterReplaceGuide");
        }
    }

    @Override
    public void onDestroyView() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
        if (TextUtils.equals("https://webapp.example/aplus6/views/filter_screen/v1.html", url)) {
            UmengDataTagManager.onPagePause("page_filterReplaceGuide");
        }
    }

    @Override
    protected void onBackCalled() {
        // back() returns true when the web view moved back in its history. Only when there is
        // nowhere to go back to is the activity finished.
        if (mAgentWeb != null && mAgentWeb.back()) return;
        requireActivity().finish();
    }

    @Override
    protected boolean handleBackCallBack() {
        return true;
    }

    /**
     * This hook does nothing by default. It is called for each navigation the client sees but
     * cannot cancel the load.
     */
    void onUrlLoading(String url) {
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Finelog.i("webView shouldOverrideUrlLoading url: ", request.getUrl());
            onUrlLoading(request.getUrl().toString());
            // The default result is returned whatever onUrlLoading did, so the web view still
            // loads the URL.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Finelog.i("webView onReceivedTitle ", title + ", visi:" + ((FragmentWebviewBaseBinding) bindingView).titleBar.getVisibility());
            // A fixed title from the arguments takes priority, and URL-like titles are skipped.
            if (title.startsWith("http")) return;
            if (!adTitle.isEmpty()) return;
            ((FragmentWebviewBaseBinding) bindingView).titleBar.setTitle(title);
            ((FragmentWebviewBaseBinding) bindingView).tvTitle.setText(title);
        }
    }

}
