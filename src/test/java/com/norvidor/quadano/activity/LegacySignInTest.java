package com.norvidor.quadano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.content.Intent;
import android.webkit.WebView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.blauxparse.ShadowBLAuxParse;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.LegacyTestSupport;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;

import legacycloud.LegacyCloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Sign-in through the OAuth page: the bound devices of the account come into the device list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuxApplaction.class, instrumentedPackages = "com.norvidor.blauxparse", shadows = ShadowBLAuxParse.class)
public class LegacySignInTest {


    @Rule
    public final TestRule servers = LegacyTestSupport.servers();

    private static String http(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LegacyCloudStandIn.start() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // With the "\A" delimiter the scanner reads the entire stream as one token, and an empty
        // body yields no token, hence "".
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void signInBringsTheAccountsDevicesIntoTheList() throws Exception {
        // the account's sign-in page and the device it bound during setup
        String page = http("GET", "/oauth2/authorize?user=alice", null);
        // Captures the three arguments of the page's authTokenCallback call: a word-character
        // token, a digit string and an integer. They are passed to the bridge unchanged below.
        Matcher m = Pattern.compile("authTokenCallback\\('(\\w+)','(\\d+)',(\\d+)\\)").matcher(page);
        assertTrue(m.find());
        String token = m.group(1);
        // Binding and the profile reuse the same token and device_id so the device belongs to this
        // account. aux_id 42 and aux_password 1234 are the values later checked as terminal id and
        // device password.
        http("POST", "/api/user/bind", "token=" + token + "&mac=b4:43:0d:00:00:09&device_id=d9&vendor_id=v1&device_name=Study");
        http("POST", "/api/aux/installprofile", "token=" + token + "&device_id=d9&vendor_id=v1&aux_sub_device=0"
                + "&aux_public_key=0A0B0C0D&aux_lock=0&aux_password=1234&aux_id=42&aux_device_type=20010"
                + "&latitude=31.2&longitude=121.5");

        // the network unit LoadingActivity sets up at the app's start
        ((AuxApplaction) RuntimeEnvironment.getApplication()).initBLNetWork();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView web = login.findViewById(R.id.webView);
        // the page's script calls the app's bridge with the new session
        Object bridge = shadowOf(web).getJavascriptInterface("openapi");
        // Looked up by reflection because the bridge is only known as an Object; this imitates the
        // page's script calling back into the app.
        bridge.getClass().getMethod("authTokenCallback", String.class, String.class, int.class)
                .invoke(bridge, token, m.group(2), Integer.parseInt(m.group(3)));

        // The next activity is started asynchronously after the callback, so the test waits for it
        // before reading it.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Unlike peek, this call takes the intent off the queue.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(token, new SettingUnit(login).getLoginToken());

        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        ManageDevice saved = new ManageDeviceDao(helper).getDeviceByMac("b4:43:0d:00:00:09");
        assertNotNull(saved);
        assertEquals("Study", saved.getDeviceName());
        assertEquals(42, saved.getTerminalId());
        assertEquals(1234, saved.getDevicePassword());
        // The device must also be known to the network unit that initBLNetWork set up above, not
        // only to the database.
        assertTrue(AuxApplaction.mBlNetworkUnit.hasDevice("b4:43:0d:00:00:09"));
    }
}
