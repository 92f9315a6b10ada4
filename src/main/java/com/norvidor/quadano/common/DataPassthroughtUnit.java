package com.norvidor.quadano.common;

import cn.com.broadlink.blnetworkunit.BLNetworkUnit;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

/**
 * Passes data through to a device on the LAN unit: the newer module (type 20010) takes the data
 * as it is, the older ones with the pass-through order.
 */
public class DataPassthroughtUnit {

    private static final short ORDER_PASSTHROUGH = 0x65;

    private final BLNetworkUnit mBlNetworkUnit;
    private int repeatCount = 2;
    private int sec1 = 3;
    private int sec2 = 3;

    public DataPassthroughtUnit(BLNetworkUnit blNetworkUnit) {
        mBlNetworkUnit = blNetworkUnit;
    }

    public SendDataResultInfo sendData(String mac, short deviceType, byte[] data) {
        if (deviceType == 20010) {
            return mBlNetworkUnit.sendData(mac, data, sec1, sec2, repeatCount);
        }
        return mBlNetworkUnit.oldSendData(mac, data, ORDER_PASSTHROUGH, sec1, sec2, repeatCount);
    }
}
