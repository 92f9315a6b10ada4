/*
 * Declares get, set and read-current operations for a month picker's month.
 */
package com.elrorel.widget.wheelpicker.widgets;

public interface IWheelMonthPicker {
    int getSelectedMonth();

    void setSelectedMonth(int selectedMonth);

    int getCurrentMonth();

}
