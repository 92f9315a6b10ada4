/*
 * Tests SelectRegionViewModel. The model loads the cloud's region list when initData accepts an
 * "adCode". It then marks the one region that matches the code and stores its position in
 * selectIndex. filterByKeyword narrows the shown list, and initializeRegions restores the full
 * list.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Application;
import android.os.Bundle;

import com.elrorel.smarthome.bean.RegionBean;

import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.DevicePages;

/** Peak-valley region choice: the cloud's regions, the device's region preselected by its code, and the search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectRegionViewModelTest {

    private static final String PHONE = "13800009999";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Test
    public void theDevicesRegionIsPreselectedByItsCodeAndTheListCanBeSearched() throws Exception {
        SelectRegionViewModel model = new SelectRegionViewModel();
        Bundle args = new Bundle();
        args.putString("adCode", "320583");   // a county code of the province
        assertTrue(model.initData(args));
        // initData only starts the load, so the test waits for the list to arrive.
        until(() -> model.regionsLiveData.getValue() != null);

        List<RegionBean> regions = model.regionsLiveData.getValue();
        // A county code, 320583, must pick out its province, 江苏省, and not fail to match.
        RegionBean chosen = regions.get(model.selectIndex);
        assertEquals("江苏省", chosen.getName());
        int selected = 0;
        for (RegionBean r : regions) if (r.isSelected()) selected++;
        // Exactly one region is marked as selected.
        assertEquals(1, selected);

        model.filterByKeyword("江");
        // The filter matches the keyword anywhere in a name. That is why 黑龙江 and 浙江 count along
        // with the names that start with 江.
        assertEquals(4, model.regionsLiveData.getValue().size());   // 黑龙江, 江苏, 浙江, 江西
        model.initializeRegions();
        // Restoring gives back the full list, of the same size as first loaded.
        assertEquals(regions.size(), model.regionsLiveData.getValue().size());
    }

    @Test
    public void aPageWithoutArgumentsIsRefused() {
        assertFalse(new SelectRegionViewModel().initData(null));
    }
}
