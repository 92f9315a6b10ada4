/*
 * Opens MainActivity through Robolectric controllers for a signed-in account and checks the scenes
 * tab's entries against CloudStandIn. It covers the recommendation catalogue and its 更多 pages, and
 * geo-fence scenes run by simulated GPS fixes. It also covers a scene run from an NFC intent, the
 * tag page on a phone without NFC, the scene log, and two location pickers answered by the
 * NearbyPlace geocoder shadow. signIn resets WorkManager, ARouter's context and the fence manager
 * before signing in. Every controller a test builds joins opened, and signOut destroys them,
 * removes the fences and clears the account. Scene runs are read back from the cloud's scene
 * history.
 */
package com.elrorel.smarthome.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.amap.scene.AMapFragment;
import com.elrorel.smarthome.amap.scene.LocationSelectPage;
import com.elrorel.smarthome.amap.scene.SearchFragment;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.scene.SceneHistory;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.smarthome.scene.pages.scene.nfc.NFCWriteActivity;
import com.elrorel.smarthome.utils.geo_fence.GeoFenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.List;

import cloud.CloudStandIn;
import standin.DevicePages;
import standin.Screens;

/**
 * The scenes tab's entries as a signed-in user reaches them from the main screen: the recommended
 * scenes (the cloud's catalogue), location scenes run by their geo-fences on arriving and leaving
 * (each more than once), a scene run by an NFC tag and the scene log.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEntriesTest {

    private static final String PHONE = "13800006701";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller a test builds, so signOut can take each through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // a fresh WorkManager on this application, as the manifest's startup provider would make it
        Configuration config = new Configuration.Builder().build();
        // setDelegate installs this instance as the one WorkManager hands out, replacing any a
        // previous test left.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // ARouter and the fence manager keep the process's first context; each test is a fresh start
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // Clearing the field drops any fence manager a previous test created, together with the
        // fences it held.
        setStatic(GeoFenceManager.class, "instance", null);
        CloudStandIn.start();
        CloudStandIn.reset();
        // The flag set here is put back to false in signOut, so each test begins and ends with the
        // same preference.
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        DevicePages.signIn(PHONE);
    }

    @After
    public void signOut() throws Exception {
        // The controllers are destroyed before the looper is idled, so their teardown work runs
        // before the fences are removed.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The fence manager is read by reflection; if one exists its fences are removed, and then
        // the field is cleared.
        Field fences = GeoFenceManager.class.getDeclaredField("instance");
        fences.setAccessible(true);
        if (fences.get(null) != null) ((GeoFenceManager) fences.get(null)).removeAll();
        fences.set(null, null);
        MyUser.delUser();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        SpHelper.getInstance().putStringValue("token", "");
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void aPickedRecommendationOpensTheScenePageWithItsPreset() throws Exception {
        MainActivity main = openScenesTab();
        // The catalogue arrives asynchronously, so the wait comes before the check that a hidden
        // recommendation is absent.
        until(() -> find(main.getWindow().getDecorView(), "回家开空调") != null);
        // a recommendation the catalogue does not show is left out of the tab
        assertNull(find(main.getWindow().getDecorView(), "NFC一碰"));

        ((View) find(main.getWindow().getDecorView(), "回家开空调").getParent()).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        String url = Uri.decode(String.valueOf(page.getExtras().get("url")));
        assertTrue(url, url.contains("/auto?") && url.contains("recommendType=6") && url.contains("title1=回家开空调"));
    }

    @Test
    public void theMorePagesOpenAnAutomaticRecommendationAsAutomaticAndAManualOneAsManual() throws Exception {
        View tab = openScenesTab().getWindow().getDecorView();
        until(() -> find(tab, "离家关空调") != null && find(tab, "夏季制冷") != null);
        // The automatic section's 更多 page must open its recommendation at an "/auto?" address, and
        // the manual section's at "/hand?".
        assertTrue(sceneFromMore(tab, "自动场景", "离家关空调").contains("/auto?"));
        assertTrue(sceneFromMore(tab, "手动场景", "夏季制冷").contains("/hand?"));
    }

    /** The address of the scene page that the recommendation titled title opens from its section's 更多 page. */
    private String sceneFromMore(View tab, String section, String title) throws Exception {
        // the tab may get the catalogue twice: its page asks on being created and again on resuming when the first
        // answer is not in yet (a loaded machine), and each answer builds the sections anew; a tap on the 更多 that a
        // later answer replaced (gone before the press, or between press and lift) starts nothing, so the finger taps
        // the section's 更多 as shown then again
        DevicePages.tapUntil(() -> {
            TextView header = find(tab, section);
            return header == null ? null : ((View) header.getParent()).findViewById(R.id.clickable_more);
        }, DevicePages::pageStarted);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Whatever activity 更多 started is built from its own intent and joins opened, so signOut
        // takes it down.
        ActivityController<?> more = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        opened.add(more);
        View page = more.get().getWindow().getDecorView();
        until(() -> find(page, title) != null);
        // The recommendation's label is tapped through its parent, and the scene page's address
        // must carry its title.
        Screens.tap((View) find(page, title).getParent());
        until(DevicePages::pageStarted);
        String url = Uri.decode(String.valueOf(shadowOf(app).getNextStartedActivity().getExtras().get("url")));
        assertTrue(url, url.contains("title1=" + title));
        return url;
    }

    @Test
    public void theFencesOfABackHomeAndALeaveHomeSceneRunThemEachTime() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the fence's report waits for a connected, validated network
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
        SceneItem scene = new SceneItem();
        scene.sceneName = "Back home";
        scene.sceneType = 1;
        scene.state = 1;
        scene.actionType = "2";
        // Both scenes share the centre "31.2,121.5" and distance 200. effectiveTime runs from an
        // hour ago to an hour ahead, for example "13:05-15:05" at 14:05, so the runs fall inside
        // it.
        scene.location = "31.2,121.5";
        scene.distance = 200;
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        scene.effectiveTime = LocalTime.now().minusHours(1).format(hm) + "-" + LocalTime.now().plusHours(1).format(hm);
        await(AuxApi.getApi().scenes_add(scene));
        // The same item is added again with only its name and actionType changed. The fence runs
        // "2" (Back home) on arriving and "1" (Leave home) on leaving.
        scene.sceneName = "Leave home";
        scene.actionType = "1";
        await(AuxApi.getApi().scenes_add(scene));

        // the tab loads the account's scenes (its "mine" page, not shown yet) and sets up their fences
        MainActivity main = openScenesTab();
        until(() -> main.findViewById(R.id.container_auto).getVisibility() == View.VISIBLE);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // 31.25,121.55 lies several kilometres from the centre, far outside 200 m; a first fix
        // there runs nothing.
        moveTo(location, 31.25, 121.55);
        assertEquals(0, history().size());
        moveTo(location, 31.2, 121.5);
        until(() -> history().size() == 1);
        // The history lists the newest run first, so after entering its head is "Back home" and
        // after leaving "Leave home".
        assertEquals("Back home", history().get(0).getSceneName());
        moveTo(location, 31.25, 121.55);
        until(() -> history().size() == 2);
        assertEquals("Leave home", history().get(0).getSceneName());
        // each run's report releases the fences and reloads the scenes, which set the fences up again; the
        // receiver takes the same fence's next transition 5 s (wall clock) after the last one
        until(() -> {
            moveTo(location, 31.2, 121.5);
            moveTo(location, 31.25, 121.55);
            // runs counts by name, so the loop ends once each scene has run at least twice; each
            // pass moves in and out again.
            return runs("Back home") >= 2 && runs("Leave home") >= 2;
        });
    }

    @Test
    public void aTagWrittenForASceneRunsItWhenScanned() throws Exception {
        SceneItem scene = new SceneItem();
        scene.sceneName = "Good night";
        scene.sceneType = 5;
        String id = await(AuxApi.getApi().scenes_add(scene)).sceneId;
        // The main screen is built directly rather than through the scenes tab, since the tag is
        // handed to it as a new intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);

        // the tag NfcUtils.writeNfc writes for the scene, delivered to the main screen's foreground dispatch
        main.newIntent(tag("http://iot.smarthome.example/app_download?id=" + id + "&type=1"));
        until(() -> history().size() == 1);
        assertEquals("Good night", history().get(0).getSceneName());
    }

    @Test
    public void theTagPageClosesOnAPhoneWithoutNfc() {
        // With no NFC hardware the write page finishes during setup, so it is already finishing
        // when setup returns.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        Intent intent = new Intent(app, NFCWriteActivity.class).putExtra("sceneId", "scene-1");
        ActivityController<NFCWriteActivity> page = Robolectric.buildActivity(NFCWriteActivity.class, intent).setup();
        opened.add(page);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void theLogButtonOpensTheRunsOfTheAccountsScenes() throws Exception {
        SceneItem scene = new SceneItem();
        scene.sceneName = "Back home";
        scene.sceneType = 3;
        // The manual scene is added and then run once through scenes_Manual, giving the log a run
        // to list.
        await(AuxApi.getApi().scenes_Manual(await(AuxApi.getApi().scenes_add(scene)).sceneId));

        MainActivity main = openScenesTab();
        main.findViewById(R.id.imv_record).performClick();
        // The log button starts a routed activity; its class is read from the intent's component
        // and built with that intent.
        Intent route = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> host = (Class<Activity>) Class.forName(route.getComponent().getClassName());
        ActivityController<Activity> log = Robolectric.buildActivity(host, route).setup();
        opened.add(log);
        until(() -> find(log.get().getWindow().getDecorView(), "Back home") != null);
    }

    /** The platform geocoder's places (nothing answers it here): one place in 上海市黄浦区, 70 m from the test's own fix, found by any name too. */
    @Implements(Geocoder.class)
    public static class NearbyPlace {
        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder present lets the app use it instead of skipping the lookup.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address home = new Address(Locale.CHINA);
            home.setFeatureName("Home garden");
            home.setCountryName("中国");
            home.setLocality("上海市");
            home.setSubLocality("黄浦区");
            home.setLatitude(31.2005);
            // 31.2005,121.5005 is the place the map picker's result is asserted to carry.
            home.setLongitude(121.5005);
            return Collections.singletonList(home);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // A lookup by name ignores the name and returns the same single place.
            return getFromLocation(0, 0, max);
        }
    }

    @Test
    @Config(shadows = NearbyPlace.class)
    public void theMapPickerReturnsThePlaceNearTheOwnFixForALocationScene() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The own fix at 31.2,121.5 is the one the map centres on; the shadow's place lies beside
        // it.
        moveTo((LocationManager) app.getSystemService(Context.LOCATION_SERVICE), 31.2, 121.5);

        // as the scene page's getLocationInfo opens it for an "arrive at" condition
        Intent intent = new Intent(app, AuxFineActivity2.class).putExtra("FRAG_CLASS", AMapFragment.class)
                .putExtra("infoType", "getLocationInfo").putExtra("actionType", "2");
        ActivityController<AuxFineActivity2> map = Robolectric.buildActivity(AuxFineActivity2.class, intent).setup();
        opened.add(map);
        // The host's first fragment is the map page; its title bar's right text confirms the shown
        // place.
        until(() -> find(map.get().getWindow().getDecorView(), "Home garden") != null);
        ((AMapFragment) map.get().getSupportFragmentManager().getFragments().get(0)).titlebar.getRightTV().performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(map.get()).getResultCode());
        String picked = shadowOf(map.get()).getResultIntent().getStringExtra("data");
        // The picked place comes back as JSON in "data", with the shadow's coordinates and the
        // actionType "2" the intent gave.
        assertTrue(picked, picked.contains("\"location\":\"31.2005,121.5005\"") && picked.contains("\"actionType\":\"2\""));
    }

    /** The location picker (LocationSelectPage, as a location scene's page opens it): a name typed on its search page lists the place. */
    @Test
    @Config(shadows = NearbyPlace.class)
    public void aNameTypedOnTheLocationPickersSearchPageListsThePlace() throws Exception {
        SceneItem scene = new SceneItem().sceneType(1);
        Intent intent = new Intent(app, AuxFineActivity2.class).putExtra("FRAG_CLASS", LocationSelectPage.class)
                .putExtra("sceneItem", scene).putExtra("isEdit", false);
        ActivityController<AuxFineActivity2> picker = Robolectric.buildActivity(AuxFineActivity2.class, intent).setup();
        opened.add(picker);
        LocationSelectPage page = (LocationSelectPage) picker.get().getSupportFragmentManager().getFragments().get(0);
        // showSearch opens the search child fragment; idling commits the transaction before it is
        // looked up by its class-name tag.
        page.showSearch(null);
        shadowOf(Looper.getMainLooper()).idle();
        View search = page.getChildFragmentManager().findFragmentByTag(SearchFragment.class.getName()).getView();

        ((TextView) search.findViewById(com.elrorel.smarthome.amap.R.id.search_edit)).setText("Home garden");
        // Typing the name makes the search ask the geocoder, whose shadow answers any name with
        // "Home garden".
        until(() -> find(search.findViewById(com.elrorel.smarthome.amap.R.id.recyclerview), "Home garden") != null);
    }

    /**
     * Sets up MainActivity, waits for its main fragment, clicks the scene entry through that
     * fragment's data binding, and returns once the scenes tab's imv_record exists.
     */
    private MainActivity openScenesTab() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        until(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.container_fragment) != null);
        View page = controller.get().getSupportFragmentManager().findFragmentById(R.id.container_fragment).getView();
        ((FragmentMainBinding) DataBindingUtil.getBinding(page)).clickableScene.performClick();
        until(() -> controller.get().findViewById(R.id.imv_record) != null);
        return controller.get();
    }

    /**
     * Builds the intent a scanned NDEF tag delivers: a URI record with the scene address and an
     * application record, carried in EXTRA_NDEF_MESSAGES.
     */
    private static Intent tag(String uri) {
        NdefMessage message = new NdefMessage(NdefRecord.createUri(Uri.parse(uri)),
                NdefRecord.createApplicationRecord("com.norvidor.quadano"));
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
    }

    /** A GPS fix at the given place, after the fence's location interval. */
    private static void moveTo(LocationManager manager, double lat, double lng) {
        // Twenty seconds of looper time pass first, so each fix comes after the fence's location
        // interval; the fix's wall-clock and elapsed times are set from the current clocks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the first page of up to 20 runs from the cloud's scene history; the tests rely on it
     * listing the newest first.
     */
    private static List<SceneHistory.ContentBean> history() {
        try {
            return await(AuxApi.getApi().scene_history("0", "20")).getContent();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Counts the history's runs whose scene name equals scene.
     */
    private static long runs(String scene) {
        return history().stream().filter(run -> scene.equals(run.getSceneName())).count();
    }

    /**
     * Sets a static field by reflection, private or not, on the given type.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Depth-first search for a TextView whose characters equal text; returns the first found in
     * child order, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
