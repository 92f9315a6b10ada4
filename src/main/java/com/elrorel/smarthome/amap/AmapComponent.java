/*
 * Serves the CC component action "amap_aftersale_fragment" by building an AMapAfterSaleFragment
 * from the caller's "bundle" and "scrollView" params and sending it back as the "fragment" result.
 * The bundle's "type" picks the path. Type 2 returns the fragment at once. Types 1 and 3 first
 * geocode the "location" string, then add the coordinates found to the bundle the fragment reads.
 */
package com.elrorel.smarthome.amap;

import android.content.Context;
import android.os.Bundle;
import android.widget.ScrollView;

import com.elrorel.smarthome.amap.aftersaile.AMapAfterSaleFragment;
import com.elrorel.smarthome.amap.scene.AmapHelp;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IDynamicComponent;

import zz.base.lib.log.Finelog;

public class AmapComponent implements IDynamicComponent {
    @Override
    public String getName() {
        return "AMapComponent";
    }

    @Override
    public boolean onCall(CC cc) {
        Context ctx = cc.getContext();
        String actionName = cc.getActionName();
        // The "bundle" param has to be present, because its "type" is read before the action name
        // is checked.
        Bundle bundle = (Bundle) cc.getParamItem("bundle");
       ScrollView scrollView= (ScrollView) cc.getParamItem("scrollView");
        int type = bundle.getInt("type");
        if (actionName.equals("amap_aftersale_fragment")) {
            if (type == 2) {
                AMapAfterSaleFragment fragment = new AMapAfterSaleFragment();
                fragment.setArguments(bundle);
                // The scroll view is handed over before the fragment's view exists, since
                // onViewCreated is where it is passed on to the map container.
                fragment.setScrollView(scrollView);
                CC.sendCCResult(cc.getCallId(), CCResult.success("fragment", fragment));
            } else if (type == 1 || type == 3) {
                String address = bundle.getString("location");
                Finelog.d(address);
                // Types 1 and 3 need coordinates, so the "location" text is geocoded first and the
                // result is sent asynchronously; on a search error the error is logged and an error
                // result is sent.
                AmapHelp.searchPoiOne(ctx, address).subscribe(poiItemV2 -> {
                    double lat = poiItemV2.getLatLonPoint().getLatitude();
                    double lon = poiItemV2.getLatLonPoint().getLongitude();
                    // Writing Latitude and Longitude into this bundle is what lets the fragment's
                    // onCreate set a destination; without them the fragment treats the location as
                    // unknown.
                    Bundle bundle1 = (Bundle) cc.getParamItem("bundle");
                    bundle1.putDouble("Latitude", lat);
                    bundle1.putDouble("Longitude", lon);
                    AMapAfterSaleFragment fragment = new AMapAfterSaleFragment();
                    fragment.setArguments(bundle1);
                    fragment.setScrollView(scrollView);
                    CC.sendCCResult(cc.getCallId(), CCResult.success("fragment", fragment));
                }, throwable -> {
                    Finelog.e(throwable);
                    CC.sendCCResult(cc.getCallId(), CCResult.error(throwable.getMessage()));
                });
            }

            // Returning true tells CC that the result goes out through sendCCResult, which on the
            // geocoding path happens later, inside the callback; any other action name returns
            // false.
            return true;
        }
        return false;
    }
}
