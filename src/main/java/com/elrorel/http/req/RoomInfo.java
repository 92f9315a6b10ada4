package com.elrorel.http.req;

import java.io.Serializable;
import java.util.List;

/**
 * The room area set for a device, the areas to pick from, and the confirmed install position (null or 0: not confirmed).
 */
public class RoomInfo implements Serializable {

    private int area;
    private Integer location;
    private List<AreaItem> areaList;

    public int getArea() {
        return area;
    }

    public Integer getLocation() {
        return location;
    }

    public List<AreaItem> getAreaList() {
        return areaList;
    }

    /** A room area choice. */
    public static class AreaItem implements Serializable {

        public int value;
        public String name;
    }
}
