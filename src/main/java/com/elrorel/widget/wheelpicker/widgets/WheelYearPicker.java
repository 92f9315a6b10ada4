/*
 * Fills the inherited wheel with one Integer per year of a frame, so position = year - yearStart,
 * and rebuilds that list whenever the frame changes. Outside code cannot replace the items,
 * because setData does nothing here and updateYears calls the parent's version directly. Unlike
 * the plain wheel, this one also announces a year set from code to the item listener, so it keeps
 * that listener in a field of its own.
 */
package com.elrorel.widget.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.elrorel.widget.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A wheel of the years from yearStart to yearEnd (both included). */
public class WheelYearPicker extends WheelPicker implements IWheelYearPicker {

    private int yearStart = 1000;
    private int yearEnd = 3000;
    /**
     * The year last set from code, or read back when the frame changes. User scrolling does not
     * change it; getCurrentYear reads the wheel instead.
     */
    private int selectedYear;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        updateYears();
    }

    private void updateYears() {
        List<Integer> years = new ArrayList<>();
        for (int year = yearStart; year <= yearEnd; year++) {
            years.add(year);
        }
        super.setData(years);
        // Index into the list: with yearStart 1000 the year 2024 is position 1024. A year outside
        // the frame is ignored, and the position that setData clamped stays.
        setSelectedItemPosition(selectedYear - yearStart);
    }

    /** The years come from the frame; other data is ignored. */
    @Override
    public void setData(List data) {
    }

    @Override
    public void setYearFrame(int yearStart, int yearEnd) {
        this.yearStart = yearStart;
        this.yearEnd = yearEnd;
        // Read before the list is rebuilt, so the year on show is kept when the new frame still
        // contains it.
        selectedYear = getCurrentYear();
        updateYears();
    }

    @Override
    public int getYearStart() {
        return yearStart;
    }

    @Override
    public void setYearStart(int year) {
        setYearFrame(year, yearEnd);
    }

    @Override
    public int getYearEnd() {
        return yearEnd;
    }

    @Override
    public void setYearEnd(int year) {
        setYearFrame(yearStart, year);
    }

    @Override
    public int getSelectedYear() {
        return selectedYear;
    }

    @Override
    public void setSelectedYear(int year) {
        // Clamped into the frame: with a frame of 1900 to 2100, 2200 becomes 2100 at position 200.
        selectedYear = Math.max(yearStart, Math.min(yearEnd, year));
        setSelectedItemPosition(selectedYear - yearStart);
        // Announces the year only when the wheel really moved there. setValue does not call the
        // value-change listener, so no listener would hear the new year otherwise.
        if (getData().size() > selectedYear - yearStart && getCurrentItemPosition() == selectedYear - yearStart) {
            dispatchSelected();
        }
    }

    @Override
    public int getCurrentYear() {
        List data = getData();
        int position = getCurrentItemPosition();
        // With an empty frame the wheel sits on its placeholder, so the stored year is returned
        // instead of an item.
        return position < data.size() ? (Integer) data.get(position) : selectedYear;
    }

    /** A program-set year tells the item listener too (the month wheel follows it). */
    private void dispatchSelected() {
        OnItemSelectedListener listener = itemListener;
        if (listener != null) {
            listener.onItemSelected(this, selectedYear, selectedYear - yearStart);
        }
    }

    private OnItemSelectedListener itemListener;

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemListener = listener;
        super.setOnItemSelectedListener(listener);
    }
}
