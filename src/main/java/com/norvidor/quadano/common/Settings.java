/*
 * Process-wide mutable screen sizes and storage paths, plain static fields that keep their initial
 * values until other code assigns them.
 */
package com.norvidor.quadano.common;

public class Settings {

	/** 手机分辨率宽度 **/
	public static int P_WIDTH = 0;

	/** 手机分辨率高度 **/
	public static int P_HEIGHT = 0;

	public static int STATUS_HEIGHT = 0;
	
	public static String BASE_PATH = "";
	public static String TEMP_PATH = "";
	public static String CACHE_PATH = "";
	public static String DEVICE_ICON_PATH = "";
	public static String DEVICE_ALL_ICON_PATH = "";
	public static String LOCATION_PATH = "";
}
