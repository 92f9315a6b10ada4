package com.elrorel.smarthome.produceGuide;

import android.os.Bundle;

import com.elrorel.pages.web.BasePDFWebPage;

/** Shows a product's e-manual: the PDF address the page is opened with (argument "data"). */
public class PDFShowPage extends BasePDFWebPage {
    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null && !args.containsKey("url")) {
            args.putString("url", args.getString("data", ""));
        }
        super.initData();
    }
}
