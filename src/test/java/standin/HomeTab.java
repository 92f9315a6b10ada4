// Test support (no stand-in): the main screen as the app starts it, and a tap on a device's row on
// its devices tab, which opens that device's page.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.utils.SpHelper;
import com.elrorel.AuxBaseApplication;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public final class HomeTab {

    private HomeTab() {
    }

    /** Opens MainActivity (privacy already agreed), taps the devices tab's row showing alias and opens the page it starts. */
    public static <A extends Activity> A openDevice(String alias) throws Exception {
        if (!androidx.work.WorkManager.isInitialized()) {
            androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(),
                    new androidx.work.Configuration.Builder().build());
        }
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        // the app-wide stream of link replies: a post Robolectric dropped at a test's end stops it, so each run starts a new one
        java.lang.reflect.Field replies = DidQueryDeviceLiveData.class.getDeclaredField("sInstance");
        replies.setAccessible(true);
        replies.set(null, null);
        AUXACNetwork.getInstance().setInitialized(false);
        MyApplication.isLoginM2M = false;
        MainActivity main = Screens.open(MainActivity.class, null);
        AtomicReference<View> row = new AtomicReference<>();
        DevicePages.until(() -> {
            View list = main.findViewById(R.id.recyclerview_device);
            row.set(list == null ? null : rowShowing((ViewGroup) list, alias));
            return row.get() != null
                    && ((AuxBaseApplication) RuntimeEnvironment.getApplication()).getMutexViewModel().jsonMap.containsKey("air_con_func");
        });
        AcControlPage.resetMutexRules();   // the rules are read once, by the first control that needs them
        DevicePages.idle(1200);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.get().performClick();
        DevicePages.idle(200);
        return DevicePages.openStarted();
    }

    /** Lays the list out on a phone-sized screen, so a list page binds its rows as shown. */
    public static <V extends View> V laidOut(V list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The child of list that shows text, or null. */
    public static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Whether the view, or a view inside it, shows text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The texts of the app's toasts shown so far, oldest first (a page behind may show its own). */
    public static java.util.List<String> toasts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null) out.add(((TextView) t.getView().findViewById(com.dormelor.R.id.tv_toast_content)).getText().toString());
        }
        return out;
    }
}
