package com.elrorel.smarthome.activity.control.v2.multy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static standin.DevicePages.until;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.SubDeviceControlActivity;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.HashMap;
import java.util.Map;

import standin.AcControlPage;
import standin.DevicePages;
import standin.HomeTab;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Multi-split units: the central unit tapped on the home tab lists its units; a unit switched on
 * from its row is on and its row shows it so, with no notice of a failed command; each unit's
 * control page sends its power and temperature to that unit only, and the page shows what the unit
 * reports; a step past 32 is refused with the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSplitUnitsPageTest {

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")   // a phone's screen, 1080 px wide as the rows are laid out
    public void eachUnitsControlReachesThatUnitAndComesBack() throws Exception {
        DevicePages.signInAfresh("13800025601");
        Appliance central = Appliances.add("A0B1C2D32561", "did-A0B1C2D32561", Appliance.Kind.AIR_CONDITIONER)
                .addUnit(1, "客厅").addUnit(2, "主卧").addUnit(3, "书房");
        Map<String, Integer> warm = new HashMap<>();
        warm.put("onOff", 1);
        warm.put("airConFunc", 1);
        warm.put("temperature", 24);
        central.control(1, warm);
        warm.put("onOff", 0);
        central.control(3, warm);
        Map<String, Integer> hot = new HashMap<>();
        hot.put("airConFunc", 1);
        hot.put("temperature", 32);
        central.control(2, hot);
        bind(central, "dev-A0B1C2D32561", "多联机");
        SubDeviceControlActivity units = HomeTab.openDevice("多联机");
        RecyclerView list = units.findViewById(R.id.lv_sub_device);
        until(() -> HomeTab.rowShowing(HomeTab.laidOut(list), "主卧") != null && HomeTab.rowShowing(list, "客厅") != null
                && HomeTab.shows(HomeTab.rowShowing(list, "书房"), "已关机"));

        // a unit other than the first, switched on from its row (the link polls the first unit on its own)
        Screens.tap(HomeTab.rowShowing(list, "书房").findViewById(R.id.imv_on_off));
        until(() -> central.state(3).get("onOff") == 1
                && HomeTab.rowShowing(HomeTab.laidOut(list), "书房").findViewById(R.id.imv_on_off).isSelected());
        AcControlPage.acked();
        // the unit now on draws its power button apart from one still off
        assertNotEquals(power(HomeTab.rowShowing(list, "主卧")), power(HomeTab.rowShowing(list, "书房")));

        HomeTab.rowShowing(list, "主卧").findViewById(R.id.sub_device_left).performClick();
        View bedroom = unitPage();
        AcControlPage.tapAwaitingAck(bedroom.findViewById(R.id.clickable_onOff));
        until(() -> central.state(2).get("onOff") == 1);
        AcControlPage.acked();
        assertEquals(24, (int) central.state(1).get("temperature"));
        DevicePages.idle(1200);
        bedroom.findViewById(R.id.imv_temp_add).performClick();
        until(() -> HomeTab.toasts().contains(com.dormelor.device.ToastMapper.getInstance()
                .getToastMsg(R.string.common_device_control_max_temperature)));
        assertEquals(32, (int) central.state(2).get("temperature"));

        HomeTab.rowShowing(HomeTab.laidOut(list), "书房").findViewById(R.id.sub_device_left).performClick();
        View study = unitPage();
        until(() -> "24.0".equals(((TextView) study.findViewById(R.id.tv_temperature)).getText().toString()));
        study.findViewById(R.id.imv_temp_add).performClick();
        until(() -> central.state(3).get("temperature") == 25
                && "25.0".equals(((TextView) study.findViewById(R.id.tv_temperature)).getText().toString()));
        AcControlPage.acked();
        assertEquals(24, (int) central.state(1).get("temperature"));
        assertEquals(32, (int) central.state(2).get("temperature"));
    }

    /** On a phone without Bluetooth the central unit still opens on its units. */
    @Test
    public void aPhoneWithoutBluetoothOpensTheUnits() throws Exception {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        DevicePages.signInAfresh("13800025602");
        bind(Appliances.add("A0B1C2D32562", "did-A0B1C2D32562", Appliance.Kind.AIR_CONDITIONER).addUnit(1, "客厅"),
                "dev-A0B1C2D32562", "多联机");
        RecyclerView list = HomeTab.openDevice("多联机").findViewById(R.id.lv_sub_device);
        until(() -> HomeTab.rowShowing(HomeTab.laidOut(list), "客厅") != null);
    }

    /** The multi-split's central unit bound to the signed-in account (a cabinet model, the app's own module) and listed. */
    public static void bind(Appliance central, String deviceId, String alias) throws InterruptedException {
        BindDevice record = new BindDevice();
        record.mac = central.mac;
        record.deviceId = deviceId;
        record.did = central.did;
        record.alias = alias;
        record.productKey = "00010002";
        record.modelId = "2480e2de-5b6b-45c4-a023-765c29b6b09f";
        record.source = 1;
        record.suitType = 1;
        DevicePages.bind(record);
    }

    /** The picture the row's power button draws (its resource). */
    private static int power(View row) {
        return org.robolectric.Shadows.shadowOf(((ImageView) row.findViewById(R.id.imv_on_off)).getDrawable().getCurrent()).getCreatedFromResId();
    }

    /** The unit's control page, opened once the cloud has told the unit's features. */
    private static View unitPage() throws Exception {
        until(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return ((Activity) DevicePages.openStarted()).getWindow().getDecorView();
    }
}
