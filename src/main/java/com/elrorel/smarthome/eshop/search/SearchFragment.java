/*
 * Shows the shop search page, a WebView under a search title bar. Setup waits until EshopService
 * yields a valid shop config. Only then is the bar made visible and its input stream wired so each
 * key becomes a UrlAdapter search URL loaded into the WebView. The ShopWebViewClient is installed
 * in that same callback. If no config arrives, the bar stays hidden and no client or search
 * handling is set up.
 */
package com.elrorel.smarthome.eshop.search;

import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.pages.web.WebViewVW;
import com.elrorel.rpc.EshopService;
import com.elrorel.smarthome.eshop.R;
import com.elrorel.smarthome.eshop.UrlAdapter;
import com.elrorel.smarthome.eshop.index.ShopWebViewClient;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class SearchFragment extends AuxFineFragment {

    @Override
    public int getlayout() {
        return R.layout.eshop_search;
    }

    protected final WebViewVW wv=new WebViewVW(this, R.id.wv);
    protected final TitleBarSearch titleBarSearch=new TitleBarSearch(this,R.id.titleSearch);

    @Override
    protected void onFinishedCreate() {
        // The subscription has no error handler; getEShopURLConfig already turns failures into an
        // empty completion.
        super.onFinishedCreate();        ARouter.getInstance().navigation(EshopService.class).getEShopURLConfig()
                .subscribe(eShopURLConfig->{
                    titleBarSearch.setVisible(true);
                    // Each emitted key runs a fresh load in the same WebView and then closes the
                    // keyboard.
                    titleBarSearch.inputSearch.subscribe(key->{
                        Finelog.d(key);
                        String url=UrlAdapter.getSearchUrl(key);
                        WebView webView=wv.getItemView();
                        // The RUM tracking SDK is told about the load before the WebView call
                        // itself; the client at 255 is reported the same way.
                        TrackInstrument.loadUrl(webView,url);
                        webView.loadUrl(url);
                        hideSoftInput();
                    });
                    WebView webView=wv.getItemView();
                    ShopWebViewClient shopWebViewClient=new ShopWebViewClient(context);

                    TrackInstrument.setWebViewClient(webView,shopWebViewClient);
                    webView.setWebViewClient(shopWebViewClient);
                });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Closes the keyboard when the page is hidden, so it does not stay up over the next
        // screen.
        hideSoftInput();
    }

    @Override
    public boolean onBackPressedSupport() {
        Finelog.d("onBackPressedSupport");
        return super.onBackPressedSupport();
    }


}
