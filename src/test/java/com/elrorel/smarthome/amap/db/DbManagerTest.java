/*
 * Checks DbManager's map search history on the Robolectric application context. The test makes
 * three inserts with one place repeated, reads back the whole list, then deletes every row and
 * reads again.
 */
package com.elrorel.smarthome.amap.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** The map search history: newest first, a place searched again moves to the top, clearing empties it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbManagerTest {

    @Test
    public void repeatedPlaceMovesToTopAndClearEmpties() {
        Context context = RuntimeEnvironment.getApplication();
        DbManager.insertScanHistory(context, "家", "31.2", "121.5", "上海");
        DbManager.insertScanHistory(context, "公司", "31.3", "121.6", "上海");
        // The same place with the same coordinates is inserted a second time; the list still has
        // two entries, and 家 moves back ahead of 公司.
        DbManager.insertScanHistory(context, "家", "31.2", "121.5", "上海");

        ArrayList<HashMap<String, String>> history = DbManager.getAllScanHistory(context);
        assertEquals(2, history.size());
        assertEquals("家", history.get(0).get("title"));
        assertEquals("公司", history.get(1).get("title"));
        assertEquals("121.5", history.get(0).get("longitude"));

        DbManager.deleteAllHistory(context);
        assertTrue(DbManager.getAllScanHistory(context).isEmpty());
    }
}
