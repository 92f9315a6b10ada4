/*
 * Parses a two-device JSON array with Gson into List of BindDevice and checks plain fields, the
 * nullable transport and the feature string that getFeatureBean parses from a nested JSON string.
 */
package com.elrorel.smarthome.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The bound-device list as the cloud sends it, with each device's feature string parsed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindDeviceTest {

    @Test
    public void boundDeviceListAndFeatureParse() {
        // The feature value is JSON escaped inside a string, so Gson keeps it as text for
        // getFeatureBean to parse; the second device has no feature but sets transport 2.
        String json = "[{\"deviceId\":\"d1\",\"mac\":\"aabbccddeeff\",\"productKey\":\"00010002\",\"alias\":\"客厅\","
                + "\"online\":true,\"suitType\":1,\"userTag\":0,"
                + "\"feature\":\"{\\\"appSupport\\\":[\\\"eco\\\",\\\"sleep\\\"],\\\"mode\\\":[\\\"cool\\\"]}\"},"
                + "{\"deviceId\":\"d2\",\"mac\":\"112233445566\",\"transport\":2}]";
        // The anonymous TypeToken subclass keeps the element type at runtime; a bare List class
        // would leave Gson without BindDevice.
        List<BindDevice> devices = new Gson().fromJson(json, new TypeToken<List<BindDevice>>() { }.getType());

        BindDevice first = devices.get(0);
        assertTrue(first.online);
        // Transport is an Integer, so an absent field stays null instead of 0.
        assertNull(first.transport);
        assertEquals(1, first.getSuitType());
        BindDevice.FeatureBean feature = first.getFeatureBean();
        assertEquals(2, feature.appSupport.size());
        assertTrue(feature.appSupport.contains("eco"));
        assertEquals("cool", feature.mode.get(0));

        BindDevice second = devices.get(1);
        assertEquals(Integer.valueOf(2), second.transport);
        // Without a feature string getFeatureBean yields null.
        assertNull(second.getFeatureBean());
    }
}
