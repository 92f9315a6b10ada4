package com.elrorel.smarthome.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AcControlPage.tile;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.ui.ai_good_air.RoomAreaViewModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import cloud.CloudStandIn;

import standin.AcControlPage;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;

/**
 * AI sleep and the self-examination from the control page: the AI睡眠 tile switches AI sleep on in
 * the cloud and shows selected (again when the page is reopened); while the AC heats, the
 * operator's rule refuses the examination with its notice; in cooling, the 空调体检 tile opens the
 * examination, whose score comes back from the cloud. AI good air: the button shows the state the
 * unit reports (off on a unit never switched) and switching reaches the unit and shows back; its
 * AI scenes draw the one the cloud keeps on apart from the others. A scene card touched before the
 * unit's install position is set asks for it (去确认, 设备位置, 完成); then each touch on a card
 * switches its scene at the cloud and the marks follow; the page, with no timer, does not keep
 * asking the cloud for its next timers.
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

    /** A phone set to a comma decimal locale rates the AI good-air unit's room temperature, which the panel reads back as a number. */
    @Test
    public void aCommaDecimalPhoneRatesTheAiGoodAirUnitsRoomTemperature() throws Exception {
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Appliance ac = AcControlPage.bind("13800008304", "A0B1C2D3E834", 1, 1, "{\"deviceSupport\":[\"aiGoodAir\"]}");
            ac.control(1, Map.of("aiGoodAir", 2));   // AI good air on: the control page shows its panel
            View control = AcControlPage.openFromHomeTab();
            until(() -> !AcControlPage.text(control, R.id.tv_temperature_level).isEmpty());   // 舒适, 偏冷 or 偏热 by the season
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void aiScenesSwitchOnTheirFirstTouchOnceThePositionIsSetAndThePageAsksLittleForTimers() throws Exception {
        Appliance ac = AcControlPage.bind("13800008303", "A0B1C2D3E833", 1, 1,
                "{\"deviceSupport\":[\"aiGoodAir\",\"aiScene\"]}");
        JsonObject scenes = com.google.gson.JsonParser.parseString(
                "{\"on\":0,\"aiSceneList\":[{\"mode\":1,\"name\":\"睡眠\"},{\"mode\":2,\"name\":\"会客\"}]}").getAsJsonObject();
        cloud.Users.find("13800008303").list("ai_scene").put("dev-A0B1C2D3E833/0", scenes);
        View control = AcControlPage.openFromHomeTab();
        Activity page = activity(control);
        int asked = nextTimerRequestsOver(3000);   // left alone with no timer set: a few asks at most
        assertTrue("next-timer requests in 3 s: " + asked, asked <= 3);

        Screens.tap(control.findViewById(R.id.btn_ai_good_air));
        until(() -> ac.state(1).getOrDefault("aiGoodAir", 0) == 2);
        RoomAreaViewModel room = new ViewModelProvider((ViewModelStoreOwner) page).get(RoomAreaViewModel.class);
        until(() -> room.getRoomInfoLiveData().getValue() != null && card(control, "会客") != null);
        Screens.tap(card(control, "睡眠"));   // no install position yet: asked for it first
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还未确认设备安装位置", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        Screens.tap(ask.findViewById(R.id.btn_ok));   // 去确认
        View position = MainScreen.started().getWindow().getDecorView();
        Screens.tap(position.findViewById(R.id.position2));
        Screens.tap(position.findViewById(R.id.btn_complete));
        until(() -> "设置成功".equals(AcControlPage.toastText()));
        assertEquals(2, cloud.Users.find("13800008303").list("room").get("dev-A0B1C2D3E833/0").get("location").getAsInt());
        Screens.closeFinished();
        Screens.resume(page);
        until(() -> Integer.valueOf(2).equals(room.getRoomInfoLiveData().getValue().getLocation()));

        Screens.tap(card(control, "睡眠"));
        until(() -> scenes.get("on").getAsInt() == 1 && scenes.get("mode").getAsInt() == 1);
        until(() -> mark(control, "睡眠") != mark(control, "会客"));
        int chosen = mark(control, "睡眠");
        Screens.tap(card(control, "会客"));
        until(() -> scenes.get("on").getAsInt() == 1 && scenes.get("mode").getAsInt() == 2);
        until(() -> mark(control, "会客") == chosen && mark(control, "睡眠") != chosen);
        Screens.tap(card(control, "会客"));
        until(() -> scenes.get("on").getAsInt() == 0);
        until(() -> mark(control, "会客") != chosen && mark(control, "睡眠") != chosen);
    }

    /** The scene's card on the page. */
    private static View card(View control, String scene) {
        return AcControlPage.rowShowing(control.findViewById(R.id.recyclerview_ai_scene), scene);
    }

    private static Activity activity(View window) {
        Context c = window.findViewById(android.R.id.content).getContext();
        while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    /**
     * The requests for the unit's next timers (v2/getDeviceNextCron) the cloud takes while the page is left alone for
     * the time by the app's clock: the cloud's own answer, counted on the way.
     */
    private static int nextTimerRequestsOver(long millis) throws Exception {
        Field routes = CloudStandIn.class.getDeclaredField("ROUTES");
        routes.setAccessible(true);
        Object route = ((Map<?, ?>) routes.get(null)).get("GET v2/getDeviceNextCron");
        Field handler = route.getClass().getDeclaredField("handler");
        handler.setAccessible(true);
        CloudStandIn.Handler answer = (CloudStandIn.Handler) handler.get(route);
        AtomicInteger count = new AtomicInteger();
        CloudStandIn.on("GET", "v2/getDeviceNextCron", c -> {
            count.incrementAndGet();
            return answer.handle(c);
        });
        try {
            DevicePages.idle(millis);
            return count.get();
        } finally {
            CloudStandIn.on("GET", "v2/getDeviceNextCron", answer);
        }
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
