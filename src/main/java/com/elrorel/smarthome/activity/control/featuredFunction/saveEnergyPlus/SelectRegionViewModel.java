/*
 * Loads the region list from the server, marks the entry that matches the caller's region, and
 * publishes either that full list or a keyword-filtered subset to the fragment. The fetched list
 * is kept in initialRegions so filtering and resetting need no further network calls.
 * locationLiveData holds the located province text, with an empty string meaning none yet.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.elrorel.base.BaseViewModel;
import com.elrorel.http.AuxApi;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.bean.RegionBean;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionViewModel extends BaseViewModel {

    public MutableLiveData<List<RegionBean>> regionsLiveData = new MutableLiveData<>();
    public MutableLiveData<String> locationLiveData = new MutableLiveData<>();
    public List<RegionBean> initialRegions = new ArrayList<>();

    /**
     * Index of the preselected row. It stays 0 when nothing matches, and is not updated by
     * filtering.
     */
    public int selectIndex;

    public boolean initData(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        // Starts the location label in its empty "prompt" state before any fix arrives. Missing
        // keys default to empty strings below.
        locationLiveData.setValue("");
        String region = bundle.getString("region", "");
        String adCode = bundle.getString("adCode", "");
        initRegionList(region, adCode);

        return true;
    }

    private void initRegionList(String region, String adCode) {
        AuxApi.getApi().getPeakValleyRegion()
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(initialRegions -> {
                    // 遍历设置选择状态
                    for (int index = 0; index < initialRegions.size(); index++) {
                        RegionBean regionBean = initialRegions.get(index);
                        // Matches by exact name or by the same two-character code prefix. When
                        // several entries match, the later index overwrites selectIndex, but every
                        // match still gets its selected flag set.
                        if (regionBean.getName().equals(region) || isSameRegion(regionBean.getCode(), adCode)) {
                            regionBean.setSelected(true);
                            selectIndex = index;
                        } else {
                            regionBean.setSelected(false);
                        }
                    }

                    // The lambda parameter shadows the field. This line replaces the cached list
                    // only after every entry's selected flag has been set.
                    this.initialRegions = initialRegions;
                    regionsLiveData.setValue(initialRegions);
                });
    }

    public void initializeRegions() {
        regionsLiveData.setValue(this.initialRegions);
    }

    private boolean isSameRegion(String single, String double1) {
        // Only a six-character adCode is compared, by its first two characters. For example, codes
        // "440300" and "440000" both start with "44" and match, while a null or shorter adCode
        // never matches.
        if (double1 != null && double1.length() == 6) {
            return single.substring(0, 2).equals(double1.substring(0, 2));
        } else {
            return false;
        }
    }

    public void filterByKeyword(String keyword) {
        List<RegionBean> filteredRegions = new ArrayList<>();
        for (RegionBean regionBean : initialRegions) {
            // The match is a case-sensitive substring test. The filtered list holds the same
            // RegionBean objects, so their selected flags carry over.
            if (regionBean.getName().contains(keyword)) {
                filteredRegions.add(regionBean);
            }
        }
        regionsLiveData.setValue(filteredRegions);
    }
}
