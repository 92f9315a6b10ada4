package com.elrorel.smarthome.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.AcControlPage.tile;
import static standin.DevicePages.until;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AcControlPage;
import standin.Screens;
import standin.appliance.Appliance;

/**
 * AI sleep and the self-examination from the control page: the AI睡眠 tile switches AI sleep on in
 * the cloud and shows selected (again when the page is reopened); while the AC heats, the
 * operator's rule refuses the examination with its notice; in cooling, the 空调体检 tile opens the
 * examination, whose score comes back from the cloud. AI good air: the button shows the state the
 * unit reports (off on a unit never switched) and switching reaches the unit and shows back; its
 * AI scenes draw the one the cloud keeps on apart from the others.
 */
@RunWith(RobolectricTestRunner.class)
public class AiFunctionsFromControlPageTest {

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void aiSleepAndTheExaminationReachTheCloudAndHeatingRefusesTheExamination() throws Exception {
        Appliance ac = AcControlPage.bind("13800008301", "A0B1C2D3E831", 1, 4,
                "{\"deviceSupport\":[\"4\",\"7\",\"9\",\"aiSleep\"]}");
        AcControlPage.publishRefusals("ac_examination", "air_con_func", "4", "制热时不能体检");
        View control = AcControlPage.openFromHomeTab();

        assertEquals(R.mipmap.icon_aisleep_unselected_v2, icon(tile(control, R.id.recyclerView_common_function, "AI睡眠")));
        tile(control, R.id.recyclerView_common_function, "AI睡眠").performClick();
        until(() -> icon(tile(control, R.id.recyclerView_common_function, "AI睡眠")) == R.mipmap.icon_aisleep_selected_v2);

        View again = AcControlPage.openFromHomeTab();   // AI sleep as the cloud keeps it
        until(() -> icon(tile(again, R.id.recyclerView_common_function, "AI睡眠")) == R.mipmap.icon_aisleep_selected_v2);

        AcControlPage.tapForNotice(again, R.id.recyclerView_advance_function, "空调体检", "制热时不能体检");
        AcControlPage.chooseMode(again, "制冷");
        until(() -> ac.state(1).get("airConFunc") == 1);
        View page = AcControlPage.openTile(again, R.id.recyclerView_advance_function, "空调体检").getWindow().getDecorView();
        TextView label = page.findViewById(R.id.tv_start_examine);
        until(() -> "开始体检".contentEquals(label.getText()));
        page.findViewById(R.id.btn_start_examine).performClick();
        until(() -> !AcControlPage.text(page, R.id.tv_grade_detail).isEmpty());   // the score the cloud answers
        assertEquals("无", AcControlPage.text(page, R.id.tv_fault_info));   // no fault reported: the page says none
    }

    @Test
    public void aiGoodAirReachesTheUnitAndTheButtonShowsWhatTheUnitReports() throws Exception {
        Appliance ac = AcControlPage.bind("13800008302", "A0B1C2D3E832", 1, 1,
                "{\"deviceSupport\":[\"aiGoodAir\",\"aiScene\"]}");
        cloud.Users.find("13800008302").list("ai_scene").put("dev-A0B1C2D3E832/0", com.google.gson.JsonParser.parseString(
                "{\"on\":1,\"mode\":2,\"aiSceneList\":[{\"mode\":1,\"name\":\"睡眠\"},{\"mode\":2,\"name\":\"会客\"}]}").getAsJsonObject());
        View control = AcControlPage.openFromHomeTab();

        until(() -> "开启AI好空气".equals(AcControlPage.text(control, R.id.tv_ai_good_air)));   // as the unit reports it, never set
        control.findViewById(R.id.btn_ai_good_air).performClick();
        until(() -> ac.state(1).getOrDefault("aiGoodAir", 0) == 2);
        until(() -> "关闭AI好空气".equals(AcControlPage.text(control, R.id.tv_ai_good_air)));
        // its AI scenes as the cloud keeps them, 会客 on: the chosen card is drawn apart
        until(() -> AcControlPage.rowShowing(AcControlPage.laidOut(control).findViewById(R.id.recyclerview_ai_scene), "会客") != null);
        assertNotEquals(mark(control, "睡眠"), mark(control, "会客"));

        Screens.forgetLastTap();
        control.findViewById(R.id.btn_ai_good_air).performClick();
        until(() -> ac.state(1).getOrDefault("aiGoodAir", 0) == 1 && "开启AI好空气".equals(AcControlPage.text(control, R.id.tv_ai_good_air)));
    }

    /** The colour the scene card's choice mark is drawn in. */
    private static int mark(View control, String scene) {
        Drawable d = ((ImageView) AcControlPage.rowShowing(control.findViewById(R.id.recyclerview_ai_scene), scene).findViewById(R.id.imv_select)).getDrawable().getCurrent();
        return d instanceof GradientDrawable ? ((GradientDrawable) d).getColor().getDefaultColor() : ((ColorDrawable) d).getColor();
    }

    private static int icon(View tile) {
        return shadowOf(((ImageView) tile.findViewById(R.id.imv_foreground)).getDrawable()).getCreatedFromResId();
    }
}
