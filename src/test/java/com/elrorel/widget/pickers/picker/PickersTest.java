/*
 * Builds the TimePicker, DatePicker and LinkagePicker2 widgets in a real activity and drives their
 * NumberPicker wheels as a user would. Each test sets a range and a starting choice, turns one
 * column and checks that the dependent columns rebuild inside the range and that the selected
 * values stay valid. column finds wheels by position and turn fires their change listeners. Values
 * are compared as the zero-padded strings the pickers report.
 */
package com.elrorel.widget.pickers.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The time and date wheels keep the choice inside the range the pages give them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickersTest {

    /** The index-th wheel (the labels between the wheels are passed over). */
    private static NumberPicker column(ColumnPicker picker, int index) {
        // The content view is a row of wheels and text labels; n counts only the NumberPickers.
        LinearLayout row = (LinearLayout) picker.getContentView();
        for (int i = 0, n = 0; i < row.getChildCount(); i++) {
            // n++ compares before incrementing, so index 0 returns the first wheel found.
            if (row.getChildAt(i) instanceof NumberPicker && n++ == index) {
                return (NumberPicker) row.getChildAt(i);
            }
        }
        throw new AssertionError("no wheel " + index);
    }

    /** Turns a column as the user would: the value changes and its listener hears it. */
    private static void turn(NumberPicker column, int value) {
        column.setValue(value);
        try {
            // NumberPicker.setValue does not notify the value-change listener; the private
            // notifyChange does, here with 0 as the old value.
            java.lang.reflect.Method notify = NumberPicker.class.getDeclaredMethod("notifyChange", int.class, int.class);
            notify.setAccessible(true);
            notify.invoke(column, 0, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theFirstAndLastHourLimitTheMinutesAndTheWheelReportsDigits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePicker picker = new TimePicker(activity, TimePicker.HOUR_24);
        // The range is 00:15 to 11:30, and the choice 00:05 lies below its start.
        picker.setRangeStart(0, 15);
        picker.setRangeEnd(11, 30);
        picker.setSelectedItem(0, 5);
        List<String> heard = new ArrayList<>();
        picker.setOnWheelListener(new TimePicker.OnWheelListener() {
            @Override
            public void onHourWheeled(int index, String hour) {
                heard.add("h" + hour);
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
                heard.add("m" + minute);
            }
        });

        NumberPicker minutes = column(picker, 1);
        // In the first hour the minutes wheel starts at 15, and the out-of-range 05 is moved up to
        // 15.
        assertEquals("15", minutes.getDisplayedValues()[0]);
        assertEquals("00", picker.getSelectedHour());
        assertEquals("15", picker.getSelectedMinute());

        turn(column(picker, 0), 11);
        // In the last hour the minutes run from 00 to 30, which is 31 values, and the kept 15
        // still lies inside them.
        assertEquals(31, minutes.getDisplayedValues().length);
        assertEquals("15", picker.getSelectedMinute());
        // The minutes list starts at 00, so index 30 is "30".
        turn(minutes, 30);
        assertEquals("11", picker.getSelectedHour());
        assertEquals("30", picker.getSelectedMinute());
        // Each turned wheel reports once to the listener, with its value as digits.
        assertEquals(List.of("h11", "m30"), heard);
    }

    @Test
    public void theDaysFollowTheMonthAndTheRangeEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePicker picker = new DatePicker(activity);
        // The range runs from 2024-01-01 to 2025-03-10, and the choice starts on January 31.
        picker.setRangeStart(2024, 1, 1);
        picker.setRangeEnd(2025, 3, 10);
        picker.setSelectedItem(2024, 1, 31);

        NumberPicker months = column(picker, 1);
        NumberPicker days = column(picker, 2);
        // Index 1 is February 2024, a leap month, so the days shrink to 29 and the 31 is clamped
        // to 29.
        turn(months, 1);
        assertEquals("02", picker.getSelectedMonth());
        assertEquals(29, days.getDisplayedValues().length);
        assertEquals("29", picker.getSelectedDay());

        // Index 1 of the year wheel is 2025; the range end cuts the months to January through
        // March, and February 2025 has 28 days.
        turn(column(picker, 0), 1);
        assertEquals("2025", picker.getSelectedYear());
        assertArrayEquals(new String[]{"01", "02", "03"}, months.getDisplayedValues());
        assertEquals(28, days.getDisplayedValues().length);
    }

    @Test
    public void linkedColumnsMatchPresetHoursAndFollowTheFirstChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkagePicker2 picker = new LinkagePicker2(activity, new LinkagePicker2.DataProvider() {
            @Override
            public List<String> provideFirstData() {
                List<String> hours = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    hours.add(String.format("%02d:00", i));
                }
                return hours;
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                List<String> hours = new ArrayList<>();
                for (int i = firstIndex + 1; i < 25; i++) {
                    hours.add(String.format("%02d:00", i));
                }
                return hours;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }

            @Override
            public boolean isOnlyTwo() {
                return true;
            }
        });
        // The preset values are hour numbers, matched to the "08:00" and "24:00" items of each
        // column.
        picker.setSelectedItem("8", "24");
        // Building the content view creates the wheels, so the preset is applied before it is
        // read.
        picker.getContentView();
        assertEquals("08:00-24:00", picker.getSelectedFirstItem() + "-" + picker.getSelectedSecondItem());

        // First index 20 is "20:00", so the second column is rebuilt from "21:00"; the chosen
        // "24:00" stays selected.
        turn(column(picker, 0), 20);
        assertEquals("21:00", column(picker, 1).getDisplayedValues()[0]);
        assertEquals("20:00-24:00", picker.getSelectedFirstItem() + "-" + picker.getSelectedSecondItem());
    }
}
