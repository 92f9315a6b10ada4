/*
 * Picks a time either as hour and minute columns or, in TIME_RANGE mode, as a single column of
 * slot strings the caller supplies. The mode is fixed at construction, and any mode other than
 * TIME_RANGE builds the hour and minute columns. hour, minute and range hold the selection; the
 * column listeners update them, and the getters and onSubmit read them when the dialog is
 * confirmed. The minute column's bounds depend on whether the hour is the range's first or last,
 * so an hour change refills it.
 */
package com.elrorel.widget.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a time: mode HOUR_24 shows an hour and a minute column within the range (the first and
 * last hour limit the minutes); mode TIME_RANGE shows one column of the time slots given to
 * addTimeRage. Items are zero-padded digits ("07", "30"), which the listeners receive.
 */
public class TimePicker extends ColumnPicker {

    public static final int HOUR_24 = 3;
    public static final int TIME_RANGE = 5;

    public interface OnWheelListener {
        void onHourWheeled(int index, String hour);

        void onMinuteWheeled(int index, String minute);
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final int mode;
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;
    private int hour;
    private int minute;
    private final List<String> ranges = new ArrayList<>();
    /**
     * range is null until set or wheeled, and getSelectedHour then falls back to the first slot.
     */
    private String range;
    private String hourLabel = "时";
    private String minuteLabel = "分";
    private NumberPicker minuteColumn;
    private OnWheelListener onWheelListener;
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /** Selects a time slot (TIME_RANGE mode). */
    public void setSelectedItem(String range) {
        this.range = range;
    }

    public void addTimeRage(List<String> timeRanges) {
        // Slots accumulate across calls and are read when the columns are built.
        ranges.addAll(timeRanges);
    }

    /** Units shown after the numbers ("时", "分" unless set; "" for none); the items themselves stay plain digits. */
    public void setLabel(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    public void setOnTimePickListener(OnTimePickListener onTimePickListener) {
        this.onTimePickListener = onTimePickListener;
    }

    /** The hour ("07"), or in TIME_RANGE mode the chosen slot. */
    public String getSelectedHour() {
        if (mode == TIME_RANGE) {
            // In TIME_RANGE mode the slot takes the hour's place, and onSubmit still passes the
            // minute field alongside it.
            return range != null ? range : (ranges.isEmpty() ? "" : ranges.get(0));
        }
        return String.format("%02d", hour);
    }

    public String getSelectedMinute() {
        return String.format("%02d", minute);
    }

    @Override
    protected void onSubmit() {
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(getSelectedHour(), getSelectedMinute());
        }
    }

    @Override
    protected void makeColumns(LinearLayout layout) {
        if (mode == TIME_RANGE) {
            String[] items = ranges.toArray(new String[0]);
            // indexOf gives -1 for an unset or unknown slot, which max turns into the first item.
            // The listener reads the same array the column shows.
            column(layout, items, Math.max(0, ranges.indexOf(range)), index -> range = items[index]);
            return;
        }
        // The hour is clamped before the minute because minuteFrom and minuteTo depend on it.
        hour = clamp(hour, startHour, endHour);
        minute = clamp(minute, minuteFrom(), minuteTo());
        String[] hours = numbers(startHour, endHour, "%02d");
        column(layout, hours, hour - startHour, index -> {
            hour = startHour + index;
            // The old minute is kept when the new hour allows it, else clamped. Example: with
            // range 08:30 to 18:15 and 09:45 selected, wheeling to 18 clamps the minute to 15 and
            // the column shows 00..15, while wheeling to 8 keeps 45 within 30..59.
            minute = clamp(minute, minuteFrom(), minuteTo());
            fill(minuteColumn, numbers(minuteFrom(), minuteTo(), "%02d"), minute - minuteFrom());
            if (onWheelListener != null) {
                onWheelListener.onHourWheeled(index, hours[index]);
            }
        });
        label(layout, hourLabel);
        minuteColumn = column(layout, numbers(minuteFrom(), minuteTo(), "%02d"), minute - minuteFrom(), index -> {
            minute = minuteFrom() + index;
            if (onWheelListener != null) {
                onWheelListener.onMinuteWheeled(index, String.format("%02d", minute));
            }
        });
        label(layout, minuteLabel);
    }

    private int minuteFrom() {
        return hour == startHour ? startMinute : 0;
    }

    private int minuteTo() {
        return hour == endHour ? endMinute : 59;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
