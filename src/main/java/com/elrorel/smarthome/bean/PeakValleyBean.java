package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * The peak-valley saving setting of a device.
 */
public class PeakValleyBean implements Serializable {

    private boolean on;

    public boolean isOn() {
        return on;
    }

    /** A peak time slot; type 1 is a default slot of the region, others are the user's own. */
    public static class PeakTimeSlot implements Serializable {

        private String id;
        private int type;
        private boolean on;
        private int peakStartHour;
        private int peakStartMinute;
        private int peakEndHour;
        private int peakEndMinute;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public boolean isOn() {
            return on;
        }

        public int getPeakStartHour() {
            return peakStartHour;
        }

        public int getPeakStartMinute() {
            return peakStartMinute;
        }

        public int getPeakEndHour() {
            return peakEndHour;
        }

        public int getPeakEndMinute() {
            return peakEndMinute;
        }
    }
}
