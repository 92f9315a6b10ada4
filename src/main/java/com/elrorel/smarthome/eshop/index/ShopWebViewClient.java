/*
 * Steers navigation in the shop WebView. Auth pages and the start page load in place. A login page
 * is replaced by a native phone-login flow, after which the current page reloads with auth. Other
 * web links open in a separate shop web page screen, and links to one chat host go to the
 * permission web page. Page start and commit only log, apart from a chat-page check on start.
 */
package com.elrorel.smarthome.eshop.index;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.app.MyUser;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.PassportService;
import com.elrorel.smarthome.eshop.UrlAdapter;
import com.just.agentweb.WebViewClient;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class ShopWebViewClient extends WebViewClient {

    /**
     * Activity handed to the phone-login interceptor.
     */
    private final Activity context;

    public ShopWebViewClient(Activity context) {
        this.context = context;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        Finelog.d("onPageCommitVisible");
        Finelog.d("url = " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Finelog.d("onPageStarted");
        Finelog.d("url = " + url);
        UrlAdapter.isChatPage(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        // This overload only diverts the chat host; every other URL goes to the base class.
        String url = request.getUrl().toString();
        Finelog.d("shouldOverrideUrlLoading  url: " + url);
        if (url.contains("s4.udesk.cn")) {
            // Builds a tail such as "&url=https%3A%2F%2Fhost%2Fp" by encoding the whole link, so
            // its own ?, & and = cannot split the route string.
            String launchAuxWebViewParams = "&" + "url" + "=" + Uri.encode(url);
            AuxRouter.toAuxWebActivity("/base/webpage/permission" + launchAuxWebViewParams);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Finelog.d("shouldOverrideUrlLoading");
        Finelog.d("url = " + url);
        // The checks run in this order: auth page, exact start URL, login page, then any other
        // http link. The first match decides.
        if (UrlAdapter.isAuthPage(url)) {
            TrackInstrument.loadUrl(view, url);
            view.loadUrl(url);
            return true;
        } else if (url.equals(UrlAdapter.getEshopIndex())) {
            TrackInstrument.loadUrl(view, url);
            view.loadUrl(url);
            return true;
        } else if (UrlAdapter.isLoginPage(url)) {
            // Returns true at once, so the login URL itself never loads. If the login flow reports
            // success, the page currently shown reloads with auth applied; on failure nothing
            // loads.
            ARouter.getInstance().navigation(PassportService.class).interceptorPhone(context)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                String url = view.getUrl();
                                Finelog.d("requireLogin success  url=" + url);
                                String auth = UrlAdapter.getAuth(url);
                                TrackInstrument.loadUrl(view, auth);
                                view.loadUrl(auth);
                            }
                        }
                    });
            return true;
        } else if (url.startsWith("http") && !UrlAdapter.isChatPage(url)) {
            // Only signed-in users get auth added, and only for links on the same host as the shop
            // index; other hosts open unchanged.
            if (MyUser.isLogin() && isShopHost(url)) {
                String auth = UrlAdapter.getAuth(url);
                Finelog.d("start auth page url = " + auth);

                String launchAuxWebViewParams = "&" + "url" + "=" + Uri.encode(auth);
                AuxRouter.toAuxFineActivity("/eshop/webpage" + launchAuxWebViewParams);
            } else {
                String launchAuxWebViewParams = "&" + "url" + "=" + Uri.encode(url);
                Finelog.d("start web page url = " + url);
                AuxRouter.toAuxFineActivity("/eshop/webpage" + launchAuxWebViewParams);
            }
            return true;
        }

        // Non-http links and chat pages fall back to the WebView's own loading.
        return false;
    }

    private static boolean isShopHost(String url) {
        String index = UrlAdapter.getEshopIndex();
        if (index == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String shopHost = Uri.parse(index).getHost();
        return host != null && shopHost != null && host.equalsIgnoreCase(shopHost);
    }
}
