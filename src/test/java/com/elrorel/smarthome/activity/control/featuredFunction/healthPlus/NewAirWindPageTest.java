/*
 * Drives fresh-air scheduling end to end from the device's control page. The device is bound with
 * windNew support and the panel arranged, then the 新风 tile's sheet leads to the schedule list and
 * its add form. layOut measures and places each page or dialog at a phone size before views are
 * found or tapped, because rows and taps need real sizes. schedules() reads the cloud's list, and
 * the test compares it with what the screens show. tearDown closes the control page after every
 * test.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.AcControlPage.rowShowing;
import static standin.AcControlPage.tile;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.elrorel.http.AuxApi;
import com.elrorel.http.req.NewAirWindSchedule;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentNewWindScheduleEditBinding;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.AcControlPage;
import standin.DevicePages;
import standin.Screens;

/**
 * Fresh air from the control page: the 新风 tile opens the fresh-air sheet, whose schedule entry
 * opens the fresh-air schedules; a new one with a custom repeat and no day is refused with the
 * prompt; with medium wind every day it is kept by the cloud and listed when the page shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAirWindPageTest {

    /**
     * The cloud id for the MAC bound in the test. schedules() reads under it, so the two must stay
     * in step.
     */
    private static final String DEVICE = "dev-A0B1C2D3E881";

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void aScheduleWithWindAndRepeatIsKeptAndOneWithoutDaysIsRefused() throws Exception {
        AcControlPage.bind("13800008801", "A0B1C2D3E881", 1, 1,
                "{\"deviceSupport\":[\"4\",\"7\",\"9\",\"windNew\"]}");
        AcControlPage.arrangePanel("35");
        View control = AcControlPage.openFromHomeTab();

        tile(control, R.id.recyclerView_common_function, "新风").performClick();
        DevicePages.idle(300);
        // The dialog's views have no size until they are laid out, and the tap needs that size.
        View sheet = layOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("新风", AcControlPage.text(sheet, R.id.tv_title));
        Screens.tap(sheet.findViewById(R.id.clickable_schedule));
        DevicePages.idle(200);
        Activity schedules = DevicePages.openStarted();
        View list = layOut(schedules.getWindow().getDecorView());
        // A new device has no schedules, so the empty-state view is what shows that the list has
        // loaded.
        until(() -> list.findViewById(R.id.ll_no_timer).getVisibility() == View.VISIBLE);

        Screens.tap(((SuperTitlebar) list.findViewById(R.id.titlebar)).getRightIconIV());   // the title bar's + (add)
        DevicePages.idle(200);
        View edit = layOut(DevicePages.openStarted().getWindow().getDecorView());
        // The form's data binding is looked up from a view it inflated, which gives typed access
        // to the repeat choices and the title bar.
        FragmentNewWindScheduleEditBinding form = DataBindingUtil.findBinding(edit.findViewById(R.id.titleBar));
        Screens.tap(form.tvWeekend);
        DevicePages.idle(100);
        // A chosen repeat option is drawn in a different text colour from the others.
        assertNotEquals("双休日 chosen is drawn apart from 不重复", form.tvNoRepeat.getCurrentTextColor(), form.tvWeekend.getCurrentTextColor());
        // Custom repeat with no day ticked: the save below must stop at the prompt and send
        // nothing.
        form.tvCustom.performClick();
        form.titleBar.getRightTV().performClick();
        DevicePages.idle(300);
        assertEquals("请选择重复时间", AcControlPage.toastText());
        assertTrue(schedules().isEmpty());

        // Lays the form out again so that the wind-speed rows exist and can be found by their
        // text.
        layOut(edit);
        rowShowing(form.recyclerviewNewWindSpeed, "中风").findViewById(com.beldenix.basemodule.R.id.container1).performClick();
        form.tvEveryday.performClick();
        form.titleBar.getRightTV().performClick();
        until(() -> schedules().size() == 1);
        NewAirWindSchedule kept = schedules().get(0);
        // 中风 (medium) is stored as wind speed 2.
        assertEquals(2, kept.getWindSpeed());
        // Every day is stored as all seven weekday numbers, 1 to 7.
        assertEquals("1,2,3,4,5,6,7", kept.getRepeatRule());

        Screens.closeFinished();
        Screens.resume(schedules);
        ViewGroup rows = list.findViewById(R.id.recyclerView);
        // layOut never returns null. The check only makes each poll lay the list out again, so
        // that newly bound rows can be found.
        until(() -> layOut(list) != null && rows.getVisibility() == View.VISIBLE && rowShowing(rows, "每天") != null);
        // The row text is built from the saved time with two digits each. For example, 7:05
        // becomes "07:05 开启新风｜中".
        assertNotNull(rowShowing(rows, String.format("%02d:%02d 开启新风｜中", kept.getHourSetting(), kept.getMinuteSetting())));
    }

    private static View layOut(View page) {
        // The width is exactly 1080 px and the height at most 2340. The view is then placed at the
        // height it asked for, so long pages are not cut short below that limit.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.AT_MOST));
        page.layout(0, 0, 1080, page.getMeasuredHeight());
        return page;
    }

    private static List<NewAirWindSchedule> schedules() {
        try {
            return await(AuxApi.getApi().getAirWindScheduleList(DEVICE));
        } catch (InterruptedException e) {
            // An interrupt fails the test as an AssertionError, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }
}
