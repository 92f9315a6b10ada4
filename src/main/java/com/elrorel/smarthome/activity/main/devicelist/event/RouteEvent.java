/*
 * Carries a route string; scan, experience, centralized_control and share are predefined names for
 * it.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

public class RouteEvent {
    public static final String scan = "scan";
    public static String experience = "experience";
    public static String centralized_control = "centralized_control";
    public static String share = "share";

    public String route;

    public RouteEvent(String route) {
        this.route = route;
    }

    /**
     * Leaves route null until it is assigned, which is what create does right after calling this.
     */
    public RouteEvent() {
    }

    public static RouteEvent create(String route) {
        RouteEvent richItemEvent = new RouteEvent();
        richItemEvent.route = route;
        return richItemEvent;
    }
}
