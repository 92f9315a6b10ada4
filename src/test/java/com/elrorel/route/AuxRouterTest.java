/*
 * Checks the two ways a page reaches its host, AuxFineActivity2. Opened by class with a bundle,
 * the started intent lets the host rebuild the fragment in its frame, hand it the bundle's data
 * and colour the status bar from the class's TitlebarStyle. Opened by path, once ARouter and
 * AppInit have set up the table, the path and its arguments become intent extras. In the same
 * table a service interface resolves to its implementation, and a path the table lacks finishes
 * the host.
 */
package com.elrorel.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldenix.basemodule.R;
import com.dormelor.AuxApp;
import com.elrorel.app.AppInit;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.rpc.UpdateService;
import com.elrorel.rpc.UpdateServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pages open in their host by class or by path, and services resolve, through the route table AppInit registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuxRouterTest {

    /**
     * The blue style is what gives the host's status bar the colour asserted below.
     */
    @TitlebarStyle("blue")
    public static class BluePage extends AuxFineFragment {
        @Override
        public int getlayout() {
            return android.R.layout.simple_list_item_1;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AuxApp.init(app);
    }

    @Test
    public void aPageOpenedByClassIsHostedWithItsDataAndStatusBar() {
        Bundle bundle = new Bundle();
        bundle.putString("data", "scene-7");
        AuxRouter.toAuxFineActivity(BluePage.class, bundle);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AuxFineActivity2.class.getName(), started.getComponent().getClassName());
        // Builds the host from the recorded intent, so the page and its data can come only from
        // that intent's extras.
        AuxFineActivity2 host = Robolectric.buildActivity(AuxFineActivity2.class, started).setup().get();
        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.main_framelayout);
        assertTrue(page instanceof BluePage);
        assertEquals("scene-7", ((BluePage) page).getData());
        assertEquals(Color.parseColor("#2F7BFF"), host.getWindow().getStatusBarColor());
    }

    @Test
    public void pathsAndServicesResolveThroughTheTableAndAnUnansweredPathClosesItsHost() {
        // the app's start does this (MyApplication.onCreate); ARouter keeps the first context it gets
        ARouter.init(app);
        AppInit.init(false);
        // Trace: the text before the first '&' is the path, /base/webpage, and it goes to the
        // "fragment" extra. The url argument after it is sent encoded and comes back decoded in
        // the "url" extra.
        AuxRouter.toAuxFineActivity("/base/webpage&url=" + Uri.encode("https://help.example/a?id=3"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AuxFineActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("/base/webpage", started.getStringExtra("fragment"));
        assertEquals("https://help.example/a?id=3", started.getStringExtra("url"));

        // The same table maps the service interface to UpdateServiceImpl.
        assertTrue(ARouter.getInstance().navigation(UpdateService.class) instanceof UpdateServiceImpl);

        // For a path the table does not hold, the host has no page to show and finishes during
        // setup.
        Intent intent = new Intent(app, AuxFineActivity2.class).putExtra("fragment", "/nowhere/page");
        AuxFineActivity2 host = Robolectric.buildActivity(AuxFineActivity2.class, intent).setup().get();
        assertTrue(host.isFinishing());
    }
}
