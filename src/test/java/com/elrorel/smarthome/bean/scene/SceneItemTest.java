package com.elrorel.smarthome.bean.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The rules of a scene that the scene pages rest on: repeat days, the fence location and change detection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneItemTest {

    @Test
    public void repeatRuleGivesZeroBasedDays() {
        SceneItem item = new SceneItem().repeatRule("1,3,7");
        assertEquals(Arrays.asList(0, 2, 6), item.getRepeatRuleArray());
        assertEquals(Arrays.asList(4), new SceneItem().repeatRule("5").getRepeatRuleArray());
        assertTrue(new SceneItem().repeatRule("").getRepeatRuleArray().isEmpty());
    }

    @Test
    public void fenceLocationIsLatCommaLng() {
        SceneItem item = new SceneItem();
        item.location = "30.5,120.1";
        assertArrayEquals(new double[]{30.5, 120.1}, item.getLatLng(), 0);
        item.location = "30.5";
        assertNull(item.getLatLng());
    }

    @Test
    public void aRenameAloneIsNoChangeButARuleIs() throws CloneNotSupportedException {
        SceneItem item = new SceneItem().sceneName("回家").sceneType(2).actionTime("08:00").repeatRule("1,2");
        SceneItem copy = (SceneItem) item.clone();
        copy.sceneName("上班");
        assertEquals(item, copy);
        copy.repeatRule("1,2,3");
        assertNotEquals(item, copy);
        assertTrue(item.isTime());
    }
}
