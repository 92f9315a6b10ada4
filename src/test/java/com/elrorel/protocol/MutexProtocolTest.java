package com.elrorel.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import com.dormelor.AuxApp;
import com.elrorel.AuxBaseApplication;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.viewmodel.MutexViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cloud.CloudStandIn;
import cloud.ControlApi;
import standin.AcControlPage;

/**
 * The control page's mutex rules as MutexViewModel reads them: the operator's table (the app's
 * bundled rules with its own added) replaces the bundled one whole; a function a mode forbids is
 * refused with the rule's toast, a rule with several conditions needs all of them, and a mode
 * shows the functions its rule names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuxBaseApplication.class)
public class MutexProtocolTest {

    private static VDevice device(int mode, int onOff) {
        AUXACDevice link = AUXACDeviceManager.getInstance().createAUXDevice("A0B1C2D3E4FC", "did-mutex", "");
        AUXACControlInfo info = new AUXACControlInfo();
        info.setAirConFunc(mode);
        info.setOnOff(onOff);
        link.controlMap.put(1, info);
        VDevice d = new VDevice("A0B1C2D3E4FC");
        BindDevice record = new BindDevice();
        record.mac = "A0B1C2D3E4FC";
        record.useType = 1;
        d.setNetDevice(record);
        d.setAuxAcDevice(link);
        return d;
    }

    @Test
    public void anOperatorsTableRefusesWhatItsRulesNameAndShowsWhatTheyList() throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        CloudStandIn.start();
        CloudStandIn.reset();
        JsonObject table = AcControlPage.shippedRules();
        table.getAsJsonObject("temperature").add("toastMutex", JsonParser.parseString(
                "[{\"key\":\"air_con_func\",\"value\":\"6\",\"toast\":\"送风模式下不可调温\"}]"));
        table.getAsJsonObject("sleep_mode").add("toastMutex", JsonParser.parseString(
                "[{\"key\":\"on_off&&air_con_func\",\"value\":\"1&&6\",\"toast\":\"送风模式下不可开睡眠\"}]"));
        table.getAsJsonObject("air_con_func").getAsJsonObject("specs").getAsJsonObject("6").add("showMutex", JsonParser.parseString(
                "[{\"key\":\"on_off\",\"value\":\"1\",\"func\":[\"wind_speed\",\"up_down_swing\"]}]"));
        table.remove("timer");   // the table is the operator's whole: what it leaves out has no rule
        ControlApi.publishConfig("deviceMutex", table);
        MutexViewModel rules = ((AuxBaseApplication) RuntimeEnvironment.getApplication()).getMutexViewModel();
        rules.requestMutex();
        until(() -> rules.jsonMap.containsKey("air_con_func"));
        AcControlPage.resetMutexRules();   // the rules are read once, by the first control that needs them
        MutexProtocol protocol = MutexProtocol.getInstance();
        assertFalse(protocol.mutexMap.containsKey("timer"));

        assertFalse(protocol.executeToastMutex(device(6, 1), "temperature"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(protocol.executeToastMutex(device(1, 1), "temperature"));
        // both conditions must hold: powered off in fan mode lets sleep through
        assertTrue(protocol.executeToastMutex(device(6, 0), "sleep_mode"));
        assertFalse(protocol.executeToastMutex(device(6, 1), "sleep_mode"));
        // a function with no refusal is never refused
        assertTrue(protocol.executeToastMutex(device(6, 1), "screen"));

        assertEquals(Arrays.asList("wind_speed", "up_down_swing"),
                protocol.executeShowMutex(device(6, 1), "air_con_func", "6"));
        assertTrue(protocol.executeShowMutex(device(6, 1), "air_con_func", "1").isEmpty());
    }
}
