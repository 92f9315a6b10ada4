/*
 * Plain holder for a latitude and a longitude, both kept as strings.
 */
package com.elrorel.rpc;

public class LatLonBean {
    public String latitude;
    public String longitude;
}
