/*
 * Picks a date through three linked columns built by ColumnPicker. The year, month and day fields
 * hold the selection. makeColumns clamps them into the range before building. Each column's
 * listener updates its field, and a year or month change refills the month and day columns so
 * their items match the current year and month. The range's start and end bound the months and
 * days only when the selected year (and month) equal them.
 */
package com.elrorel.widget.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a day: year, month and day columns within the range; the months follow the year and the
 * days follow the month (and the range's ends). Items are digits ("2024", "05", "09"), each column
 * labelled ("年", "月", "日").
 */
public class DatePicker extends ColumnPicker {

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int startYear = 2000;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2099;
    private int endMonth = 12;
    private int endDay = 31;
    private int year;
    private int month = 1;
    private int day = 1;
    private NumberPicker monthColumn;
    private NumberPicker dayColumn;
    private OnWheelListener onWheelListener;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar counts months from 0, so one is added to keep month in 1..12 like every other
        // month value here.
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return String.format("%02d", month);
    }

    public String getSelectedDay() {
        return String.format("%02d", day);
    }

    @Override
    protected void makeColumns(LinearLayout layout) {
        settle();
        // Item i of the year column is startYear + i, so the selected index is the offset from
        // startYear. A year change refills both lower columns because their bounds depend on it.
        column(layout, numbers(startYear, endYear, "%d"), year - startYear, index -> {
            year = startYear + index;
            refill();
            if (onWheelListener != null) {
                onWheelListener.onYearWheeled(index, getSelectedYear());
            }
        });
        label(layout, "年");
        // monthFrom() is read again inside the listener, after any refill, so the index maps onto
        // the items the column currently shows.
        monthColumn = column(layout, numbers(monthFrom(), monthTo(), "%02d"), month - monthFrom(), index -> {
            month = monthFrom() + index;
            refill();
            if (onWheelListener != null) {
                onWheelListener.onMonthWheeled(index, getSelectedMonth());
            }
        });
        label(layout, "月");
        dayColumn = column(layout, numbers(dayFrom(), dayTo(), "%02d"), day - dayFrom(), index -> {
            day = dayFrom() + index;
            if (onWheelListener != null) {
                onWheelListener.onDayWheeled(index, getSelectedDay());
            }
        });
        label(layout, "日");
    }

    /** Keeps the month and day inside the range and the month after a year or month change. */
    private void settle() {
        // Order matters: the month bounds depend on the year, and the day bounds on the year and
        // month, so each is clamped after the ones it depends on. Example: with range start
        // 2020-03-15 and 2020-02-10 selected, the month becomes 3 and then the day becomes 15.
        year = Math.max(startYear, Math.min(endYear, year));
        month = Math.max(monthFrom(), Math.min(monthTo(), month));
        day = Math.max(dayFrom(), Math.min(dayTo(), day));
    }

    private void refill() {
        settle();
        fill(monthColumn, numbers(monthFrom(), monthTo(), "%02d"), month - monthFrom());
        fill(dayColumn, numbers(dayFrom(), dayTo(), "%02d"), day - dayFrom());
    }

    private int monthFrom() {
        return year == startYear ? startMonth : 1;
    }

    private int monthTo() {
        return year == endYear ? endMonth : 12;
    }

    private int dayFrom() {
        return year == startYear && month == startMonth ? startDay : 1;
    }

    private int dayTo() {
        // clear() drops the current time so that set fixes the first of the target month.
        // getActualMaximum then gives 28 to 31, e.g. 29 for February 2024, capped at endDay only
        // in the range's last month.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return year == endYear && month == endMonth ? Math.min(endDay, last) : last;
    }
}
