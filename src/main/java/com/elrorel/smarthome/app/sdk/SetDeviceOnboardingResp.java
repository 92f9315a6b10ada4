/*
 * Bundles a result code with mac, did and productKey strings; the constructor stores each value as
 * given in public mutable fields.
 */
package com.elrorel.smarthome.app.sdk;

public class SetDeviceOnboardingResp {
    public int resultCode;
    public String mac;
    public String did;
    public String productKey;

    public SetDeviceOnboardingResp(int resultCode, String mac, String did, String productKey) {
        this.resultCode = resultCode;
        this.mac = mac;
        this.did = did;
        this.productKey = productKey;
    }
}
