package com.elrorel.smarthome.activity.control.heatpump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.widget.supert.SuperTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cloud.Users;
import standin.DevicePages;
import standin.HomeTab;
import standin.appliance.Appliances;

/**
 * Dealer binding: from a heat pump's settings, a dealer's phone that has no account is refused;
 * the registered dealer's phone is bound at the cloud and the settings page shows it (masked).
 */
@RunWith(RobolectricTestRunner.class)
public class DealerBindPageTest {

    /**
     * Used both for the first sign-in and as the accepted dealer phone; the settings row shows it
     * only in PhoneUtil's masked form.
     */
    private static final String DEALER = "13800025402";

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    public void anUnknownDealerIsRefusedAndARegisteredOneIsBoundAndShown() throws Exception {
        HeatPumpControlPageTest.signInWithHeatPumpModel(DEALER, "support_heat");
        DevicePages.signIn("13800025401");
        HeatPumpControlPageTest.heatPump("A0B1C2D32541", "客厅热泵", 1, 450);
        View control = HomeTab.openDevice("客厅热泵").getWindow().getDecorView();
        control.findViewById(R.id.imv_setting).performClick();
        Activity settings = DevicePages.openStarted();
        settings.findViewById(R.id.tv_bind_dealer).performClick();
        Activity dealer = DevicePages.openStarted();

        // This phone was never signed in, so the cloud has no account for it; the page stays open
        // and the record gains no dealerPhone.
        bind(dealer, "13900025499");
        until(() -> HomeTab.toasts().contains("该经销商账号不存在"));
        assertTrue(!Users.find("13800025401").devices.get("dev-A0B1C2D32541").has("dealerPhone"));

        bind(dealer, DEALER);
        // The dealer page finishing is the sign the bind was accepted; the cloud record is
        // asserted only after that.
        until(dealer::isFinishing);
        assertEquals(DEALER, Users.find("13800025401").devices.get("dev-A0B1C2D32541").get("dealerPhone").getAsString());

        control.findViewById(R.id.imv_setting).performClick();
        Activity again = DevicePages.openStarted();
        SuperTextView shown = again.findViewById(R.id.tv_bind_dealer);
        // Polled, because the row shows the masked phone only once the new page has loaded it.
        until(() -> PhoneUtil.getInsensitivePhone(DEALER).equals(shown.getViewDelegate().getRightTV().getText().toString()));
    }

    private static void bind(Activity dealer, String phone) {
        ((EditText) dealer.findViewById(R.id.et_dealer_account)).setText(phone);
        // Clicked only when not yet selected, so the second call on the same page does not click
        // it again.
        View agree = dealer.findViewById(R.id.iv_select);
        if (!agree.isSelected()) agree.performClick();
        dealer.findViewById(R.id.btn_bind_account).performClick();
    }

}
