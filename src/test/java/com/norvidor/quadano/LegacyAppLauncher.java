package com.norvidor.quadano;

import android.view.View;

import com.elrorel.smarthome.AppLauncher;
import com.norvidor.blauxparse.ShadowBLAuxParse;
import com.norvidor.quadano.activity.DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.PrintWriter;

import legacycloud.LegacyCloudStandIn;

/**
 * The older generation's start under Robolectric (not part of the test suite: the name matches no
 * surefire pattern). Run by "mvn -q test-compile exec:exec@start-legacy". It starts the legacy
 * servers' stand-in and a made-up air conditioner on the link stand-in (the LAN), lets Robolectric
 * create AuxApplaction and opens LoadingActivity, which hands on to the device list (DeviceActivity);
 * once the list shows the unit it writes target/launch/legacy-screen.png and
 * target/launch/legacy-views.txt (the visible views and their text).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AuxApplaction.class, instrumentedPackages = "com.norvidor.blauxparse", shadows = ShadowBLAuxParse.class)
public class LegacyAppLauncher {

    private static final String MAC = "b4:43:0d:00:00:01";

    @Test
    public void launch() throws Exception {
        String servers = LegacyCloudStandIn.start();
        LegacyTestSupport.onTheLan(MAC);
        DeviceActivity list = LegacyTestSupport.deviceList();
        LegacyTestSupport.row(list, MAC);
        AppLauncher.settle();

        View root = list.getWindow().getDecorView();
        File dir = new File("target/launch");
        dir.mkdirs();
        AppLauncher.screenshot(root, new File(dir, "legacy-screen.png"));
        try (PrintWriter w = new PrintWriter(new File(dir, "legacy-views.txt"), "UTF-8")) {
            w.println("servers " + servers);
            w.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
            w.println("activity " + DeviceActivity.class.getName());
            AppLauncher.dump(root, "", w);
        }
        System.out.println("started " + AuxApplaction.class.getName() + " -> LoadingActivity -> "
                + DeviceActivity.class.getName() + "; target/launch/legacy-screen.png, target/launch/legacy-views.txt");
    }
}
