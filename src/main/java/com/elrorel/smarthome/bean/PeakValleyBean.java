package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The peak-valley saving setting of a device.
 */
public class PeakValleyBean implements Serializable {

    private boolean on;
    /** The region the default slots come from, its administrative code, and all time slots. */
    private String region;
    private String adCode;
    private List<PeakTimeSlot> timeSlots;

    public boolean isOn() {
        return on;
    }

    public String getRegion() {
        return region;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<PeakTimeSlot> getTimeSlots() {
        return timeSlots;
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
