/*
 * Carries a token and the cloud vendor and device ids; it has only setters, so whatever serializes
 * it must read the fields directly.
 */
package com.norvidor.quadano.net.data;

/** Parameters of a bound device's profile request. */
public class GetBindDeviceInfoParams {
    private String token;
    private String vendor_id;
    private String device_id;

    public void setToken(String token) { this.token = token; }
    public void setVendor_id(String vendor_id) { this.vendor_id = vendor_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
}
