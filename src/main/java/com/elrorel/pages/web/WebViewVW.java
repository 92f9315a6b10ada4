package com.elrorel.pages.web;

import android.webkit.WebView;

import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;

/**
 * The page's WebView (looked up by id once the page's view exists) as a part of the page.
 */
public class WebViewVW extends AViewComponent<WebView> {

    public WebViewVW(ILifeEnable page, int webViewId) {
        super(page, webViewId);
    }
}
