/*
 * Runs against the main screen opened for a signed-in phone number, with no shop config preset.
 * The tab must therefore fetch the shop's addresses itself before the test goes on. The cart click
 * starts a shop page, and that page's title-bar icon opens a popup menu whose second button starts
 * the orders page. Each page is identified by the decoded extras of the Intent that started it.
 */
package com.elrorel.smarthome.eshop.web;

import static standin.MainScreen.started;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.smarthome.eshop.UrlAdapter;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudStandIn;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * The mall tab fetches the shop's addresses from the app's config file (the setting config.url points it at
 * the cloud stand-in); the cart opens as a shop page whose title-bar menu leads to the orders.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopMenuTest {
    private static final String PHONE = "13800002828";

    @After
    public void tearDown() {
        MainScreen.close();
        UrlAdapter.EShopURLConfig = null;
    }

    @Test
    public void theShopPagesMenuOpensTheOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = CloudStandIn.start();
        // Cleared so that the config can only come from the app's own fetch.
        UrlAdapter.EShopURLConfig = null;
        MainScreen.routeHere();
        MainActivity main = MainScreen.open(PHONE, 2);
        // Blocks on UrlAdapter.isValid, so the cart click below only happens once the fetched
        // config is in place.
        DevicePages.until(UrlAdapter::isValid);
        assertTrue(UrlAdapter.getEshopIndex(), UrlAdapter.getEshopIndex().startsWith(base + "eshop/"));

        main.findViewById(com.elrorel.smarthome.eshop.R.id.cart).performClick();
        FragmentActivity cart = started();
        assertTrue(url(cart.getIntent()), url(cart.getIntent()).contains("eshop/cart.html"));
        ((SuperTitlebar) cart.findViewById(com.elrorel.smarthome.eshop.R.id.titlebar)).getRightIconIV().performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(com.elrorel.smarthome.eshop.R.id.btn2).performClick();
        // The orders page is started later, so the test holds off until a started Intent is
        // queued.
        DevicePages.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        String orders = url(shadowOf(app).getNextStartedActivity());
        assertTrue(orders, orders.contains("eshop/order/list.html"));
    }

    /**
     * Decodes the whole extras Bundle as text, so contains() finds a shop path in any extra,
     * whether it was stored percent-encoded or not.
     */
    private static String url(Intent page) {
        return Uri.decode(String.valueOf(page.getExtras()));
    }
}
