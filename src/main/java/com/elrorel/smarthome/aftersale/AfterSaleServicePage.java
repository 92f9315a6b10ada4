/*
 * Shows the after-sale service menu as a vertical list of four icon-and-label rows and routes each
 * tap by the row's position. Three rows first run a phone/login check through the PassportService
 * found via ARouter, and they open their page only when that check reports true. The fourth row
 * opens a statement web page if a WebView is installed. The row order in the list must match the
 * index branches in the click handler.
 */
package com.elrorel.smarthome.aftersale;

import android.net.Uri;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.PassportService;
import com.elrorel.smarthome.Element;
import com.elrorel.smarthome.aftersale.databinding.AfterSaleServicePageBinding;
import com.elrorel.smarthome.aftersale.install.InstallPage2;
import com.elrorel.utils.WebViewUtil;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import zz.base.lib.log.Finelog;

public class AfterSaleServicePage extends BaseAuxPage<NoViewModel, AfterSaleServicePageBinding> {
    @Override
    protected int getLayout() {
        return R.layout.after_sale_service_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The LinearLayoutManager stacks the rows vertically; without a layout manager the
        // RecyclerView would show nothing.
        bindingView.recyclerview.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerAdapter<Element> adapter = new RecyclerAdapter<Element>(R.layout.item_after_sale) {
            @Override
            protected void convert(AdapterHelper helper, Element item, int index) {
                // Each row is filled from its Element with the icon resource and the label text;
                // index is the row's position in the list passed to setData at the end of this
                // method.
                helper.setImageResource(R.id.iv_item, item.mipmap);
                helper.setText(R.id.tv_item, item.name);
                helper.setOnClickListener(view -> {
                    // The service is looked up again on every click rather than held in a field;
                    // its interceptorPhone gives a stream that emits the login flag for the check.
                    PassportService passportService = ARouter.getInstance().navigation(PassportService.class);

                    if (index == 0) {//报装
                        // A false flag does nothing, and an error from the check is only logged
                        // through Finelog, so in either case the user stays on this page with no
                        // message.
                        passportService.interceptorPhone(AfterSaleServicePage.this.requireContext()).subscribe(isLogin -> {
                            if (isLogin) {
                                // The install row opens its page by class, while the repair and
                                // work-list rows open theirs by route path.
                                AuxRouter.toAuxFineActivity(InstallPage2.class);
                            }
                        }, Finelog::e);
                    }
                    else if (index == 1) {//报修
                        passportService.interceptorPhone(AfterSaleServicePage.this.requireContext()).subscribe(isLogin -> {
                            if (isLogin) {
                                AuxRouter.toAuxFineActivity("/aftersale/repair");
                            }
                        }, Finelog::e);
                    }
                    else if (index == 2) {//工单查询
                        passportService.interceptorPhone(AfterSaleServicePage.this.requireContext()).subscribe(isLogin -> {
                            if (isLogin) {
                                AuxRouter.toAuxFineActivity("/aftersale/worklist");
                            }
                        }, Finelog::e);
                    }
                    else if (index == 3) {//服务声明
                        WebViewUtil webViewUtil = new WebViewUtil();
                        // Unlike the first three rows, this one needs no login; it stops with a
                        // toast when the device has no WebView, because the web page route depends
                        // on one.
                        if (!webViewUtil.isWebViewInstalled(AfterSaleServicePage.this.getContext())) {
                            MyToast.show("No WebView installed");
                            return;
                        }
                        String url = "https://helpdesk.example/aplus6/views/aftersaleV2/statement.html";
                        // Uri.encode escapes the ':' and '/' characters of the address so they
                        // don't break the route string it is appended to.
                        AuxRouter.toAuxFineActivity("/base/webpage" + "&url=" + Uri.encode(url));
                    }
                });
            }
        };
        bindingView.recyclerview.setAdapter(adapter);

        // Order matters: entry 0 opens InstallPage2, 1 the repair route, 2 the work-list route and
        // 3 the statement page, matching the index checks in convert. Inserting or reordering
        // entries shifts every click target.
        List<Element> list = new ArrayList<>();
        list.add(new Element("报装", com.elrorel.widget.R.mipmap.mine_service_icon_install_3x));
        list.add(new Element("报修", com.elrorel.widget.R.mipmap.mine_service_icon_repair_3x));
        list.add(new Element("工单查询", com.elrorel.widget.R.mipmap.mine_service_icon_list_3x));
        list.add(new Element("服务声明", com.elrorel.widget.R.mipmap.mine_service_icon_statement_3x));

        // The adapter is already attached, so handing it the four rows here makes it bind each one
        // through convert.
        adapter.setData(list);
    }
}
