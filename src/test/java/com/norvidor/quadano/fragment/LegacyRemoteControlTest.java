package com.norvidor.quadano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.elrorel.smarthome.scene.SceneEntriesTest;
import com.norvidor.blauxparse.ShadowBLAuxParse;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.LegacyTestSupport;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.EditDevice;
import com.norvidor.quadano.activity.HomeControlMenuActivity;
import com.norvidor.quadano.activity.SleepLineListActivity;
import com.norvidor.quadano.view.WheelView;
import com.norvidor.quadano.view.onItemSingleClickListener;

import legacycloud.LegacyCloudStandIn;
import standin.DevicePages;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The remote: an appliance found on the LAN is opened from the device list and switched on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuxApplaction.class, instrumentedPackages = "com.norvidor.blauxparse", shadows = ShadowBLAuxParse.class)
public class LegacyRemoteControlTest {

    private static final String MAC = "b4:43:0d:00:00:21";
    private Appliance appliance;

    @Rule
    public final TestRule servers = LegacyTestSupport.servers();

    HomeControlMenuActivity openRemote(int mode) throws Exception {
        Map<String, Integer> start = new HashMap<>();
        start.put("onOff", 1);
        start.put("airConFunc", mode);
        start.put("temperature", 26);
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, start);
        appliance = Appliances.byMac(MAC);
        assertNotNull(remote.getmHomeFragment());
        Screens.tap(remote.findViewById(R.id.btn_more_up_function));
        return remote;
    }

    /** Firmware 10030 with nothing saved: the remote reads the unit's energy records (switched off) as it opens. */
    @Test
    public void powerOnReachesTheAppliance() throws Exception {
        appliance = LegacyTestSupport.onTheLan(MAC);
        appliance.firmwareVersion = "10030";
        appliance.control(1, java.util.Collections.singletonMap("airConFunc", 1));
        Screens.tap(LegacyTestSupport.row(LegacyTestSupport.deviceList(), MAC));
        HomeControlMenuActivity remote = LegacyTestSupport.opened(HomeControlMenuActivity.class);
        until(() -> AuxApplaction.mControlDevice.getTokenResult() != null);
        Screens.tap(remote.findViewById(R.id.btn_open));
        until(() -> appliance.state(1).get("onOff") == 1);
        assertEquals(26, (int) appliance.state(1).get("temperature"));
    }

    /** ECO is for cooling only and electric heat for heating only; a refused one sends nothing. */
    @Test
    public void functionsFollowTheMode() throws Exception {
        HomeControlMenuActivity remote = openRemote(4);
        GridView more = remote.findViewById(R.id.more_grilview);
        Screens.tap(LegacyTestSupport.withText(more, "ECO"));
        until(() -> remote.getString(R.string.eco_cool_use).equals(ShadowToast.getTextOfLatestToast()));
        // the refusal holds the menu for two seconds before it takes the next tap
        onItemSingleClickListener menu = (onItemSingleClickListener) more.getOnItemClickListener();
        until(() -> takesATap(menu));
        Screens.tap(LegacyTestSupport.withText(more, "Electric heat"));
        until(() -> Integer.valueOf(1).equals(appliance.state(1).get("electricHeat")));
        assertEquals(Integer.valueOf(0), appliance.state(1).getOrDefault("eco", 0));
    }

    /** A finger on a mode cell changes the unit's mode; the more grid shows all its cells, so Sleep line, the last, opens the sleep-line list. */
    @Test
    public void aModeCellAndTheSleepLineCellTakeAFinger() throws Exception {
        HomeControlMenuActivity remote = openRemote(1);
        // a heat pump's second mode cell is heating (4), and says so
        View heat = ((GridView) remote.findViewById(R.id.mode_grilview)).getChildAt(1);
        Screens.tap(heat);
        until(() -> appliance.state(1).get("airConFunc") == 4);
        assertEquals("制热", ((TextView) heat.findViewById(R.id.item)).getText().toString());
        View sleepLine = LegacyTestSupport.withText(remote.findViewById(R.id.more_grilview), remote.getString(R.string.sleep_line));
        assertNotNull("the Sleep line cell is not shown", sleepLine);
        Screens.tap(sleepLine);
        assertNotNull(LegacyTestSupport.startedActivity(SleepLineListActivity.class));
    }

    /** The dial sets half degrees from 16: straight up is position 15 of 32, that is 23.5 degrees. */
    @Test
    public void theDialSetsHalfDegrees() throws Exception {
        HomeControlMenuActivity remote = openRemote(1);
        View dial = remote.findViewById(R.id.temp_touch_view);
        assertTrue(dial.getWidth() > 0 && dial.getHeight() > 0);
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = dial.getWidth() / 2f;
        float y = dial.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        until(() -> Integer.valueOf(23).equals(appliance.state(1).get("temperature")));
        assertEquals(Integer.valueOf(1), appliance.state(1).get("half"));
    }

    /** Voice: silence gives the no-word toast, an unknown phrase is only shown, "decrease one degree" sets 25 and closes the dialog. */
    @Test
    public void aSpokenPhraseChangesTheUnit() throws Exception {
        Map<String, Integer> on = new HashMap<>();
        on.put("onOff", 1);
        on.put("airConFunc", 1);
        on.put("temperature", 26);
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, on);
        appliance = Appliances.byMac(MAC);
        Screens.tap(remote.findViewById(R.id.btn_sound_control));
        Dialog voice = ShadowDialog.getLatestDialog();
        Screens.tap(voice.findViewById(R.id.btn_sound));
        until(() -> remote.getString(R.string._speech_no_word_err).equals(ShadowToast.getTextOfLatestToast()));
        Screens.tap(voice.findViewById(R.id.btn_sound));
        SpeechRecognizer.say("Open the window");
        until(() -> "open the window".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(26, (int) appliance.state(1).get("temperature"));
        Screens.tap(voice.findViewById(R.id.btn_sound));
        SpeechRecognizer.say("Decrease one degree");
        until(() -> appliance.state(1).get("temperature") == 25);
        assertFalse(voice.isShowing());
    }

    /** Voice on a unit cooling in its own sleep curve: "auto mode" sets auto and ends the curve, as the mode grid's auto does. */
    @Test
    public void autoModeSpokenEndsTheSleepCurve() throws Exception {
        Map<String, Integer> on = new HashMap<>();
        on.put("onOff", 1);
        on.put("airConFunc", 1);
        on.put("sleepDiy", 1);
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, on);
        appliance = Appliances.byMac(MAC);
        say(remote, "Auto mode");
        until(() -> appliance.state(1).get("airConFunc") == 0);
        assertEquals(Integer.valueOf(0), appliance.state(1).get("sleepDiy"));
    }

    /** Voice on a child wall unit cooling on auto wind: "fan mode" sets fan with low wind, as fan takes no auto wind. */
    @Test
    public void fanModeSpokenToAChildUnitSendsLowWind() throws Exception {
        Map<String, Integer> on = new HashMap<>();
        on.put("acChild", 1);
        on.put("onOff", 1);
        on.put("airConFunc", 1);
        on.put("windSpeed1", 5);
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, on);
        appliance = Appliances.byMac(MAC);
        until(() -> !remote.findViewById(R.id.close_layout).isShown());
        Screens.tap(remote.findViewById(R.id.boy_btn_sound_control));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sound));
        SpeechRecognizer.say("Fan mode");
        until(() -> appliance.state(1).get("airConFunc") == 6);
        assertEquals(Integer.valueOf(3), appliance.state(1).get("windSpeed1"));
    }

    /** Off and on by finger: an on unit shows only the on screen's voice button, an off unit only the off screen's. */
    @Test
    public void eachScreenShowsItsOwnVoiceButton() throws Exception {
        HomeControlMenuActivity remote = openRemote(1);
        View sound = remote.findViewById(R.id.btn_sound_control);
        View offSound = remote.findViewById(R.id.btn_close_sound_control);
        View open = remote.findViewById(R.id.open_layout);
        View close = remote.findViewById(R.id.close_layout);
        until(() -> !close.isShown());
        assertTrue("the on screen's voice button is not on screen", onScreen(sound));
        assertFalse("the off screen's voice button shows on an on unit", offSound.isShown());
        Screens.tap(remote.findViewById(R.id.btn_close));
        until(() -> appliance.state(1).get("onOff") == 0 && !open.isShown());
        assertTrue("the off screen's voice button is not on screen", onScreen(offSound));
        assertFalse("the on screen's voice button shows on an off unit", sound.isShown());
        assertFalse("the dial shows on an off unit", remote.findViewById(R.id.temp_touch_view).isShown());
        Screens.tap(remote.findViewById(R.id.btn_open));
        until(() -> appliance.state(1).get("onOff") == 1 && !close.isShown());
        assertTrue("the on screen's voice button is not back", onScreen(sound));
        assertFalse("the off screen's voice button shows on an on unit again", offSound.isShown());
    }

    /** Whether the view shows with some size. */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** Whether the menu's tap guard has let its hold time pass since the last tap it took. */
    private static boolean takesATap(onItemSingleClickListener menu) {
        try {
            Field last = onItemSingleClickListener.class.getDeclaredField("mLastClickTime");
            Field delay = onItemSingleClickListener.class.getDeclaredField("mDelay");
            last.setAccessible(true);
            delay.setAccessible(true);
            return System.currentTimeMillis() - last.getLong(menu) >= delay.getLong(menu);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fix in 上海 (the geocoder's place): the remote shows the PM2.5 published for the city and keeps its code; once none is published the text stays. Before the fix the line is empty. */
    @Test
    @Config(shadows = SceneEntriesTest.NearbyPlace.class)
    public void theRemoteShowsThePm25OfTheCityOfItsFix() throws Exception {
        LegacyCloudStandIn.publishPm25("101020100", "上海", 42);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeControlMenuActivity remote = openRemote(1);
        TextView air = remote.findViewById(R.id.view_ac_air);
        // no fix yet, so no PM2.5: the line is empty, not a placeholder
        assertEquals("", air.getText().toString());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        until(() -> remote.getString(R.string.format_pm25, 42).contentEquals(air.getText()));
        assertEquals("101020100", AuxApplaction.mControlDevice.getCityCode());
        // the remote asks again every 5 s; a city with nothing published is refused and the text stays
        LegacyCloudStandIn.publishPm25("101020100", "上海", null);
        DevicePages.idle(6000);
        assertEquals(remote.getString(R.string.format_pm25, 42), air.getText().toString());
    }

    /** A multi-split lists a row for each indoor unit, renamed from its icon's edit page; the dial on one's remote sets only that unit, and the other's remote shows its own state, its more grid folded under its arrow. */
    @Test
    public void aMultiSplitListsEachIndoorUnitWithItsOwnRemote() throws Exception {
        String mac = "b4:43:0d:00:00:22";
        Appliance split = LegacyTestSupport.onTheLan(mac).addUnit(1, "客厅").addUnit(2, "卧室");
        Map<String, Integer> cooling = new HashMap<>();
        cooling.put("onOff", 1);
        cooling.put("airConFunc", 1);
        split.control(1, cooling);
        cooling.put("roomTemperature", 19);
        split.control(2, cooling);
        com.norvidor.quadano.activity.DeviceActivity list = LegacyTestSupport.deviceList();
        assertEquals("卧室", ((TextView) LegacyTestSupport.row(list, mac + ":2").findViewById(R.id.device_name)).getText().toString());
        // a finger on 客厅's row icon opens its edit page (no lock for a multi-split); Save renames the unit
        View living = LegacyTestSupport.row(list, mac + ":1");
        Screens.tap(living.findViewById(R.id.device_icon));
        EditDevice edit = LegacyTestSupport.opened(EditDevice.class);
        assertFalse("the lock shows for a multi-split", edit.findViewById(R.id.lock).isShown());
        ((EditText) edit.findViewById(R.id.user_name)).setText("书房");
        Screens.tap(edit.findViewById(R.id.btn_save));
        until(() -> "书房".equals(split.aliases().get(1)));
        until(() -> "书房".contentEquals(((TextView) living.findViewById(R.id.device_name)).getText()));
        assertEquals(mac + ":1", ((TextView) living.findViewById(R.id.qr_message)).getText().toString());
        Screens.tap(LegacyTestSupport.row(list, mac + ":1"));
        View dial = LegacyTestSupport.opened(HomeControlMenuActivity.class).findViewById(R.id.temp_touch_view);
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, dial.getWidth() / 2f, dial.getHeight() / 4f, 0));
        }
        until(() -> split.state(1).get("temperature") == 23);
        assertEquals(Integer.valueOf(26), split.state(2).get("temperature"));
        Screens.tap(LegacyTestSupport.row(list, mac + ":2"));
        HomeControlMenuActivity second = LegacyTestSupport.opened(HomeControlMenuActivity.class);
        TextView room = second.findViewById(R.id.view_ac_tem);
        until(() -> "19℃".contentEquals(room.getText()));
        // the wind bar is its picture only, and the more grid stays folded until its arrow is tapped
        assertEquals("", ((TextView) second.findViewById(R.id.wind_speed_bg)).getText().toString());
        View more = second.findViewById(R.id.more_grilview);
        assertFalse("the folded more grid shows", more.isShown());
        Screens.tap(second.findViewById(R.id.btn_more_up_function));
        assertTrue(more.isShown());
    }

    /** A child unit, on, shows the boy's screen alone; a finger on its change-style button shows the girl's screen in its place. */
    @Test
    public void theChildRemotesChangeStyleButtonShowsTheOtherChildsScreen() throws Exception {
        Map<String, Integer> on = new HashMap<>();
        on.put("acChild", 1);
        on.put("onOff", 1);
        on.put("airConFunc", 1);
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, on);
        assertNotNull(remote.getmHomeFragment3());
        View boy = remote.findViewById(R.id.boy_btn_sound_control);
        View girl = remote.findViewById(R.id.girl_btn_sound_control);
        until(() -> !remote.findViewById(R.id.close_layout).isShown());
        assertTrue(boy.isShown());
        assertFalse("the girl's voice button shows on the boy's screen", girl.isShown());
        Screens.tap(remote.findViewById(R.id.boy_change_layout));
        assertTrue("the girl's voice button does not show after the change", girl.isShown());
        assertFalse("the boy's voice button still shows on the girl's screen", boy.isShown());
    }

    /** A child heat pump's more grid (the boy's, opened by its arrow) has a Sleep cell; a finger on it turns the unit's sleep on and colours that cell. */
    @Test
    public void theChildRemotesSleepCellTurnsSleepOn() throws Exception {
        sleepCellTurnsSleepOn(Map.of("acChild", 1, "onOff", 1, "airConFunc", 1));
    }

    /** The same on a child cooling-only cabinet unit, whose grid has no Electric heat cell. */
    @Test
    public void theChildCabinetRemotesSleepCellTurnsSleepOn() throws Exception {
        sleepCellTurnsSleepOn(Map.of("acChild", 1, "acType", 0, "acModel", 0, "onOff", 1, "airConFunc", 1));
    }

    /** Opens the boy's more grid of a unit in that state and taps the cell labelled Sleep. */
    private void sleepCellTurnsSleepOn(Map<String, Integer> start) throws Exception {
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, start);
        appliance = Appliances.byMac(MAC);
        until(() -> !remote.findViewById(R.id.close_layout).isShown());
        Screens.tap(remote.findViewById(R.id.boy_btn_more_up_function));
        View grid = remote.findViewById(R.id.boy_more_grilview);
        String sleep = remote.getResources().getStringArray(R.array.more_hang_array_two_kid)[3];
        View cell = LegacyTestSupport.withText(grid, sleep);
        assertNotNull("no cell of the child's more grid is labelled " + sleep, cell);
        Screens.tap(cell);
        until(() -> Integer.valueOf(1).equals(appliance.state(1).get("sleepMode")));
        until(() -> ((TextView) LegacyTestSupport.withText(grid, sleep)).getCurrentTextColor() != remote.getColor(R.color.color_white));
    }

    /** The technology remote (menu, change style) of a heat pump that is cooling: a finger held on the dial's mode button shows the mode wheel, and moved 1 px leaves the unit cooling, the dial staying under the finger. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void holdingTheTechnologyDialsModeButtonKeepsTheMode() throws Exception {
        HomeControlMenuActivity remote = technologyRemote();
        View dial = remote.findViewById(R.id.menu_turnplateview);
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        // the mode button's centre: on the ring at 45 degrees, down and right of the dial's centre
        PointF p = onTheRing(dial, 45);
        long t = SystemClock.uptimeMillis();
        dial.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the mode wheel does not show while the mode button is held", remote.findViewById(R.id.wheel_mode_hp_hang).isShown());
        dial.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, p.x + 1, p.y, 0));
        dial.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, p.x + 1, p.y, 0));
        DevicePages.idle(2000);
        assertEquals("the mode after holding the mode button and moving 1 px", Integer.valueOf(1), appliance.state(1).get("airConFunc"));
    }

    /** The technology remote of a heat pump that is cooling, at phone size: a finger turning the dial's mode button along the ring to 110° sets heat, then its temperature button from 165° to 232° sets 26.5°. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void turningTheTechnologyDialsButtonsAlongTheRingSetsModeAndTemperature() throws Exception {
        View dial = technologyRemote().findViewById(R.id.menu_turnplateview);
        turnAlongTheRing(dial, 45, 110);
        until(() -> Integer.valueOf(4).equals(appliance.state(1).get("airConFunc")));
        DevicePages.idle(2000);
        turnAlongTheRing(dial, 165, 232);
        until(() -> "26.5".equals(appliance.state(1).get("temperature") + (appliance.state(1).get("half") == 1 ? ".5" : "")));
    }

    /** A multi-split unit set at 26.5: its dial, which shows whole degrees, dragged to 23 sets 23.0. */
    @Test
    public void theMultiSplitDialSetsTheWholeDegreeItShows() throws Exception {
        Appliance split = multiSplitUnitCoolingAt(1);
        View dial = LegacyTestSupport.opened(HomeControlMenuActivity.class).findViewById(R.id.temp_touch_view);
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, dial.getWidth() / 2f, dial.getHeight() / 4f, 0));
        }
        until(() -> split.state(1).get("temperature") == 23);
        assertEquals(Integer.valueOf(0), split.state(1).get("half"));
    }

    /** Voice on a multi-split unit's remote: "heating mode" sets heating with electric heat on. */
    @Test
    public void theMultiSplitsSpokenHeatingModeTurnsElectricHeatOn() throws Exception {
        Appliance split = multiSplitUnitCoolingAt(0);
        say(LegacyTestSupport.opened(HomeControlMenuActivity.class), "Heating mode");
        until(() -> split.state(1).get("airConFunc") == 4);
        assertEquals(Integer.valueOf(1), split.state(1).get("electricHeat"));
    }

    /** Voice on the technology remote: "decrease one degree" from 17.5 sets 16.5. */
    @Test
    public void theTechnologyRemotesSpokenDecreaseKeepsTheHalfDegree() throws Exception {
        Map<String, Integer> start = new HashMap<>(Map.of("onOff", 1, "airConFunc", 1, "temperature", 17, "half", 1));
        say(technologyRemote(start), "Decrease one degree");
        until(() -> appliance.state(1).get("temperature") == 16);
        assertEquals(Integer.valueOf(1), appliance.state(1).get("half"));
    }

    /** Voice on the technology remote of a cabinet unit at wind 7: "fan mode" sets fan with wind 3, as its mode wheel does. */
    @Test
    public void theTechnologyCabinetRemotesSpokenFanModeLowersWindSeven() throws Exception {
        Map<String, Integer> start = new HashMap<>(Map.of("acType", 0, "onOff", 1, "airConFunc", 1, "windSpeed1", 7));
        say(technologyRemote(start), "Fan mode");
        until(() -> appliance.state(1).get("airConFunc") == 6);
        assertEquals(Integer.valueOf(3), appliance.state(1).get("windSpeed1"));
    }

    /** A multi-split unit cooling at 26: its technology remote's temperature button turned along the ring to 280° sets 28 (16 + 16 × 280 / 360). */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void theMultiSplitTechnologyDialSetsTheTemperatureOfItsAngle() throws Exception {
        View dial = multiSplitTechnologyRemote(Map.of("onOff", 1, "airConFunc", 1)).get().findViewById(R.id.menu_turnplateview);
        turnAlongTheRing(dial, 165, 280);
        until(() -> appliance.state(1).get("temperature") != 26);
        assertEquals(Integer.valueOf(28), appliance.state(1).get("temperature"));
    }

    /** A multi-split cabinet unit cooling on high wind: a press on its technology remote's wind button shows the wheel's item that a turn to the high sector shows. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void theMultiSplitCabinetsWindWheelShowsHighWindAsATurnToHighDoes() throws Exception {
        int[] items = cabinetHighWindItems(1, R.id.wheel_wind2);
        assertEquals("the item shown for high wind on the press", items[1], items[0]);
    }

    /** The same in fan mode, on the small wind wheel. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void theMultiSplitCabinetsFanWindWheelShowsHighWindAsATurnToHighDoes() throws Exception {
        int[] items = cabinetHighWindItems(6, R.id.wheel_wind1_small);
        assertEquals("the item shown for high wind on the press", items[1], items[0]);
    }

    /** A multi-split unit's technology remote left (paused) before the answer to a wind turn's send is taken polls no more: a room temperature the unit reports then is not shown. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void theMultiSplitTechnologyRemoteLeftDuringASendPollsNoMore() throws Exception {
        ActivityController<HomeControlMenuActivity> page = multiSplitTechnologyRemote(Map.of("onOff", 1, "airConFunc", 1));
        View dial = page.get().findViewById(R.id.menu_turnplateview);
        touchRing(dial, MotionEvent.ACTION_DOWN, 285);
        touchRing(dial, MotionEvent.ACTION_MOVE, 300);
        touchRing(dial, MotionEvent.ACTION_UP, 300);
        page.pause();
        until(() -> appliance.state(1).get("windSpeed1") == 1);
        DevicePages.idle(500);
        appliance.control(1, Map.of("roomTemperature", 19));
        DevicePages.idle(6000);
        assertEquals("26℃", ((TextView) page.get().findViewById(R.id.view_ac_tem)).getText().toString());
    }

    /** The wind wheel's item as a multi-split cabinet unit's technology remote shows it on a press of the wind button (the unit in that mode on high wind), then after a turn to the high sector. */
    private int[] cabinetHighWindItems(int mode, int wheelId) throws Exception {
        HomeControlMenuActivity remote = multiSplitTechnologyRemote(Map.of("acType", 0, "onOff", 1, "airConFunc", mode, "windSpeed1", 1)).get();
        TextView wind = remote.findViewById(R.id.show_wind_view);
        until(() -> remote.getString(R.string.format_wind, "High").contentEquals(wind.getText()));
        View dial = remote.findViewById(R.id.menu_turnplateview);
        WheelView wheel = remote.findViewById(wheelId);
        touchRing(dial, MotionEvent.ACTION_DOWN, 285);
        assertTrue("the wheel does not show on the press", wheel.isShown());
        int pressed = wheel.getCurrentItem();
        touchRing(dial, MotionEvent.ACTION_MOVE, 300);
        touchRing(dial, MotionEvent.ACTION_UP, 300);
        return new int[]{pressed, wheel.getCurrentItem()};
    }

    /** The technology remote (menu, change style) of a multi-split's one indoor unit in that state, opened by a finger on its row, its dial drawn. */
    private ActivityController<HomeControlMenuActivity> multiSplitTechnologyRemote(Map<String, Integer> state) throws Exception {
        appliance = multiSplitUnitIn(state);
        ActivityController<HomeControlMenuActivity> page = Robolectric.buildActivity(HomeControlMenuActivity.class, LegacyTestSupport.startedActivity(HomeControlMenuActivity.class)).setup();
        Screens.tap(page.get().findViewById(R.id.btn_menu));
        Screens.tap(page.get().findViewById(R.id.btn_change_style));
        until(() -> page.get().findViewById(R.id.menu_turnplateview) != null && page.get().findViewById(R.id.menu_turnplateview).isShown());
        View dial = page.get().findViewById(R.id.menu_turnplateview);
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        return page;
    }

    /** One finger event on the dial's ring at that angle, through the window, the main looper left to run later. */
    private static void touchRing(View dial, int action, double degrees) {
        PointF p = onTheRing(dial, degrees);
        dial.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y, 0));
    }

    /** A multi-split with one indoor unit, cooling at 26 (and a half when told), listed and its remote opened by a finger on its row. */
    private static Appliance multiSplitUnitCoolingAt(int half) throws Exception {
        return multiSplitUnitIn(Map.of("onOff", 1, "airConFunc", 1, "half", half));
    }

    /** A multi-split with one indoor unit in that state, listed and its remote opened by a finger on its row. */
    private static Appliance multiSplitUnitIn(Map<String, Integer> state) throws Exception {
        String mac = "b4:43:0d:00:00:22";
        Appliance split = LegacyTestSupport.onTheLan(mac).addUnit(1, "客厅");
        split.control(1, state);
        Screens.tap(LegacyTestSupport.row(LegacyTestSupport.deviceList(), mac + ":1"));
        return split;
    }

    /** Says the phrase into the remote's voice dialog, opened by its voice button. */
    private static void say(HomeControlMenuActivity remote, String phrase) throws Exception {
        until(() -> !remote.findViewById(R.id.close_layout).isShown());
        Screens.tap(remote.findViewById(R.id.btn_sound_control));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sound));
        SpeechRecognizer.say(phrase);
    }

    /** The technology remote (menu, change style) of a unit in that state, its dial shown. */
    private HomeControlMenuActivity technologyRemote(Map<String, Integer> start) throws Exception {
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, start);
        appliance = Appliances.byMac(MAC);
        Screens.tap(remote.findViewById(R.id.btn_menu));
        Screens.tap(remote.findViewById(R.id.btn_change_style));
        until(() -> remote.findViewById(R.id.menu_turnplateview) != null && remote.findViewById(R.id.menu_turnplateview).isShown());
        return remote;
    }

    /** The technology remote of a heat pump that is cooling, opened as a finger does (menu, change style), its dial shown. */
    private HomeControlMenuActivity technologyRemote() throws Exception {
        HomeControlMenuActivity remote = openRemote(1);
        Screens.tap(remote.findViewById(R.id.btn_menu));
        Screens.tap(remote.findViewById(R.id.btn_change_style));
        until(() -> remote.findViewById(R.id.menu_turnplateview) != null && remote.findViewById(R.id.menu_turnplateview).isShown());
        return remote;
    }

    /** A finger down on the dial's ring at one angle, moved along it in 10 steps to the other and lifted, through the window. */
    private static void turnAlongTheRing(View dial, int from, int to) {
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            PointF p = onTheRing(dial, from + (to - from) * Math.min(i, 10) / 10.0);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            dial.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, p.x, p.y, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** The window point on the dial's ring (73% of half its width, where its buttons lie) at an angle, clockwise from the right. */
    private static PointF onTheRing(View dial, double degrees) {
        int[] at = new int[2];
        dial.getLocationInWindow(at);
        float ring = dial.getWidth() / 2 * 73 / 100;
        double a = Math.toRadians(degrees);
        return new PointF(at[0] + dial.getWidth() / 2 + ring * (float) Math.cos(a), at[1] + dial.getHeight() / 2 + ring * (float) Math.sin(a));
    }
}
