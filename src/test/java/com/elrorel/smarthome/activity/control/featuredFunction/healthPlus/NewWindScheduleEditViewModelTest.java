/*
 * Tests NewWindScheduleEditViewModel without any screen. edit() hands the model a schedule under
 * "data" and lets it derive its repeat choice from the schedule's rule. The tests then pick a
 * choice, call save against a plain Activity and read the cloud's list for device "dev-wind". The
 * first test checks both creating a schedule and editing it. The second checks that a custom
 * choice with no day is refused at once.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elrorel.http.AuxApi;
import com.elrorel.http.req.NewAirWindSchedule;

import org.robolectric.shadows.ShadowToast;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.DevicePages;
import standin.Screens;

/** Health: a fresh-air schedule is saved with its repeat rule, edited, and a custom rule may not be empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewWindScheduleEditViewModelTest {

    private static final String PHONE = "13800008888";
    /**
     * A plain Activity that save needs as its context. The test gives it no layout.
     */
    private Activity activity;

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        // The device must be bound at the cloud before schedules can be stored under "dev-wind".
        DevicePages.bindAtCloud("A0B1C2D3E4FC", "dev-wind", 0);
        activity = Screens.open(Activity.class, null);
    }

    private static NewWindScheduleEditViewModel edit(NewAirWindSchedule schedule) {
        NewWindScheduleEditViewModel model = new NewWindScheduleEditViewModel();
        Bundle args = new Bundle();
        args.putSerializable("data", schedule);
        // initData returns true only when it accepts the arguments, so a rejected schedule fails
        // here.
        assertTrue(model.initData(args));
        // After this the selection flags match the rule. In the tests below, an empty rule sets
        // no-repeat, "1,2,3,4,5" sets workday and "3,5" sets custom.
        model.setRepeatRule();
        return model;
    }

    @Test
    public void aScheduleIsCreatedWithItsRuleAndEditedLater() throws Exception {
        NewAirWindSchedule fresh = new NewAirWindSchedule();
        fresh.setDeviceId("dev-wind");
        fresh.setDst(1);
        fresh.setHourSetting(7);
        fresh.setMinuteSetting(30);
        fresh.setDeviceOperate(1);
        fresh.setRepeatRule("");
        NewWindScheduleEditViewModel model = edit(fresh);
        assertTrue(model.selectNoRepeat.getValue());
        model.selectWorkday();
        AtomicBoolean saved = new AtomicBoolean();
        // Only the second callback is watched, and it marks a save that succeeded.
        model.save(activity, () -> { }, () -> saved.set(true));
        until(saved::get);

        List<NewAirWindSchedule> list = await(AuxApi.getApi().getAirWindScheduleList("dev-wind"));
        assertEquals(1, list.size());
        // Workdays are stored as weekday numbers 1 to 5.
        assertEquals("1,2,3,4,5", list.get(0).getRepeatRule());

        // Editing the cloud's own copy, with its id, means the save below updates it instead of
        // adding a second one.
        NewWindScheduleEditViewModel again = edit(list.get(0));
        assertTrue(again.selectWorkday.getValue());
        again.selectWeekend();
        AtomicBoolean edited = new AtomicBoolean();
        again.save(activity, () -> { }, () -> edited.set(true));
        until(edited::get);
        list = await(AuxApi.getApi().getAirWindScheduleList("dev-wind"));
        // Still one schedule, so the edit replaced the first one.
        assertEquals(1, list.size());
        assertEquals("6,7", list.get(0).getRepeatRule());
        // The minute set at creation survives the edit, which changed only the repeat rule.
        assertEquals(30, list.get(0).getMinuteSetting());
    }

    @Test
    public void aCustomRuleWithNoDayIsNotSaved() throws Exception {
        NewAirWindSchedule fresh = new NewAirWindSchedule();
        fresh.setDeviceId("dev-wind");
        fresh.setRepeatRule("3,5");
        NewWindScheduleEditViewModel model = edit(fresh);
        assertTrue(model.selectCustom.getValue());
        // The model keeps custom selected while the schedule loses its days, so the save below has
        // a custom rule with no day in it.
        fresh.setRepeatRule("");
        AtomicBoolean saved = new AtomicBoolean();
        // The count before saving. A refusal adds exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        model.save(activity, () -> { }, () -> saved.set(true));
        // refused on the spot, with a toast that asks for a day
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(saved.get());
        // Nothing reached the cloud, so the refusal happened before any request.
        assertTrue(await(AuxApi.getApi().getAirWindScheduleList("dev-wind")).isEmpty());
    }
}
