/*
 * Sets up a gateway appliance with two named sub-units, binds it at the cloud and links it into a
 * VDevice, then drives SubDeviceViewModel with it. A list request fills subDevicesLiveData; a
 * rename, waited on through its callback, followed by a fresh list request shows the new name both
 * in the list and in the link device's aliasMap.
 */
package com.elrorel.smarthome.activity.control;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.app.Application;

import com.elrorel.device.VDevice;
import com.elrorel.smarthome.SubDeviceBean;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.appliance.Appliance;
import standin.appliance.Appliances;

import standin.DevicePages;

/** Multi-split: the sub-units of a gateway are listed by their names, and renaming one is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubDeviceViewModelTest {

    private static final String PHONE = "13800004444";
    private static final String MAC = "A0B1C2D3E4FE";
    private Application app;
    private VDevice gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DevicePages.signInAfresh(PHONE);
        // Units 1 and 2 are the dst values the test later expects: the second listed unit has dst
        // 2, and aliasMap is keyed by it.
        Appliances.add(MAC, "dev-multi", Appliance.Kind.AIR_CONDITIONER)
                .addUnit(1, "客厅").addUnit(2, "主卧");
        BindDevice record = DevicePages.bindAtCloud(MAC, "dev-multi", 1);
        // The VDevice returned here is what the view model is given and whose link device's
        // aliasMap the asserts read.
        gateway = DevicePages.listLinked(record, "dev-multi");
    }

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    public void theSubUnitsAreListedAndARenameIsKept() throws Exception {
        SubDeviceViewModel model = new SubDeviceViewModel();
        model.initData(gateway);
        model.requestSubDeviceList(app, false, false);
        until(() -> model.subDevicesLiveData.getValue().size() == 2);
        List<SubDeviceBean> units = model.subDevicesLiveData.getValue();
        assertEquals("客厅", units.get(0).getName());
        assertEquals(Integer.valueOf(2), units.get(1).getDst());
        assertEquals("主卧", gateway.getAuxACDevice().aliasMap.get(2));

        AtomicBoolean renamed = new AtomicBoolean();
        model.requestUpdateSubDeviceName(app, 2, "书房", () -> renamed.set(true));
        // Listing again only after the callback makes sure the second request sees the rename.
        until(renamed::get);
        model.requestSubDeviceList(app, false, false);
        // Index 1 is unit 2, by the order the units were added.
        until(() -> "书房".equals(model.subDevicesLiveData.getValue().get(1).getName()));
        assertEquals("书房", gateway.getAuxACDevice().aliasMap.get(2));
    }
}
