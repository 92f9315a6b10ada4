package com.elrorel.smarthome.activity.control.v2.control.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.bean.SleepDiyDefault;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AcControlPage;
import standin.DevicePages;

/**
 * Sleep curves from the control page: the advanced panel's S+ tile lists the cloud's preset curves
 * before the device's own; a preset (by the unit's mode, its cooling variant) and an own curve are
 * switched on at the cloud and show on when the list is read again; a running own curve is not
 * deleted; a preset's row opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepCurvesTest {

    private static final String DEVICE = "dev-A0B1C2D3E811";

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void aPresetAndAnOwnCurveAreSwitchedOnAtTheCloudAndARunningCurveIsNotDeleted() throws Exception {
        AcControlPage.bind("13800008111", "A0B1C2D3E811", 1, 1, "{\"appSupport\":[\"0\"]}");
        Map<String, Object> own = new HashMap<>();
        own.put("deviceId", DEVICE);
        own.put("name", "晚安");
        own.put("mode", 1);
        own.put("definiteTime", 8);
        own.put("startHour", 22);
        await(AuxApi.getApi().addSleepDiy(own));
        View control = AcControlPage.openFromHomeTab();

        AuxFineActivity2 list = AcControlPage.openTile(control, R.id.recyclerView_advance_function, "S+黄金舒睡");
        until(() -> rows(list).getChildCount() == 6);   // four presets, the add row, the own curve
        rowOf(list, "标准").findViewById(com.elrorel.smarthome.scene.R.id.iv_default_switch).performClick();
        until(() -> rowOf(list, "标准").findViewById(com.elrorel.smarthome.scene.R.id.iv_default_switch).isSelected());
        assertEquals("睡眠曲线已开启", AcControlPage.toastText());
        rowOf(list, "晚安").findViewById(R.id.sleep_diy_open_iv).performClick();
        until(() -> rowOf(list, "晚安").findViewById(R.id.sleep_diy_open_iv).isSelected());
        rowOf(list, "晚安").findViewById(R.id.delete_order_tv).performClick();
        until(() -> "请先关闭该睡眠曲线再删除".equals(AcControlPage.toastText()));

        List<SleepDiyDefault> presets = await(AuxApi.getApi().getSleepCommon(DEVICE));
        assertEquals("标准", presets.get(0).getName());
        assertTrue(presets.get(0).isOn());
        assertEquals("晚安", ownCurve().getName());
        assertTrue(ownCurve().isOn());

        // the list opened again reads both as on
        AuxFineActivity2 again = AcControlPage.openTile(control, R.id.recyclerView_advance_function, "S+黄金舒睡");
        until(() -> rows(again).getChildCount() == 6
                && rowOf(again, "标准").findViewById(com.elrorel.smarthome.scene.R.id.iv_default_switch).isSelected()
                && rowOf(again, "晚安").findViewById(R.id.sleep_diy_open_iv).isSelected());

        rowOf(again, "母婴").performClick();
        AuxFineActivity2 detail = DevicePages.openStarted();
        assertEquals("母婴", ((SuperTitlebar) detail.findViewById(R.id.titlebar)).getCenterTV().getText().toString());
        assertEquals("8小时", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
    }

    private static SleepDiy ownCurve() throws InterruptedException {
        Map<String, Object> query = new HashMap<>();
        query.put("deviceId", DEVICE);
        return await(AuxApi.getApi().getSleepDiys(query)).get(0);
    }

    private static ViewGroup rows(AuxFineActivity2 list) {
        AcControlPage.tile(list.getWindow().getDecorView(), R.id.rv_sleep_diy, "");   // lays the list out
        return list.findViewById(R.id.rv_sleep_diy);
    }

    private static View rowOf(AuxFineActivity2 list, String name) {
        return AcControlPage.tile(list.getWindow().getDecorView(), R.id.rv_sleep_diy, name);
    }
}
