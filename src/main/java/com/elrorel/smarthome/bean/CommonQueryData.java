/*
 * Result of a device query, held in public fields: an online flag, sn, an mcuData string and a
 * FunctionStatus tree of nested holder classes. FunctionStatus.get turns the air part into a fresh
 * label map and hands back the fragrance map as stored, so pages can read both the same way.
 */
package com.elrorel.smarthome.bean;

import java.util.HashMap;
import java.util.List;

public class CommonQueryData {
    public boolean online;
    public FunctionStatus status;
    public int sn;
    public String mcuData;
    public static class SwingData{
        public boolean unified_control;
        public List<SwingArr> swing_arr;
    }
    public static class SwingArr
    {
        public int id;
        public int swing;
    }
    public static class FunctionStatus {
        public AirQuality air;
        public SwingData left_right_swing;
        public Function11 function11;
        /**
         * Integer rather than int, so an absent value stays null, while the int fields of the
         * other holders default to 0.
         */
        public Integer ultra_silence;
        public SwingData up_down_swing;
        public HumanDetection human_detection;
        public HashMap<String, String> fragrance;

        /** The "air" or "fragrance" part as a map of labels, the form the comfort and health pages read. */
        public HashMap<String, String> get(String key) {
            // Returns the stored fragrance map itself, so changes a caller makes show up in this
            // status; it may be null.
            if ("fragrance".equals(key)) {
                return fragrance;
            }
            // Any other key, a null key, or a missing air part yields null.
            if (!"air".equals(key) || air == null) {
                return null;
            }
            // A new map is built on each call; for example, airLevelLabel "Good" with
            // humidityLabel null gives {airLevelLabel=Good, humidityLabel=null}.
            HashMap<String, String> map = new HashMap<>();
            map.put("airLevelLabel", air.airLevelLabel);
            map.put("humidityLabel", air.humidityLabel);
            return map;
        }

    }
    public static class AirQuality {
        public String airLevelLabel;
        public String humidityLabel;
    }
    public static class Function11
    {
        public int ventilate_auxiliary;
        public int ventilate;  //通风
        public int wind_wide; //宽频送风
        public int purify_auxiliary; //辅助净化
        public int purify; //净化
        public int wind_proof; //防直吹
        public int ai_good_air;
        public int humidity_control; //湿度控制

        @Override
        public String toString() {
            return "Function11{" +
                    "ventilate_auxiliary=" + ventilate_auxiliary +
                    ", ventilate=" + ventilate +
                    ", wind_wide=" + wind_wide +
                    ", purify_auxiliary=" + purify_auxiliary +
                    ", purify=" + purify +
                    ", wind_proof=" + wind_proof +
                    ", ai_good_air=" + ai_good_air +
                    ", humidity_control=" + humidity_control +
                    '}';
        }
    }

    public static class HumanDetection
    {
        public int auto_eco;
        public int wind_flow;

    }
}
