/*
 * Carries one device query outcome, keyed by MAC, address and query type. It holds a result code,
 * a message and an untyped result that readers must cast themselves.
 */
package com.elrorel.smarthome.app.viewmodel;

public class DidQueryDeviceEvent {
    public int resultCode;
    public String mac;
    public int address;
    public int queryType;
    public String msg;
    public Object result;

    /**
     * Leaves the ints at 0 and the strings and result at null.
     */
    public DidQueryDeviceEvent() {
    }

    public DidQueryDeviceEvent(int resultCode, String mac, int address, int queryType, String msg, Object result) {
        this.resultCode = resultCode;
        this.mac = mac;
        this.address = address;
        this.queryType = queryType;
        this.msg = msg;
        this.result = result;
    }

    @Override
    public String toString() {
        return "DidQueryDeviceEvent{" +
                "resultCode=" + resultCode +
                ", mac='" + mac + '\'' +
                ", address=" + address +
                ", queryType=" + queryType +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }
}
