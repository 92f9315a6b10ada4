/*
 * Checks that the older control page opens for a bound, listed unit: it routes to the page with
 * the mac, address 1 and type 1 in the bundle, lets pending work settle, and requires the
 * temperature dial view to exist.
 */
package com.elrorel.smarthome.activity.control.v2.index;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Bundle;

import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.DevicePages;

/** The older control page, opened for a listed unit as the older home page opens it (mac, address 1, type 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexControlPageTest {

    private static final String PHONE = "13800009161";
    private static final String MAC = "A0B1C2D3E4C1";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Test
    public void theControlPaneShowsForTheListedUnit() throws Exception {
        BindDevice record = DevicePages.bindAtCloud(MAC, "dev-index", 0);
        // Lists the cloud record as linked, with its own did, before the page looks the unit up by
        // mac.
        DevicePages.listLinked(record, "did-index");
        Bundle bundle = new Bundle();
        bundle.putString("mac", MAC);
        bundle.putInt("address", 1);
        bundle.putInt("type", 1);
        AuxRouter.toAuxFineActivity(IndexControlPage.class, bundle);
        AuxFineActivity2 host = DevicePages.openStarted();
        // Lets pending work finish before the view lookup, so the pane is checked after the page
        // has set itself up.
        DevicePages.settled();
        assertNotNull(host.findViewById(R.id.circle_temp_sb));
    }
}
