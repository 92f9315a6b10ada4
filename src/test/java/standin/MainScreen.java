// Test support (no stand-in): the main screen's preconditions as a signed-in user has them (WorkManager
// as the manifest's startup provider sets it up, the privacy terms accepted), their undoing, and
// finding a text on a page.
package standin;

import android.view.View;

import com.dormelor.utils.SpHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.appliance.Appliances;

public final class MainScreen {

    private MainScreen() {
    }

    /** Signed in (DevicePages.signIn) with the privacy terms accepted; MainActivity can be opened. */
    public static void signedIn(String phone) throws Exception {
        if (!androidx.work.WorkManager.isInitialized()) {
            androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(),
                    new androidx.work.Configuration.Builder().build());
        }
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        DevicePages.signIn(phone);
    }

    /** For @After: closes the pages, signs out, forgets the appliances and the accepted terms. */
    public static void close() {
        DevicePages.close();
        Appliances.clear();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
    }

    /** Whether the view or one below it shows a text containing this one. */
    public static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
