/*
 * Exercises HomePageRepository against the Robolectric application context. The first two names of
 * HomePageConstant.resourceName and one file path are inserted as USER entries, read back as a
 * list and by id, then deleted one at a time and then all together. The two built-in entries come
 * back with resource 1 and the constant's tag, and the path entry comes back with resource 0 and
 * its path as url.
 */
package com.elrorel.smarthome.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.elrorel.constant.HomePageConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The home-page backgrounds as the wallpaper page stores and reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePageRepositoryTest {

    @Test
    public void builtInAndOwnBackgroundsAreStoredAndRead() {
        HomePageRepository repository = new HomePageRepository(RuntimeEnvironment.getApplication());
        repository.insertData(HomePageConstant.USER, Arrays.asList(HomePageConstant.resourceName).subList(0, 2));
        // The returned long is the new row's id, cast to int for the lookups and the delete below.
        long own = repository.insertData(HomePageConstant.USER, "/sdcard/own.jpg");

        // The entries are asserted by index, so rows must come back in insertion order.
        List<HomePageBean> all = repository.queryData();
        assertEquals(3, all.size());
        assertEquals(1, all.get(0).getResource());
        assertEquals("bg_main_v2", all.get(0).getUrl());
        assertEquals(HomePageConstant.names[1], all.get(1).getTag());

        HomePageBean ownBean = repository.queryDataById((int) own);
        assertEquals(0, ownBean.getResource());
        assertEquals("/sdcard/own.jpg", ownBean.getUrl());

        assertEquals(1, repository.deleteRecord((int) own));
        assertNull(repository.queryDataById((int) own));
        // Only the two built-in rows remain after the single delete, so the bulk delete reports 2.
        assertEquals(2, repository.deleteAllRecord());
    }
}
