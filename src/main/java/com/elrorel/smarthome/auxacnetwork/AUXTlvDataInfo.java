/*
 * Holds one snapshot of air-conditioner feature values as public fields, mostly nullable Integers,
 * plus nested beans for four-side swing and human-detection settings. getValueByKey lets callers
 * read the flat Integer fields by their name string; the String level fields and the nested
 * objects are not reachable through it.
 */
package com.elrorel.smarthome.auxacnetwork;

import java.io.Serializable;
import java.util.List;

public class AUXTlvDataInfo implements Serializable {
    public Integer purify;
    public Integer purify_auxiliary;
    public Integer ventilate;
    public Integer ventilate_auxiliary;
    public Integer clean;
    public Integer ai_clean;
    public Integer wind_wide;
    public Integer ultra_silence;
    public Integer ai_good_air;
    public Integer wind_proof;
    public Integer eight_heat;
    public Integer air_quality_value;
    public String  air_quality_level;
    public Integer humidity_value;
    public String  humidity_level;
    public Integer aqi_value;
    public Integer humidity_control;

    /**
     * Reference fields such as this one start as null until assigned, so readers must check before
     * walking into the nested beans.
     */
    public FourSideWind four_side_wind;
    public HumanDetection human_detection;


    /**
     * No no-argument constructor is declared, so each instance must be created with both an id and
     * a swing value.
     */
    public static class FourSwingArrBean{
        public int id;
        public int swing;

        public FourSwingArrBean(int id, int swing) {
            this.id = id;
            this.swing = swing;
        }

        public void setId(int id) {
            this.id = id;
        }
        public void setSwing(int swing) {
            this.swing = swing;
        }
        public int getId() {
            return id;
        }
        public int getSwing() {
            return swing;
        }
    }

    public static class SwingBean {
        public boolean unified_control;
        /**
         * Never initialized here, so this list may be null as well as empty.
         */
        public List<AUXTlvDataInfo.FourSwingArrBean> swing_arr;
    }

    public static class FourSideWind{
        public SwingBean left_right_swing;
        public SwingBean  up_down_swing;
    }

    public static class HumanDetection{
        public Integer auto_eco;
        public Integer wind_flow;
    }

    /**
     * A null key throws NullPointerException, since a switch on a String dereferences it. A listed
     * key returns that field's boxed value, which is null if unset: for example, "clean" with
     * clean unassigned returns null.
     */
    public Integer getValueByKey(String key){
        switch (key){
            case "purify":
                return purify;
            case "purify_auxiliary":
                return purify_auxiliary;
            case "ventilate":
                return ventilate;
            case "ventilate_auxiliary":
                return ventilate_auxiliary;
            case "clean":
                return clean;
            case "ai_clean":
                return ai_clean;
            case "wind_wide":
                return wind_wide;
            case "ultra_silence":
                return ultra_silence;
            case "ai_good_air":
                return ai_good_air;
            case "wind_proof":
                return wind_proof;
            case "eight_heat":
                return eight_heat;
            case "air_quality_value":
                return air_quality_value;
            case "humidity_value":
                return humidity_value;
            case "aqi_value":
                return aqi_value;
            case "humidity_control":
                return humidity_control;
            // Any unlisted key, including "air_quality_level" and "humidity_level", returns 1. The
            // caller cannot tell this apart from a field that really holds 1.
            default: return 1;

        }
    }
}
