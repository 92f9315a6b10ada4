/*
 * Implements the add-device service, storing the context passed to init in a field.
 */
package com.elrorel.smarthome.rpc;

import android.content.Context;

import com.elrorel.rpc.AddDeviceService;

public class AddDeviceServiceImpl implements AddDeviceService {

    private Context context;

    @Override
    public void init(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public void goScanQrPage() {
    }
}
