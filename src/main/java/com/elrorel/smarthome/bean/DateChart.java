package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The day, month or year picked on an energy chart.
 */
public class DateChart implements Serializable {

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

        /** Takes year, month (1-12) and day from the calendar. */
        public void setDatefromCalendar(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
}
