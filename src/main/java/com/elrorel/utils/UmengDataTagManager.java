/*
 * Reports usage to Umeng analytics through MobclickAgent. Page visits are tracked as start/end
 * pairs keyed by a page id. Option changes are sent as named events, each with a single string
 * parameter. Every event goes through the private onEvent, and all members are static, so no state
 * is shared between calls. Most methods forward their integer as is, but a few translate it first:
 * wind speed, power limit, volume and sleep mode.
 */
package com.elrorel.utils;

import com.dormelor.AuxApp;
import com.elrorel.enumdata.WindSpeedEnum;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengDataTagManager {
    public static final String TAG = "友盟埋点";

    /**
     * Page ids for onPageResume and onPagePause. A page should be ended with the same constant it
     * was started with, or its visit is not closed.
     */
    public static class TAG_PAGE {
        public static final String PAGE_MAIN = "page_deviceIndex";//主界面
        public static final String PAGE_COMFORT = "page_comfort";
        public static final String PAGE_MORE_FUNCS = "page_moreFuncs";//更多功能
        public static final String PAGE_MORE_FUNCS_EDIT = "page_moreFuncsEdit";//更多功能编辑
        public static final String PAGE_PEAK_VALLEY = "page_peakValley";
        public static final String PAGE_POWER_SAVE = "page_powerSave";
        public static final String PAGE_POWER_SAVE_ABOUT = "page_powerSaveAbout";
        public static final String PAGE_VOICE = "page_voice";
        public static final String PAGE_DEVICE_LOG = "page_deviceLog";
        public static final String PAGE_ELEC_STATISTICS = "page_elecStatistics";
        public static final String PAGE_ERROR_HISTORY = "page_errorHistory";
        public static final String PAGE_ENERGY = "page_energy";
        public static final String PAGE_FILTER_REPLACE_GUIDE = "page_filterReplaceGuide";
        public static final String PAGE_DO_TIME = "page_doTime";
        public static final String PAGE_TURNON_PRESET = "page_turnonPreset";
        public static final String PAGE_GOLD_SLEEP = "page_goldSleep";
        public static final String PAGE_SLEEP_SET = "page_sleepSet";
        public static final String PAGE_SET_TIME = "page_setTime";
        public static final String PAGE_CHECK_SELF = "page_checkSelf";
        public static final String PAGE_ERROR_INFO = "page_errorInfo";
        public static final String PAGE_DIALECT = "page_dialect";
        public static final String PAGE_INSTRUCTIONS = "page_instructions";
        public static final String PAGE_GET_FIX = "page_getFix";
        public static final String PAGE_HEALTH = "page_health";
        public static final String PAGE_FRESH_AIR_APPT = "page_freshAirAppt";
        public static final String PAGE_FRESH_AIR_APPT_SET = "page_freshAirApptSet";
        public static final String PAGE_SMART = "page_smart";//智能
        public static final String PAGE_SMART_CLEAN = "page_smartClean";
        public static final String PAGE_SMART_CLEAN_ABOUT = "page_smartCleanAbout";
        public static final String PAGE_SMART_ELEC = "page_smartElec";
        public static final String PAGE_SLEEP_STANDARD = "page_sleepStandard";
        public static final String PAGE_SLEEP_BABY = "page_sleepBaby";
        public static final String PAGE_SLEEP_SENSITIVE = "page_sleepSensitive";
        public static final String PAGE_SLEEP_OLD = "page_sleepOld";
    }

    /**
     * Opens a page visit for pageId. Call onPagePause with the identical string when the page
     * leaves the foreground.
     */
    public static void onPageResume(String pageId) {
        MobclickAgent.onPageStart(pageId);
    }

    public static void onPagePause(String pageId) {
        MobclickAgent.onPageEnd(pageId);
    }


    /**
     * Every event is sent from here with the application context from AuxApp, so callers need no
     * Context. Parameter values must be strings, which is why each caller turns its number into a
     * string with + "".
     */
    private static void onEvent(String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(AuxApp.getApp().getApplicationContext(), eventId, params);
    }

    /**
     * The value is sent without any range check. For example, 1 becomes "1" and -1 becomes "-1".
     */
    public static void onEventOnOff(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_onoff", par);
    }

    public static void onEventMode(int modeVal) {

        Map<String, String> par = new HashMap<>();
        par.put("a_mode", modeVal + "");
        onEvent("ev_option_mode", par);
    }

    /**
     * Translates the enum into the numeric code the event expects. For example, WindSpeedMid sends
     * "1" and Turbo sends "5". Any constant not listed falls to default and sends "0". A null
     * windSpeed makes the switch throw a NullPointerException before anything is sent.
     */
    public static void onEventWindSpeed(WindSpeedEnum windSpeed) {
        int windSpeedVal = 0;
        switch (windSpeed) {
            case WindSpeedAuto:
                windSpeedVal = 4;
                break;
            case WindSpeedMidMin:
                windSpeedVal = 6;
                break;
            case WindSpeedMid:
                windSpeedVal = 1;
                break;
            case WindSpeedMidMax:
                windSpeedVal = 7;
                break;
            case WindSpeedMax:
                windSpeedVal = 2;
                break;
            case Silence:
                windSpeedVal = 3;
                break;
            case Turbo:
                windSpeedVal = 5;
                break;
            default:
                break;
        }

        Map<String, String> par = new HashMap<>();
        par.put("a_windspeed", windSpeedVal + "");
        onEvent("ev_option_speed", par);
    }

    /**
     * Float concatenation always includes a fractional part. For example, 2 is sent as "2.0" and
     * 1.5 as "1.5".
     */
    public static void onEventCountdownSet(float count) {

        Map<String, String> par = new HashMap<>();
        par.put("a_countdown", count + "");
        onEvent("ev_option_countdownSet", par);
    }

    /**
     * Uses the same a_onoff key as the other on/off events. Only the event id tells them apart.
     */
    public static void onEventUpDownAuto(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_updownAuto", par);
    }

    /**
     * The direction value is forwarded unchanged under a_updown. Its meaning is set by the caller.
     */
    public static void onEventUpDown(int updown) {

        Map<String, String> par = new HashMap<>();
        par.put("a_updown", updown + "");
        onEvent("ev_option_updown", par);
    }

    public static void onEventLeftRightAuto(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_leftRightAuto", par);
    }

    public static void onEventLeftRight(int leftRight) {

        Map<String, String> par = new HashMap<>();
        par.put("a_leftRight", leftRight + "");
        onEvent("ev_option_leftRight", par);
    }

    public static void onEventHealth(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_health", par);
    }

    public static void onEventSleep(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_sleep", par);
    }

    public static void onEventAntifungus(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_antifungus", par);
    }

    public static void onEventElecHeat(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_elecHeat", par);
    }

    /**
     * The screen value is forwarded unchanged. The event id string must stay exactly as written
     * for reports to match past data.
     */
    public static void onEventScreen(int screen) {

        Map<String, String> par = new HashMap<>();
        par.put("a_screen", screen + "");
        onEvent("ev_option_sceen", par);
    }

    public static void onEventSmartWind(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_smartwind", par);
    }

    public static void onEventRingWind(int ringwind) {

        Map<String, String> par = new HashMap<>();
        par.put("a_ringwind", ringwind + "");
        onEvent("ev_option_ringwind", par);
    }

    public static void onEventLightWind2(int lightWind2) {

        Map<String, String> par = new HashMap<>();
        par.put("a_lightwind2", lightWind2 + "");
        onEvent("ev_option_lightwind2", par);
    }

    public static void onEventLightWind(int lightwind) {

        Map<String, String> par = new HashMap<>();
        par.put("a_lightwind", lightwind + "");
        onEvent("ev_option_lightwind", par);
    }

    /**
     * The parameter name suggests a dedicated value, but the key is the shared a_onoff.
     */
    public static void onEventFarWind(int farwindOnOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", farwindOnOff + "");
        onEvent("ev_option_farwind", par);
    }

    public static void onEventComfortWind(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_comfortwind", par);
    }

    public static void onEventZeroWind(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_zerowind", par);
    }

    public static void onEventChildWind(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_childwind", par);
    }

    public static void onEventElecLock(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_elecLock", par);
    }

    /**
     * Maps a power limit percentage to an index: 30 gives 0, 65 gives 1, 100 gives 2 and 0 gives
     * 3. Any other value, such as 50, keeps the initial 0. It is then reported the same as 30.
     */
    public static void onEventPowerLimit(int powerLimitVal) {

        int val = 0;
        switch (powerLimitVal) {
            case 30:
                val = 0;
                break;
            case 65:
                val = 1;
                break;
            case 100:
                val = 2;
                break;
            case 0:
                val = 3;
                break;
        }

        Map<String, String> par = new HashMap<>();
        par.put("a_powerLimit", val + "");
        onEvent("ev_option_powerLimit", par);
    }

    public static void onEventSmartClean(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_smartClean", par);
    }

    public static void onEventFreshAirAppt(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_freshAirAppt", par);
    }

    public static void onEventPeakValley(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_peakValley", par);
    }

    public static void onEventSmartElec(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_smartElec", par);
    }

    public static void onEventPowerSave(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_powerSave", par);
    }

    public static void onEventAIControl(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_aicontrol", par);
    }

    public static void onEventAIECO(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_aiEco", par);
    }

    public static void onEventEightHeat(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_eightHeat", par);
    }

    public static void onEventAutoEco(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_autoEco", par);
    }

    /**
     * Unlike most events, the key here is "windFollow" with no a_ prefix. Changing it would split
     * this parameter in the reports.
     */
    public static void trackWindFlow(int windFollow) {

        Map<String, String> par = new HashMap<>();
        par.put("windFollow", windFollow + "");
        onEvent("ev_option_windFollow", par);
    }

    public static void trackFreshAir(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_freshAir", par);
    }

    public static void trackAirLevelLight(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_airLevelLight", par);
    }

    /**
     * This is a separate event from trackFreshAir and uses the key a_freshAir instead of a_onoff.
     */
    public static void trackFreshAir2(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_freshAir", onOff + "");
        onEvent("ev_option_freshAir2", par);
    }

    public static void trackSterilize(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_sterilize", par);
    }

    /**
     * Overloads onEventSleep(int). The mode label is compared against four fixed strings. A match
     * sends one of four separate events with 1 for on and 0 for off. An unmatched label sends
     * nothing. A null label also sends nothing, because the literal is the receiver of equals.
     */
    public static void onEventSleep(String sleepMode, boolean isOn) {

        if ("标准".equals(sleepMode)) {
            trackStandard(isOn ? 1 : 0);
        } else if ("母婴".equals(sleepMode)) {
            trackBaby(isOn ? 1 : 0);
        } else if ("敏感".equals(sleepMode)) {
            trackSensitive(isOn ? 1 : 0);
        } else if ("老人".equals(sleepMode)) {
            trackOld(isOn ? 1 : 0);
        }
    }

    /**
     * Private, and reached only through onEventSleep(String, boolean). The same is true of the
     * three helpers below.
     */
    private static void trackStandard(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_standard", par);
    }

    private static void trackBaby(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_baby", par);
    }

    private static void trackSensitive(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_sensitive", par);
    }

    private static void trackOld(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_old", par);
    }

    public static void trackVoice(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_voice", par);
    }

    /**
     * Shifts a zero-based volume to the range 1 to 5. For example, 0 becomes 1 and 4 becomes 5.
     * Anything outside that range is reported as 1: 5 gives 6, which is clamped, and -1 gives 0,
     * which is also clamped.
     */
    public static void trackVolume(int volume) {
        int realVolume = volume + 1;
        if (realVolume < 1 || realVolume > 5) {
            realVolume = 1;
        }

        Map<String, String> par = new HashMap<>();
        par.put("a_volume", realVolume + "");
        onEvent("ev_option_volume", par);
    }

    /**
     * Forwarded unchanged under the shared a_onoff key.
     */
    public static void trackNotDisturb(int onOff) {

        Map<String, String> par = new HashMap<>();
        par.put("a_onoff", onOff + "");
        onEvent("ev_option_notDisturb", par);
    }
}
