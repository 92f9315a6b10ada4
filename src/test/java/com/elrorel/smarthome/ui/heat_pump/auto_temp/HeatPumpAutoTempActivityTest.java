package com.elrorel.smarthome.ui.heat_pump.auto_temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.app.MyUser;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.activity.control.heatpump.fragment.HeatHumpHotChartPage;
import com.elrorel.smarthome.widget.LineChartView1;
import com.elrorel.widget.supert.SuperTitlebar;

import androidx.fragment.app.Fragment;

import java.util.Map;

import cloud.CloudStandIn;
import standin.DevicePages;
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
import static standin.DevicePages.await;
import static standin.DevicePages.signIn;
import static standin.DevicePages.until;

/** Auto-temperature job: the curve level and the curve timers the heat pump reports are shown on its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeatPumpAutoTempActivityTest {
    private static final String MAC = "A1B2C3D4E5F6";
    private AUXACDevice link;
    private ActivityController<HeatPumpAutoTempActivity> opened;

    @After
    public void tearDown() {
        if (opened != null) opened.pause().stop().destroy();
        SpHelper.getInstance().putStringValue("token", "");
        MyUser.delUser();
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

    /** The heat pump on the link with what it reports (info), in the app's device list, and its page opened as the app opens it. */
    private ActivityController<HeatPumpAutoTempActivity> open(AUXHeatPumpInfo info) throws InterruptedException {
        VDevice device = DevicePages.linkHeatPump(MAC, "did-hp", info);
        link = device.auxacDevice;
        ActivityController<HeatPumpAutoTempActivity> c = Robolectric.buildActivity(HeatPumpAutoTempActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeatPumpAutoTempActivity.class).putExtra("mac", MAC)).setup();
        opened = c;
        return c;
    }

    @Test
    public void reportedLevelAndTimersAreShown() throws Exception {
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
        ActivityController<HeatPumpAutoTempActivity> c = open(info);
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

    private static void confirm(Fragment page) {
        ((SuperTitlebar) page.getView().findViewById(R.id.titlebar)).getRightTV().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new timer's curve page opens with its curve (the chart waits for the page to fill it), and the timer reaches the heat pump. */
    @Test
    public void newTimerCurvePageShowsItsCurveAndTheTimerReachesTheHeatPump() throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        CloudStandIn.start();
        CloudStandIn.reset();
        String phone = "13800009961";
        signIn(phone);
        com.elrorel.smarthome.bean.BindDevice record = new com.elrorel.smarthome.bean.BindDevice();
        record.mac = MAC;
        record.deviceId = "did-hp";
        record.source = 1;
        await(AuxApi.getApi().bindDevice(record));
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        info.setAuto_temperature_2(new AUXHeatPumpInfo.AutoTemperature2());
        info.setTemperature(450);
        ActivityController<HeatPumpAutoTempActivity> c = open(info);
        shadowOf(Looper.getMainLooper()).idle();

        c.get().findViewById(R.id.btn_add_timer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = c.get().getSupportFragmentManager().getFragments();
        confirm(pages.get(pages.size() - 1)); // 21:00-08:00 as offered
        pages = c.get().getSupportFragmentManager().getFragments();
        Fragment action = pages.get(pages.size() - 1);
        assertEquals(HeatPumpAutoTempActionFragment.class, action.getClass());
        HeatHumpHotChartPage hot = null;
        for (Fragment f : action.getChildFragmentManager().getFragments()) {
            if (f instanceof HeatHumpHotChartPage) hot = (HeatHumpHotChartPage) f;
        }
        assertTrue(((ViewGroup) hot.getView().findViewById(R.id.sleep_line_rlt)).getChildAt(0) instanceof LineChartView1);

        confirm(action);
        standin.appliance.Appliance hp = standin.appliance.Appliances.byMac(MAC);
        until(() -> hp.heatPumpState().containsKey("auto_temperature_2"));
        Map<?, ?> sent = (Map<?, ?>) ((List<?>) ((Map<?, ?>) hp.heatPumpState().get("auto_temperature_2")).get("timers")).get(0);
        assertEquals(21, ((Number) sent.get("start_hour")).intValue());
        assertEquals(-5, ((Number) sent.get("heat_air_low")).intValue());
        assertEquals(35, ((Number) sent.get("heat_water_high")).intValue());
        assertEquals(28, ((Number) sent.get("heat_water_low")).intValue());
    }
}
