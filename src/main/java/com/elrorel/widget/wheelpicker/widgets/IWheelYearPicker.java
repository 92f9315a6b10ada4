/*
 * Declares a year picker's contract: the selected and current year, plus a start-to-end year range
 * that can be set one end at a time or together.
 */
package com.elrorel.widget.wheelpicker.widgets;

public interface IWheelYearPicker {
    int getSelectedYear();

    void setSelectedYear(int year);

    int getCurrentYear();

    int getYearStart();

    int getYearEnd();

    void setYearEnd(int year);

    void setYearStart(int year);

    void setYearFrame(int yearStart, int yearEnd);
}
