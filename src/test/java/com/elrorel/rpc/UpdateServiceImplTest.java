package com.elrorel.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dormelor.AuxApp;
import com.kongzue.kongzueupdatesdk.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import cloud.CloudStandIn;
import cloud.ConfigApi;

/** The update check: only a strictly newer build on the cloud is an update, and its force flag is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateServiceImplTest {

    private static UpdateInfo check() throws InterruptedException {
        AtomicReference<UpdateInfo> info = new AtomicReference<>();
        new UpdateServiceImpl().getUpdateInfo().subscribe(info::set, e -> { });
        for (int i = 0; i < 500 && info.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the cloud stand-in", info.get());
        return info.get();
    }

    @Test
    public void onlyANewerBuildIsAnUpdate() throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        CloudStandIn.start();

        ConfigApi.publishRelease(439, "7.2.8", false);
        assertFalse(check().updateEnable);

        ConfigApi.publishRelease(440, "7.2.9", true);
        UpdateInfo newer = check();
        assertTrue(newer.updateEnable);
        assertTrue(newer.forceUpdate);
        assertEquals(440, newer.buildCode);
        ConfigApi.publishRelease(439, "7.2.8", false);
    }
}
