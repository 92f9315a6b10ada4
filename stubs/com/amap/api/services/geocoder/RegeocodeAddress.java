package com.amap.api.services.geocoder;

import android.location.Address;

/**
 * Stand-in for AMap search's RegeocodeAddress (not served): the address of a point, from a platform Geocoder
 * address (adCode/cityCode when that address carries them as extras "adcode"/"citycode").
 */
public class RegeocodeAddress {
    private final Address address;

    RegeocodeAddress(Address address) {
        this.address = address;
    }

    public String getCountry() {
        return address.getCountryName();
    }

    public String getProvince() {
        return address.getAdminArea();
    }

    public String getCity() {
        return address.getLocality();
    }

    public String getDistrict() {
        return address.getSubLocality();
    }

    public String getFormatAddress() {
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
    }

    public String getCityCode() {
        return address.getExtras() == null ? null : address.getExtras().getString("citycode");
    }

    public String getAdCode() {
        return address.getExtras() == null ? null : address.getExtras().getString("adcode");
    }
}
