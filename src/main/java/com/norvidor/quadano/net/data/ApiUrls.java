/*
 * Holds fixed HTTP endpoint strings for weather lookups; the first ends in a slash, so callers
 * append a path segment to it.
 */
package com.norvidor.quadano.net.data;

public class ApiUrls {

    /**
     * 获取天气接口
     */
    public static final String GET_WEATHER = "http://tqapi.mobile.360.cn/app/meizu/city/";

    /**
     * 根据城市代码获取天气接口
     */
    public static final String GET_WEATHER_BY_CODE = "http://cdn.weather.hao.360.cn/sed_api_weather_info.php";
}
