/*
 * Holds one heat pump's state as a mutable, serializable bean whose snake_case fields mirror the
 * keys in the sample comment below. Nested static classes hold each sub-object: on/off and mode
 * pairs, away dates, key status readings, two fault lists, raw settings and three kinds of timer
 * schedule. Accessors only store and return values or references, with no validation and no
 * copying. Two methods do real work. toString builds a short summary from the top-level values
 * plus optional key status and fault2 parts. copyFrom merges another instance into this one by
 * taking over each of its non-null fields, so a partial update can be laid over a fuller snapshot.
 */
package com.elrorel.smarthome.auxacnetwork;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is a wrapper type or an object reference, so a new instance has them all null.
 * copyFrom treats null as "no value supplied".
 */
public class AUXHeatPumpInfo implements Serializable {
    /**
     * onoff : 0
     * mode : 0
     * temperature : 0
     * turbo : 0
     * eco : {"onoff":0,"mode":0}
     * silence : {"onoff":0,"mode":0}
     * auto_temperature : {"onoff":0,"mode":0}
     * outgoing : {"onoff":0,"start_year":0,"start_month":0,"start_day":0,"end_year":0,"end_month":0,"end_day":0,"ac_temperature":0,"ac_room_temperature":0}
     * fault2 : {"count":0,"data":[...]}
     * fault : {"count":0,"data":[...]}
     */

    private Integer onoff;
    private Integer mode;
    private Integer temperature;
    private Integer turbo;
    /**
     * eco, silence and auto_temperature share the Detail type, and the setters store references.
     * One Detail object could therefore back more than one of these fields, and a change through
     * one would show in the others.
     */
    private Detail eco;
    private Detail silence;
    private Detail auto_temperature;
    private OutGoing outgoing;

    /**
     * key_status and the four sections declared further down do not appear in the sample above.
     * copyFrom still merges them in the same way as the fields that do.
     */
    private KeyStatus key_status;
    private Fault fault;
    private Fault2 fault2;

    /**
     * This pair and getOnoff/setOnoff further down read and write the same onoff field, so a value
     * set through one pair is seen by the other.
     */
    public void setOnOff(Integer newFlag){
        onoff = newFlag;
    }

    /**
     * Returns null until a value is set, either directly or through copyFrom from a source whose
     * onoff was non-null.
     */
    public Integer getOnOff() {
        return onoff;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getTurbo() {
        return turbo;
    }

    public void setTurbo(Integer turbo) {
        this.turbo = turbo;
    }

    public Detail getEco() {
        return eco;
    }

    /**
     * Stores the given reference rather than a copy, so later changes made to that Detail object
     * by its holder show up here.
     */
    public void setEco(Detail eco) {
        this.eco = eco;
    }

    public Detail getSilence() {
        return silence;
    }

    public void setSilence(Detail silence) {
        this.silence = silence;
    }

    public Detail getAuto_temperature() {
        return auto_temperature;
    }

    public void setAuto_temperature(Detail auto_temperature) {
        this.auto_temperature = auto_temperature;
    }

    public OutGoing getOutgoing() {
        return outgoing;
    }

    /**
     * The whole OutGoing object is held by reference; its date parts and temperatures are not read
     * anywhere in this class.
     */
    public void setOutgoing(OutGoing outgoing) {
        this.outgoing = outgoing;
    }

    public KeyStatus getKey_status() {
        return key_status;
    }

    public void setKey_status(KeyStatus key_status) {
        this.key_status = key_status;
    }

    public Fault getFault() {
        return fault;
    }

    /**
     * Replaces the whole Fault object, including its list. No entries are merged with any list
     * held before.
     */
    public void setFault(Fault fault) {
        this.fault = fault;
    }

    public Fault2 getFault2() {
        return fault2;
    }

    public void setFault2(Fault2 fault2) {
        this.fault2 = fault2;
    }


    /**
     * On/off plus mode pair, used for the eco, silence and auto_temperature sections.
     */
    public static class Detail implements Serializable {
        /**
         * onoff : 0
         * mode : 0
         */

        private Integer onoff;
        private Integer mode;

        /**
         * Capitalised like the outer getOnOff, while OutGoing uses getOnoff for its own onoff
         * field. Callers must use the spelling of the class they hold.
         */
        public Integer getOnOff() {
            return onoff;
        }

        public void setOnOff(Integer onoff) {
            this.onoff = onoff;
        }

        public Integer getMode() {
            return mode;
        }

        public void setMode(Integer mode) {
            this.mode = mode;
        }
    }


    /**
     * This is the second accessor pair on the onoff field shared with getOnOff/setOnOff. The two
     * pairs are interchangeable.
     */
    public Integer getOnoff() {
        return onoff;
    }

    public void setOnoff(Integer onoff) {
        this.onoff = onoff;
    }

    /**
     * Reads a field declared below the accessors. Java lets methods use instance fields declared
     * later in the class body.
     */
    public Settings getSettings() {
        return settings;
    }

    public Zone1Timer getZone1_timer() {
        return zone1_timer;
    }

    public void setZone1_timer(Zone1Timer zone1_timer) {
        this.zone1_timer = zone1_timer;
    }

    public AutoTemperature2 getAuto_temperature_2() {
        return auto_temperature_2;
    }

    public void setAuto_temperature_2(AutoTemperature2 auto_temperature_2) {
        this.auto_temperature_2 = auto_temperature_2;
    }

    public PeakValley getPeak_valley() {
        return peak_valley;
    }

    public void setPeak_valley(PeakValley peak_valley) {
        this.peak_valley = peak_valley;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * These four instance fields are declared after their accessors but behave like the ones
     * above. copyFrom merges them last.
     */
    private Settings settings;
    private Zone1Timer zone1_timer;
    private AutoTemperature2 auto_temperature_2;
    private PeakValley peak_valley;

    /**
     * Timer schedule for one zone, identified by zone_id, with two switch values and a list of
     * Timer entries. total_count and frame_count are stored as plain values beside timers, and
     * nothing here keeps either of them equal to timers.size().
     */
    public static class PeakValley implements Serializable {
        private Integer zone_id;
        private Integer func_switch;
        private Integer timer_switch;
        private Integer total_count;
        private Integer frame_count;
        /**
         * Stays null when no list was set, and getTimers then returns null rather than an empty
         * list.
         */
        private List<Timer> timers;

        public Integer getZone_id() {
            return zone_id;
        }

        public void setZone_id(Integer zone_id) {
            this.zone_id = zone_id;
        }

        public Integer getFunc_switch() {
            return func_switch;
        }

        public void setFunc_switch(Integer func_switch) {
            this.func_switch = func_switch;
        }

        public Integer getTimer_switch() {
            return timer_switch;
        }

        public void setTimer_switch(Integer timer_switch) {
            this.timer_switch = timer_switch;
        }

        public Integer getTotal_count() {
            return total_count;
        }

        public void setTotal_count(Integer total_count) {
            this.total_count = total_count;
        }

        public Integer getFrame_count() {
            return frame_count;
        }

        public void setFrame_count(Integer frame_count) {
            this.frame_count = frame_count;
        }

        /**
         * Returns the live list, so adding or removing entries through it changes this object and
         * any other holder of the same list.
         */
        public List<Timer> getTimers() {
            return timers;
        }

        public void setTimers(List<Timer> timers) {
            this.timers = timers;
        }

        /**
         * One time window, running from start_hour:start_minute to end_hour:end_minute. The
         * setters store values as given, with no check that hours and minutes are in range or that
         * the end comes after the start.
         */
        public static class Timer implements Serializable {
            private Integer id;
            private Integer enable;
            private Integer power_mode;
            /**
             * Both temperatures here are Float and can hold fractional values. The matching limits
             * in AutoTemperature2 and its Timer are Integer.
             */
            private Float water_temperature;
            private Float room_temperature;
            private Integer start_hour;
            private Integer start_minute;
            private Integer end_hour;
            private Integer end_minute;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getEnable() {
                return enable;
            }

            public void setEnable(Integer enable) {
                this.enable = enable;
            }

            public Integer getPower_mode() {
                return power_mode;
            }

            public void setPower_mode(Integer power_mode) {
                this.power_mode = power_mode;
            }

            public Float getWater_temperature() {
                return water_temperature;
            }

            public void setWater_temperature(Float water_temperature) {
                this.water_temperature = water_temperature;
            }

            public Float getRoom_temperature() {
                return room_temperature;
            }

            public void setRoom_temperature(Float room_temperature) {
                this.room_temperature = room_temperature;
            }

            public Integer getStart_hour() {
                return start_hour;
            }

            public void setStart_hour(Integer start_hour) {
                this.start_hour = start_hour;
            }

            public Integer getStart_minute() {
                return start_minute;
            }

            public void setStart_minute(Integer start_minute) {
                this.start_minute = start_minute;
            }

            public Integer getEnd_hour() {
                return end_hour;
            }

            public void setEnd_hour(Integer end_hour) {
                this.end_hour = end_hour;
            }

            public Integer getEnd_minute() {
                return end_minute;
            }

            public void setEnd_minute(Integer end_minute) {
                this.end_minute = end_minute;
            }
        }
    }

    /**
     * Automatic temperature limits for one zone: a high and a low bound for water and for room
     * temperature, under cooling and under heating. It also holds a timer switch and a list of
     * Timer entries, each carrying its own set of limits.
     */
    public static class AutoTemperature2 implements Serializable {
        private Integer zone_id;
        private Integer zone_mode;
        private Integer func_level;
        /**
         * Each high/low pair is stored as two independent values, and nothing here checks that the
         * high value is at or above the low one.
         */
        private Integer cool_water_temp_high;
        private Integer cool_water_temp_low;
        private Integer cool_room_temp_high;
        private Integer cool_room_temp_low;
        private Integer heat_water_temp_high;
        private Integer heat_water_temp_low;
        private Integer heat_room_temp_high;
        private Integer heat_room_temp_low;
        private Integer timer_switch;
        /**
         * timer_count and timer_frame_count sit beside timers as plain values and are not derived
         * from the list size.
         */
        private Integer timer_count;
        private Integer timer_frame_count;
        private List<Timer> timers;

        public Integer getZone_id() {
            return zone_id;
        }

        public void setZone_id(Integer zone_id) {
            this.zone_id = zone_id;
        }

        public Integer getZone_mode() {
            return zone_mode;
        }

        public void setZone_mode(Integer zone_mode) {
            this.zone_mode = zone_mode;
        }

        public Integer getFunc_level() {
            return func_level;
        }

        public void setFunc_level(Integer func_level) {
            this.func_level = func_level;
        }

        public Integer getCool_water_temp_high() {
            return cool_water_temp_high;
        }

        public void setCool_water_temp_high(Integer cool_water_temp_high) {
            this.cool_water_temp_high = cool_water_temp_high;
        }

        public Integer getCool_water_temp_low() {
            return cool_water_temp_low;
        }

        public void setCool_water_temp_low(Integer cool_water_temp_low) {
            this.cool_water_temp_low = cool_water_temp_low;
        }

        public Integer getCool_room_temp_high() {
            return cool_room_temp_high;
        }

        public void setCool_room_temp_high(Integer cool_room_temp_high) {
            this.cool_room_temp_high = cool_room_temp_high;
        }

        public Integer getCool_room_temp_low() {
            return cool_room_temp_low;
        }

        public void setCool_room_temp_low(Integer cool_room_temp_low) {
            this.cool_room_temp_low = cool_room_temp_low;
        }

        public Integer getHeat_water_temp_high() {
            return heat_water_temp_high;
        }

        public void setHeat_water_temp_high(Integer heat_water_temp_high) {
            this.heat_water_temp_high = heat_water_temp_high;
        }

        public Integer getHeat_water_temp_low() {
            return heat_water_temp_low;
        }

        public void setHeat_water_temp_low(Integer heat_water_temp_low) {
            this.heat_water_temp_low = heat_water_temp_low;
        }

        public Integer getHeat_room_temp_high() {
            return heat_room_temp_high;
        }

        public void setHeat_room_temp_high(Integer heat_room_temp_high) {
            this.heat_room_temp_high = heat_room_temp_high;
        }

        public Integer getHeat_room_temp_low() {
            return heat_room_temp_low;
        }

        public void setHeat_room_temp_low(Integer heat_room_temp_low) {
            this.heat_room_temp_low = heat_room_temp_low;
        }

        public Integer getTimer_switch() {
            return timer_switch;
        }

        public void setTimer_switch(Integer timer_switch) {
            this.timer_switch = timer_switch;
        }

        public Integer getTimer_count() {
            return timer_count;
        }

        public void setTimer_count(Integer timer_count) {
            this.timer_count = timer_count;
        }

        public Integer getTimer_frame_count() {
            return timer_frame_count;
        }

        public void setTimer_frame_count(Integer timer_frame_count) {
            this.timer_frame_count = timer_frame_count;
        }

        /**
         * Returns the live list, or null if none was set.
         */
        public List<Timer> getTimers() {
            return timers;
        }

        public void setTimers(List<Timer> timers) {
            this.timers = timers;
        }

        /**
         * Holds the same eight high/low limits and func_level as the outer zone, plus an id, an
         * enable value, a start and end time and repeat_rule. The hour and minute fields are
         * stored without any range check.
         */
        public static class Timer implements Serializable {
            private  Integer  id;
            private Integer enable;
            private Integer func_level;
            private Integer cool_water_temp_high;
            private Integer cool_water_temp_low;
            private Integer cool_room_temp_high;
            private Integer cool_room_temp_low;
            private Integer heat_water_temp_high;
            private Integer heat_water_temp_low;
            private Integer heat_room_temp_high;
            private Integer heat_room_temp_low;
            private Integer start_hour;
            private Integer start_minute;
            private Integer end_hour;
            private Integer end_minute;
            /**
             * Held as a single Integer. Its encoding is not interpreted anywhere in this class.
             */
            private Integer repeat_rule;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getEnable() {
                return enable;
            }

            public void setEnable(Integer enable) {
                this.enable = enable;
            }

            /**
             * Camel-case accessor for func_level, while the outer AutoTemperature2 uses
             * getFunc_level. Code that moves between the two classes must switch names.
             */
            public Integer getFuncLevel() {
                return func_level;
            }

            public void setFuncLevel(Integer func_level) {
                this.func_level = func_level;
            }

            public Integer getCool_water_temp_high() {
                return cool_water_temp_high;
            }

            public void setCool_water_temp_high(Integer cool_water_temp_high) {
                this.cool_water_temp_high = cool_water_temp_high;
            }

            public Integer getCool_water_temp_low() {
                return cool_water_temp_low;
            }

            public void setCool_water_temp_low(Integer cool_water_temp_low) {
                this.cool_water_temp_low = cool_water_temp_low;
            }

            public Integer getCool_room_temp_high() {
                return cool_room_temp_high;
            }

            public void setCool_room_temp_high(Integer cool_room_temp_high) {
                this.cool_room_temp_high = cool_room_temp_high;
            }

            public Integer getCool_room_temp_low() {
                return cool_room_temp_low;
            }

            public void setCool_room_temp_low(Integer cool_room_temp_low) {
                this.cool_room_temp_low = cool_room_temp_low;
            }

            public Integer getHeat_water_temp_high() {
                return heat_water_temp_high;
            }

            public void setHeat_water_temp_high(Integer heat_water_temp_high) {
                this.heat_water_temp_high = heat_water_temp_high;
            }

            public Integer getHeat_water_temp_low() {
                return heat_water_temp_low;
            }

            public void setHeat_water_temp_low(Integer heat_water_temp_low) {
                this.heat_water_temp_low = heat_water_temp_low;
            }

            public Integer getHeat_room_temp_high() {
                return heat_room_temp_high;
            }

            public void setHeat_room_temp_high(Integer heat_room_temp_high) {
                this.heat_room_temp_high = heat_room_temp_high;
            }

            public Integer getHeat_room_temp_low() {
                return heat_room_temp_low;
            }

            public void setHeat_room_temp_low(Integer heat_room_temp_low) {
                this.heat_room_temp_low = heat_room_temp_low;
            }

            public Integer getStart_hour() {
                return start_hour;
            }

            public void setStart_hour(Integer start_hour) {
                this.start_hour = start_hour;
            }

            public Integer getStart_minute() {
                return start_minute;
            }

            public void setStart_minute(Integer start_minute) {
                this.start_minute = start_minute;
            }

            public Integer getEnd_hour() {
                return end_hour;
            }

            public void setEnd_hour(Integer end_hour) {
                this.end_hour = end_hour;
            }

            public Integer getEnd_minute() {
                return end_minute;
            }

            public void setEnd_minute(Integer end_minute) {
                this.end_minute = end_minute;
            }

            public Integer getRepeat_rule() {
                return repeat_rule;
            }

            public void setRepeat_rule(Integer repeat_rule) {
                this.repeat_rule = repeat_rule;
            }
        }
    }

    /**
     * Timer list for zone 1 with a zone-wide zone_onoff value. count is stored beside timers and
     * is not tied to the list size here.
     */
    public static class Zone1Timer implements Serializable {
        private Integer zone_onoff;
        private Integer count;
        private List<TimerItem> timers;

        public Integer getZone_onoff() {
            return zone_onoff;
        }

        public void setZone_onoff(Integer zone_onoff) {
            this.zone_onoff = zone_onoff;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public List<TimerItem> getTimers() {
            return timers;
        }

        public void setTimers(List<TimerItem> timers) {
            this.timers = timers;
        }

        /**
         * One entry with an id, repeat_rule, status and a start time but no end time, unlike the
         * windowed timers in PeakValley and AutoTemperature2. It also carries onoff, mode, Float
         * water and room temperatures, and eco and silence values.
         */
        public static class TimerItem implements Serializable {
            private Integer id;
            private Integer repeat_rule;
            private Integer start_hour;
            private Integer start_minute;
            private Integer status;
            private Integer onoff;
            private Integer mode;
            private Float water_temperature;
            private Float room_temperature;//房间温度
            private Integer eco_level;
            private Integer eco_mode;
            private Integer silence_level;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getRepeat_rule() {
                return repeat_rule;
            }

            public void setRepeat_rule(Integer repeat_rule) {
                this.repeat_rule = repeat_rule;
            }

            public Integer getStart_hour() {
                return start_hour;
            }

            public void setStart_hour(Integer start_hour) {
                this.start_hour = start_hour;
            }

            public Integer getStart_minute() {
                return start_minute;
            }

            public void setStart_minute(Integer start_minute) {
                this.start_minute = start_minute;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public Integer getOnoff() {
                return onoff;
            }

            public void setOnoff(Integer onoff) {
                this.onoff = onoff;
            }

            public Integer getMode() {
                return mode;
            }

            public void setMode(Integer mode) {
                this.mode = mode;
            }

            public Float getWater_temperature() {
                return water_temperature;
            }

            public void setWater_temperature(Float water_temperature) {
                this.water_temperature = water_temperature;
            }

            public Float getRoom_temperature() {
                return room_temperature;
            }

            public void setRoom_temperature(Float room_temperature) {
                this.room_temperature = room_temperature;
            }

            public Integer getEco_level() {
                return eco_level;
            }

            public void setEco_level(Integer eco_level) {
                this.eco_level = eco_level;
            }

            public Integer getEco_mode() {
                return eco_mode;
            }

            public void setEco_mode(Integer eco_mode) {
                this.eco_mode = eco_mode;
            }

            public Integer getSilence_level() {
                return silence_level;
            }

            public void setSilence_level(Integer silence_level) {
                this.silence_level = silence_level;
            }
        }
    }

    /**
     * Raw settings values with an index. The meaning of each list position is not defined in this
     * class.
     */
    public static class Settings implements Serializable {
        private List<Integer> data;
        private Integer index;

        /**
         * Returns the live list, or null if none was set. Changes made through it alter this
         * object.
         */
        public List<Integer> getData() {
            return data;
        }

        public void setData(List<Integer> data) {
            this.data = data;
        }

        public  Integer getIndex() {
            return index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }
    }

    /**
     * Start and end dates are split into separate Integer year, month and day fields. They are
     * stored without any calendar check, so a value such as month 13 is kept exactly as given.
     */
    public static class OutGoing implements Serializable {
        /**
         * onoff : 0
         * start_year : 0
         * start_month : 0
         * start_day : 0
         * end_year : 0
         * end_month : 0
         * end_day : 0
         * ac_temperature : 0
         * ac_room_temperature : 0
         */
        private Integer onoff;
        private Integer start_year;
        private Integer start_month;
        private Integer start_day;
        private Integer end_year;
        private Integer end_month;
        private Integer end_day;
        private Integer ac_temperature;
        private Integer ac_room_temperature;

        public Integer getOnoff() {
            return onoff;
        }

        public void setOnoff(Integer onoff) {
            this.onoff = onoff;
        }

        public Integer getStart_year() {
            return start_year;
        }

        public void setStart_year(Integer start_year) {
            this.start_year = start_year;
        }

        public Integer getStart_month() {
            return start_month;
        }

        public void setStart_month(Integer start_month) {
            this.start_month = start_month;
        }

        public Integer getStart_day() {
            return start_day;
        }

        public void setStart_day(Integer start_day) {
            this.start_day = start_day;
        }

        public Integer getEnd_year() {
            return end_year;
        }

        public void setEnd_year(Integer end_year) {
            this.end_year = end_year;
        }

        public Integer getEnd_month() {
            return end_month;
        }

        public void setEnd_month(Integer end_month) {
            this.end_month = end_month;
        }

        public Integer getEnd_day() {
            return end_day;
        }

        public void setEnd_day(Integer end_day) {
            this.end_day = end_day;
        }

        public Integer getAc_temperature() {
            return ac_temperature;
        }

        public void setAc_temperature(Integer ac_temperature) {
            this.ac_temperature = ac_temperature;
        }

        public Integer getAc_room_temperature() {
            return ac_room_temperature;
        }

        public void setAc_room_temperature(Integer ac_room_temperature) {
            this.ac_room_temperature = ac_room_temperature;
        }
    }

    /**
     * Status readings and flags kept under key_status. Of these, only control_mode is read
     * elsewhere in this class, by the outer toString.
     */
    public static class KeyStatus implements Serializable {
        /**
         * temperature_precision : 0
         * water_shortage_and_antifreeze_alarm : 0
         * low_water_flow_warning : 0
         * outdoor_temperature : 0
         * room_temperature : 0
         * project_status : {"heat1Device":0}
         */

        public Integer getTemperature_precision() {
            return temperature_precision;
        }

        public void setTemperature_precision(Integer temperature_precision) {
            this.temperature_precision = temperature_precision;
        }

        /**
         * control_mode does not appear in the sample above. When it was never set, toString prints
         * "control_mode = null".
         */
        public Integer getControl_mode() {
            return control_mode;
        }

        public void setControl_mode(Integer control_mode) {
            this.control_mode = control_mode;
        }

        private Integer temperature_precision;
        private Integer control_mode;
        private Integer water_shortage_and_antifreeze_alarm;
        private Integer low_water_flow_warning;
        /**
         * The two temperatures are Float and so keep fractional readings, while the outer
         * temperature field is an Integer.
         */
        private Float outdoor_temperature;
        private Float room_temperature;
        private ProjectStatus project_status;

        public void setWater_shortage_and_antifreeze_alarm(Integer water_shortage_and_antifreeze_alarm) {
            this.water_shortage_and_antifreeze_alarm = water_shortage_and_antifreeze_alarm;
        }

        public Integer getWater_shortage_and_antifreeze_alarm() {
            return water_shortage_and_antifreeze_alarm;
        }

        public Integer getLow_water_flow_warning() {
            return low_water_flow_warning;
        }

        public void setLow_water_flow_warning(Integer low_water_flow_warning) {
            this.low_water_flow_warning = low_water_flow_warning;
        }

        public Float getOutdoor_temperature() {
            return outdoor_temperature;
        }

        public void setOutdoor_temperature(Float outdoor_temperature) {
            this.outdoor_temperature = outdoor_temperature;
        }

        public Float getRoom_temperature() {
            return room_temperature;
        }

        public void setRoom_temperature(Float room_temperature) {
            this.room_temperature = room_temperature;
        }

        public ProjectStatus getProject_status() {
            return project_status;
        }

        public void setProject_status(ProjectStatus project_status) {
            this.project_status = project_status;
        }

        /**
         * Wraps a single heat1Device value as its own object, matching the nested object shown for
         * project_status in the sample above.
         */
        public static class ProjectStatus implements Serializable {
            /**
             * heat1Device : 0
             */

            private Integer heat1Device;

            public Integer getHeat1Device() {
                return heat1Device;
            }

            public void setHeat1Device(Integer heat1Device) {
                this.heat1Device = heat1Device;
            }
        }
    }

    /**
     * Structured fault list in which each entry pairs a code string with fault and show flags,
     * while Fault keeps bare strings. toString prints only count from this object, never the
     * entries.
     */
    public static class Fault2 implements Serializable {
        /**
         * count : 0
         * data : [{"fault":...,"show":...,"code":...}]
         */

        private Integer count;
        /**
         * Like count, this may be null. count is not checked against the list size.
         */
        private List<FaultCode> data;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public List<FaultCode> getData() {
            return data;
        }

        public void setData(List<FaultCode> data) {
            this.data = data;
        }

        /**
         * fault and show are primitive booleans, so an entry whose flags were never set reads
         * false rather than null.
         */
        public static class FaultCode implements Serializable {
            private String code;
            private boolean fault;
            private boolean show;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public boolean isFault() {
                return fault;
            }

            public void setFault(boolean fault) {
                this.fault = fault;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }

    /**
     * Plain fault list of strings with a separate count. copyFrom swaps the whole object and never
     * merges individual entries.
     */
    public static class Fault implements Serializable {
        /**
         * count : 0
         * data : [...]
         */

        private Integer count;
        private List<String> data;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }
    }


    /**
     * Closes the brace after temperature and then appends the optional parts after it. For
     * example, onoff=1, mode=0, temperature=26, a key status with control_mode 2 and no fault2
     * gives "AUXHeatPumpInfo{onoff=1, mode=0, temperature=26}, control_mode = 2". Eco, silence,
     * timers, settings and fault are never printed.
     */
    @Override
    public String toString() {
        String txt = "AUXHeatPumpInfo{" +
                "onoff=" + onoff +
                ", mode=" + mode +
                ", temperature=" + temperature + "}";

        // Skipped when key_status is null, so this part never dereferences a null object. A
        // present key status without control_mode still prints "control_mode = null".
        if (getKey_status() != null) {
            txt += ", control_mode = " + getKey_status().getControl_mode();
        }

        // Appends only fault2's count, wrapped in its own braces. A null count prints as "count:
        // null".
        if (getFault2() != null) {
            txt += ", fault2 = {" + "count: "+ getFault2().getCount() +"}";
        }

        return txt;
    }

    /**
     * Merges src into this object: each non-null field of src replaces the matching field here,
     * and null fields leave the current value alone. A null src changes nothing. Nested objects
     * and lists are taken by reference, so both instances share them afterwards. Because null
     * means "keep", no field can be cleared back to null through this method.
     */
    public void copyFrom(AUXHeatPumpInfo src){
        if (src!= null){
            // Reads through getOnOff and writes through setOnOff. The lowercase pair touches the
            // same field, so it would give the same result.
            if (src.getOnOff() != null){
                this.setOnOff(src.getOnOff());
            }

            // The order of these checks does not matter, because each one reads only src and
            // writes its own distinct field.
            if (src.getMode() != null){
                this.setMode(src.getMode());
            }

            if (src.getTemperature() != null){
                this.setTemperature(src.getTemperature());
            }

            // Replaces the whole Detail object rather than merging its parts. If this.silence is
            // {onoff=1, mode=2} and src.silence is {onoff=null, mode=3}, the result is src's
            // object, with onoff null.
            if (src.getSilence() != null){
                this.setSilence(src.getSilence());
            }

            // Same whole-object rule: a src OutGoing holding only some date fields replaces every
            // date field held here.
            if (src.getOutgoing() != null){
                this.setOutgoing(src.getOutgoing());
            }

            if (src.getTurbo() != null){
                this.setTurbo(src.getTurbo());
            }

            if (src.getEco() != null){
                this.setEco(src.getEco());
            }

            if (src.getAuto_temperature() != null){
                this.setAuto_temperature(src.getAuto_temperature());
            }

            // The whole KeyStatus is replaced, so readings such as outdoor_temperature that are
            // null in src's object become null here.
            if (src.getKey_status() != null){
                this.setKey_status(src.getKey_status());
            }

            if (src.getFault() != null){
                this.setFault(src.getFault());
            }

            // fault2 is swapped as a whole, so its count and data come from the same source
            // object.
            if (src.getFault2()!= null){
                this.setFault2(src.getFault2());
            }

            // The four later-declared sections are merged under the same rule. A src section that
            // is present always replaces this one completely.
            if (src.getSettings() != null){
                this.setSettings(src.getSettings());
            }

            if (src.getZone1_timer() != null){
                this.setZone1_timer(src.getZone1_timer());
            }

            if (src.getAuto_temperature_2() != null){
                this.setAuto_temperature_2(src.getAuto_temperature_2());
            }
            // peak_valley is the last field checked. Together these checks cover every field of
            // the class.
            if (src.getPeak_valley() != null){
                this.setPeak_valley(src.getPeak_valley());
            }
        }
    }
}
