// Test support (no stand-in): the mine tab of the main screen as a signed-in user reaches it, and
// the pages it opens one after another.
package standin;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.databinding.FragmentMainBinding;

import org.robolectric.RuntimeEnvironment;

public final class AccountPages {

    private AccountPages() {
    }

    /** A fresh cloud stand-in, the phone signed in, and the main screen open on the mine tab. */
    public static MainActivity signedIn(String phone) throws Exception {
        DevicePages.signInAfresh(phone);
        return openMineTab();
    }

    /** Opens the main screen (privacy notice accepted) on its last tab, the mine tab. */
    public static MainActivity openMineTab() throws Exception {
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        // the app's manifest merger adds WorkManager's startup provider; Robolectric reads only ours
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        MainActivity main = Screens.open(MainActivity.class, null);
        DevicePages.idle(100);
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        FragmentMainBinding binding = DataBindingUtil.getBinding(page.getView());
        binding.viewPager.setCurrentItem(binding.viewPager.getAdapter().getItemCount() - 1, false);
        DevicePages.idle(100);
        return main;
    }

    /** A fresh cloud stand-in, the phone signed in, and the settings page the mine tab's settings row opens. */
    public static Activity settings(String phone) throws Exception {
        signedIn(phone);
        return openSettings();
    }

    /** The main screen on the mine tab (signed in already), and the settings page its settings row opens. */
    public static Activity openSettings() throws Exception {
        return tap(openMineTab().findViewById(R.id.tv_setting_v2));
    }

    /** Taps the page's button that asks for an SMS code and waits until the cloud has sent one to the phone. */
    public static void requestCode(View button, String phone) throws InterruptedException {
        button.performClick();
        DevicePages.until(() -> cloud.AccountApi.smsCode(phone) != null);
    }

    /** A code other than the one the cloud sent to the phone. */
    public static String wrongCode(String phone) {
        return "000000".equals(cloud.AccountApi.smsCode(phone)) ? "111111" : "000000";
    }

    /** Taps the view and opens the page (activity) the tap started. */
    public static <A extends Activity> A tap(View view) throws Exception {
        assertNotNull(view);
        view.performClick();
        return DevicePages.openStarted();
    }

    /** The text of the app's latest toast (MyToast's own layout), or "". */
    public static String toast() {
        String text = DevicePages.toastText();
        return text == null ? "" : text;
    }

    /** For @After: closes the pages, signs out; the next test starts without the privacy notice accepted. */
    public static void close() {
        DevicePages.close();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        WorkManagerImpl.setDelegate(null);
    }
}
