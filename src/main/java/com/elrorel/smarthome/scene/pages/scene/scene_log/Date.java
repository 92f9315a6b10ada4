package com.elrorel.smarthome.scene.pages.scene.scene_log;

/**
 * A date header of the scene log (date and weekday), carrying the event it was made for while
 * the page is grouped.
 */
public class Date {

    private final String date;
    private final String weekday;
    private final Event event;

    public Date(String date, String weekday, Event event) {
        this.date = date;
        this.weekday = weekday;
        this.event = event;
    }

    public String getDate() {
        return date;
    }

    public String getWeekday() {
        return weekday;
    }

    public Event getEvent() {
        return event;
    }
}
