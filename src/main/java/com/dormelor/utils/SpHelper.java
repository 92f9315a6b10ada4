/*
 * Keeps app settings in one private SharedPreferences store behind a process-wide singleton, with
 * a HashMap cache in front of it. Each put writes through to the store with apply() and then
 * records the value in the map, so later reads on this instance see it at once. Each get looks in
 * the map first and goes to the store only on a miss. The boolean and int getters cache what they
 * read only when the store holds the key, the long getter caches every read, and the string
 * getters cache nothing they read. A null or empty key makes puts do nothing and gets return a
 * fixed value; the public string constants are the key names callers pass in.
 */
package com.dormelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormelor.AuxApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * SharedPreferences helper
 */
public class SpHelper {

    private static final String SHARED_PATH = "mai_shared";
    /**
     * Holds, per key, the last value written or cached through this helper, boxed as Long,
     * Integer, Boolean or String. Getters cast the entry to their own type, so a key must always
     * be read with the type it was written with; reading an int key through getLongValue throws
     * ClassCastException once that key is in the map.
     */
    private Map<String, Object> cache;
    private SharedPreferences sp;
    /**
     * Replaced with a new editor on each put or remove, so it carries no state from one call to
     * the next.
     */
    private SharedPreferences.Editor editor;

    public static final String VOICE_CONTROL_MAC = "voice_control_mac";

    public static final String CONFIG_SSID = "config_ssid";
    public static final String CONFIG_HARDWARE_TYPE = "config_hardware_type";
    public static final String CONFIG_MODEL_NAME = "config_model_name";
    public static final String CONFIG_MODEL_ID = "config_model_id";
    public static final String CONFIG_SN = "config_sn";
    public static final String CONFIG_FREQUENCY = "config_frequency";


    public static final String WEATHER = "weather";


    public static final String VALUE_HAS_SHOW_MODEL_CODE = "has_show_model_code";
    public static final String VALUE_HAS_SHOW_MODEL_CODE_CONTROL = "has_show_model_code_control";
    public static final String FIRST_TIME_WEATHER_PERMISSION = "flag_weather_permission";
    public static final String CITY = "city";

    public static final String HAS_INIT_HOMEPAGE_DB = "initHomePageDB";
    /**
     * A separate key from HAS_INIT_HOMEPAGE_DB, so setting one leaves reads of the other
     * unaffected.
     */
    public static final String HAS_INIT_HOMEPAGE_DB_V2 = "initHomePageDB_V2";
    public static final String AD_CODE = "ad_code";
    
    public static final String HOME_PAGE_BG = "homePageBg";


    public static final String USER_UID = "uid";
    public static final String TOKEN = "token";
    public static final String OPEN_API_TOKEN = "openApiToken";
    public static final String ACCOUNT_HAS_PASSWORD = "account_has_password";
    public static final String USER_ACCOUNT = "user_account";
    public static final String GUID = "guid";

    public static final String SUPPORT_MAIN_BLE_CONTROL = "support_main_ble_control";
    public static final String SUPPORT_NEARBY_BLE_CONTROL = "support_nearby_ble_control";
    public static final String SUPPORT_HUAWEI_AI = "support_huawei_ai";
    public static final String SUPPORT_EIGHT_HEAT = "support_eightHeat";
    public static final String DISTRICT = "district";

    /***
     * 是否是测试人
     */
    public static final String TESTER_FLAG = "tester_flag";
    public static final String TESTER_TYPE_FLAG = "tester_type_flag";

    public static final String USER_LOGIN_STATE = "user_login_state";

    public static final String LAST_THEME_REQUEST_TIME = "last_theme_request_time";
    public static final String SCENE_INDEX = "sceneIndex";
    public static final String ELECTRONIC_VERSION = "electronicVersion_v2";
    public static final String PRIVACY_CODE = "PRIVACY_CODE";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String KNOW_PRIVACY = "KNOW_PRIVACY";
    public static final String SHOWN_PRIVACY_WELCOME = "SHOWN_PRIVACY_WELCOME";

    public static final String THEME_TAB_TYPE = "theme_tab_type";
    public static final String THEME_TAB_URL = "tab_tab_url";
    public static final String TAG_CLOSED_BANNER = "tag_closed_banner";
    /**“家”模式底部入口*/
    public static final String SHOW_AUX_HOME_DIALOG = "show_aux_home_dialog";

    public static final String SORTED_FUNC = "sorted_func_";
    public static final String VERSION_UPDATE_IGNORE = "version_update_ignore";
    public static final String VERSION_CODE = "VERSION_CODE";
    public static final String LAST_CLEAN_PROMPT_TIME = "last_clean_prompt_time";
    public static final String EDIT_SCENE_GUIDE_FLAG = "edit_scene_guide_flag";
    public static final String SPEECH_SCENE_CREATE_TIP = "speech_scene_create_tip";
    public static final String LOCATION_REQUEST_TIMESTAMP = "location_request_timestamp";
    public static final String DENIED_CAMERA_PERMISSION = "denied_camera_permission";
    public static final String DENIED_LOCATION_PERMISSION = "denied_location_permission";
    public static final String DENIED_BLE_PERMISSION = "denied_ble_permission";
    public static final String DENIED_BLE_SCAN_PERMISSION = "denied_ble_scan_permission";
    public static final String DENIED_AD_REQUEST_TIMESTAMP = "denied_ad_request_timestamp";

    /**
     * 记忆风速 是否是上一次风速
     */
    public static final String BEFORE_WIND_SPEED = "before_wind_speed";

    public static final String EDIT_DEVICE_GUIDE_FLAG = "edit_device_guide_flag";
    public static final String ELDER_MODE = "elder_assist_mode";
    public static final String TYPE_PET_MODE_DEVICE_FIRST = "type_pet_mode_device_first";
    public static final String GUOWANG_POWER_LIMIT = "guowang_limit";
    public static final String VOICE_PRINT_AUTH_FLAG = "voice_print_auth_flag";
    public static final String DEVICE_PAGE_STYLE = "device_page_style";

    public static final String OUTDOOR_AIR_QUALITY = "outdoor_air_quality";
    public static final String OUTDOOR_HUMIDITY = "outdoor_humidity";
    public static final String OUTDOOR_AIR_LEVEL = "outdoor_air_level";
    public static final String OUTDOOR_TEMPERATURE = "outdoor_temperature";

    public static final String DENIED_STORAGE_PERMISSION = "denied_storage_permission";
    public static final String DENIED_AUDIO_PERMISSION = "denied_audio_permission";

    public static final String SEARCH_NEARBY_DEVICE = "search_nearby_device";
    public static final String NEARBY_DEVICE_DIALOG_CONFIRM = "nearby_device_dialog_confirm";
    public static final String NEARBY_DEVICE_DIALOG_CANCEL = "nearby_device_dialog_cancel";
    public static final String NEARBY_DEVICE_DIALOG_CONTENT = "nearby_device_dialog_content";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SpHelper(Context context) {
        this.cache = new HashMap();
        // The store name is written out here rather than taken from SHARED_PATH; both must stay
        // equal or the two diverge.
        this.sp = context.getSharedPreferences("mai_shared", Context.MODE_PRIVATE);
        // Each construction writes a fresh random UUID under GUID, replacing whatever was stored,
        // so GUID changes on every process start.
        this.putStringValue(GUID, UUID.randomUUID().toString());
    }

    private static volatile SpHelper instance = null;

    /**
     * Double-checked creation on a volatile field; the first call needs AuxApp.getApp() to
     * already return a context.
     */
    public static SpHelper getInstance() {
        if (instance == null) {
            synchronized (SpHelper.class) {
                if (instance == null) {
                    instance = new SpHelper(AuxApp.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * 根据key获取值。
     *
     * @param key 键
     * @return
     */
    public long getLongValue(String key) {
        // An unset key reads as 0 and that 0 is cached, so the store is consulted once per key
        // until removeStringValue drops it; a null or empty key also gives 0.
        Long result = 0L;
        if (key != null && !key.equals("")) {
            if (cache.containsKey(key)) {
                Long tmp = (Long) cache.get(key);
                return tmp;
            } else {
                result = sp.getLong(key, 0l);
                cache.put(key, result);
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * 根据key获取值。
     *
     * @param key 键
     * @return
     */
    public String getStringValue(String key) {
        // Values read from the store are not put in the map, so each miss goes back to the store;
        // only a put fills the map for a string key.
        if (key != null && !key.equals("")) {
            if (cache.containsKey(key)) {
                String tmp = (String) cache.get(key);
                return tmp;
            } else {
                String result = sp.getString(key, null);
                return result;
            }
        } else {
            return null;
        }
    }

    /**
     * 根据key获取值。
     *
     * @param key    键
     * @param defVal 如果取不到时，给出默认值
     * @return
     */
    public String getStringValue(final String key, final String defVal) {
        if (key != null && !key.equals("")) {
            // A cached entry wins even when it is null, for example after putStringValue(key,
            // null), so defVal is returned only when the map lacks the key and the store lacks it
            // too.
            if (cache.containsKey(key)) {
                String tmp = (String) cache.get(key);
                return tmp;
            } else {
                String result = sp.getString(key, defVal);
                return result;
            }
        } else {
            // A null or empty key yields null rather than defVal.
            return null;
        }
    }


    /**
     * 根据key获取值。
     *
     * @param key 键
     * @return
     */
    public boolean getBooleanValue(String key) {
        // A null or empty key returns this initial true, while any other key the store lacks reads
        // as false.
        Boolean result = true;
        if (key != null && !key.equals("")) {
            if (cache.containsKey(key)) {
                Boolean tmp = (Boolean) cache.get(key);
                return tmp;
            } else {
                // Only a stored value is cached, so a later getBooleanValue(key, true) on an
                // unset key still gets its own default.
                result = sp.getBoolean(key, false);
                if (sp.contains(key)) {
                    cache.put(key, result);
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * 根据key获取值。
     *
     * @param key 键
     * @return
     */
    public int getIntValue(String key) {
        // An unset key reads as 0 and is left out of the map; a null or empty key also gives 0.
        Integer result = 0;
        if (key != null && !key.equals("")) {
            if (cache.containsKey(key)) {
                Integer tmp = (Integer) cache.get(key);
                return tmp;
            } else {
                result = sp.getInt(key, 0);
                if (sp.contains(key)) {
                    cache.put(key, result);
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * 根据key获取值。
     *
     * @param key 键
     * @return
     */
    public int getIntValue(String key, int defaultValue) {
        if (key != null && !key.equals("")) {
            if (cache.containsKey(key)) {
                Integer tmp = (Integer) cache.get(key);
                return tmp;
            } else {
                Integer result = sp.getInt(key, defaultValue);
                // Only a stored value is cached, so a later call with another default gets its own.
                if (sp.contains(key)) {
                    cache.put(key, result);
                }
                return result;
            }
        }
        // Reached only for a null or empty key, which gets 0 rather than defaultValue.
        return 0;
    }

    /**
     * 根据key获取值。
     *
     * @param key 键
     * @return
     */
    public boolean getBooleanValue(String key, boolean dft) {
        // Starting from dft makes a null or empty key return the caller's default, but a cache hit
        // ignores dft: after putBooleanValue(k, false), getBooleanValue(k, true) returns false
        // from the map.
        Boolean result = dft;
        if (key != null && !key.equals("")) {
            if (cache.containsKey(key)) {
                Boolean tmp = (Boolean) cache.get(key);
                return tmp;
            } else {
                result = sp.getBoolean(key, dft);
                if (sp.contains(key)) {
                    cache.put(key, result);
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * 添加到缓存中。
     *
     * @param key   存储节点key
     * @param value 存储节点value
     */
    public void putStringValue(String key, String value) {
        if (key != null && !key.equals("")) {
            // apply() updates the in-memory preferences at once and writes the file later; the map
            // is updated right after, so both read paths return the new value immediately.
            editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
            cache.put(key, value);
        }
    }

    /**
     * 移除
     *
     * @param key
     */
    public void removeStringValue(String key) {
        if (key != null && !key.equals("")) {
            // Editor.remove works for a key of any type, so this also clears int, long and boolean
            // entries; dropping the map entry makes the next get fall back to the store, which now
            // lacks the key.
            editor = sp.edit();
            editor.remove(key);
            editor.apply();
            cache.remove(key);
        }
    }


    /**
     * 添加到缓存中。
     *
     * @param key   存储节点key
     * @param value 存储节点value
     */
    public void putBooleanValue(String key, boolean value) {
        if (key != null && !key.equals("")) {
            // Same write-through order as putStringValue; the map holds a Boolean that
            // getBooleanValue casts back.
            editor = sp.edit();
            editor.putBoolean(key, value);
            editor.apply();
            cache.put(key, value);
        }
    }

    /**
     * 添加到缓存中。
     *
     * @param key   存储节点key
     * @param value 存储节点value
     */
    public void putIntValue(String key, int value) {
        if (key != null && !key.equals("")) {
            // Stored in the map as an Integer, so this key must be read through getIntValue.
            editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
            cache.put(key, value);
        }
    }

    /**
     * 添加到缓存中。
     *
     * @param key   存储节点key
     * @param value 存储节点value
     */
    public void putLongValue(String key, long value) {
        if (key != null && !key.equals("")) {
            // Stored in the map as a Long, so this key must be read through getLongValue.
            editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
            cache.put(key, value);
        }
    }
}
