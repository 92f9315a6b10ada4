/*
 * A page that shows PDFs by wrapping any URL containing "pdf" in a hosted viewer page, with the
 * original URL as the encoded file parameter. It builds its AgentWeb without the base class's web
 * view and chrome clients. As a result, onUrlLoading is never called and page titles never update
 * the header.
 */
package com.elrorel.pages.web;

import android.net.Uri;
import android.widget.FrameLayout;

import com.elrorel.app.Constant;
import com.elrorel.pages.page.TitlebarStyle;
import com.beldenix.basemodule.databinding.FragmentWebviewBaseBinding;
import com.just.agentweb.AgentWeb;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class BasePDFWebPage extends BaseWebPage {

    @Override
    protected void initData() {
        super.initData();
        // The match is a case-sensitive substring, so "report.PDF" is loaded directly, while any
        // URL with "pdf" anywhere in it is wrapped.
        if (url.contains("pdf")) {
            url = "https://webapp.example/vue_pdf/web/viewer.html?file=" + Uri.encode(url, ":/");
        }
        Finelog.i("webView pdf loadUrl = " + url);
    }

    @Override
    protected void initWebView() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(((FragmentWebviewBaseBinding) bindingView).containerContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .go(url);
    }

}
