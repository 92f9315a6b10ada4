/*
 * Opens MainActivity, moves its pager to the mine tab and taps the elder-assist entry. The test
 * opens the started page from its intent and turns the mode on there. It then checks that the page
 * closes and that ELDER_MODE is stored. Last, it checks that the main pager was rebuilt with two
 * tabs, the elder device list and the elder mine page.
 */
package com.jalvavan.oldman.myprofile.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.main.devicelist.eldermode.ElderModeDeviceListFragment;
import com.elrorel.smarthome.activity.main.myprofile.ElderMyProfileFragment_v2;
import com.elrorel.smarthome.databinding.FragmentMainBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cloud.CloudStandIn;
import standin.DevicePages;
import standin.Screens;

/**
 * Elder mode: the mine tab's elder-assist entry opens the page, whose switch stores the mode and
 * leaves the main screen with the two elder tabs (devices, mine).
 */
@RunWith(RobolectricTestRunner.class)
public class ElderAssistFragmentTest {

    /** SpHelper and WorkManager are process-wide: the next test starts signed out, as the app would. */
    @After
    public void tearDown() {
        // Signs out and switches elder mode off, so the next test starts from the same state.
        DevicePages.close();
        SpHelper.getInstance().putBooleanValue(SpHelper.ELDER_MODE, false);
    }

    @Test
    public void switchingElderModeOnLeavesTheTwoElderTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The main screen talks to the cloud, so it is started before the activity opens.
        CloudStandIn.start();
        // ARouter keeps the context of the process's first application; each test is a fresh start
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        // The field is static, so null is passed as the target.
        routerContext.set(null, app);
        MainActivity main = Screens.open(MainActivity.class, null);
        idle();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        FragmentMainBinding binding = DataBindingUtil.getBinding(page.getView());
        // Index 3 is the mine tab, the one that holds the elder-assist entry.
        binding.viewPager.setCurrentItem(3, false);
        idle();

        main.findViewById(R.id.btn_assist_elder_mode_v2).performClick();
        // The click only records the start, so the test opens the activity itself from the
        // recorded intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the elder-assist page opens", started);
        @SuppressWarnings("unchecked")
        Class<FragmentActivity> host = (Class<FragmentActivity>) Class.forName(started.getComponent().getClassName());
        FragmentActivity assist = Screens.open(host, started);
        idle();
        assist.findViewById(com.jalvavan.oldman.R.id.btn_assist_mode_on).performClick();
        idle();

        // Switching the mode on finishes the assist page.
        assertTrue(assist.isFinishing());
        assertTrue(SpHelper.getInstance().getBooleanValue(SpHelper.ELDER_MODE, false));
        assertEquals(2, binding.viewPager.getAdapter().getItemCount());
        // The tabs are child fragments of the main page, so they are searched for there.
        List<Fragment> tabs = page.getChildFragmentManager().getFragments();
        assertTrue(tabs.toString(), tabs.stream().anyMatch(f -> f instanceof ElderModeDeviceListFragment));
        // Index 1 in the two-tab pager is the elder mine page, and it is created once that tab is
        // shown.
        binding.viewPager.setCurrentItem(1, false);
        idle();
        assertTrue(page.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ElderMyProfileFragment_v2));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
