/*
 * Shows an H5 page inside an AgentWeb WebView and bridges it to the native app. The base page's
 * title bar is hidden, so the page draws its own header. Links to one fixed host are opened in an
 * external app instead of the WebView. File choosers are served only for images, through the
 * permission manager. Page scripts reach native code through window.AndroidInterface. Back first
 * walks WebView history, then passes the back event to the page through its global notifyMsg
 * function.
 */
package com.elrorel.smarthome.ui.voice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dormelor.device.GsonManager;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.app.Constant;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.pages.web.permission.WebViewPermissionManager;
import com.elrorel.utils.DPUtil;
import com.beldenix.basemodule.databinding.FragmentWebviewBaseBinding;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class BaseBridgeH5Page extends BaseWebPage {
    /**
     * Built in onViewCreated and null before that, which is why back handling checks it before
     * asking WebView history to go back.
     */
    protected AgentWeb mAgentWeb;
    private WebViewPermissionManager permissionManager;

    @Override
    protected void initData() {
        super.initData();
        // Sets the base page's title bar mode to hidden; onViewCreated also sets the bound title
        // bar view to GONE.
        titleBarMode = TITLE_BAR_MODE_HIDE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.titleBar.setVisibility(View.GONE);
        // Gets this fragment so it can run the permission requests and the album or camera flow
        // that later answer the file chooser callback.
        permissionManager = new WebViewPermissionManager(this);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(bindingView.containerContent, new FrameLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        Finelog.i("webView shouldOverrideUrlLoading url: ", request.getUrl());
                        // 拦截酷我链接，交给外部应用打开
                        String url = request.getUrl().toString();
                        // Matching links go to another app through ACTION_VIEW. NEW_TASK is added
                        // because the start goes through a context rather than an activity.
                        if (url.contains("https://m.kuwo.cn")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                requireContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                        // Every other URL keeps AgentWeb's default handling.
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        Finelog.d("访问H5失败", "code: " + error.getErrorCode() + ", describe: " + error.getDescription());
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        Finelog.d("访问H5失败", "status code: " + errorResponse.getStatusCode());
                    }
                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                        // Only image choosers are served, checked by a substring match on the
                        // joined accept types. For any other type the callback is answered with
                        // null, so the page's chooser is cancelled.
                        if (Arrays.toString(fileChooserParams.getAcceptTypes()).contains("image/*")) {
                            if (fileChooserParams.isCaptureEnabled()) {
                                // Capture-enabled requests ask for the camera permission first.
                                // filePathCallback is handed on, so the permission manager answers
                                // it.
                                permissionManager.requestCameraPermission(filePathCallback, false);
                            } else {
                                permissionManager.pickFromAlbum(filePathCallback);
                            }
                        } else {
                            filePathCallback.onReceiveValue(null);
                        }
                        // Returning true tells the WebView that this client owns the chooser
                        // request, so each branch above passes the callback on or answers it.
                        return true;
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()//创建AgentWeb
                .go(url);
        // H5 端通过 window.AndroidInterface 调用 Android 方法
        mAgentWeb
                .getJsInterfaceHolder()
                .addJavaObject("AndroidInterface", new AndroidInterface());
    }

    protected void onCreateExecuted() {
    }

    /**
     * Registered as window.AndroidInterface. WebView calls these methods on its own background
     * thread, not the main thread.
     */
    class AndroidInterface {
        @JavascriptInterface
        public void getStatusBarHeight(String params, String callbackId) {
            Finelog.d("JS回调 方法:getStatusBarHeight, params: " + params + ", callbackId: " + callbackId);
            int statusBarHeight = SystemBarHelper.getStatusBarHeight(requireContext());
            // Calls the JS function named by callbackId with an AppResult as JSON. success is
            // true, data is the status bar height converted from pixels to dp, and error is null.
            mAgentWeb.getJsAccessEntrace().quickCallJs(callbackId, GsonManager.toJson(new AppResult<>(true, DPUtil.px2dp(requireContext(), statusBarHeight), null)));
        }

        @JavascriptInterface
        public void onBackAction() {
            Finelog.d("JS回调 方法:onBackAction");
            // Lets the page close the hosting activity directly, skipping any WebView history.
            requireActivity().finish();
        }
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }

    @Override
    protected void onBackCalled() {
        // 先检查WebView是否可以返回
        if (mAgentWeb != null && mAgentWeb.back()) {
            // WebView已经处理了返回操作
            return;
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("action", "goBack");
            mAgentWeb.getJsAccessEntrace().quickCallJs("notifyMsg", GsonManager.toJson(map));
            // 如果WebView不能继续后退，则通知H5处理返回
        }
    }

    /**
     * Reply envelope that Gson serializes through its public fields when native code answers a JS
     * callback.
     */
    static class AppResult<T> {
        public boolean success;
        public T data;
        public String error;

        public AppResult(boolean success, T data, String error) {
            this.success = success;
            this.data = data;
            this.error = error;
        }
    }
}
