package com.elrorel.smarthome.ui.heat_pump.auto_temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Auto-temperature job: the curve level and the curve timers the heat pump reports are shown on its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeatPumpAutoTempActivityTest {
    private static final String MAC = "A1B2C3D4E5F6";
    private AUXACDevice link;

    @After
    public void tearDown() {
        VDeviceManager.clear();
        AUXACDeviceManager.getInstance().unsubscribeDevice(link);
        AUXACDeviceManager.getInstance().removeDevice(link);
        standin.appliance.Appliances.clear();
    }

    private static AUXHeatPumpInfo.AutoTemperature2.Timer timer(int id, int hour, int enable) {
        AUXHeatPumpInfo.AutoTemperature2.Timer t = new AUXHeatPumpInfo.AutoTemperature2.Timer();
        t.setId(id);
        t.setEnable(enable);
        t.setFuncLevel(4);
        t.setStart_hour(hour);
        t.setStart_minute(0);
        t.setEnd_hour(hour + 1);
        t.setEnd_minute(15);
        t.setRepeat_rule(0);
        return t;
    }

    @Test
    public void reportedLevelAndTimersAreShown() {
        com.elrorel.smarthome.auxacnetwork.AUXACNetwork.getInstance().setNetworkListener(new com.elrorel.smarthome.auxacnetwork.listener.AUXACNetworkListener() {
        });
        com.elrorel.smarthome.auxacnetwork.AUXACNetwork.getInstance().initSDK(RuntimeEnvironment.getApplication(), "test-phone");
        standin.appliance.Appliances.add(MAC, "did-hp", standin.appliance.Appliance.Kind.HEAT_PUMP);
        link = AUXACDeviceManager.getInstance().createAUXDevice(MAC, "did-hp", "");
        com.elrorel.smarthome.auxacnetwork.AUXACNetwork.getInstance().subscribeDevice(link);
        try { Thread.sleep(300); } catch (InterruptedException e) { throw new RuntimeException(e); }
        link.getAUXWifiDevice().prodKey = "00010005";
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        AUXHeatPumpInfo.AutoTemperature2 auto = new AUXHeatPumpInfo.AutoTemperature2();
        auto.setFunc_level(2);
        List<AUXHeatPumpInfo.AutoTemperature2.Timer> timers = new ArrayList<>();
        timers.add(timer(1, 18, 2));
        timers.add(timer(2, 6, 1));
        timers.add(timer(3, 12, 0)); // enable 0: not shown
        auto.setTimers(timers);
        info.setAuto_temperature_2(auto);
        info.setTemperature(450);
        link.heatPumpMap.put(1, info);
        VDevice device = new VDevice(MAC);
        device.setAuxAcDevice(link);
        com.elrorel.smarthome.bean.BindDevice bind = new com.elrorel.smarthome.bean.BindDevice();
        bind.deviceId = "did-hp";
        bind.mac = MAC;
        bind.productKey = "00010005";
        device.setNetDevice(bind);
        VDeviceManager.addVDevice(device);

        ActivityController<HeatPumpAutoTempActivity> c = Robolectric.buildActivity(HeatPumpAutoTempActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeatPumpAutoTempActivity.class).putExtra("mac", MAC)).setup();
        DidQueryDeviceLiveData.get().setValue(new DidQueryDeviceEvent(0, MAC, 1, 12, "", null));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = c.get().findViewById(R.id.recyclerview_timer);
        assertNotNull(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_time);
        assertEquals("06:00-07:15", first.getText().toString());
        assertEquals(true, c.get().findViewById(R.id.iv_auto_temp_mode_2).isSelected());
        assertEquals(false, c.get().findViewById(R.id.iv_auto_temp_mode_1).isSelected());
    }
}
