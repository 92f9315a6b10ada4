/*
 * Provides province and city choices for user info through the "AfterSaleApi_GetBaseInfo"
 * component, using the same request-and-convert path as the after-sale provider. Each reply is
 * converted into selector models whose id is the item's index in the stored raw list. That index
 * is how provideCitiesWith finds the chosen province's value. Counties and towns are answered at
 * once with empty lists and no remote call.
 */
package com.elrorel.smarthome.address.detail.addressselect;

import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.util.GsonHelp;
import com.elrorel.widget.addressselector.AddressProvider;
import com.elrorel.widget.addressselector.model.City;
import com.elrorel.widget.addressselector.model.County;
import com.elrorel.widget.addressselector.model.Province;
import com.elrorel.widget.addressselector.model.Street;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class UserInfoAddressProvider implements AddressProvider {

    /**
     * Raw province and city lists from the latest successful replies. A model id is an index into
     * these.
     */
    private List<TextValue> mProvinces;
    private List<TextValue> mCitys;
    private List<TextValue> mCountys;

    @Override
    public void provideProvinces(final AddressReceiver<Province> addressReceiver) {
        CC.obtainBuilder("AfterSaleApi_GetBaseInfo")
                .setActionName("GetProvinceListView")
                .build().callAsync(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                // On a failed call, or when isAfterSaleSuccess() is false, nothing is sent to the
                // receiver.
                if (result.isSuccess()) {
                    String data = (String) result.getDataItem("data");
                    MyResponse<List<TextValue>> myResponse = GsonHelp.fromJsonArray(data, TextValue.class);
                    if (myResponse.isAfterSaleSuccess()) {
                        mProvinces = myResponse.data;
                        List<Province> provinceList = new ArrayList<>();
                        // No province is filtered out here, so ids run 0..n-1 without gaps.
                        for (int i = 0; i < mProvinces.size(); i++) {
                            TextValue item = mProvinces.get(i);
                            Province p = new Province();
                            p.id = i;
                            p.name = item.text;
                            p.value = item.value;
                            provinceList.add(p);
                        }
                        addressReceiver.send(provinceList);
                    }
                }
            }
        });
    }

    @Override
    public void provideCitiesWith(int provinceId, final AddressReceiver<City> addressReceiver) {
        // Valid only after provideProvinces has stored mProvinces. Before that the field is null.
        TextValue provice = mProvinces.get(provinceId);
        Map<String, Object> maps = new HashMap<>();
        maps.put("id", provice.value);
        Finelog.d(provice.value);
        CC.obtainBuilder("AfterSaleApi_GetBaseInfo")
                .setActionName("GetCityListView").addParam("param", maps).build().callAsync(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    String data = (String) result.getDataItem("data");
                    MyResponse<List<TextValue>> myResponse = GsonHelp.fromJsonArray(data, TextValue.class);
                    if (myResponse.isAfterSaleSuccess()) {
                        mCitys = myResponse.data;
                        List<City> citysList = new ArrayList<>();
                        for (int i = 0; i < mCitys.size(); i++) {
                            TextValue item = mCitys.get(i);
                            City c = new City();
                            c.id = i;
                            c.name = item.text;
                            c.value = item.value;
                            citysList.add(c);
                        }
                        addressReceiver.send(citysList);
                    }
                }
            }
        });

    }

    @Override
    public void provideCountiesWith(int cityId, final AddressReceiver<County> addressReceiver) {
        // Sends an empty list immediately instead of querying, so no county choices are offered
        // after a city.
        addressReceiver.send(new ArrayList<>());
    }

    @Override
    public void provideStreetsWith(int countyId, final AddressReceiver<Street> addressReceiver) {
        // Same as counties: an empty town list, with no request made.
        addressReceiver.send(new ArrayList<>());
    }
}
