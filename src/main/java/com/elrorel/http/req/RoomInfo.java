package com.elrorel.http.req;

import java.io.Serializable;
import java.util.List;

/**
 * The room area set for a device, and the areas to pick from.
 */
public class RoomInfo implements Serializable {

    private int area;
    private List<AreaItem> areaList;

    public int getArea() {
        return area;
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
