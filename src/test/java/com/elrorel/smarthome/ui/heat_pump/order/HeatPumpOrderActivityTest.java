package com.elrorel.smarthome.ui.heat_pump.order;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.HeatPumpPages;

/** Heat-pump schedule job: the zone-1 timers the heat pump reports are listed on its schedule page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeatPumpOrderActivityTest {
    private static final String MAC = "A1B2C3D4E5F6";

    @After
    public void tearDown() {
        HeatPumpPages.close();
    }

    private static AUXHeatPumpInfo.Zone1Timer.TimerItem timer(int id, int hour, int status) {
        AUXHeatPumpInfo.Zone1Timer.TimerItem t = new AUXHeatPumpInfo.Zone1Timer.TimerItem();
        t.setId(id);
        t.setStart_hour(hour);
        t.setStart_minute(30);
        t.setRepeat_rule(0);
        t.setStatus(status);
        t.setOnoff(2);
        t.setMode(5);
        t.setWater_temperature(45f);
        return t;
    }

    @Test
    public void reportedTimersAreListedByStartTime() throws Exception {
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        AUXHeatPumpInfo.Zone1Timer zone1 = new AUXHeatPumpInfo.Zone1Timer();
        List<AUXHeatPumpInfo.Zone1Timer.TimerItem> timers = new ArrayList<>();
        timers.add(timer(1, 21, 3));
        timers.add(timer(2, 7, 2));
        timers.add(timer(3, 9, 1)); // status 1: not shown
        zone1.setTimers(timers);
        info.setZone1_timer(zone1);
        info.setTemperature(450);

        RecyclerView list = HeatPumpPages.openList(HeatPumpOrderActivity.class, MAC, info, R.id.rv_order_list);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_time);
        assertEquals("07:30", first.getText().toString());
    }
}
