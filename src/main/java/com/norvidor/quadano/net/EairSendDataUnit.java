package com.norvidor.quadano.net;

import com.norvidor.quadano.common.CommonUnit;

/** Turns a command frame written as hex (e.g. "BB00...7E") into the bytes sent to the device. */
public class EairSendDataUnit {

    public static byte[] getdataData(String frame) {
        return CommonUnit.parseStringToByte(frame.replace(" ", ""));
    }
}
