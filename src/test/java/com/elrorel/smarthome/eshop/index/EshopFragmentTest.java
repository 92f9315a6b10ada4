/*
 * Attaches EshopFragment to a bare FragmentActivity and inspects the WebView inside the fragment's
 * view through Robolectric shadows. The first test stores an EShopURLConfig in the static
 * UrlAdapter field before the fragment is created, then checks that the loaded address is domain
 * plus eshopIndex. The second test hands the web chrome client a microphone PermissionRequest and
 * denies the runtime prompt that follows. It then cancels the settings dialog and checks that the
 * request got exactly one answer. The static config is cleared after each test.
 */
package com.elrorel.smarthome.eshop.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.elrorel.smarthome.bean.EShopURLConfig;
import com.elrorel.smarthome.eshop.UrlAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudStandIn;
import standin.MainScreen;

/** The mall tab: with the shop config the start fetched, the tab opens the shop's index page in its web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EshopFragmentTest {

    /**
     * Searches depth first in child order and returns the first WebView it meets, or null if the
     * tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The config is a static the next test would find half set. */
    @After
    public void tearDown() {
        UrlAdapter.EShopURLConfig = null;
    }

    @Test
    public void theMallTabLoadsTheShopIndexFromTheConfig() {
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.routesAsAtStart();
        // start returns the base address that every shop URL below is built on.
        String base = CloudStandIn.start();
        // SplashActivity stores the config it fetched here
        EShopURLConfig config = new EShopURLConfig();
        // With domain base + "eshop/" and eshopIndex "index.html", the expected load is base +
        // "eshop/index.html".
        config.domain = base + "eshop/";
        config.eshopIndex = "index.html";
        config.isAuthPage = "auth";
        UrlAdapter.EShopURLConfig = config;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EshopFragment tab = new EshopFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null, and idling the
        // looper runs any work the fragment posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();

        WebView webView = findWebView(tab.getView());
        assertNotNull(webView);
        assertEquals(base + "eshop/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * The shop page's microphone request denied for good at the phone's prompt (it will not ask again): the
     * settings offer that follows is cancelled, and the request is answered once (a web view refuses a second answer).
     */
    @Test
    public void aMicrophoneRequestDeniedForGoodIsAnsweredOnce() {
        MainScreen.routesAsAtStart();
        CloudStandIn.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EshopFragment tab = new EshopFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();

        List<String> answers = new ArrayList<>();
        // The request records each answer, and a second answer throws as a real WebView request
        // does, so answering twice fails the test.
        PermissionRequest microphone = new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://shop.example/");
            }

            @Override
            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answer("grant");
            }

            @Override
            public void deny() {
                answer("deny");
            }

            private void answer(String answer) {
                if (!answers.isEmpty()) {
                    throw new IllegalStateException("Either grant() or deny() has been already called.");
                }
                answers.add(answer);
            }
        };
        // Delivers the request as if the shop page had asked for audio capture.
        shadowOf(findWebView(tab.getView())).getWebChromeClient().onPermissionRequest(microphone);
        ShadowLooper.idleMainLooper();
        // denied at the prompt; the host shows no rationale, so the phone will not ask again
        ShadowActivity.PermissionsRequest prompt = shadowOf(host).getLastRequestedPermission();
        // The last prompt's own request code and permissions are fed back with a denial, so the
        // host's result handling matches the request it made.
        host.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        Dialog offer = ShadowDialog.getLatestDialog();
        // Clicking cancel declines the settings offer, and the test then expects the one answer to
        // be a deny.
        offer.findViewById(com.beldenix.basemodule.R.id.btn_cancel).performClick();
        assertEquals(List.of("deny"), answers);
    }
}
