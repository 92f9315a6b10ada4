/*
 * Lays out, in one horizontal row, a year wheel, a month wheel of 1 to 12 and a day wheel, each
 * followed by its label view, and keeps the day wheel's length matched to the chosen month. Every
 * change of year or month, by the user or through a setter, ends in updateDays. That method
 * rebuilds the days and reselects the remembered day, clamped to the month's end. The setters call
 * updateDays themselves because the month and day wheels do not report positions set from code.
 */
package com.elrorel.widget.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.widget.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels side by side, each followed by its label text view; the days follow
 * the chosen year and month.
 */
public class WheelDatePicker extends LinearLayout {

    private final WheelYearPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;
    private final TextView textViewYear;
    private final TextView textViewMonth;
    private final TextView textViewDay;
    /**
     * The wanted day of month, 1-based. It may be larger than the shown month and is clamped only
     * when selected: 31 chosen in January lands on 28 in February 2023 and returns to 31 in March.
     */
    private int selectedDay = 1;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = new WheelYearPicker(context);
        monthPicker = new WheelPicker(context);
        dayPicker = new WheelPicker(context);
        textViewYear = new TextView(context);
        textViewMonth = new TextView(context);
        textViewDay = new TextView(context);
        addView(yearPicker);
        addView(textViewYear);
        addView(monthPicker);
        addView(textViewMonth);
        addView(dayPicker);
        addView(textViewDay);
        // The items are the Integers 1 to 12, so position = month - 1, which matches the 0-based
        // Calendar.MONTH value used just below.
        monthPicker.setData(numbers(1, 12));
        Calendar now = Calendar.getInstance();
        monthPicker.setSelectedItemPosition(now.get(Calendar.MONTH));
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
        updateDays();
        // The listeners are attached only after the initial setup, and that setup sets positions
        // from code, so building the view fires none of them.
        yearPicker.setOnItemSelectedListener((picker, data, position) -> updateDays());
        monthPicker.setOnItemSelectedListener((picker, data, position) -> updateDays());
        // Records the user's day so that later month or year changes can try to restore it.
        dayPicker.setOnItemSelectedListener((picker, data, position) -> selectedDay = position + 1);
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields. Day 1 is used so that setting the month cannot
        // roll over, as a 31st would push a short month into the next one.
        calendar.clear();
        calendar.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        // Days in that month, leap years included: 2024-02 gives 29 and 2023-02 gives 28.
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setData(numbers(1, last));
        // Clamps to the last day; a selectedDay below 1 gives a negative position, which
        // setSelectedItemPosition ignores.
        dayPicker.setSelectedItemPosition(Math.min(selectedDay, last) - 1);
    }

    public void setYearStart(int year) {
        // Changing the frame may move the shown year, so the days are rebuilt for the year now on
        // the wheel.
        yearPicker.setYearStart(year);
        updateDays();
    }

    public void setYearEnd(int year) {
        yearPicker.setYearEnd(year);
        updateDays();
    }

    public void setSelectedYear(int year) {
        yearPicker.setSelectedYear(year);
        updateDays();
    }

    public void setSelectedMonth(int month) {
        // Months outside 1 to 12 map to positions that the wheel ignores.
        monthPicker.setSelectedItemPosition(month - 1);
        updateDays();
    }

    public void setSelectedDay(int day) {
        // Stored even when larger than the shown month; updateDays clamps only the selected
        // position.
        selectedDay = day;
        updateDays();
    }

    public int getCurrentYear() {
        return yearPicker.getCurrentYear();
    }

    public int getCurrentMonth() {
        // Maps position 0 to 11 back to month 1 to 12; the day getter below does the same for
        // days.
        return monthPicker.getCurrentItemPosition() + 1;
    }

    public int getCurrentDay() {
        return dayPicker.getCurrentItemPosition() + 1;
    }

    public TextView getTextViewYear() {
        return textViewYear;
    }

    public TextView getTextViewMonth() {
        return textViewMonth;
    }

    public TextView getTextViewDay() {
        return textViewDay;
    }

    public void setVisibleItemCount(int count) {
        yearPicker.setVisibleItemCount(count);
        monthPicker.setVisibleItemCount(count);
        dayPicker.setVisibleItemCount(count);
    }

    public void setSelectedItemTextColor(int color) {
        yearPicker.setSelectedItemTextColor(color);
        monthPicker.setSelectedItemTextColor(color);
        dayPicker.setSelectedItemTextColor(color);
    }

    public void setItemTextColor(int color) {
        yearPicker.setItemTextColor(color);
        monthPicker.setItemTextColor(color);
        dayPicker.setItemTextColor(color);
    }

    public void setCurved(boolean curved) {
        yearPicker.setCurved(curved);
        monthPicker.setCurved(curved);
        dayPicker.setCurved(curved);
    }

    public void setItemSpace(int space) {
        yearPicker.setItemSpace(space);
        monthPicker.setItemSpace(space);
        dayPicker.setItemSpace(space);
    }
}
