/*
 * Two tests on the display pages reached from settings, both reading stored choices back through
 * SpHelper. The first compares a style change dropped by going back with one saved from the title
 * bar's right button. It then picks the second wallpaper and reopens the page to see which adapter
 * item is marked. The second saves and leaves at once, then idles a second and a half to catch
 * crashes from work the save left pending. tearDown writes back both stored values.
 */
package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.AccountPages.tap;
import static standin.DevicePages.until;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.AccountPages;
import standin.DevicePages;
import standin.Screens;

/**
 * The display settings of the settings page: the device list style (list or grid) is kept only
 * when saved from the title bar, and the chosen home wallpaper is the one marked when the page
 * opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {

    @After
    public void tearDown() {
        AccountPages.close();
        // These are the keys the pages read. Without writing them back, a later test could open
        // with grid or another wallpaper already chosen.
        SpHelper.getInstance().putStringValue("device_page_style", "list");
        SpHelper.getInstance().putIntValue("homePageBguser", 1);
    }

    @Test
    public void theDeviceStyleAndTheWallpaperChosenShowWhenTheirPagesOpenAgain() throws Exception {
        Activity settings = AccountPages.settings("13800005531");

        Activity style = tap(settings.findViewById(R.id.tv_device_show));
        // A freshly signed-in account starts with list selected.
        assertTrue(style.findViewById(R.id.iv_select_list).isSelected());
        style.findViewById(R.id.ll_show_grid).performClick();
        // Tapping grid only moves the selection on screen; nothing is stored yet.
        assertTrue(style.findViewById(R.id.iv_select_grid).isSelected());
        style.finish(); // back without saving keeps the list
        style = tap(settings.findViewById(R.id.tv_device_show));
        // Finishing without saving left the stored style at list, so the page marks list again.
        assertTrue(style.findViewById(R.id.iv_select_list).isSelected());
        style.findViewById(R.id.ll_show_grid).performClick();
        ((SuperTitlebar) style.findViewById(R.id.titlebar)).getRightTV().performClick();
        until(style::isFinishing);
        // The default passed is list, so a missing value fails this check just like an unchanged
        // one.
        assertEquals("grid", SpHelper.getInstance().getStringValue("device_page_style", "list"));
        style = tap(settings.findViewById(R.id.tv_device_show));
        assertTrue(style.findViewById(R.id.iv_select_grid).isSelected());
        assertFalse(style.findViewById(R.id.iv_select_list).isSelected());

        Activity wallpaper = tap(settings.findViewById(R.id.tv_wall_pager));
        RecyclerView list = wallpaper.findViewById(R.id.recyclerview);
        // The wallpaper list fills asynchronously, and index 1 needs at least two children.
        until(() -> list.getChildCount() > 1);
        TextView second = list.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("梦幻", second.getText().toString());
        list.getChildAt(1).performClick();
        // On this page, tapping the item and finishing is enough to keep the choice; no save
        // button is tapped.
        wallpaper.finish();
        wallpaper = tap(settings.findViewById(R.id.tv_wall_pager));
        RecyclerView again = wallpaper.findViewById(R.id.recyclerview);
        until(() -> again.getChildCount() > 1);
        @SuppressWarnings("unchecked")
        quick.adapter.recycler.RecyclerAdapter<com.elrorel.smarthome.db.HomePageBean> items =
                (quick.adapter.recycler.RecyclerAdapter<com.elrorel.smarthome.db.HomePageBean>) again.getAdapter();
        // The adapter's items hold the selected flag. Item 1 is now selected and item 0 is not.
        assertTrue(items.getItem(1).isSelect());
        assertFalse(items.getItem(0).isSelect());
    }

    @Test
    public void leavingTheStylePageWithinTheSavesSecondKeepsTheStyleWithoutACrash() throws Exception {
        Activity style = tap(AccountPages.settings("13800005532").findViewById(R.id.tv_device_show));
        style.findViewById(R.id.ll_show_grid).performClick();
        ((SuperTitlebar) style.findViewById(R.id.titlebar)).getRightTV().performClick();
        // Finishing at once leaves the save's delayed work to run after the page is gone.
        style.finish(); // back at once, before the save's second is over
        Screens.closeFinished();
        // idle(1500) runs the looper past that delay while crashesWhile collects crashes. An empty
        // list means none happened.
        assertEquals(Collections.emptyList(), Screens.crashesWhile(() -> DevicePages.idle(1500)));
        // The style is stored even though the page closed early.
        assertEquals("grid", SpHelper.getInstance().getStringValue("device_page_style", "list"));
    }
}
