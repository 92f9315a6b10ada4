/*
 * Represents one air conditioner control state as plain int fields. Native methods in AUXNativeLib
 * turn an instance into a byte array, build one back from bytes, and compute checksums. Most
 * fields pass through their getters and setters unchanged, but temperature is stored 8 below the
 * value callers see. The wind speed methods translate between a 1 to 6 level and windSpeed1 codes
 * that depend on the model argument. SdkModel.setWeekTimerTask zeroes the timer fields of an
 * instance before it is sent, and equals and toString each cover only part of the fields.
 */
package com.elrorel.smarthome.auxacnetwork;

import java.util.HashMap;
import java.util.Map;

public class AUXACControlInfo extends ControlInfo implements Cloneable {
    /**
     * Handed out and replaced by reference: getAction returns this same map, so a caller's changes
     * show up here. It is not part of equals or toString.
     */
    private Map<String, Object> actionMap;

    public Map<String, Object> getAction() {
        return actionMap;
    }

    public void setAction(Map<String, Object> actionMap) {
        this.actionMap = actionMap;
    }
    
    static {
        // Runs once at class initialization and must succeed before any native method below is
        // called. If the library cannot be loaded, the class fails to initialize.
        System.loadLibrary("AUXNativeLib");
    }

    private int temperature; //temperature raw, stored as value - 8
    private int upDownSwing; //Up and down swing angle
    private int leftRightSwing; //Left and right swing angle
    private int nowTimeHour; //Time hour
    private int half;
    private int autoFollowingCode;//Intelligent follow code
    private int nowTimeMinute;//Time minute
    private int windSpeed1;//Wind speed
    /**
     * Set to 0 by SdkModel.setWeekTimerTask, together with timerMinute and acTimer, before a week
     * timer request is sent.
     */
    private int timerHour;//timeclock hour
    private int turbo;//Super strong wind
    private int silence;//Silent wind
    private int timerMinute;//timeclock minute
    private int airConFunc; //air conditioning function
    private int freshing; //fresh new
    private int following; //smart follow
    private int sleepMode; //Sleep mode
    private int fahrenheit; //Fahrenheit or Celsius
    private int humanDetection; //Human detection
    private int roomTemperature; //Ambient temperature
    private int windBreeze;
    private int newWind; //new breeze
    private int remoteWind; //outdoor wind
    private int motherInfantWind; //Mother and infant wind
    private int newWind2; //New wind 2, single direction
    private int wiseWind;//Smart breeze
    private int ringWind;//Surround the wind
    private int heapTipClear;
    private int onOff;
    private int electricHeating; // disinfection and power-on heating
    private int eco;
    private int clean;
    private int healthy;
    private int noWindFeeling;
    private int windSpeed2;// Wind speed
    private int comfortWind;
    private int autoScreen;// Intelligent backlight
    private int electricLock;// Electronic lock
    private int screenOnOff;//Panel light
    private int antiFungus;//Anti-fungus
    private int sleepDiy;//diy sleep
    private int buzzer;
    private int broadcastPermission;
    private int powerLimit;
    private int powerLimitPercent;
    private int temperatureDecimal;

    /**
     * Undoes the storage offset, so a stored 18 reads back as 26.
     */
    public int getTemperature() {
        return temperature + 8;
    }

    /**
     * Stores the visible value minus 8, so setTemperature(26) keeps 18. No range check is made, so
     * any int is accepted.
     */
    public void setTemperature(int temperature) {
        this.temperature = temperature - 8;
    }

    public int getUpDownSwing() {
        return upDownSwing;
    }

    public void setUpDownSwing(int upDownSwing) {
        this.upDownSwing = upDownSwing;
    }

    public int getLeftRightSwing() {
        return leftRightSwing;
    }

    public void setLeftRightSwing(int leftRightSwing) {
        this.leftRightSwing = leftRightSwing;
    }

    public int getNowTimeHour() {
        return nowTimeHour;
    }

    public void setNowTimeHour(int nowTimeHour) {
        this.nowTimeHour = nowTimeHour;
    }

    public int getHalf() {
        return half;
    }

    public void setHalf(int half) {
        this.half = half;
    }

    public int getAutoFollowingCode() {
        return autoFollowingCode;
    }

    public void setAutoFollowingCode(int autoFollowingCode) {
        this.autoFollowingCode = autoFollowingCode;
    }

    public int getNowTimeMinute() {
        return nowTimeMinute;
    }

    public void setNowTimeMinute(int nowTimeMinute) {
        this.nowTimeMinute = nowTimeMinute;
    }

    /**
     * Returns the raw device code, not the 1 to 6 level that getWindSpeed(model) derives from it.
     */
    public int getWindSpeed1() {
        return windSpeed1;
    }

    /**
     * Writes a raw code directly and skips the level mapping done by setWindSpeed.
     */
    public void setWindSpeed1(int windSpeed1) {
        this.windSpeed1 = windSpeed1;
    }

    public int getTimerHour() {
        return timerHour;
    }

    public void setTimerHour(int timerHour) {
        this.timerHour = timerHour;
    }

    public int getTurbo() {
        return turbo;
    }

    public void setTurbo(int turbo) {
        this.turbo = turbo;
    }

    public int getSilence() {
        return silence;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }

    public int getTimerMinute() {
        return timerMinute;
    }

    public void setTimerMinute(int timerMinute) {
        this.timerMinute = timerMinute;
    }

    public int getAirConFunc() {
        return airConFunc;
    }

    public void setAirConFunc(int airConFunc) {
        this.airConFunc = airConFunc;
    }

    public int getFreshing() {
        return freshing;
    }

    public void setFreshing(int freshing) {
        this.freshing = freshing;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
    }

    public int getFahrenheit() {
        return fahrenheit;
    }

    public void setFahrenheit(int fahrenheit) {
        this.fahrenheit = fahrenheit;
    }

    public int getHumanDetection() {
        return humanDetection;
    }

    public void setHumanDetection(int humanDetection) {
        this.humanDetection = humanDetection;
    }

    /**
     * Unlike temperature, this value is returned with no offset.
     */
    public int getRoomTemperature() {
        return roomTemperature;
    }

    public void setRoomTemperature(int roomTemperature) {
        this.roomTemperature = roomTemperature;
    }

    public int getWindBreeze() {
        return windBreeze;
    }

    public void setWindBreeze(int windBreeze) {
        this.windBreeze = windBreeze;
    }

    public int getNewWind() {
        return newWind;
    }

    public void setNewWind(int newWind) {
        this.newWind = newWind;
    }

    public int getNewWind2() {
        return newWind2;
    }

    public void setNewWind2(int newWind2) {
        this.newWind2 = newWind2;
    }

    public int getRemoteWind() {
        return remoteWind;
    }

    public void setRemoteWind(int remoteWind) {
        this.remoteWind = remoteWind;
    }

    public int getMotherInfantWind() {
        return motherInfantWind;
    }

    public void setMotherInfantWind(int motherInfantWind) {
        this.motherInfantWind = motherInfantWind;
    }

    public int getWiseWind() {
        return wiseWind;
    }

    public void setWiseWind(int wiseWind) {
        this.wiseWind = wiseWind;
    }

    public int getRingWind() {
        return ringWind;
    }

    public void setRingWind(int ringWind) {
        this.ringWind = ringWind;
    }

    public int getHeapTipClear() {
        return heapTipClear;
    }

    public void setHeapTipClear(int heapTipClear) {
        this.heapTipClear = heapTipClear;
    }

    /**
     * These three fields are declared apart from the others. Only acTimer takes part in equals,
     * while toString prints assistWindSpeed and airQualityLight but not acTimer.
     */
    private int assistWindSpeed;
    private int airQualityLight;
    private int acTimer;

    public int getAssistWindSpeed() {
        return assistWindSpeed;
    }

    public void setAssistWindSpeed(int assistWindSpeed) {
        this.assistWindSpeed = assistWindSpeed;
    }

    public int getAirQualityLight() {
        return airQualityLight;
    }

    public void setAirQualityLight(int airQualityLight) {
        this.airQualityLight = airQualityLight;
    }

    public int getAcTimer() {
        return acTimer;
    }

    public void setAcTimer(int acTimer) {
        this.acTimer = acTimer;
    }


    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getElectricHeating() {
        return electricHeating;
    }

    public void setElectricHeating(int electricHeating) {
        this.electricHeating = electricHeating;
    }

    public int getEco() {
        return eco;
    }

    public void setEco(int eco) {
        this.eco = eco;
    }

    public int getClean() {
        return clean;
    }

    public void setClean(int clean) {
        this.clean = clean;
    }

    public int getHealthy() {
        return healthy;
    }

    public void setHealthy(int healthy) {
        this.healthy = healthy;
    }

    public int getNoWindFeeling() {
        return noWindFeeling;
    }

    public void setNoWindFeeling(int noWindFeeling) {
        this.noWindFeeling = noWindFeeling;
    }

    public int getWindSpeed2() {
        return windSpeed2;
    }

    public void setWindSpeed2(int windSpeed2) {
        this.windSpeed2 = windSpeed2;
    }

    public int getComfortWind() {
        return comfortWind;
    }

    public void setComfortWind(int comfortWind) {
        this.comfortWind = comfortWind;
    }

    public int getAutoScreen() {
        return autoScreen;
    }

    public void setAutoScreen(int autoScreen) {
        this.autoScreen = autoScreen;
    }

    public int getElectricLock() {
        return electricLock;
    }

    public void setElectricLock(int electricLock) {
        this.electricLock = electricLock;
    }

    public int getScreenOnOff() {
        return screenOnOff;
    }

    public void setScreenOnOff(int screenOnOff) {
        this.screenOnOff = screenOnOff;
    }

    public int getAntiFungus() {
        return antiFungus;
    }

    public void setAntiFungus(int antiFungus) {
        this.antiFungus = antiFungus;
    }

    public int getSleepDiy() {
        return sleepDiy;
    }

    public void setSleepDiy(int sleepDiy) {
        this.sleepDiy = sleepDiy;
    }

    public int getBuzzer() {
        return buzzer;
    }

    public void setBuzzer(int buzzer) {
        this.buzzer = buzzer;
    }

    public int getBroadcastPermission() {
        return broadcastPermission;
    }

    public void setBroadcastPermission(int broadcastPermission) {
        this.broadcastPermission = broadcastPermission;
    }

    public int getPowerLimit() {
        return powerLimit;
    }

    public void setPowerLimit(int powerLimit) {
        this.powerLimit = powerLimit;
    }

    public int getPowerLimitPercent() {
        return powerLimitPercent;
    }

    public void setPowerLimitPercent(int powerLimitPercent) {
        this.powerLimitPercent = powerLimitPercent;
    }

    /**
     * Kept separately from temperature and not offset by 8.
     */
    public int getTemperatureDecimal() {
        return temperatureDecimal;
    }

    public void setTemperatureDecimal(int temperatureDecimal) {
        this.temperatureDecimal = temperatureDecimal;
    }

    /**
     * Public flag outside equals and toString; nothing in this class reads or writes it.
     */
    public boolean hasA1Frame;
    /**
     * Starts as an empty map in every instance. It is left out of equals and toString, and a
     * shallow clone would share it with the original.
     */
    public Map<String, Integer> commonControls = new HashMap<>();

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Implemented in AUXNativeLib: each returns a byte array built from the given info and
     * infNumber, and the t100 variant is a separate native routine with the same inputs.
     */
    public static native byte[] controlBufferData(AUXACControlInfo controlInfo, int infNumber);
    public static native byte[] t100ControlBufferData(AUXACControlInfo controlInfo, int infNumber);
    /**
     * Native counterparts that return a new AUXACControlInfo built from a byte array, with
     * parseT100ControlInfo as the separate t100 routine.
     */
    public static native AUXACControlInfo parseControlInfo(byte[] data);
    public static native AUXACControlInfo parseT100ControlInfo(byte[] data);
    /**
     * Native helpers that take a buffer plus an index or a length and return a pass flag or a
     * checksum value; the rules live in the native library.
     */
    public static native boolean checkSum(byte[] buf, int sumIndex);
    public static native int getCheckSum(byte[] buf, int length);

    /**
     * Maps the stored windSpeed1 code to a level from 1 to 6. With model 0, codes 1 to 6 give 5,
     * 3, 1, 4, 6, 2. With any other model, codes 1, 2, 3, 5, 6, 7 give 3, 2, 1, 5, 4, 6, and code
     * 4 has no level. For example, model 0 with windSpeed1 = 2 returns 3, and setWindSpeed is the
     * exact inverse for both models.
     */
    public int getWindSpeed(int model) {
        //Cooling and heating type, the first type
        if (model == 0) {
            // Codes outside 1 to 6 match no case and fall through to the -1 return below.
            switch (windSpeed1) {
                case 1: {
                    return 5;
                }
                case 2: {
                    return 3;
                }
                case 3: {
                    return 1;
                }
                case 4: {
                    return 4;
                }
                case 5: {
                    return 6;
                }
                case 6: {
                    return 2;
                }
            }
        } else {
            //Single cold type
            if (windSpeed1 == 1) {
                return 3;
            }
            if (windSpeed1 == 2) {
                return 2;
            }
            if (windSpeed1 == 3) {
                return 1;
            }
            if (windSpeed1 == 5) {
                return 5;
            }
            if (windSpeed1 == 6) {
                return 4;
            }
            if (windSpeed1 == 7) {
                return 6;
            }
        }
        // Reached for any unmapped code, including 0 and, for non-zero models, code 4; callers
        // must treat -1 as no known level.
        return -1;
    }

    /**
     * Stores the windSpeed1 code for a level from 1 to 6, inverting getWindSpeed. With model 0,
     * levels 1 to 6 become codes 3, 6, 2, 4, 1, 5; with other models they become 3, 2, 1, 6, 5, 7.
     * As a round trip, setWindSpeed(0, 2) stores 6, and getWindSpeed(0) then returns 2.
     */
    public void setWindSpeed(int model, int windSpeed) {
        //#cooling and heating type#
        if (model == 0) {
            switch (windSpeed) {
                case 1: {
                    this.windSpeed1 = 3;
                    return;
                }
                case 2: {
                    this.windSpeed1 = 6;
                    return;
                }
                case 3: {
                    this.windSpeed1 = 2;
                    return;
                }
                case 4: {
                    this.windSpeed1 = 4;
                    return;
                }
                case 5: {
                    this.windSpeed1 = 1;
                    return;
                }
                case 6: {
                    this.windSpeed1 = 5;
                    return;
                }
            }
            // A level outside 1 to 6 leaves windSpeed1 unchanged.
            return;
        } else { //#Single cooling type#
            // Any model other than 0 takes this branch, where code 7 stands for level 6 and code 4
            // is never produced.
            switch (windSpeed) {
                case 1: {
                    this.windSpeed1 = 3;
                    return;
                }
                case 2: {
                    this.windSpeed1 = 2;
                    return;
                }
                case 3: {
                    this.windSpeed1 = 1;
                    return;
                }
                case 4: {
                    this.windSpeed1 = 6;
                    return;
                }
                case 5: {
                    this.windSpeed1 = 5;
                    return;
                }
                case 6: {
                    this.windSpeed1 = 7;
                    return;
                }
            }
            return;
        }
    }

    /**
     * Uses the same codes as setWindSpeed for levels 1 to 5, but accepts 0 in place of level 6.
     * Model 0 maps 0 to code 5 and other models map 0 to code 7, which are the codes setWindSpeed
     * uses for 6. So setWindSpeedByTime(0, 0) stores 5, and getWindSpeed(0) then reads 6. Values
     * of 6 and above, and negatives, leave windSpeed1 unchanged.
     */
    public void setWindSpeedByTime(int model, int windSpeed) {
        //#Cooling and heating type#
        if (model == 0) {
            if (windSpeed == 0) {
                this.windSpeed1 = 5;
                return;
            }
            if (windSpeed == 1) {
                this.windSpeed1 = 3;
                return;
            }
            if (windSpeed == 2) {
                this.windSpeed1 = 6;
                return;
            }
            if (windSpeed == 3) {
                this.windSpeed1 = 2;
                return;
            }
            if (windSpeed == 4) {
                this.windSpeed1 = 4;
                return;
            }
            if (windSpeed == 5) {
                this.windSpeed1 = 1;
                return;
            }
            return;
        } else { //Single cooling type
            if (windSpeed == 0) {
                this.windSpeed1 = 7;
                return;
            }
            if (windSpeed == 1) {
                this.windSpeed1 = 3;
                return;
            }
            if (windSpeed == 2) {
                this.windSpeed1 = 2;
                return;
            }
            if (windSpeed == 3) {
                this.windSpeed1 = 1;
                return;
            }
            if (windSpeed == 4) {
                this.windSpeed1 = 6;
                return;
            }
            // This last branch has no return, but nothing follows it, so any unmatched value exits
            // without a change.
            if (windSpeed == 5) {
                this.windSpeed1 = 5;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a plain
        // AUXACControlInfo; null returns false.
        if (o == null || getClass() != o.getClass()) return false;

        AUXACControlInfo that = (AUXACControlInfo) o;

        // Compared in stored form; both sides carry the same offset, so the outcome matches
        // comparing getTemperature values.
        if (temperature != that.temperature) return false;
        if (upDownSwing != that.upDownSwing) return false;
        if (leftRightSwing != that.leftRightSwing) return false;
        if (nowTimeHour != that.nowTimeHour) return false;
        if (half != that.half) return false;
        if (autoFollowingCode != that.autoFollowingCode) return false;
        if (nowTimeMinute != that.nowTimeMinute) return false;
        if (windSpeed1 != that.windSpeed1) return false;
        if (timerHour != that.timerHour) return false;
        if (turbo != that.turbo) return false;
        if (silence != that.silence) return false;
        if (timerMinute != that.timerMinute) return false;
        if (airConFunc != that.airConFunc) return false;
        if (freshing != that.freshing) return false;
        if (following != that.following) return false;
        if (sleepMode != that.sleepMode) return false;
        if (fahrenheit != that.fahrenheit) return false;
        if (humanDetection != that.humanDetection) return false;
        if (roomTemperature != that.roomTemperature) return false;
        if (acTimer != that.acTimer) return false;
        if (onOff != that.onOff) return false;
        if (electricHeating != that.electricHeating) return false;
        if (eco != that.eco) return false;
        if (clean != that.clean) return false;
        if (healthy != that.healthy) return false;
        if (noWindFeeling != that.noWindFeeling) return false;
        if (windSpeed2 != that.windSpeed2) return false;
        if (comfortWind != that.comfortWind) return false;
        if (autoScreen != that.autoScreen) return false;
        if (electricLock != that.electricLock) return false;
        if (screenOnOff != that.screenOnOff) return false;
        if (antiFungus != that.antiFungus) return false;
        if (sleepDiy != that.sleepDiy) return false;
        if (powerLimit != that.powerLimit) return false;
        if (powerLimitPercent != that.powerLimitPercent) return false;
        if (temperatureDecimal != that.temperatureDecimal) return false;
        return true;
    }

    @Override
    public String toString() {
        // Lists a subset of fields for logging, with temperature shown as stored plus 8, the value
        // getTemperature returns. The clock and timer fields, acTimer, autoFollowingCode,
        // freshing, following, fahrenheit, humanDetection, buzzer and broadcastPermission are left
        // out.
        return "AUXACControlInfo{" +
                ", temperature=" + (temperature + 8) +
                ", upDownSwing=" + upDownSwing +
                ", leftRightSwing=" + leftRightSwing +
                ", half=" + half +
                ", windSpeed1=" + windSpeed1 +
                ", turbo=" + turbo +
                ", silence=" + silence +
                ", airConFunc=" + airConFunc +
                ", sleepMode=" + sleepMode +
                ", roomTemperature=" + roomTemperature +
                ", windBreeze=" + windBreeze +
                ", newWind=" + newWind +
                ", remoteWind=" + remoteWind +
                ", motherInfantWind=" + motherInfantWind +
                ", newWind2=" + newWind2 +
                ", wiseWind=" + wiseWind +
                ", ringWind=" + ringWind +
                ", heapTipClear=" + heapTipClear +
                ", onOff=" + onOff +
                ", electricHeating=" + electricHeating +
                ", eco=" + eco +
                ", clean=" + clean +
                ", healthy=" + healthy +
                ", noWindFeeling=" + noWindFeeling +
                ", windSpeed2=" + windSpeed2 +
                ", comfortWind=" + comfortWind +
                ", autoScreen=" + autoScreen +
                ", electricLock=" + electricLock +
                ", screenOnOff=" + screenOnOff +
                ", antiFungus=" + antiFungus +
                ", sleepDiy=" + sleepDiy +
                ", powerLimit=" + powerLimit +
                ", powerLimitPercent=" + powerLimitPercent +
                ", assistWindSpeed=" + assistWindSpeed +
                ", airQualityLight=" + airQualityLight +
                ", temperatureDecimal=" + temperatureDecimal +
                '}';
    }
}
