/*
 * Declares the firmware-version queries as an ARouter provider; both take a VDevice and return
 * RxJava Observables.
 */
package com.elrorel.smarthome.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.app.sdk.FirmwareVersion;

import rx.Observable;

public interface DeviceInfoService extends IProvider {
    Observable<FirmwareVersion> getFirmwareVersion2(VDevice vDevice);

    Observable<Integer> getMarvelVersion(VDevice vDevice);
}
