package com.elrorel.http.req;

import com.elrorel.smarthome.bean.DeviceModel;

import java.io.Serializable;

/**
 * What a scanned QR code stands for: its type and the model it names.
 */
public class ScanQrCodeResp implements Serializable {

    private String type;
    private DeviceModel data;

    public String getType() {
        return type;
    }

    public DeviceModel getData() {
        return data;
    }
}
