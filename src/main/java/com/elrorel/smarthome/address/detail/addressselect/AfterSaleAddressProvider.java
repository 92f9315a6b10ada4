/*
 * Fetches the after-sale province, city, county and town lists through the
 * "AfterSaleApi_GetBaseInfo" component and hands them, level by level, to an address selector.
 * Each level is requested with the value of the item picked one level up, and replies arrive
 * asynchronously through IComponentCallback. The raw TextValue lists are kept in fields so the
 * next level can look up its parent. Each model item's id is its index in that raw list. Calls
 * must therefore go in order: provinces, then cities, then counties, then towns.
 */
package com.elrorel.smarthome.address.detail.addressselect;

import android.text.TextUtils;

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

public class AfterSaleAddressProvider implements AddressProvider {

    /**
     * Raw lists from the latest successful reply at each level. A model item's id is its index
     * here, which is how the next provide*With call finds the parent's value.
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
                // The receiver is never called when the component call fails or when
                // isAfterSaleSuccess() is false, so the selector gets no list at all in those
                // cases.
                if (result.isSuccess()) {
                    String data = (String) result.getDataItem("data");
                    MyResponse<List<TextValue>> myResponse = GsonHelp.fromJsonArray(data, TextValue.class);
                    if (myResponse.isAfterSaleSuccess()) {
                        mProvinces = myResponse.data;
                        List<Province> provinceList = new ArrayList<>();
                        // The index counts every entry, skipped ones included, so ids stay aligned
                        // with mProvinces. If entry 2 is skipped, the ids sent are 0, 1, 3, and id
                        // 3 still maps to mProvinces.get(3).
                        for (int i = 0; i < mProvinces.size(); i++) {
                            TextValue item = mProvinces.get(i);
                            // two region ids are left out of the after-sale province list
                            if (TextUtils.equals("81cb829d-c876-e811-80c7-822b5c0c59bf", item.value) || TextUtils.equals("7fcb829d-c876-e811-80c7-822b5c0c59bf", item.value))
                                continue;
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
        // Needs provideProvinces to have delivered first. mProvinces stays null until that
        // callback runs, and provinceId must be an index into it.
        TextValue provice = mProvinces.get(provinceId);
        Map<String, Object> maps = new HashMap<>();
        // The query key is the parent's value, not its display text.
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
                        // Replaces the previous city list, so later county requests index into the
                        // most recently loaded cities.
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
        // Needs a prior successful provideCitiesWith. cityId must be an index into mCitys.
        TextValue city = mCitys.get(cityId);
        Map<String, Object> maps = new HashMap<>();
        maps.put("id", city.value);
        Finelog.d(city.value);
        CC.obtainBuilder("AfterSaleApi_GetBaseInfo")
                .setActionName("GetCountyListView").addParam("param", maps).build().callAsync(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    String data = (String) result.getDataItem("data");
                    MyResponse<List<TextValue>> myResponse = GsonHelp.fromJsonArray(data, TextValue.class);
                    if (myResponse.isAfterSaleSuccess()) {
                        mCountys = myResponse.data;
                        List<County> countysList = new ArrayList<>();
                        for (int i = 0; i < mCountys.size(); i++) {
                            TextValue item = mCountys.get(i);
                            County c = new County();
                            c.id = i;
                            c.name = item.text;
                            c.value = item.value;
                            countysList.add(c);
                        }
                        addressReceiver.send(countysList);
                    }
                }
            }
        });
    }

    @Override
    public void provideStreetsWith(int countyId, final AddressReceiver<Street> addressReceiver) {
        // Needs a prior successful provideCountiesWith. countyId must be an index into mCountys.
        TextValue county = mCountys.get(countyId);
        Map<String, Object> maps = new HashMap<>();
        maps.put("id", county.value);
        Finelog.d(county.value);
        CC.obtainBuilder("AfterSaleApi_GetBaseInfo")
                .setActionName("GetTownListView").addParam("param", maps).build().callAsync(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    String data = (String) result.getDataItem("data");
                    MyResponse<List<TextValue>> myResponse = GsonHelp.fromJsonArray(data, TextValue.class);
                    if (myResponse.isAfterSaleSuccess()) {
                        // Towns are the last level, so this list is only converted and sent, never
                        // stored.
                        List<TextValue> value = myResponse.data;
                        List<Street> streets = new ArrayList<>();
                        for (int i = 0; i < value.size(); i++) {
                            TextValue item = value.get(i);
                            Street c = new Street();
                            c.id = i;
                            c.name = item.text;
                            c.value = item.value;
                            streets.add(c);
                        }
                        addressReceiver.send(streets);
                    }
                }
            }
        });

    }
}
