/*
 * Drives the search page and the product shop page that starts from it, with a full EShopURLConfig
 * pointing at the address CloudStandIn.start returns. A search loads searchUrl with the keyword
 * substituted. A product link from the results starts a page that loads the auth page with a
 * token. A payment link on that page carries an order id, and the test waits for that id to show
 * up in the user's shoppingOrders in the cloud data kept by Users.
 */
package com.elrorel.smarthome.eshop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.EShopURLConfig;
import com.elrorel.smarthome.eshop.UrlAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cloud.CloudStandIn;
import standin.DevicePages;
import cloud.Users;

/**
 * The mall tab's search and shop pages: a search loads the shop's results page, a product link of it opens the
 * shop page signed in, and when that page goes to an order's payment the app uploads the order number to the
 * cloud (its stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopWebPageTest {
    private static final String PHONE = "13800006464";

    @After
    public void tearDown() {
        DevicePages.close();
        UrlAdapter.EShopURLConfig = null;
    }

    @Test
    public void aSearchedProductsPaymentUploadsTheOrderNumber() throws Exception {
        String base = CloudStandIn.start();
        // the shop's config as SplashActivity stores it, the shop being served on this machine
        EShopURLConfig config = new EShopURLConfig();
        config.domain = base + "eshop/";
        config.eshopIndex = "index.html";
        config.isAuthPage = "auth.html";
        config.isLoginPage = "login.html";
        config.isChatPage = "chat.html";
        // The {{keywords}}, {{token}} and {{redirectUrl}} markers are filled in by the app, and
        // the assertion below expects the keyword inserted as typed, without percent-encoding.
        config.searchUrl = "search.html?keywords={{keywords}}";
        config.authRedirectPage = "auth.html?token={{token}}&redirect={{redirectUrl}}";
        UrlAdapter.EShopURLConfig = config;

        MainActivity main = DevicePages.openMain(PHONE, 2);
        main.findViewById(com.elrorel.smarthome.eshop.R.id.search_pane).performClick();
        Activity search = DevicePages.openStarted();
        EditText key = search.findViewById(com.elrorel.smarthome.eshop.R.id.search_edit);
        key.setText("空调");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WebView results = search.findViewById(com.elrorel.smarthome.eshop.R.id.wv);
        assertEquals(base + "eshop/search.html?keywords=空调", shadowOf(results).getLastLoadedUrl());
        // The results page following a product link goes through the client's override hook, which
        // starts a new page instead of loading in place.
        shadowOf(results).getWebViewClient().shouldOverrideUrlLoading(results, DevicePages.webLink(base + "eshop/goods/42.html"));

        Activity shop = DevicePages.openStarted();
        WebView page = findWebView(shop.getWindow().getDecorView());
        // Only the prefix up to token= is checked, since the token value and redirect are
        // generated at run time.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(base + "eshop/auth.html?token="));
        // The order number arrives only as the order_id query parameter of the payment address.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, DevicePages.webLink("https://shop.example/mobile/order/pay?order_id=20261214001"));

        Map<String, ?> orders = Users.find(PHONE).list("shoppingOrders");
        // The upload happens after the click returns, so the test waits until the order id appears
        // as a key.
        until(() -> orders.containsKey("20261214001"));
    }

    /**
     * A matching child is returned only if isShown is true, so a hidden WebView is skipped, though
     * a WebView passed in directly is returned as is.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null && found.isShown()) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
