/*
 * Holds one device's feature support as strings and lists. initWith either resets every field it
 * owns to defaults chosen by the use type (null record) or copies the record's first option values
 * and support lists. After that, every isSupport and shouldShow answer is a lookup in
 * appSupportList or deviceSupportList. setDeviceFeature is the JSON entry point and sets dst
 * first. The swing modes, the room-temperature flag and frenquency are derived only inside
 * initWith, and the use type matters only when a null record arrives, so setDefaultUseType has to
 * come first.
 */
package com.elrorel.device;

import android.text.TextUtils;

import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.HeatPumpSupportBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * What one device (or sub-unit, dst) supports, read from its cloud feature record
 * (BindDevice.FeatureBean): the option lists (modes, temperature step, cool type, screen, wind
 * levels) and the codes of the features the app (appSupport) and the device (deviceSupport)
 * support. Numeric deviceSupport codes: 1 anti-fungus, 2 silence, 3 turbo, 4 healthy, 5 ECO,
 * 6 electric heating, 7 sleep, 8 child lock, 9 up-down swing, 10 left-right swing, 11 comfort wind,
 * 12 human sense, 13 humidity, 14 no-wind feeling, 15 new comfort wind, 24 UVC, 25 mother-infant
 * wind, 29 remote wind, 30 breeze, 31 breeze 2; numeric appSupport codes: 0 sleep DIY, 1 power
 * chart, 2 smart electricity, 3 peak-valley, 4 power limit. Other features go by name in either
 * list, and swing modes as "verticalSwingMode=N" / "horizontalSwingMode=N".
 */
public class AppSupportBean {

    /** Feature-record mode codes, comma separated (0 auto, 1 cool, 2 heat, 3 dry, 4 fan; see VDevice.isSupport). */
    public String controlMode = "0,1,2,3,4";
    /** "0" cooling only. */
    public String coolType = "1";
    /** "3" no screen button. */
    public String screenType = "1";
    /** Wind levels; "1" and "3" have no auto wind. */
    public String fanLevel = "2";
    /** "0" half-degree steps. */
    public String decimal = "1";
    /**
     * "1" when "frequency" is named in either support list, otherwise "0"; rewritten on every
     * initWith.
     */
    public String frenquency = "0";
    /**
     * Comma-joined copy of appSupportList; lookups read the list, not this string.
     */
    public String appSupport = "";
    /**
     * Comma-joined copy of deviceSupportList, rebuilt together with it.
     */
    public String deviceSupport = "";
    /**
     * initWith replaces this list with a new one, so a reference taken earlier, also through
     * getDeviceSupport, keeps the old codes.
     */
    public List<String> deviceSupportList = new ArrayList<>();
    /** 0 none, 1 one toggle for all vanes, 2-8 vane layouts (even: fixed angles, 3-4 zoned). */
    public int verticalSwingMode;
    /**
     * Read from a "horizontalSwingMode=N" entry of deviceSupportList; 0 when there is none or N is
     * not a number.
     */
    public int horizontalSwingMode;
    /**
     * True when "roomTemperature" is named in either list.
     */
    public boolean isRoomTemperatureSupport;
    /**
     * These four are never set by initWith, so they keep what a caller put there across re-reads.
     */
    public HeatPumpSupportBean heatPumpSupportBean;
    public boolean voiceSupport;
    public boolean sceneSupport;
    public boolean voicePrintSupport;

    /**
     * Final and private: initWith clears and refills it in place.
     */
    private final List<String> appSupportList = new ArrayList<>();
    /**
     * 0 selects the five-code default list in initWith; any other value selects the three-code
     * one.
     */
    private int defaultUseType;
    /**
     * Starts at 1 until setDst or setDeviceFeature names another sub-unit.
     */
    private int dst = 1;

    public void setDefaultUseType(int useType) {
        this.defaultUseType = useType;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public int getDst() {
        return dst;
    }

    /** Reads a feature record; null keeps the defaults of the use type. */
    public void initWith(BindDevice.FeatureBean feature) {
        // A null record resets every option and list, unlike a real record, whose missing parts
        // keep the previous values.
        if (feature == null) {
            controlMode = "0,1,2,3,4";
            coolType = "1";
            screenType = "1";
            fanLevel = "2";
            decimal = "1";
            appSupportList.clear();
            appSupport = "";
            verticalSwingMode = 0;
            horizontalSwingMode = 0;
            isRoomTemperatureSupport = false;
            frenquency = "0";
            // Use type 0 gives "1,4,7,9,10" (anti-fungus, healthy, sleep, up-down and left-right
            // swing); any other gives "4,7,9".
            deviceSupportList = new ArrayList<>(defaultUseType == 0
                    ? Arrays.asList("1", "4", "7", "9", "10") : Arrays.asList("4", "7", "9"));
            deviceSupport = TextUtils.join(",", deviceSupportList);
            return;
        }
        // A mode list [1, 2] becomes "1,2"; null keeps whatever the last record or reset left, not
        // necessarily the default.
        controlMode = feature.mode == null ? controlMode : TextUtils.join(",", feature.mode);
        // Only the first entry counts: windSpeed ["3", "2"] sets fanLevel to "3".
        coolType = first(feature.coolType, coolType);
        screenType = first(feature.screen, screenType);
        fanLevel = first(feature.windSpeed, fanLevel);
        decimal = first(feature.tempInterval, decimal);
        // Cleared first so codes from an earlier record don't linger.
        appSupportList.clear();
        if (feature.appSupport != null) {
            appSupportList.addAll(feature.appSupport);
        }
        appSupport = TextUtils.join(",", appSupportList);
        // Copied into a new list, so later changes to the record's list don't reach this bean.
        deviceSupportList = feature.deviceSupport == null ? new ArrayList<>() : new ArrayList<>(feature.deviceSupport);
        deviceSupport = TextUtils.join(",", deviceSupportList);
        // number() and has() read the lists, which is why both are filled above.
        verticalSwingMode = number("verticalSwingMode");
        horizontalSwingMode = number("horizontalSwingMode");
        isRoomTemperatureSupport = has("roomTemperature");
        frenquency = has("frequency") ? "1" : "0";
    }

    /** A sub-unit's feature record as JSON (the cloud's getFeature answer). */
    public void setDeviceFeature(int dst, String capability) {
        setDst(dst);
        // Gson returns null for a null or empty string, which lands in the reset branch.
        initWith(new Gson().fromJson(capability, BindDevice.FeatureBean.class));
    }

    public List<String> getDeviceSupport() {
        return deviceSupportList;
    }

    private static String first(List<String> list, String fallback) {
        // A null first entry counts as missing too.
        return list == null || list.isEmpty() || list.get(0) == null ? fallback : list.get(0);
    }

    private boolean device(String code) {
        return deviceSupportList.contains(code);
    }

    private boolean app(String code) {
        return appSupportList.contains(code);
    }

    private boolean has(String name) {
        // Named features may come in either list, so both are searched.
        return deviceSupportList.contains(name) || appSupportList.contains(name);
    }

    private int number(String name) {
        for (String s : deviceSupportList) {
            // The "=" in the prefix keeps a longer name from matching; the first matching entry
            // wins.
            if (s != null && s.startsWith(name + "=")) {
                try {
                    // For "horizontalSwingMode=12" the name is 19 characters, so the number starts
                    // at index 20 and gives 12.
                    return Integer.parseInt(s.substring(name.length() + 1));
                } catch (NumberFormatException e) {
                    // A malformed number counts as no vanes, not as an error.
                    return 0;
                }
            }
        }
        return 0;
    }

    /** Scene special functions: 1 no-wind feeling, 2 comfort wind, 3 fresh air, 5 ring wind, 6 smart share. */
    public HashSet<Integer> getSpecialFunction() {
        HashSet<Integer> set = new HashSet<>();
        if (isSupportNoWindFeeling()) set.add(1);
        // Old comfort (11) and new comfort (15) share code 2, and the set holds it once.
        if (isSupportOldComfort() || isSupportNewComfort()) set.add(2);
        if (isSupportWindNew()) set.add(3);
        if (isSupportRingWind()) set.add(5);
        if (isSupportSmartShareWind()) set.add(6);
        return set;
    }

    /** As getSpecialFunction, with 4 for mother-infant wind. */
    public HashSet<Integer> getSpecialMomInfantFunction() {
        HashSet<Integer> set = getSpecialFunction();
        // getSpecialFunction returns a new set, so adding here leaves other callers' sets alone.
        if (isSupportMotherInfant()) set.add(4);
        return set;
    }

    public boolean isSupportAntiFungus() { return device("1"); }
    public boolean isSupportMute() { return device("2"); }
    public boolean isSupportTurbo() { return device("3"); }
    public boolean isSupportHealthy() { return device("4"); }
    public boolean isSupportEco() { return device("5"); }
    public boolean isSupportElectricHeating() { return device("6"); }
    public boolean isSupportSleepMode() { return device("7"); }
    public boolean isSupportChildLock() { return device("8"); }
    public boolean isSupportUpDownWing() { return device("9"); }
    /**
     * Both this and isSupportLeftRightSwing read code 10.
     */
    public boolean isSupportLeftRightWing() { return device("10"); }
    public boolean isSupportLeftRightSwing() { return device("10"); }
    public boolean isSupportOldComfort() { return device("11"); }
    public boolean isSupportHumanSense() { return device("12"); }
    public boolean isSupportHumidityControl() { return device("13"); }
    public boolean isSupportNoWindFeeling() { return device("14"); }
    public boolean isSupportNewComfort() { return device("15"); }
    public boolean isSupportUVC() { return device("24"); }
    public boolean isSupportMotherInfant() { return device("25"); }
    public boolean isSupportWindRemote() { return device("29"); }
    public boolean isSupportBreezeWind() { return device("30"); }
    public boolean isSupportBreezeWind2() { return device("31"); }

    /**
     * These read the app list only; the same digits in deviceSupportList mean other features.
     */
    public boolean isSupportSleepDiy() { return app("0"); }
    public boolean isSupportPowerChart() { return app("1"); }
    public boolean isSupportSmartElectric() { return app("2"); }
    public boolean isSupportPeakValley() { return app("3"); }
    public boolean isSupportPowerLimit() { return app("4"); }

    /**
     * Every value but "3" counts, the default "1" included.
     */
    public boolean isSupportScreen() { return !"3".equals(screenType); }
    /**
     * Reversed: timers are on unless "noTimer" is named.
     */
    public boolean isSupportTimer() { return !has("noTimer"); }
    public boolean isSupportAiClean() { return has("aiClean"); }
    public boolean isSupportAiCtl() { return has("aiCtl"); }
    public boolean isSupportAiEco() { return has("aiEco"); }
    public boolean isSupportAiGoodAir() { return has("aiGoodAir"); }
    public boolean isSupportAiScene() { return has("aiScene"); }
    public boolean isSupportAiSleep() { return has("aiSleep"); }
    public boolean isSupportAirQualityLight() { return has("airQualityLight"); }
    public boolean isSupportAutoModeTemperature() { return has("autoModeTemperature"); }
    public boolean isSupportCeilingCarpet() { return has("ceilingCarpet"); }
    public boolean isSupportClean() { return has("clean"); }
    public boolean isSupportFilterNotice() { return has("filterNotice"); }
    public boolean isSupportFragrance() { return has("fragrance"); }
    public boolean isSupportIndoorAirQuality() { return has("indoorAirQuality"); }
    public boolean isSupportPetModel() { return has("petModel"); }
    public boolean isSupportPurify() { return has("purify"); }
    public boolean isSupportRingWind() { return has("ringWind"); }
    public boolean isSupportSmartShareWind() { return has("smartShareWind"); }
    public boolean isSupportTA1() { return has("TA1"); }
    public boolean isSupportUltraSilence() { return has("ultraSilence"); }
    public boolean isSupportUpDownFixSwing() { return has("upDownFixSwing"); }
    public boolean isSupportLeftRightFixedSwing() { return has("leftRightFixSwing"); }
    public boolean isSupportUVCSterilization() { return has("uvcSterilization"); }
    public boolean isSupportWash() { return has("wash"); }
    public boolean isSupportWindLightV2() { return has("windLightV2"); }
    public boolean isSupportWindNew() { return has("windNew"); }
    public boolean isSupportWindNew2() { return has("windNew2"); }
    public boolean isSupportWindProof() { return has("windProof"); }
    public boolean isSupportWindSpeedAuxiliary() { return has("windSpeedAuxiliary"); }
    public boolean isSupportWindWide() { return has("windWide"); }
    public boolean isSupportWomenPeriod() { return has("womenPeriod"); }
    public boolean isSupportZonedWind() { return has("zonedWind"); }

    /** Four-side wind with more than one vane. */
    public boolean isSupportMultiVerticalSwing() { return isSupportTA1() && verticalSwingMode >= 3; }
    /**
     * Needs "TA1" and a mode of 3 or more; with TA1 and horizontalSwingMode 4 the multi-vane
     * control wins, and shouldShowFixHorizontalSwing turns false.
     */
    public boolean isSupportMultiHorizontalSwing() { return isSupportTA1() && horizontalSwingMode >= 3; }

    public boolean shouldShowMultiVerticalSwing() { return isSupportMultiVerticalSwing(); }
    public boolean shouldShowMultiHorizontalSwing() { return isSupportMultiHorizontalSwing(); }

    public boolean shouldShowFixVerticalSwing() {
        // Mode 2 alone gives the fixed control, and with TA1 it still does, since the multi-vane
        // case needs 3 or more.
        return !shouldShowMultiVerticalSwing() && (isSupportUpDownFixSwing() || verticalSwingMode == 2);
    }

    public boolean shouldShowFixHorizontalSwing() {
        return !shouldShowMultiHorizontalSwing() && (isSupportLeftRightFixedSwing() || horizontalSwingMode == 2);
    }

    /**
     * Independent of the multi and fixed checks: code 9 or mode 1 turns it on.
     */
    public boolean shouldShowVerticalSwing() { return isSupportUpDownWing() || verticalSwingMode == 1; }
    public boolean shouldShowHorizontalSwing() { return isSupportLeftRightWing() || horizontalSwingMode == 1; }

    /** Heat pump features, used when the heat pump support record is missing. */
    public boolean isSupportHeatHumpEco() { return has("heatPumpEco"); }
    /**
     * Each heat pump name may come from either support list.
     */
    public boolean isSupportHeatHumpTurbo() { return has("heatPumpTurbo"); }
    public boolean isSupportHeatHumpSilence() { return has("heatPumpSilence"); }
    public boolean isSupportHeatHumpOutGoing() { return has("heatPumpOutGoing"); }
    public boolean isSupportHeatHumpPeakValley() { return has("heatPumpPeakValley"); }
    public boolean isSupportHeatHumpAutoTemp() { return has("heatPumpAutoTemp"); }
}
