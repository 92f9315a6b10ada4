// Test support (no stand-in): a heat pump on the device link (DevicePages.linkHeatPump) and its pages,
// opened for its mac as its control page opens them, and all of it undone after the test.
package standin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.AuxApp;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;

import org.robolectric.RuntimeEnvironment;

import standin.appliance.Appliances;

public final class HeatPumpPages {

    private static AUXACDevice link;

    private HeatPumpPages() {
    }

    /** The heat pump stand-in on the link reporting info, listed by the app (DevicePages.linkHeatPump, did "did-hp"). */
    public static VDevice link(String mac, AUXHeatPumpInfo info) throws InterruptedException {
        AuxApp.init(RuntimeEnvironment.getApplication()); // as the app starts: close() signs out in its storage
        VDevice device = DevicePages.linkHeatPump(mac, "did-hp", info);
        link = device.auxacDevice;
        return device;
    }

    /** The heat pump's page of the type (hosting fragment when not null) opened for its mac, as its control page opens it. */
    public static <A extends Activity> A open(Class<A> type, String mac, Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("mac", mac);
        if (fragment != null) intent.putExtra(BaseAuxActivity.FRAG_CLASS, fragment);
        return Screens.open(type, intent);
    }

    /** The link's reply that the unit is online (as the app-wide stream of link replies hands it to the open pages). */
    public static void reportOnline(String mac) {
        DidQueryDeviceLiveData.get().setValue(new DidQueryDeviceEvent(0, mac, 1, 12, "", null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The heat pump linked reporting info, its page of the type opened and told the unit is online; the page's list laid out. */
    public static RecyclerView openList(Class<? extends Activity> type, String mac, AUXHeatPumpInfo info, int listId)
            throws InterruptedException {
        link(mac, info);
        RecyclerView list = open(type, mac, null).findViewById(listId);
        reportOnline(mac);
        assertNotNull(list);
        return HomeTab.laidOut(list);
    }

    /** For @After: closes the pages, signs out, forgets the devices, takes the heat pump off the link and forgets it. */
    public static void close() {
        DevicePages.close();
        if (link != null) {
            AUXACDeviceManager.getInstance().unsubscribeDevice(link);
            AUXACDeviceManager.getInstance().removeDevice(link);
            link = null;
        }
        Appliances.clear();
    }
}
