/*
 * Carries one zone's upper and lower room and water temperature bounds for heating and cooling,
 * eight ints in all.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The temperature ranges a heat pump zone allows.
 */
public class HeatPumpTempRangeBean implements Serializable {

    /**
     * Only the zone id is private with a getter; the eight bounds are public fields read directly,
     * and each is 0 when unset.
     */
    private int zone_id;
    public int heat_room_temp_upper;
    public int heat_room_temp_lower;
    public int cool_room_temp_upper;
    public int cool_room_temp_lower;
    public int heat_water_temp_upper;
    public int heat_water_temp_lower;
    public int cool_water_temp_upper;
    public int cool_water_temp_lower;

    public int getZone_id() {
        return zone_id;
    }
}
