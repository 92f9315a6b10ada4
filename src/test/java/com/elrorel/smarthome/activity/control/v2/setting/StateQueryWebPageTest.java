package com.elrorel.smarthome.activity.control.v2.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dormelor.utils.SpHelper;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.base.BaseAuxWebActivity;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.scene.pages.scene.nfc.NFCWriteForStateQueryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudStandIn;
import standin.DevicePages;

/** Device settings -> state query (tester accounts): the owner is let in, the page loads for the device, and its NFC entry opens. */
@RunWith(RobolectricTestRunner.class)
public class StateQueryWebPageTest {

    @After
    public void tearDown() {
        SpHelper.getInstance().putBooleanValue("tester_flag", false);
        DevicePages.close();
    }

    private static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void theOwnerOpensTheStateQueryForTheDevice() throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        User user = DevicePages.signIn("13800009301");
        SpHelper.getInstance().putBooleanValue("tester_flag", true);
        BindDevice record = new BindDevice();
        record.mac = "A0B1C2D39301";
        record.deviceId = "dev-state";
        record.source = 1;
        DevicePages.bind(record);
        Bundle args = new Bundle();
        args.putString("deviceId", "dev-state");
        args.putBoolean("isVirtual", false);
        AuxRouter.toAuxFineActivity(ControlSettingFragment.class, args);
        AuxFineActivity2 settings = DevicePages.openStarted();

        settings.findViewById(R.id.tv_query_state).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BaseAuxWebActivity page = DevicePages.openStarted();
        WebView webView = web(page.getWindow().getDecorView());
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("deviceId=dev-state&token=" + user.openApiToken.token + "&"));

        // the page's script asks for the NFC entry: allowed for the owner at once
        ((StateQueryInterface) shadowOf(webView).getJavascriptInterface("AndroidInterface")).onNFCSettingAction();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent nfc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NFCWriteForStateQueryActivity.class.getName(), nfc.getComponent().getClassName());
        assertEquals("dev-state", nfc.getStringExtra("deviceId"));
    }
}
