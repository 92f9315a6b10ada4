/*
 * Holds one device's sleep temperature-control schedule as public mutable fields, which callers
 * can read directly or through the plain getters and setters. The constructor fills a per-instance
 * map from wind-speed codes to display labels. getWindSpeedStr reads that map, with codes 5 and 6
 * handled before the lookup. getTimeFormatStr builds an hour-only "HH:00-HH:00" range, and clone
 * makes a shallow field-by-field copy. Two static JSON strings each give a fixed twelve-step
 * temperature profile.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.HashMap;

import zz.base.lib.log.Finelog;

/**
 * packageName：com.elrorel.smarthome.bean
 * describe：灵动温控序实体
 */
public class SleepDiy implements Serializable, Cloneable {
    public int deviceManufacturer;
    public String deviceId;
    public String sleepDiyId;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    /**
     * Created by the constructor, so it is never null on a new instance; a clone shares this same
     * map object with its original.
     */
    public HashMap<Integer, String> windmap;
    public String name;
    public String electricControl;
    /**
     * A code that getWindSpeedStr turns into a label: keys 0 to 4 come from windmap, and 5 and 6
     * are handled separately.
     */
    public int windSpeed;
    public boolean on;
    public boolean turnoff;
    public boolean smart;
    public int definiteTime;
    public int dst;
    public String timeArea;
    public int mode;
    /**
     * A JSON array of twelve entries with windSpeed 0: the temperature rises from 26 to 28, holds,
     * then returns to 26.
     */
    public final static String cold = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
    /**
     * The mirror of cold: twelve entries that fall from 26 to 24, hold, then return to 26, all
     * with windSpeed 0.
     */
    public final static String hot = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";


    /**
     * Fills windmap with five entries, keys 0 to 4. Each instance gets its own map, so editing one
     * instance's labels leaves the others unchanged.
     */
    public SleepDiy() {
        this.windmap = new HashMap<>();
        this.windmap.put(3, "静音");
        this.windmap.put(0, "低风");
        this.windmap.put(1, "中风");
        this.windmap.put(2, "高风");
        this.windmap.put(4, "强力");
    }

    /**
     * Zero-pads only hours below 10 and always writes "00" for minutes, so startMinute and
     * endMinute never appear. For example, startHour 7 and endHour 22 give "07:00-22:00".
     */
    public String getTimeFormatStr() {
        String sh, eh;
        if (this.startHour < 10) {
            sh = "0" + this.startHour;
        } else {
            sh = startHour + "";
        }
        if (this.endHour < 10) {
            eh = "0" + this.endHour;
        } else {
            eh = endHour + "";
        }
        return sh + ":" + "00" + "-" + eh + ":" + "00";
    }

    @Override
    public SleepDiy clone() {
        SleepDiy sd = null;
        try {
            sd = (SleepDiy) super.clone();
        } catch (CloneNotSupportedException e) {
            Finelog.d(e);
            e.printStackTrace();
        }
        return sd;
    }

    public int getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(int deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getElectricControl() {
        return electricControl;
    }

    public void setElectricControl(String electricControl) {
        this.electricControl = electricControl;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSleepDiyId() {
        return sleepDiyId;
    }

    public void setSleepDiyId(String sleepDiyId) {
        this.sleepDiyId = sleepDiyId;
    }


    public String getTimeArea() {
        return timeArea;
    }

    public void setTimeArea(String timeArea) {
        this.timeArea = timeArea;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getDefiniteTime() {
        return definiteTime;
    }

    public void setDefiniteTime(int definiteTime) {
        this.definiteTime = definiteTime;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public boolean isSmart() {
        return smart;
    }

    public void setSmart(boolean smart) {
        this.smart = smart;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public boolean isTurnoff() {
        return turnoff;
    }

    public void setTurnoff(boolean turnoff) {
        this.turnoff = turnoff;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    /**
     * Checks 6 and 5 before the map, so 5 gets the same label as key 4. Any code outside 0 to 6
     * has no entry and returns null.
     */
    public String getWindSpeedStr() {
        if (windSpeed == 6) {
            return "自定义";
        }
        if (windSpeed == 5) {
            return "强力";
        }
        return windmap.get(windSpeed);
    }

    /**
     * A static mapping that does not use windmap. For example, 1 and 2 stay as they are, 4 becomes
     * 3, 3 becomes 4, and every other value, including 0, falls through to 0.
     */
    public static int getWindByValue(int value) {
        int wind = 0;
        switch (value) {
            case 1:
                wind = 1;
                break;
            case 2:
                wind = 2;
                break;
            case 4:
                wind = 3;
                break;
            case 3:
                wind = 4;
                break;
        }
        return wind;
    }
}
