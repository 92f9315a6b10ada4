/*
 * Lists which heat pump features are supported, plus temperature limits, as public fields with no
 * logic. The Integer flags can be null when never set, while the int fields default to 0.
 */
package com.elrorel.smarthome.bean;

public class HeatPumpSupportBean {
    public Integer support_turbo;
    public Integer support_silence;
    public Integer support_eco;
    public Integer support_auto;
    public Integer support_outgoing;
    public Integer support_cool;
    public Integer support_heat;
    public Integer support_hot_water;
    public Integer support_fault_code_2;
    public Integer support_zone1_cool;
    public Integer support_zone1_heat;
    /**
     * Declared as a plain int, unlike the flags around it, so it reads 0 rather than null when
     * never set.
     */
    public int support_zone1_cool_control_type;
    public int support_zone1_heat_control_type;
    public Integer support_zone1_eco_mode;
    public Integer support_zone1_timer;
    public Integer support_peak_valley;

    public Integer support_zone1_auto;
    public Integer support_auto_temperature;
    public Integer support_auto_temperature_2;

    /**
     * The upper and lower bounds come in pairs per mode; nothing here checks that lower stays
     * below upper.
     */
    public int cool_room_temp_upper;
    public int cool_room_temp_lower;
    public int heat_room_temp_upper;
    public int heat_room_temp_lower;
    public int cool_water_temp_upper;
    public int cool_water_temp_lower;
    public int heat_water_temp_upper;
    public int heat_water_temp_lower;
    public int support_temperature_precision;
}
