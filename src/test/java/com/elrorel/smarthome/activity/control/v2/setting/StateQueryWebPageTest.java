/*
 * Drives the state query entry of a device's settings page for an account with the tester flag
 * set. openSettings binds a device with a given user tag and opens ControlSettingFragment through
 * AuxRouter; each test then taps the state query row. An owner goes straight to the web page,
 * whose loaded URL must carry the device id and the account's open API token, and whose
 * AndroidInterface bridge opens the NFC writing page. A shared user first faces a dialog that
 * sends an SMS code and lets them in only when the code matches. Started activities are observed
 * through Robolectric's application shadow.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import cloud.DeviceInfoApi;
import standin.DevicePages;
import standin.Screens;

/** Device settings -> state query (tester accounts): the owner is let in, the page loads for the device, and its NFC entry opens. */
@RunWith(RobolectricTestRunner.class)
public class StateQueryWebPageTest {

    @After
    public void tearDown() {
        // The tester flag stays in SpHelper after the test ends, so it is cleared here before the
        // next test runs.
        SpHelper.getInstance().putBooleanValue("tester_flag", false);
        DevicePages.close();
    }

    /**
     * Depth-first search of a view tree that returns the first WebView found, or null if there is
     * none. The web activity's WebView is reached from the decor view, not by an id.
     */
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

    /** The settings page of a device bound with this user tag (0 own, 1 shared), for a signed-in tester account. */
    private static AuxFineActivity2 openSettings(int userTag) throws Exception {
        // Set before the settings page opens, since the state query row is meant for tester
        // accounts.
        SpHelper.getInstance().putBooleanValue("tester_flag", true);
        BindDevice record = new BindDevice();
        record.mac = "A0B1C2D39301";
        record.deviceId = "dev-state";
        record.source = 1;
        // userTag selects the path: 0 goes straight to the web page, while 1 must first pass the
        // SMS code check.
        record.userTag = userTag;
        DevicePages.bind(record);
        Bundle args = new Bundle();
        args.putString("deviceId", "dev-state");
        args.putBoolean("isVirtual", false);
        // The router starts the settings host with ControlSettingFragment; openStarted returns the
        // page it started.
        AuxRouter.toAuxFineActivity(ControlSettingFragment.class, args);
        return DevicePages.openStarted();
    }

    @Test
    public void theOwnerOpensTheStateQueryForTheDevice() throws Exception {
        User user = DevicePages.signInAfresh("13800009301");
        AuxFineActivity2 settings = openSettings(0);

        Screens.tap(settings.findViewById(R.id.tv_query_state));
        // The tap starts the web activity asynchronously, so the test waits for the start request
        // before opening it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BaseAuxWebActivity page = DevicePages.openStarted();
        WebView webView = web(page.getWindow().getDecorView());
        String url = shadowOf(webView).getLastLoadedUrl();
        // The token must be followed by & so that a longer token sharing the same prefix cannot
        // pass, and deviceId must come directly before it.
        assertTrue(url, url.contains("deviceId=dev-state&token=" + user.openApiToken.token + "&"));

        // the page's script asks for the NFC entry: allowed for the owner at once
        ((StateQueryInterface) shadowOf(webView).getJavascriptInterface("AndroidInterface")).onNFCSettingAction();
        // No verification dialog is expected for the owner, so the NFC page is the next start
        // request.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent nfc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NFCWriteForStateQueryActivity.class.getName(), nfc.getComponent().getClassName());
        assertEquals("dev-state", nfc.getStringExtra("deviceId"));
    }

    @Test
    public void theNfcEntryOpensOnAPhoneWithoutNfc() {
        // Without NFC hardware the page must still stay open rather than finish at once.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        NFCWriteForStateQueryActivity page = Screens.open(NFCWriteForStateQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NFCWriteForStateQueryActivity.class).putExtra("deviceId", "dev-state"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSharedUserGetsInOnlyWithTheCodeSentToTheirPhone() throws Exception {
        DevicePages.signInAfresh("13800009302");
        AuxFineActivity2 settings = openSettings(1);
        Screens.tap(settings.findViewById(R.id.tv_query_state));
        // Passes only once the latest dialog is the verification one, which holds the get-code
        // button.
        until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.elrorel.widget.R.id.btn_get_code) != null);
        Dialog check = ShadowDialog.getLatestDialog();
        Screens.tap(check.findViewById(com.elrorel.widget.R.id.btn_get_code));
        // authSmsCode reads the code the cloud issued for this phone; it is null until that
        // request has arrived.
        until(() -> DeviceInfoApi.authSmsCode("13800009302") != null);
        EditText code = check.findViewById(com.elrorel.widget.R.id.et_input_code);
        Screens.tap(code);
        assertTrue(code.isFocused()); // the finger reached the field
        // Appending a digit makes the code wrong while keeping the issued code as its prefix.
        code.setText(DeviceInfoApi.authSmsCode("13800009302") + "1");
        // Counting toasts beforehand lets the wait below detect the new refusal toast.
        int toasts = ShadowToast.shownToastCount();
        Screens.tap(check.findViewById(com.elrorel.widget.R.id.btn_check));
        until(() -> ShadowToast.shownToastCount() > toasts); // the cloud's refusal is shown
        // A refused code must start nothing and must leave the dialog up for another try.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(check.isShowing());

        code.setText(DeviceInfoApi.authSmsCode("13800009302"));
        Screens.tap(check.findViewById(com.elrorel.widget.R.id.btn_check));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The web page is passed as a fragment class extra on a host activity, so the check reads
        // FRAG_CLASS rather than the component.
        assertEquals(StateQueryWebPage.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getSerializableExtra("FRAG_CLASS"));
        assertFalse(check.isShowing());
    }
}
