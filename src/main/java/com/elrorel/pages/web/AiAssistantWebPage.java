/*
 * A web page that always shows its title bar and watches each navigation URL. For the install,
 * repair and after-sale list paths it waits for the passport service's interceptorPhone check to
 * emit true, then opens the matching native screen. A tel link opens the phone dialer instead.
 */
package com.elrorel.pages.web;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.finefragment.MyIntent;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.PassportService;

import zz.base.lib.log.Finelog;

public class AiAssistantWebPage extends BaseWebPage {

    @Override
    protected void initData() {
        super.initData();
        // Set after super.initData(), so it overrides any titleBarMode argument; this page always
        // uses the standard title bar.
        titleBarMode = TITLE_BAR_MODE_SHOW;
    }

    @Override
    void onUrlLoading(String url) {
        super.onUrlLoading(url);
        var passportService = ARouter.getInstance().navigation(PassportService.class);
        // The first substring match wins, so checks run in this order. The list path opens the
        // "/aftersale/worklist" route, not a route of the same name. A false result or an error,
        // which is only logged, opens nothing.
        if (url.contains("/aftersale/install")) {
            passportService.interceptorPhone(requireContext())
                    .subscribe(success -> {
                        if (success) AuxRouter.toAuxFineActivity("/aftersale/install");
                    }, Finelog::e);
        } else if (url.contains("/aftersale/repair")) {
            passportService.interceptorPhone(requireContext())
                    .subscribe(success -> {
                        if (success) AuxRouter.toAuxFineActivity("/aftersale/repair");
                    }, Finelog::e);
        } else if (url.contains("/aftersale/list")) {
            passportService.interceptorPhone(requireContext())
                    .subscribe(success -> {
                        if (success) AuxRouter.toAuxFineActivity("/aftersale/worklist");
                    }, Finelog::e);
        } else if (url.contains("tel://400-555-0100")) {
            // Only dials; the base client still returns its default result, because onUrlLoading
            // has no way to stop the load.
            MyIntent.intent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-555-0100"))).start();
        }
    }
}
