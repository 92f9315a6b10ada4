package com.elrorel.smarthome.eshop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.bean.EShopURLConfig;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.smarthome.eshop.UrlAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import cloud.Users;
import rx.Observable;

/**
 * The mall tab's search and shop pages: a search loads the shop's results page, a product link of it opens the
 * shop page signed in, and when that page goes to an order's payment the app uploads the order number to the
 * cloud (its stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopWebPageTest {
    private static final String PHONE = "13800006464";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        UrlAdapter.EShopURLConfig = null;
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        SpHelper.getInstance().putStringValue("token", "");
        MyUser.delUser();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void aSearchedProductsPaymentUploadsTheOrderNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = CloudStandIn.start();
        CloudStandIn.reset();
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, new Configuration.Builder().build());
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        LoginHandler.login(user);
        // the shop's config as SplashActivity stores it, the shop being served on this machine
        EShopURLConfig config = new EShopURLConfig();
        config.domain = base + "eshop/";
        config.eshopIndex = "index.html";
        config.isAuthPage = "auth.html";
        config.isLoginPage = "login.html";
        config.isChatPage = "chat.html";
        config.searchUrl = "search.html?keywords={{keywords}}";
        config.authRedirectPage = "auth.html?token={{token}}&redirect={{redirectUrl}}";
        UrlAdapter.EShopURLConfig = config;

        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(com.elrorel.smarthome.R.id.container_fragment);
        FragmentMainBinding binding = DataBindingUtil.getBinding(tabs.getView());
        binding.viewPager.setCurrentItem(2, false);
        idle();
        main.findViewById(com.elrorel.smarthome.eshop.R.id.search_pane).performClick();
        Activity search = next(app);
        EditText key = search.findViewById(com.elrorel.smarthome.eshop.R.id.search_edit);
        key.setText("空调");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WebView results = search.findViewById(com.elrorel.smarthome.eshop.R.id.wv);
        assertEquals(base + "eshop/search.html?keywords=空调", shadowOf(results).getLastLoadedUrl());
        shadowOf(results).getWebViewClient().shouldOverrideUrlLoading(results, link(base + "eshop/goods/42.html"));

        Activity shop = next(app);
        WebView page = findWebView(shop.getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(base + "eshop/auth.html?token="));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link("https://shop.example/mobile/order/pay?order_id=20261214001"));

        Map<String, ?> orders = Users.find(PHONE).list("shoppingOrders");
        waitFor(() -> orders.containsKey("20261214001"));
    }

    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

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

    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private Activity next(Application app) throws ClassNotFoundException {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return open(Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started));
    }

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        waitFor(done::get);
        return data.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("no answer from the cloud stand-in", condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
