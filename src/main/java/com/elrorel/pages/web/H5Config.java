/*
 * Builds the addresses of the app's hosted web pages. Relative path constants are joined to a
 * base: getAddress(), FORMAL_BASE, FORMAL_ADDRESS2, or a test host chosen by HttpConfig.isUAT().
 * Absolute constants are used as given. Getters for user-specific pages append a session token,
 * either passed in or read by getToken(), which decrypts the stored "token" preference with
 * AESCipher. Scene getters also report whether the device has NFC hardware. Nothing is cached, so
 * each call re-reads the preference and re-checks the environment.
 */
package com.elrorel.pages.web;

import android.net.Uri;
import android.nfc.NfcAdapter;

import com.dormelor.AuxApp;
import com.dormelor.device.TextUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.HttpConfig;

import java.util.List;

public class H5Config {
    /**
     * Production root that POWER_CONSUME and SCENE_BASE are joined to when HttpConfig.isUAT() is
     * false.
     */
    public static final String FORMAL_BASE = "https://webapp.example/";
    public static final String UAT_ADDRESS = "http://203.0.113.10:30775/help_h5/";
    /**
     * Base returned by getAddress(). It ends with '/', so the relative view paths below start
     * without one.
     */
    public static final String FORMAL_ADDRESS = "https://webapp-link.example/aplus6/";
    /**
     * Base that getProductCleanGuide() joins to in place of getAddress().
     */
    public static final String FORMAL_ADDRESS2 = "https://webapp.example/aplus6/";

    public static final String USER_AGREEMENT = "https://webapp-link.example/aplus6/views/user/agreement.html";
    public static final String AFTERSALE_STATEMENT = "https://webapp-link.example/aplus6/views/aftersaleV2/statement.html";
    public static final String REBEN_AGREEMENT = "https://webapp-link.example/aplus6_5/views/reben/agreement.html";
    /**
     * Ends in '#/', so the query that getPowerConsumption adds lands inside the hash route, not in
     * the real query string.
     */
    public static final String POWER_CONSUME = "battery100/index.html#/";
    public static final String STATE_QUERY = "https://webapp.example/state100/index.html#";
    /**
     * Ends in '#', so the '/hand' or '/auto' route that the scene getters add becomes part of the
     * fragment. For example, scene100/index.html#/hand?token=…&supportNfc=1.
     */
    public static final String SCENE_BASE = "scene100/index.html#";
    public static final String CONFIG_GUIDE = "https://media-one.example/config_net_helper.mp4";
    /**
     * Format template with five %s slots, filled in order: category, remoteRest, irRest,
     * voiceRest, configType.
     */
    public static final String CONFIG_GUIDE_URL_V2 = "https://webapp.example/configGuide100/index.html#/?category=%s&remoteRest=%s&irRest=%s&voiceRest=%s&configType=%s";
    public static final String CONFIG_COMMON_QUESTION_V2 = "http://10.12.118.55:8091/views/help/normalQuestion.html";
    public static final String PEAK_VALLEY_GUIDE = "views/help/peakvalleyGuide.html";
    public static final String CONFIG_COMMON_QUESTION = "https://webapp-link.example/aplus6/views/help/normalQuestion.html";
    public static final String AI_FORMAL_ADDRESS = "https://iot-portal.example/ai_chat/";
    public static final String AI_UAT_ADDRESS = "http://203.0.113.10:31091/ai_chat/";
    public static final String VOICE_MASSAGE = "voiceMsg100/index.html#/";
    public static final String MUSIC_MEMBER = "kw/#/";
    public static final String PET_MODE = "https://webapp.example/pet114/index.html#/home";
    public static final String KNOWLEDGE = "views/knowledge/v2.html";
    /**
     * Relative paths. PERSONAL_INFO through DEVICE_CLEAN are joined to getAddress() by the
     * matching getters below.
     */
    public static final String PERSONAL_INFO = "views/user/collected_info.html";
    public static final String THIRD_PARTY_INFO = "views/user/third_libs.html";
    /**
     * ABOUT_THIRD_PLAT, SMART_RECOGNITION, VOICE_PRINT_USER_GUIDE, AIECO_INFO and
     * THIRD_PARTY_GUIDE reuse this page and select a section by the part after '#'.
     */
    public static final String HELP_CENTER = "views/help/center_v1.html";
    public static final String ABOUT_THIRD_PLAT = "views/help/center_v1.html#/aboutThirdPlat";
    public static final String SMART_RECOGNITION = "views/help/center_v1.html#/smart_identify_person";
    public static final String VOICE_PRINT_USER_GUIDE = "views/help/center_v1.html#/voiceprint_guide";
    /**
     * WebPage tests its first URL with contains() against this path to tag the power-saving page
     * in analytics, so the tag matches under any base.
     */
    public static final String SAVE_POWER = "views/about_saveelectricity/aboutSaveelectricity.html";
    public static final String DEVICE_CLEAN = "views/about_deviceclean/aboutDeviceclean.html";
    public static final String AIECO_INFO = "views/help/center_v1.html#/aboutSaveAIelectricity";
    public static final String PRODUCT_CLEAN_GUIDE = "views/product_guide/v1.html";
    /**
     * Joined to getAddress() by getPrivacyUrl(). The web pages compare loaded addresses against
     * that result with contains().
     */
    public static final String PRIVACY_PROTECTION = "views/privacy_protection/v3.html";
    public static final String THIRD_PARTY_GUIDE = "views/help/center_v1.html#/third_part_list";
    public static final String SPEECH_CONTROL_GUIDE = "https://webapp-link.example/aplus6_5/views/help/voiceControl.html";
    public static final String SCENE_NOTICE = "https://webapp-link.example/aplus6/views/scene/notice2.html";
    public static final String EASY_WASH = "https://media-two.example/adwelcome/%E5%A5%A5%E5%85%8B%E6%96%AF%E6%8B%86%E8%A7%A3%E8%A7%86%E9%A2%91.mp4";
    public static final String INSTRUCTION_DETAIL = "https://iot-portal.example/instruction/?model=NFC01";
    public static final String CHANGE_FILTER = "https://webapp-link.example/aplus6/views/filter_screen/v1.html";
    public static final String HELP_CONFIG_FAIL = "https://webapp-link.example/aplus6/views/help/center_v1.html#/add_device_fail";
    public static final String WIFI_CONFIG_GUIDE = "https://webapp-link.example/aplus6/views/help/wifiConfig.html";
    public static final String SCAN_DEVICE_FAILED = "https://webapp-link.example/aplus6/views/help/center_v1.html#/device_scan_fail";
    //隐私概要信息
    public static final String PRIVACY_SUMMARY_INFO = "https://webapp-link.example/aplus6/views/user/privacy_summary.html";

    /**
     * Always the production base. Unlike the power and scene getters, it does not consult
     * HttpConfig.isUAT().
     */
    public static String getAddress() {
        return FORMAL_ADDRESS;
    }

    /**
     * WebPage and WebPageFragment use this as a substring key, so an address that extends it, such
     * as the same page with a query or fragment, still counts as the privacy page.
     */
    public static String getPrivacyUrl() {
        return getAddress() + PRIVACY_PROTECTION;
    }

    /**
     * Test builds get a fixed test host. Both branches end with POWER_CONSUME, so the result
     * always ends in '#/'.
     */
    public static String getPowerConsumeBaseUrl() {
        if (HttpConfig.isUAT()) {
            return "http://203.0.113.10:30776/" + POWER_CONSUME;
        } else {
            return FORMAL_BASE + POWER_CONSUME;
        }
    }

    /**
     * For device d1 the tail becomes battery100/index.html#/?token=…&did=d1. The token is
     * decrypted on every call, and deviceId is appended without encoding, so it must already be
     * URL-safe.
     */
    public static String getPowerConsumption(String deviceId) {
        return getPowerConsumeBaseUrl() + "?token=" + getToken() + "&did=" + deviceId;
    }

    /**
     * Same environment split as getPowerConsumeBaseUrl(), with its own test port.
     */
    public static String getSceneBaseUrl() {
        if (HttpConfig.isUAT()) {
            return "http://203.0.113.10:30077/" + SCENE_BASE;
        } else {
            return FORMAL_BASE + SCENE_BASE;
        }
    }

    /**
     * NfcAdapter.getDefaultAdapter returns null on devices without NFC hardware. So supportNfc=1
     * means the hardware exists, even when NFC is switched off.
     */
    public static String getSceneManual() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(AuxApp.getApp());
        boolean supportNfc = adapter != null;
        return getSceneBaseUrl() + "/hand?token=" + getToken() + "&supportNfc=" + (supportNfc ? 1 : 0);
    }

    /**
     * Same as getSceneManual() but routed to '/auto'.
     */
    public static String getSceneAuto() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(AuxApp.getApp());
        boolean supportNfc = adapter != null;
        return getSceneBaseUrl() + "/auto?token=" + getToken() + "&supportNfc=" + (supportNfc ? 1 : 0);
    }

    /**
     * isAuto picks the '/auto' or '/hand' route. Free-text fields are escaped with Uri.encode, so
     * a title "Good night" is sent as Good%20night. recommendSceneId is numeric, and
     * backgroundImage is appended as given, so it must already be URL-safe.
     */
    public static String getRecommendScene(boolean isAuto, int recommendSceneId, String title1, String describe, String backgroundImage, String defaultAction, String defaultConditions) {
        String autoPath = isAuto ? "/auto" : "/hand";
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(AuxApp.getApp());
        boolean supportNfc = adapter != null;
        return getSceneBaseUrl() + autoPath + "?token=" + getToken() + "&recommendType=" + recommendSceneId + "&title1=" + Uri.encode(title1) + "&describe=" + Uri.encode(describe) + "&backgroundImage="
                + backgroundImage + "&defaultAction=" + Uri.encode(defaultAction) + "&defaultConditions=" + Uri.encode(defaultConditions) + "&supportNfc=" + (supportNfc ? 1 : 0);
    }

    /**
     * Opens an existing manual scene by sceneId instead of a recommendation. getCreatedAutoScene
     * does the same for the '/auto' route.
     */
    public static String getCreatedManualScene(String sceneId) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(AuxApp.getApp());
        boolean supportNfc = adapter != null;
        return getSceneBaseUrl() + "/hand?token=" + getToken() + "&sceneId=" + sceneId + "&supportNfc=" + (supportNfc ? 1 : 0);
    }

    public static String getCreatedAutoScene(String sceneId) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(AuxApp.getApp());
        boolean supportNfc = adapter != null;
        return getSceneBaseUrl() + "/auto?token=" + getToken() + "&sceneId=" + sceneId + "&supportNfc=" + (supportNfc ? 1 : 0);
    }

    /**
     * Uses the caller's token, not getToken(). size always reports the full list size, but did
     * parameters are repeated only for fewer than nine ids. Three ids give
     * size=3&did=a&did=b&did=c, while nine ids give size=9 with no did at all. dids must not be
     * null, and city is appended unencoded.
     */
    public static String getAiAssistant(String token, String city, List<String> dids) {
        String address = HttpConfig.isUAT() ? H5Config.AI_UAT_ADDRESS : H5Config.AI_FORMAL_ADDRESS;
        StringBuilder url = new StringBuilder(address + "?version=1&token=" + token + "&city=" + city + "&size=" + dids.size());

        if (dids.size() < 9) {
            for (String did : dids) {
                url.append("&did=").append(did);
            }
        }
        return url.toString();
    }

    /**
     * Test builds use a separate host. The caller's token and deviceId are appended raw, in that
     * order.
     */
    public static String getVoiceMassage(String token, String deviceId) {
        String address = HttpConfig.isUAT() ? "https://webapp-uat.example:30082/" + VOICE_MASSAGE : "https://webapp.example/" + VOICE_MASSAGE;
        return address + "?token=" + token + "&deviceId=" + deviceId;
    }

    /**
     * Uses the caller's token rather than getToken().
     */
    public static String getMusicMember(String token, String deviceId) {
        String address = HttpConfig.isUAT() ? "https://webapp.example/" + MUSIC_MEMBER : "https://webapp.example/" + MUSIC_MEMBER;
        return address + "?token=" + token + "&deviceId=" + deviceId;
    }

    /**
     * Query keys differ from the parameter names: indoorCO2 is sent as first, kitchenCO2 as gua,
     * and mode as updown. hasTitle=0 is fixed.
     */
    public static String getPetMode(String deviceId, String innerTemp, String humidity, int indoorCO2, int kitchenCO2, int mode) {
        String address = HttpConfig.isUAT() ? "http://webapp-uat.example:30083/pet114/index.html#/home" : "https://webapp.example/pet114/index.html#/home";
        String url;
        if (!TextUtils.isEmpty(address)) {
            url = address + "?deviceId=" + deviceId + "&token=" + getToken() + "&innerTemp=" + innerTemp + "&outerTemp=" + humidity + "&first=" + indoorCO2 + "&gua=" + kitchenCO2 + "&hasTitle=0&updown=" + mode;
        } else if (!TextUtils.isEmpty(deviceId)) {
            url = address + "?deviceId=" + deviceId + "&token=" + getToken() + "&innerTemp=" + innerTemp + "&outerTemp=" + humidity + "&first=" + indoorCO2 + "&gua=" + kitchenCO2 + "&hasTitle=0&updown=" + mode;
        } else {
            url = "";
        }
        // needNavBar=0 is appended after the branch, so it is always the last parameter of the
        // result.
        return url + "&needNavBar=0";
    }

    /**
     * Reads the stored "token" preference, maps null to an empty string, and returns it
     * AES-decrypted. If decryption throws, the preference is read again and returned undecrypted,
     * without the empty-string substitution.
     */
    public static String getToken() {
        String value = SpHelper.getInstance().getStringValue("token");
        String token = value == null ? "" : value;
        try {
            return AESCipher.aesDecryptString(token);
        } catch (Exception e) {
            e.printStackTrace();
            return SpHelper.getInstance().getStringValue("token");
        }
    }

    /**
     * This getter and the ones through getSelfClean() join a relative path to getAddress() with no
     * query, so their results carry no token.
     */
    public static String getPersonalInfo() {
        return getAddress() + PERSONAL_INFO;
    }

    public static String getThirdPartyInfo() {
        return getAddress() + THIRD_PARTY_INFO;
    }

    public static String getHelpCenter() {
        return getAddress() + HELP_CENTER;
    }

    public static String getAboutThirdPlat() {
        return getAddress() + ABOUT_THIRD_PLAT;
    }

    public static String getSmartRecognition() {
        return getAddress() + SMART_RECOGNITION;
    }

    public static String getVoicePrintUserGuide() {
        return getAddress() + VOICE_PRINT_USER_GUIDE;
    }

    /**
     * WebPage compares its first URL with this result using equals() to tag the self-clean page,
     * so both sides must build exactly the same string.
     */
    public static String getSelfClean() {
        return getAddress() + DEVICE_CLEAN;
    }

    /**
     * Joins FORMAL_ADDRESS2 rather than getAddress(), so this page uses a different base from the
     * other help pages.
     */
    public static String getProductCleanGuide() {
        return FORMAL_ADDRESS2 + PRODUCT_CLEAN_GUIDE;
    }
}
