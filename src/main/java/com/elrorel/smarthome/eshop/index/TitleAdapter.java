/*
 * Wires the shop title bar: the search pane, the cart button, and a more button that opens a
 * dropdown with product types and the order list. Each handler first records the click for
 * tracking. Every navigating action runs only after the shop URL config has been loaded into
 * UrlAdapter, so taps before then do nothing.
 */
package com.elrorel.smarthome.eshop.index;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.DeviceInfo;
import com.elrorel.base.AuxViewComponent;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.EshopService;
import com.elrorel.smarthome.eshop.R;
import com.elrorel.smarthome.eshop.UrlAdapter;
import com.elrorel.smarthome.eshop.search.SearchFragment;
import com.elrorel.widget.other.TopRightMenu;

import quick.adapter.recycler.AdapterHelper;

public class TitleAdapter extends AuxViewComponent {
    public TitleAdapter(LifecycleOwner owner, View parent) {
        super(owner, parent);
    }

    @Override
    protected void onFinishedCreate() {
        // Opens the search screen as a full page, but only once the config exists.
        setOnClickListener(R.id.search_pane, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                if (UrlAdapter.EShopURLConfig != null) {
                    AuxRouter.toAuxFineActivity(SearchFragment.class);
                }
            }
        });
        setOnClickListener(R.id.cart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                if (UrlAdapter.EShopURLConfig != null) {
                    // Cart navigation goes through the shop service, which receives the
                    // component's context.
                    ARouter.getInstance().navigation(EshopService.class).cartPage(context);
                }

            }
        });
        setOnClickListener(R.id.tb_moreBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // A new menu and content view are built on every tap, so the button handlers below
                // dismiss this tap's menu.
                TopRightMenu mTopRightMenu = new TopRightMenu(getActivity());

                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.shop_index_menu1, null, false);

                AdapterHelper helper = new AdapterHelper(contentView);
                helper.setOnClickListener(R.id.btn1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        if (UrlAdapter.EShopURLConfig != null) {
                            // The menu closes before the page loads the config's product type URL
                            // in the shop web page screen. While config is null, the menu stays
                            // open.
                            mTopRightMenu.dismiss();
                            String launchAuxWebViewParams = "&" + "url" + "=" + Uri.encode(UrlAdapter.getProductType());
                            AuxRouter.toAuxFineActivity("/eshop/webpage" + launchAuxWebViewParams);
                        }
                    }
                });
                helper.setOnClickListener(R.id.btn2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        if (UrlAdapter.EShopURLConfig != null) {
                            mTopRightMenu.dismiss();
                            // The order list, like the cart, opens through the shop service.
                            ARouter.getInstance().navigation(EshopService.class).orderListPage(context);
                        }
                    }
                });
                // Dims the screen and places the menu under the more button, shifted 86 dp left
                // and 10 dp up, converted to pixels for the device.
                mTopRightMenu
                        .dimBackground(true)
                        .setContent(contentView)
                        .showAsDropDown(v, -DeviceInfo.dip2px(86f), -DeviceInfo.dip2px(10f));
            }
        });
    }
}
