/*
 * A view component bound to a SuperTitlebar whose right icon opens a drop-down menu built from
 * shop_index_menu2. The menu's three buttons open the product type page through the web route, or
 * the order list or the cart through EshopService. Each click first closes the menu, except the
 * cart button, which closes it after starting navigation.
 */
package com.elrorel.smarthome.eshop.web;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.DeviceInfo;
import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.EshopService;
import com.elrorel.smarthome.eshop.R;
import com.elrorel.smarthome.eshop.UrlAdapter;
import com.elrorel.widget.other.TopRightMenu;
import com.elrorel.widget.supert.SuperTitlebar;

import quick.adapter.recycler.AdapterHelper;

import zz.base.lib.log.Finelog;

class TitleAdapter extends AViewComponent<SuperTitlebar> {
    public TitleAdapter(final ILifeEnable iLifeEnable, int targetViewId) {
        super(iLifeEnable,targetViewId);
    }

    @Override
    protected void onFinishedCreate() {
        Finelog.d(getItemView());
        Finelog.d(getItemView().getRightIconIV());
        getItemView().getRightIconIV().setOnClickListener(v->{

            // A new menu and content view are built on every tap, so no menu state carries over
            // between openings.
            TopRightMenu topRightMenu=new TopRightMenu(getActivity());

            final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.shop_index_menu2, null);
            AdapterHelper adapterHelper=new AdapterHelper(contentView);

            adapterHelper.setOnClickListener(R.id.btn1,v1 -> {
                topRightMenu.dismiss();
                // Encoded with Uri.encode like the EshopServiceImpl routes, and opened without the
                // login gate those routes use.
                String suffixUrl="&url="+ Uri.encode(UrlAdapter.getProductType());
                AuxRouter.toAuxFineActivity("/eshop/webpage"+suffixUrl);
            });
            adapterHelper.setOnClickListener(R.id.btn2,v1 -> {
                topRightMenu.dismiss();
                // Goes through EshopService, so a logged-out user meets the login interception
                // before the order list opens.
                ARouter.getInstance().navigation(EshopService.class).orderListPage(context);
            });

            adapterHelper.setOnClickListener(R.id.btn4,v1 -> {
                ARouter.getInstance().navigation(EshopService.class).cartPage(context);
                topRightMenu.dismiss();
            });
            // Dims the background, and the offsets of -86 dp and -10 dp are converted to pixels
            // for the current screen density.
            topRightMenu.dimBackground(true)
                    .setContent(contentView)
                    .showAsDropDown(v, -DeviceInfo.dip2px(86), -DeviceInfo.dip2px(10));

        });
    }
}
