/*
 * Collects device push and reminder settings into one string-keyed map through a chained builder,
 * and wraps that map in a holder whose getSet() hands it out. Each named adder writes one fixed
 * key, while addSetting writes any key. build() passes the builder's own map to the holder rather
 * than a copy. Any builder call made after build() therefore also shows up in the built object's
 * map.
 */
package com.elrorel.smarthome.push.v2;

import java.util.HashMap;
import java.util.Map;

public class MsgDeviceSetParm {

    /**
     * Values are String, Boolean or Integer, depending on which adder stored them.
     */
    private Map<String, Object> settings;

    private MsgDeviceSetParm(Builder builder) {
        // Keeps a reference to the builder's map, not a copy.
        this.settings = builder.settings;
    }

    /**
     * Returns the live map, so changes made by the caller alter this object's settings.
     */
    public Map<String, Object> getSet() {
        return settings;
    }

    public static class Builder {

        /**
         * A HashMap, so iteration order is not insertion order, and a repeated key keeps only the
         * last value put.
         */
        private Map<String, Object> settings = new HashMap<>();

        /**
         * Takes any key, including one a named adder uses; addSetting("devicePush", "true")
         * replaces the Boolean with the String "true".
         */
        public MsgDeviceSetParm.Builder addSetting(String key, String value) {
            settings.put(key, value);
            return this;
        }

        public MsgDeviceSetParm.Builder addDeviceId(String deviceId) {
            settings.put("deviceId",  deviceId);
            return this;
        }

        public MsgDeviceSetParm.Builder addDevicePush(boolean devicePush) {
            // The primitive is autoboxed, so this key holds a Boolean, not a String.
            settings.put("devicePush",  devicePush);
            return this;
        }

        public MsgDeviceSetParm.Builder addSmartCleanTime(String smartCleanTime) {
            settings.put("smartCleanTime",  smartCleanTime);
            return this;
        }

        public MsgDeviceSetParm.Builder addFilterCleanTime(String filterCleanTime) {
            settings.put("filterCleanTime",  filterCleanTime);
            return this;
        }

        public MsgDeviceSetParm.Builder addDeviceReportPush(boolean deviceReportPush) {
            settings.put("deviceReportPush",  deviceReportPush);
            return this;
        }

        public MsgDeviceSetParm.Builder addtimerPush(boolean timerPush) {
            settings.put("timerPush",  timerPush);
            return this;
        }


        public MsgDeviceSetParm.Builder addFuncRecommendPush(boolean funcRecommendPush) {
            settings.put("funcRecommendPush",  funcRecommendPush);
            return this;
        }

        public MsgDeviceSetParm.Builder addFaultPush(boolean faultPush) {
            settings.put("faultPush",  faultPush);
            return this;
        }
        public MsgDeviceSetParm.Builder addSleepNotifyPush(boolean sleepNotifyPush) {
            settings.put("sleepNotifyPush",  sleepNotifyPush);
            return this;
        }
        public MsgDeviceSetParm.Builder addSmartCleanPush(boolean smartCleanPush) {
            settings.put("smartCleanPush",  smartCleanPush);
            return this;
        }
        public MsgDeviceSetParm.Builder addFilterCleanPush(boolean filterCleanPush) {
            settings.put("filterCleanPush",  filterCleanPush);
            return this;
        }
        public MsgDeviceSetParm.Builder addpetHeatPush(boolean petHeatPush) {
            settings.put("petHeatPush",  petHeatPush);
            return this;
        }
        public MsgDeviceSetParm.Builder addSleepNotifyHour(int sleepNotifyHour) {
            // No range check is made, so 25 is stored as is.
            settings.put("sleepNotifyHour",  sleepNotifyHour);
            return this;
        }
        public MsgDeviceSetParm.Builder addSleepNotifyMinute(int sleepNotifyMinute) {
            settings.put("sleepNotifyMinute",  sleepNotifyMinute);
            return this;
        }
        public MsgDeviceSetParm.Builder addPeriodRemindPush(boolean periodRemindPush) {
            settings.put("periodRemindPush",  periodRemindPush);
            return this;
        }




        public MsgDeviceSetParm build() {
            return new MsgDeviceSetParm(this);
        }
    }
}
