package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Stand-in for AMap's AMapLocation (not served): a platform fix with the place the platform Geocoder found for
 * it (province, city, district; adCode/cityCode when the geocoder's address carries them as extras "adcode" and
 * "citycode"), or an error code with its description.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_SAME_REQ = 2;
    public static final int LOCATION_TYPE_CELL = 6;

    private int errorCode;
    private String errorInfo = "success";
    private int locationType;
    private String province;
    private String city;
    private String district;
    private String address;
    private String adCode;
    private String cityCode;

    /** A fix; isRepeat marks a fix handed out again (the last known one). */
    public AMapLocation(Location fix, Address place, boolean isRepeat) {
        super(fix);
        locationType = isRepeat ? LOCATION_TYPE_SAME_REQ
                : LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_CELL;
        Bundle extras = new Bundle();
        if (place != null) {
            province = place.getAdminArea();
            city = place.getLocality();
            district = place.getSubLocality();
            address = place.getMaxAddressLineIndex() >= 0 ? place.getAddressLine(0) : null;
            if (place.getExtras() != null) {
                adCode = place.getExtras().getString("adcode");
                cityCode = place.getExtras().getString("citycode");
            }
            extras.putString("citycode", cityCode);
            extras.putString("desc", address);
        }
        setExtras(extras);
    }

    /** An error without a fix. */
    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String toString() {
        return "AMapLocation{" + errorCode + " " + errorInfo + " " + getLatitude() + "," + getLongitude()
                + " " + province + city + district + "}";
    }
}
