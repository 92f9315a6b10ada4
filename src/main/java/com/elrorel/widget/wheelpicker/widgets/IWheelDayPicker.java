/*
 * Declares a day picker's contract: set year and month, read them back, and get, set or read the
 * current day.
 */
package com.elrorel.widget.wheelpicker.widgets;

public interface IWheelDayPicker {
    void setYear(int year);

    void setMonth(int month);

    void setYearAndMonth(int year,int month);

    int getYear();

    int getMonth();

    int getSelectedDay();

    void setSelectedDay(int selectedDay);

    int getCurrentDay();
}
