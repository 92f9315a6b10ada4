/*
 * Gets one location fix from the AMap client and turns it into a CityInfo row from the local city
 * database. The constructor sets high-accuracy, GPS-first, address-resolving options.
 * startLocation attaches the listener and starts the client. The first fix with error code 0 stops
 * and destroys the client, trims the city name, queries CityInfoDao and passes the first match to
 * gpsEnd. Failed fixes, names with no match and SQL errors all end without calling gpsEnd.
 */
package com.norvidor.quadano.common;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norvidor.quadano.db.data.CityDatabaseHelper;
import com.norvidor.quadano.db.data.CityInfo;
import com.norvidor.quadano.db.data.dao.CityInfoDao;

import java.sql.SQLException;
import java.util.List;

public class GPSUnit {
	private CityDatabaseHelper mCityDatabaseHelper;
	/**
	 * Set by startLocation and read inside the AMap callback. gpsEnd is only reached through it.
	 */
	private GPSLocationListener mGPSLocationListener;

	public interface GPSLocationListener {
		void gpsEnd(CityInfo addressBean);
	}

	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	
	private Context mContext;
	public GPSUnit(Context context) {
		mContext = context;
		mCityDatabaseHelper = new CityDatabaseHelper(context);
		// The client is built on the application context, while the city database helper uses the
		// context passed in.
		locationClient = new AMapLocationClient(context.getApplicationContext());  
        // 设置定位参数  
		locationOption = new AMapLocationClientOption();   
        // 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);  
        initOption();  
        // 给定位客户端对象设置定位参数  
        locationClient.setLocationOption(locationOption);  
	}


	/**
	 * After the first successful fix, stopLocation sets locationClient to null, so another lookup
	 * needs a new GPSUnit.
	 */
	public void startLocation(GPSLocationListener gpsLocationListener) {
		this.mGPSLocationListener = gpsLocationListener;
		// 设置定位监听  
		locationClient.setLocationListener(aMapLocationListener);  
		locationClient.startLocation();  
	}
	
	
	AMapLocationListener aMapLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				// Non-zero error codes are ignored and the client is left running.
				if (amapLocation.getErrorCode() == 0){
					// The client is stopped before the database lookup, so later fixes cannot
					// reach gpsEnd a second time.
					stopLocation();
					//定位成功回调信息，设置相关消息  
					Double geoLat = amapLocation.getLatitude();  
					Double geoLng = amapLocation.getLongitude();
					String cityCode = "";  
					String desc = "";  
					Bundle locBundle = amapLocation.getExtras();  
					if (locBundle != null) { 
						cityCode = locBundle.getString("citycode");  
						desc = locBundle.getString("desc");  
					}  
					String str = ("定位成功:(" + geoLng + "," + geoLat + ")"  
							+ "\n精    度    :" + amapLocation.getAccuracy() + "米"  
							+ "\n定位方式:" + amapLocation.getProvider() + "\n城市编码:" + cityCode  
							+ "\n位置描述:" + desc + "\n省:" + amapLocation.getProvince() + "\n市:" + amapLocation.getCity() + "\n区(县):" + amapLocation.getDistrict() + "\n区域编码:" + amapLocation.getAdCode());
					
					String city = amapLocation.getCity();
					if(amapLocation.getCity() != null && !city.isEmpty()){
						// Drops the last character of the city name before lookup, e.g. "杭州市"
						// becomes "杭州"; an empty name is skipped.
						city = city.substring(0, city.length() - 1);
						CityInfoDao cityInfoDao;
						try {
							cityInfoDao = new CityInfoDao(mCityDatabaseHelper);
							// An empty or null result sends no callback. With several matches,
							// only the first is passed on.
							List<CityInfo> cityInfos = cityInfoDao.queryCityInfo(city);
							if (cityInfos != null && !cityInfos.isEmpty()) {
								if (mGPSLocationListener != null) {
									mGPSLocationListener.gpsEnd(cityInfos.get(0));
								}
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					
				}
			}
		}
	};
	
	/**
	 * locationOption is set in the constructor and never cleared, so the client is always stopped
	 * and destroyed here before the reference is dropped.
	 */
	private void stopLocation(){
		// 停止定位  
		if(locationOption != null){
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	/**
	 * 设置定位参数
	 */
	private void initOption() {
		// 设置是否需要显示地址信息
		locationOption.setNeedAddress(true);
		// 设置是否优先返回GPS定位结果
		locationOption.setGpsFirst(true);
		// 设置发送定位请求的时间间隔
		locationOption.setInterval(30000);
	}

}
