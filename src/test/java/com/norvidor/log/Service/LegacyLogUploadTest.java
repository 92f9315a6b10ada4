package com.norvidor.log.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.content.Intent;
import android.os.Environment;

import com.norvidor.blauxparse.ShadowBLAuxParse;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.LegacyTestSupport;
import com.norvidor.quadano.activity.LoadingActivity;

import legacycloud.LegacyCloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The log upload the legacy app starts: today's crash log goes to the log host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuxApplaction.class, instrumentedPackages = "com.norvidor.blauxparse", shadows = ShadowBLAuxParse.class)
public class LegacyLogUploadTest {

    @Rule
    public final TestRule servers = LegacyTestSupport.servers();

    @Test
    public void todaysCrashLogIsUploaded() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory() + "/Android/data/BLLog/cache");
        // mkdirs returns false when the folder already exists, so isDirectory accepts a folder
        // left by an earlier test.
        assertTrue(cache.mkdirs() || cache.isDirectory());
        // The nanoTime suffix gives a name no other run used, so the wait below matches only this
        // file.
        File crash = new File(cache, "crash-" + System.nanoTime() + ".log");
        try (FileWriter w = new FileWriter(crash)) {
            w.write("java.lang.IllegalStateException: test crash\n");
        }

        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Robolectric records started services without running them, so the service is built by
        // hand from this intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LogService.class.getName(), started.getComponent().getClassName());
        ServiceController<LogService> service = Robolectric.buildService(LogService.class, started).create().startCommand(0, 1);
        try {
            until(() -> LegacyCloudStandIn.uploadedLogs().contains(crash.getName()));
        } finally {
            // Destroyed in finally, so the service stops even when the wait fails.
            service.destroy();
        }
    }
}
