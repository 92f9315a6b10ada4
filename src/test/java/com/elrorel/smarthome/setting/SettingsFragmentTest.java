package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.elrorel.app.MyUser;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.v2.index.LoginRegisterPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.DevicePages;

/**
 * Settings, reached from the mine tab of a signed-in user: logging out asks first, then signs the
 * user out, goes back to the main screen and offers the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private static final String PHONE = "13800004444";

    /** SpHelper and WorkManager are process-wide: the next test starts signed out, as the app would. */
    @After
    public void tearDown() {
        DevicePages.close();
    }

    @Test
    public void loggingOutInSettingsSignsTheUserOutAfterTheConfirmation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = DevicePages.openMain(PHONE, 3);
        main.findViewById(R.id.tv_setting_v2).performClick();
        FragmentActivity settings = DevicePages.openStarted();

        settings.findViewById(com.elrorel.smarthome.myprofile.R.id.tv_out).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("logging out asks first", confirm);
        assertTrue(MyUser.isLogin());
        confirm.findViewById(R.id.btn_ok).performClick();
        until(() -> !MyUser.isLogin());
        idle();

        StringBuilder started = new StringBuilder();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.append(i.getComponent().getClassName()).append(' ').append(i.getExtras()).append('\n');
        }
        assertTrue(started.toString(), started.toString().contains(MainActivity.class.getName()));
        assertTrue("the login page is offered: " + started, started.toString().contains(LoginRegisterPage.class.getName()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
