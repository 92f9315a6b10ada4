/*
 * Tests the mutex rules by parsing a JSON rule map into SpeechControlBean entries keyed by
 * function, building four rows, and handing both to SpeechMutexProtocol. Each test changes a row's
 * value through row(), then calls a protocol method and checks the rows' values, their enable
 * flags and getSaveList(). The tests rely on the protocol reading the edits made to the rows
 * passed to it. setUp runs before each test, so every test starts in Cool mode with temperature
 * 26, sleep on and the lock off.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrorel.device.VDevice;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Voice settings: the mutex rules between the functions a voice command sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechMutexProtocolTest {

    /** Fan mode hides temperature and sleep and forces sleep off; sleep refuses to open in fan mode. */
    private static final String RULES = "{"
            + "\"mode\":{\"key\":\"mode\",\"specs\":{"
            + "  \"1\":{\"valueN\":\"Cool\"},"
            + "  \"6\":{\"valueN\":\"Fan\",\"showMutex\":[{\"func\":[\"temperature\",\"sleep\"]}],"
            + "         \"controlMutex\":[{\"control\":[{\"key\":\"sleep\",\"value\":\"0\"}]}]}}},"
            + "\"sleep\":{\"key\":\"sleep\",\"specs\":{\"0\":{\"valueN\":\"Off\"},\"1\":{\"valueN\":\"On\"}},"
            + "  \"toastMutex\":[{\"key\":\"mode\",\"value\":\"6\",\"toast\":\"No sleep in fan mode\"}]},"
            + "\"temperature\":{\"key\":\"temperature\",\"specs\":{}},"
            + "\"electric_lock\":{\"key\":\"electric_lock\",\"specs\":{\"0\":{\"valueN\":\"Off\"},\"1\":{\"valueN\":\"On\"}}}"
            + "}";

    /**
     * Passed to the protocol's device-aware calls; only its address is given here.
     */
    private final VDevice device = new VDevice("B0B1C2D3E4F6");
    private List<SpeechControlBean> rows;
    private SpeechMutexProtocol protocol;

    @Before
    public void setUp() {
        // The anonymous TypeToken subclass keeps the full generic type, which Gson needs to build
        // SpeechControlBean values rather than plain maps.
        Map<String, SpeechControlBean> rules = new Gson().fromJson(RULES, new TypeToken<Map<String, SpeechControlBean>>() {
        }.getType());
        // Row values are the spec keys from RULES (mode "1" is Cool, sleep "1" is On), and their
        // display texts match those specs.
        rows = new ArrayList<>();
        rows.add(new SpeechControlBean("mode", "Mode", "1", "Cool"));
        rows.add(new SpeechControlBean("temperature", "Temperature", "26", "26.0℃"));
        rows.add(new SpeechControlBean("sleep", "Sleep", "1", "On"));
        rows.add(new SpeechControlBean("electric_lock", "Lock", "0", "Off"));
        protocol = new SpeechMutexProtocol(rules, rows);
    }

    /**
     * Fails with the missing key as the message, so a mistyped key stops the test at once.
     */
    private SpeechControlBean row(String key) {
        for (SpeechControlBean b : rows) if (b.getKey().equals(key)) return b;
        throw new AssertionError(key);
    }

    @Test
    public void fanModeForcesSleepOffAndHidesItsRivalsUntilModeChangesBack() {
        // With mode still "1", sleep's only toastMutex entry, which needs mode "6", does not
        // match, so an empty string means the choice is allowed.
        assertEquals("", protocol.choiceToastMutex(device, "sleep", "1", true));

        // The value is set before changeListData, so the protocol sees mode "6" and applies spec
        // 6's rules.
        row("mode").setValue("6");
        protocol.changeListData(device, "mode");
        // Spec 6's controlMutex sets sleep to "0", and the shown text follows as "Off" from
        // sleep's own specs.
        assertEquals("0", row("sleep").getValue());
        assertEquals("Off", row("sleep").getValueN());
        assertFalse(row("temperature").isEnable());
        assertFalse(row("sleep").isEnable());
        // A function hidden by showMutex is left out of what gets saved.
        assertFalse(protocol.getSaveList().containsKey("temperature"));
        assertEquals("6", protocol.getSaveList().get("mode"));

        // Going back to "1" has no showMutex, so both rows are enabled again and temperature's
        // kept 26 returns to the save list.
        row("mode").setValue("1");
        protocol.changeListData(device, "mode");
        assertTrue(row("temperature").isEnable());
        assertTrue(row("sleep").isEnable());
        assertEquals("26", protocol.getSaveList().get("temperature"));
    }

    @Test
    public void sleepRefusesToOpenInFanMode() {
        row("mode").setValue("6");
        assertEquals("No sleep in fan mode", protocol.choiceToastMutex(device, "sleep", "1", true));
    }

    @Test
    public void theElectricLockResetsEveryOtherFunction() {
        // With the lock on, mode is reset to "-1", other rows are disabled, and the save list
        // keeps only the lock's entry.
        row("electric_lock").setValue("1");
        protocol.filterByElectricLock();
        assertEquals("-1", row("mode").getValue());
        assertFalse(row("temperature").isEnable());
        assertEquals(1, protocol.getSaveList().size());
        assertEquals("1", protocol.getSaveList().get("electric_lock"));
    }
}
