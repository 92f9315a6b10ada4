package com.elrorel.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Application;
import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudStandIn;
import cloud.ConfigApi;

/** A page's consent check: refused, it asks again next time; accepted, it is stored with the cloud's policy version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyPresenterTest {

    @Test
    public void aRefusalAsksAgainAndAnAcceptanceIsStoredWithThePolicyVersion() throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        CloudStandIn.start();
        ConfigApi.publishPrivacyVersion("v5");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the fragment before the presenter is built, so the dialog it shows
        // has a host right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        PrivacyPresenter presenter = new PrivacyPresenter(page);

        assertFalse(presenter.checkPrivacyConfirm());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.beldenix.basemodule.R.id.btn1).performClick();
        assertFalse(SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY"));

        assertFalse(presenter.checkPrivacyConfirm());
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.elrorel.widget.R.id.btn2).performClick();
        assertTrue(SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY"));
        // The version comes from the cloud on another thread, so it is polled for rather than read
        // at once.
        until(() -> "v5".equals(SpHelper.getInstance().getStringValue("PRIVACY_CODE")));
        assertEquals("v5", SpHelper.getInstance().getStringValue("PRIVACY_CODE"));
        assertTrue(presenter.checkPrivacyConfirm());
        ConfigApi.publishPrivacyVersion("v3");
    }
}
