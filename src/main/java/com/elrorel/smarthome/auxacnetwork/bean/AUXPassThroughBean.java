/*
 * Carries one raw pass-through message: the target device, a payload byte array, an integer
 * address and a payload type. Every field can be changed through a setter.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import com.elrorel.smarthome.auxacnetwork.AUXACDevice;

public class AUXPassThroughBean {
    private AUXACDevice device;
    private int address;
    private byte[] payload;
    private int payloadType;

    /**
     * Arguments are payload then address, while the fields are declared address then payload, so
     * check the order when calling.
     */
    public AUXPassThroughBean(AUXACDevice device, byte[] payload, int address, int payloadType){
        this.device = device;
        // The array reference is kept as given, so later writes to the caller's array show up in
        // this bean.
        this.payload = payload;
        this.address = address;
        this.payloadType = payloadType;
    }

    public void setDevice(AUXACDevice device){this.device = device;}
    public AUXACDevice getDevice(){return this.device;}


    public byte[] getPayload(){return this.payload;}
    public void setPayload(byte[] payload){this.payload = payload;}

    public int getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(int payloadType) {
        this.payloadType = payloadType;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }
}
