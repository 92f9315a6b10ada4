package com.elrorel.pages.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;

/** The page's WebView (found by id) with JavaScript and DOM storage on, as the shop pages need. */
public class WebViewVW extends AViewComponent<WebView> {
    public WebViewVW(ILifeEnable owner, int viewId) {
        super(owner, viewId);
    }

    @Override
    protected void onFinishedCreate() {
        WebSettings settings = getItemView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
