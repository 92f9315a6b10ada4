/*
 * Hosts the shop's web pages, loading the "url" argument into an AgentWeb with strict security
 * under contentPanel. PageWebViewClient drives the screen: each intercepted navigation hides the
 * content and shows a loading dialog until onPageFinished. The title bar and its right icon are
 * shown or hidden by UrlAdapter's URL rules, and currentUrl is recorded. Order payment links also
 * post the order number to the server. On back, pages UrlAdapter marks as titled are handled by
 * the fragment, while other pages step back in the web history.
 */
package com.elrorel.smarthome.eshop.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dormelor.logic.IProgress;
import com.elrorel.app.Constant;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.pages.web.permission.WebViewPermissionManager;
import com.elrorel.smarthome.eshop.R;
import com.elrorel.smarthome.eshop.UrlAdapter;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zz.base.lib.log.Finelog;

/**
 * 商城webview
 */
@TitlebarStyle("white")
public class ShopWebPage extends AuxFineFragment {

    private final String TAG = "ShopWebPage";
    /**
     * Bound to R.id.titlebar, the same view held in titleBar, so the title set in onPageFinished
     * and the visibility changes act on one bar.
     */
    protected final TitleAdapter titleAdapter = new TitleAdapter(this, R.id.titlebar);
    private WebViewPermissionManager permissionManager;
    /**
     * Kept for onBackPressedSupport, which steps back through its history.
     */
    private AgentWeb go;
    private IProgress iProgress;
    /**
     * Starts as the "url" argument; while it is an auth page it is replaced by each URL that
     * starts loading.
     */
    private String initUrl;

    private RelativeLayout contentPanel;
    /**
     * Null until the first onPageFinished, and that null is what onBackPressedSupport checks
     * before any page has finished.
     */
    private String currentUrl;
    private SuperTitlebar titleBar;

    @Override
    public int getlayout() {
        return R.layout.eshop_webpage;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        titleBar = findViewById(R.id.titlebar);
        contentPanel = findViewById(R.id.contentPanel);
        iProgress = new IProgressImpl(requireContext());

        permissionManager = new WebViewPermissionManager(this);
        Bundle parentBundle = getArguments();
        // The arguments must carry the page address under "url".
        initUrl = parentBundle.getString("url");
        Finelog.d("WebView  loadUrl = " + initUrl);

        // webChromeClient is a field initialised at construction, so it already exists when passed
        // here.
        go = AgentWeb.with(this)
                .setAgentWebParent(contentPanel, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                .setAgentWebWebSettings(new CustomSettings())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(new PageWebViewClient())
                .createAgentWeb()
                .ready()
                .go(initUrl);
    }

    /**
     * 上传订单
     *
     * @param url
     */
    private void uploadOrder(String url) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(url);
        String orderNo = m.find() ? m.group() : "";

        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);

        // The result is ignored, and RxLife ties the request to the view lifecycle so it is
        // dropped when the view goes away.
        AuxApi.getApi().shoppingOrder(params)
                .compose(ComposeHelper.response(null, null))
                .compose(RxLife.with(getViewLifecycleOwner()).bindToLifecycle())
                .subscribe(response -> {
                });
    }

    /**
     * Same file chooser rules as PetWebChromeClient: image types go to camera or album, and any
     * other type gets null at once.
     */
    private final WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onShowFileChooser(WebView mWebView, android.webkit.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            String acceptType = Arrays.toString(acceptTypes);
            if (acceptType.contains("image/*")) {
                if (fileChooserParams.isCaptureEnabled()) {
                    permissionManager.requestCameraPermission(filePathCallback, false);
                } else {
                    permissionManager.pickFromAlbum(filePathCallback);
                }
            } else {
                filePathCallback.onReceiveValue(null);
            }
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Finelog.i("onGeolocationPermissionsShowPrompt");
            // Denies every geolocation request, and the false retain flag makes the page ask again
            // next time.
            callback.invoke(origin, false, false);
        }
    };


    @Override
    public boolean onBackPressedSupport() {
        // UrlAdapter.isHasTitlePage decides who handles back: titled pages use the fragment's
        // default, others go back in AgentWeb's history and return its result.
        if (UrlAdapter.isHasTitlePage(currentUrl)) {
            boolean b = super.onBackPressedSupport();
            Finelog.d(TAG, "onBackPressedSupport:" + b);
            return b;
        } else {
            boolean go1 = go.back();
            Finelog.d(TAG, "onBackPressedSupport2:" + go1);
            return go1;
        }
    }

    class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Finelog.d(TAG, "onPageFinished");
            super.onPageFinished(view, url);
            // Updated only when a page finishes, so a back press during a load still sees the
            // previous page.
            currentUrl = url;
            // Closes the loading state opened by startLoading in shouldOverrideUrlLoading.
            finishLoading();
            titleAdapter.getItemView().setTitle(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Finelog.d(TAG, "onPageStarted");
            // Also runs for the first go(initUrl) load, which does not pass through
            // shouldOverrideUrlLoading, so the title bar is correct from the start.
            showHideTitleBar(UrlAdapter.isHasTitlePage(url));
            if (UrlAdapter.isAuthPage(initUrl)) {
                initUrl = url;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every intercepted navigation hides contentPanel; it shows again only in
            // onPageFinished.
            startLoading();
            String url = request.getUrl().toString();
            boolean hasTitlePage = UrlAdapter.isHasTitlePage(request.getUrl().toString());
            hideTitleBarRightIcon(url);
            showHideTitleBar(hasTitlePage);

            Finelog.d(TAG, "shouldOverrideUrlLoading url =" + url);


            // Runs alongside the navigation; the false returned below still lets the WebView load
            // the payment page.
            if(url.contains("https://shop.example/mobile/order/pay?order_id=")){
                uploadOrder(url);
            }
            return false;
        }
    }

    /**
     * 控制titleBar的ShowHide
     *
     * @param visible
     */
    private void showHideTitleBar(boolean visible) {
        if (visible) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏右侧图标
     *
     * @param url
     */
    private void hideTitleBarRightIcon(String url) {
        if (UrlAdapter.hideTitleBarRightIcon(url)) {
            titleBar.getRightIconIV().setVisibility(View.GONE);
        } else {
            titleBar.getRightIconIV().setVisibility(View.VISIBLE);
        }
    }

    private void startLoading() {
        contentPanel.setVisibility(View.GONE);
        iProgress.showLoadingView();
    }

    private void finishLoading() {
        contentPanel.setVisibility(View.VISIBLE);
        iProgress.cancelLoadingView();
    }
}
