package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The details of a voice-print start-up mode.
 */
public class VoicePrintStartupDetail implements Serializable {

    private String id;
    private String name;
    private String memberName;
    private String[] familyIds;
    /** The mode's action values by function key, as saved (SpeechMutexProtocol.updateInitList reads them by name). */
    private String on_off, air_con_func, temperature, wind_speed, up_down_swing, left_right_swing, screen, sleep_mode,
            healthy, eco, electric_lock, comfort_wind, old_comfort_wind, zero_wind_feeling, wind_light, wind_light2,
            wind_child, ventilate, ventilate_auxiliary, wind_smart, wind_ring, wind_far, power_limit;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMemberName() {
        return memberName;
    }

    public String[] getFamilyIds() {
        return familyIds;
    }
}
