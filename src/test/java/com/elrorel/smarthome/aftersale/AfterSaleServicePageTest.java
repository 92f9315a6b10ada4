package com.elrorel.smarthome.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.aftersale.install.InstallPage2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DevicePages;

/**
 * After-sales: the mine tab of a signed-in user opens the after-sales service page, whose rows
 * lead to the install request (the request itself: AfterSaleAddressTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleServicePageTest {
    private static final String PHONE = "13800005555";

    /** SpHelper and WorkManager are process-wide: the next test starts signed out, as the app would. */
    @After
    public void tearDown() {
        DevicePages.close();
    }

    @Test
    public void theMineTabOpensTheServicePageWhoseFirstRowRequestsAnInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = DevicePages.openMain(PHONE, 3);
        main.findViewById(R.id.tv_after_sale_service_v2).performClick();
        FragmentActivity service = DevicePages.openStarted();

        RecyclerView rows = service.findViewById(com.elrorel.smarthome.aftersale.R.id.recyclerview);
        assertEquals(4, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView install = rows.getChildAt(0).findViewById(com.elrorel.smarthome.aftersale.R.id.tv_item);
        assertEquals("报装", install.getText().toString());
        rows.getChildAt(0).performClick();
        idle();

        Intent request = shadowOf(app).getNextStartedActivity();
        assertNotNull("the install request opens for the signed-in user", request);
        assertTrue(String.valueOf(request.getExtras()), String.valueOf(request.getExtras()).contains(InstallPage2.class.getName()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
