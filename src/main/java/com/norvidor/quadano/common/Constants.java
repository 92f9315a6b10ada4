/*
 * Shared constants for the app: web endpoints for device listing, control, status, profiles,
 * binding, firmware, version checks, usage statistics and messaging-platform device binding. It
 * also holds file and database names, interface and style codes, intent extra keys, and protocol
 * and limit values. Several endpoints are positional format strings meant for String.format.
 */
package com.norvidor.quadano.common;

public class Constants {
	/**
	 * Ends with token= so the login token is appended directly.
	 */
	public static final String GET_BIND_DEVICE_LIST_URL = "https://api.aircond.sc.360.cn/api/user/getdevicelist?token=";
	public static final String UPDATE_DEVICE_NAME_URL = "https://api.aircond.sc.360.cn/api/device/updatedeviceprofile";
	public static final String SET_AIR_CONTROL_STATUS_URL = "https://api.aircond.sc.360.cn/api/device/setcontrolstatus";
	public static final String GET_AIR_CONTROL_STATUS_URL = "https://api.aircond.sc.360.cn/api/device/getcontrolstatus";
	public static final String GET_AIR_RUNNING_STATUS_URL = "https://api.aircond.sc.360.cn/api/device/getrunningstatus";
	public static final String GET_BIND_DEVICE_INFO_URL = "https://api.aircond.sc.360.cn/api/aux/getprofile";
	public static final String SET_BIND_DEVICE_INFO_URL = "https://api.aircond.sc.360.cn/api/aux/installprofile";
	public static final String GET_TOKEN_URL = "https://openapi.360.cn/oauth2/authorize?client_id=YOUR_360_CLIENT_ID&response_type=code&redirect_uri=http://account.sc.360.cn/oauth/callback&scope=basic&display=mobile.default&relogin=account.sc.360.cn";
	/**
	 * Holds the same value as GET_BIND_DEVICE_LIST_URL.
	 */
	public static final String REFRESH_TOKEN_URL = "https://api.aircond.sc.360.cn/api/user/getdevicelist?token=";
	public static final String BIND_DEVICE_URL = "https://api.aircond.sc.360.cn:443/api/user/bind";
	public static final String FIRMWARE_URL = "http://firmware.example/soft/firmware.bin";
	
	public static final String VERSION_URL = "http://cloud.example/soft/app/version.html";
	
	/**
	 * Slots: %1$s device id, %2$s start time, %3$s end time, %4$s unit.
	 */
	public static final String WASTAGE_URL_HISTOTY = "http://statistics.example:9090/statistics/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&unit=%4$s";
	/**
	 * Uses the same three slots as WASTAGE_URL_HISTOTY, with offset, length, page and repetition
	 * fixed at 0 and no unit slot.
	 */
	public static final String WASTAGE_URL_TODAY = "http://statistics.example:9090/history/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&offset=0&length=0&page_start=0&repetition=0";
	
	
	
	
	/**
	 * %1$s takes the device type.
	 */
	public static final String FIRMWARE_UPDATA_LIST = "http://fwversions.example/getfwversion?devicetype=%1$s";
	public static final String AUTH_TYPE = "360";
	public static final String ICON_TYPE = ".png";
	public static final String TEMP_IMAGE = "temp_image.png";
	public static final String ICON_HEAD = "device_";
	/**
	 * Default device name in English, with DEFOUT_NAME_ZH as the Chinese form.
	 */
	public static final String DEFOUT_NAME_EN = "AUX AC";
	public static final String DEFOUT_NAME_ZH = "奥克斯空调";
	public static final int MAX_VERSION = 10020;
	public static final int MAX_VERSION_UPGRADE = 10013;
	public static final int MAX_VERSION_POWER_MANAGER = 10015;
	public static final String FILE_NAME = "aux";
	public static final String FILE_DEVICE_ICON = "DeviceIcon";
	public static final String FILE_ALL_DEVICE_ICON = "AllDeviceIcon";
	
	
	/**
	 * CITY_DB_NAME is both the asset name CityDBCopyUnit reads and the file name it writes.
	 * DB_NAME is a separate database.
	 */
	public static final String CITY_DB_NAME = "cities.db";
	public static final String DB_NAME = "quadano.db";
	public static final String UPDATE_APK_NAME = "updata.apk";
	public static final String NEW_NAME_ENCODE = "utf-8";
	
	public static final String AUX_360_APP_ID = "YOUR_360_APP_ID";
	public static final String AUX_WEIXIN_ID = "YOUR_WEIXIN_ID";
	public static final String AUX_iFLYTEK_APP_ID ="YOUR_IFLYTEK_APP_ID";
	/**
	 * Interface codes run 1 to 3. SettingUnit.getBoyOrGirl falls back to interface_boy when
	 * nothing is stored.
	 */
	public static final int interface_classic = 1;//普通风格		
	public static final int interface_boy = 2;
	public static final int interface_girl = 3;
	

	/**
	 * Style codes reuse the values 1 to 3 that the interface codes use, so a stored int does not
	 * show which set it belongs to. SettingUnit's style getters fall back to style_normal.
	 */
	public static final int style_normal = 1;
	public static final int style_classic = 2;
	public static final int style_kid = 3;
	
	
	public static final String GB2312 = "gb2312";
	
	public static final String POWERMANAGER_PID = "0000000000000000000000002a4e0000";
	
	/**
	 * Intent extra keys, each equal to its own constant name, so sender and receiver must use the
	 * same constant.
	 */
	public static final String INTENT_SELECT_MENU = "INTENT_SELECT_MENU";
	public static final String INTENT_ADD_TIME_NEW = "INTENT_ADD_TIME_NEW";
	public static final String INTENT_POSITION = "INTENT_POSITION";
	public static final String INTENT_IMAGE_PATH = "INTENT_IMAGE_PATH";
	public static final String INTENT_DEVICE = "INTENT_DEVICE";
	public static final String INTENT_IMAGE_URI = "INTENT_IMAGE_URI";
	public static final String INTENT_CROP_Y = "INTENT_CROP_Y";
	public static final String INTENT_CROP_X = "INTENT_CROP_X";
	public static final String INTENT_DATA = "INTENT_DATA";
	public static final String INTENT_FILTER = "INTENT_FILTER";
	
	public static final int STRAINER_NOTICE_LIMIT = 30000;
	public static final int NOTIFICATION_ID_UPDATE = 1;
	
	public static final short GET_DEVICE_ID_TYPE = 0x7a;
	public static final short SOFT_RESET_TYPE = 0x77;
	
	public static final String SHARED_PRE_WIFI = "shared_wifi";
	
	
	public static enum HW_PLATFORM{ HW_8782,HW_7681 };

	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WEIXIN_REQUEST_TOKEN = "http://wechat-bind.example/token.php";
	/**
	 * These endpoints end with access_token= for appending the token. The status check instead
	 * takes the token as %1$s and the device id as %2$s.
	 */
	public static final String WEIXIN_REQUEST_QR = "https://api.weixin.qq.com/device/create_qrcode?access_token=";
	public static final String WEIXIN_REQUEST_AUTHORIZE = "https://api.weixin.qq.com/device/authorize_device?access_token=";
	public static final String WEIXIN_REQUEST_CHECKAUTHORIZE = "https://api.weixin.qq.com/device/get_stat?access_token=%1$s&device_id=%2$s";
	public static final String WEIXIN_SAVE_QR = "http://wechat-bind.example:10000/mydev/saveqr";
	public static final String WEIXIN_QUERY_DEVICEID = "http://wechat-bind.example:10000/mydev/querybind";
	/**
	 * %1$s, %2$s and %3$s fill the three underscore-separated fields after the fixed prefix. The
	 * result keeps a trailing &.
	 */
	public static final String FORMAT_WEIXIN_DEVICE = "BroadLink_%1$s_%2$s_%3$s&";
}
