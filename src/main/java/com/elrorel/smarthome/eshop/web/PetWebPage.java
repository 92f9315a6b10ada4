/*
 * Shows a web page inside the inherited BaseWebPage layout, with its own AgentWeb setup. The
 * AgentWeb loads url with default security checks, the base page's MyWebViewClient, and a chrome
 * client that sets the header title and handles file uploads. Once the load has started, the
 * WebView's cache, DOM storage and database are switched off. Image uploads go through
 * WebViewPermissionManager, either to the camera or to the album depending on the page's capture
 * flag.
 */
package com.elrorel.smarthome.eshop.web;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elrorel.app.Constant;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.pages.web.permission.WebViewPermissionManager;
import com.beldenix.basemodule.databinding.FragmentWebviewBaseBinding;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

import java.util.Arrays;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class PetWebPage extends BaseWebPage {
    private WebViewPermissionManager permissionManager;

    @Override
    protected void initData() {
        super.initData();
        Finelog.i("宠物托管 = " + url);
    }

    @Override
    protected void initWebView() {

        // Created before the AgentWeb is built because PetWebChromeClient calls it whenever the
        // page opens a file chooser.
        permissionManager = new WebViewPermissionManager(this);
        // Assigns the inherited mAgentWeb, attaches it to the binding's containerContent filling
        // the parent (-1 is MATCH_PARENT), and starts loading url.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(((FragmentWebviewBaseBinding) bindingView).containerContent, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Constant.progressBarColor,Constant.progressBarHeight)
                .setWebViewClient(new BaseWebPage.MyWebViewClient())
                .setWebChromeClient(new PetWebChromeClient())
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb().go(url);

        WebView webView = mAgentWeb.getWebCreator().getWebView();
        WebSettings webSet = webView.getSettings();
        // Applied after go(url), so they act on the WebView that AgentWeb has just created;
        // LOAD_NO_CACHE makes every load go to the network.
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSet.setDomStorageEnabled(false);
        webSet.setDatabaseEnabled(false);
    }

    /**
     * Inner, not static, so it can read adTitle, bindingView and permissionManager of the
     * enclosing page.
     */
    public class PetWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Finelog.i("webView onReceivedTitle = ", title);
            // Titles starting with "http" are left out of the header, and so is every title once
            // adTitle is non-empty.
            if (!title.startsWith("http") && adTitle.isEmpty()) {
                ((FragmentWebviewBaseBinding) bindingView).tvTitle.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, android.webkit.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            String acceptType = Arrays.toString(acceptTypes);
            if (acceptType.contains("image/*")) {
                // Capture requested means the camera path, which asks for camera permission first;
                // otherwise the album picker answers filePathCallback.
                if (fileChooserParams.isCaptureEnabled()) {
                    permissionManager.requestCameraPermission(filePathCallback, false);
                } else {
                    permissionManager.pickFromAlbum(filePathCallback);
                }
            } else {
                filePathCallback.onReceiveValue(null);
            }
            // Always true, so the WebView waits on filePathCallback; for types other than images
            // it is answered with null at once.
            return true;
        }
    }
}
