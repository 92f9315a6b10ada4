package com.elrorel.smarthome.ui.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.databinding.FragmentMainBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudStandIn;
import standin.Screens;
import standin.DevicePages;

/**
 * The start: MyApplication (from the manifest) and SplashActivity's integrity checks, which stay in
 * force; the main screen is opened behind them, as SplashActivity opens it once they pass.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The main screen leaves the app's event bus (its pages stay subscribed while it lives). */
    @After
    public void close() {
        Screens.closeAll();
        // Clears the consent flag, so a test that stored it does not carry it into the next one.
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
    }

    @Test
    public void anotherSignatureIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an installed package always carries a signature; this one is not the maker's
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0123456789abcdef")};

        SplashActivity splash = Screens.open(SplashActivity.class, null);
        until(splash::isFinishing);

        assertEquals(app.getString(R.string.common_app_signature_changed), DevicePages.toastText());
    }

    @Test
    public void anotherSignatureOpensNoMainScreenOnceConsentWasGiven() throws Exception {
        CloudStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0123456789abcdef")};
        // Consent is stored, so the splash does not stop at the privacy prompt and the signature
        // check still has to stop it.
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);

        SplashActivity splash = Screens.open(SplashActivity.class, null);
        until(splash::isFinishing);
        DevicePages.settled();
        // settled and a further idle give any delayed start time to happen, so the false below is
        // not just an early reading.
        DevicePages.idle(300);

        assertFalse(DevicePages.pageStarted());
    }

    @Test
    public void mainScreenShowsItsFourTabs() throws Exception {
        CloudStandIn.start();
        MainActivity main = Screens.open(MainActivity.class, null);
        // Waits for both the fragment and its view, since the binding is looked up from the view.
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_fragment) != null
                && main.getSupportFragmentManager().findFragmentById(R.id.container_fragment).getView() != null);
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        // getBinding returns null for a view not inflated through data binding, which the
        // assertNotNull catches before the tab count is read.
        FragmentMainBinding binding = DataBindingUtil.getBinding(page.getView());
        assertNotNull(binding);
        assertEquals(4, binding.viewPager.getAdapter().getItemCount());
    }
}
