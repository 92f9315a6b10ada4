/*
 * Hosts an AMapFragment and a SearchFragment in one frame layout and switches between them. The
 * intent extras become the map fragment's arguments. showSearch and showmap pass a location string
 * to the fragment being shown and hide the other, and back from the search view returns to the map
 * without moving it.
 */
package com.elrorel.smarthome.amap.scene;

import android.os.Bundle;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.beldenix.basemodule.R;

import zz.base.lib.log.Finelog;

@TitlebarStyle("blue")
public class LocationSelectPage extends AuxFineFragment {
    private AMapFragment aMapFragment;
    private SearchFragment searchFragment;

    @Override
    public int getlayout() {
        return R.layout.main_framelayout1;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        this.aMapFragment = new AMapFragment();
        Bundle bundle = getIntent().getExtras();
        Finelog.d("amap extras" + bundle);
        // Passing the extras on lets infoType and actionType reach the map fragment.
        this.aMapFragment.setArguments(bundle);
        this.searchFragment = new SearchFragment();
        // Position 0 makes the map the first fragment shown.
        loadMultipleRootFragment(R.id.main_framelayout, 0, this.aMapFragment, this.searchFragment);
    }

    public void showSearch(String location) {
        this.searchFragment.setData(location);
        showHideFragment(searchFragment, this.aMapFragment);
    }

    public void showmap(String location) {
        this.aMapFragment.setData(location);
        showHideFragment(this.aMapFragment, searchFragment);
    }

    @Override
    public boolean onBackPressedSupport() {
        Finelog.d("onBackPressedSupport");
        if (searchFragment.isVisible()) {
            // A null location makes setData return early, so the map stays where it was.
            showmap(null);
            return true;
        }
        Finelog.d("onBackPressedSupport 1");
        // When the map is showing, back falls through to the default handling.
        return super.onBackPressedSupport();
    }
}
