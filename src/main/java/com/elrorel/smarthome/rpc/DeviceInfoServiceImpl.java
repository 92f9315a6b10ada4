/*
 * Reads a device's firmware version, preferring the value cached on the VDevice and otherwise
 * asking the AUXACNetwork SDK through a callback, then writes each successful answer back to that
 * cache. getMarvelVersion builds on getFirmwareVersion2, reducing the result to 2 or 1 and falling
 * back to 1 on any error or after four seconds without a value.
 */
package com.elrorel.smarthome.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.elrorel.device.VDevice;
import com.elrorel.smarthome.app.sdk.FirmwareVersion;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.callback.OnGetFirmwareVersionListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import zz.base.lib.log.Finelog;

public class DeviceInfoServiceImpl implements DeviceInfoService {
    @Override
    public void init(Context context) {
    }

    /**
     * 获取固件版本号
     */
    @Override
    public Observable<FirmwareVersion> getFirmwareVersion2(final VDevice vDevice) {
        // The body runs on every subscription, so each subscriber gets its own cache check and
        // possibly its own SDK request.
        return Observable.create(new Observable.OnSubscribe<FirmwareVersion>() {
            @Override
            public void call(final Subscriber<? super FirmwareVersion> subscriber) {
                // A non-empty cached version is emitted at once as a success with resultCode 0; a
                // null or empty one goes to the SDK instead.
                if (!TextUtils.isEmpty(vDevice.firmwareVersion)) {
                    Finelog.d("start get from cache" + vDevice.firmwareVersion);
                    FirmwareVersion version = new FirmwareVersion();
                    version.resultCode = 0;
                    version.msg = "";
                    version.version = vDevice.firmwareVersion;
                    subscriber.onNext(version);
                    subscriber.onCompleted();
                } else {
                    Finelog.d("start get from sdk");
                    // The SDK answers asynchronously and its result code is passed through
                    // unchanged, so a failed lookup still emits a FirmwareVersion rather than an
                    // error.
                    AUXACNetwork.getInstance().getFirmwareVersion(vDevice.auxacDevice, new OnGetFirmwareVersionListener() {
                        @Override
                        public void onGetFirmwareVersion(int result, String fw) {
                            Finelog.d("start get from sdk success" + fw);
                            FirmwareVersion version = new FirmwareVersion();
                            version.resultCode = result;
                            version.msg = "";
                            version.version = fw;
                            subscriber.onNext(version);
                            subscriber.onCompleted();
                        }
                    });
                }
            }
        }).doOnNext(new Action1<FirmwareVersion>() {
            @Override
            public void call(FirmwareVersion firmwareVersion) {
                Finelog.d(firmwareVersion);
                // Only a zero result code fills the cache, so later calls skip the SDK; after a
                // failure the field stays empty and the next call asks again.
                if (firmwareVersion.resultCode == 0) {
                    vDevice.firmwareVersion = firmwareVersion.version;
                }
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
            }
        });
    }

    /**
     * 获取魔法芯片的固件版本号
     *
     * @return 2魔法芯片 1普通芯片
     */
    @Override
    public Observable<Integer> getMarvelVersion(VDevice vDevice) {
        return getFirmwareVersion2(vDevice)
                .map(new Func1<FirmwareVersion, Integer>() {
                    @Override
                    public Integer call(FirmwareVersion firmwareVersion) {
                        Finelog.d(firmwareVersion);
                        // For example, a successful result with version "28" maps to 2, while "27"
                        // or any nonzero result code maps to 1.
                        if (firmwareVersion.resultCode == 0 && "28".equals(firmwareVersion.version)) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                }).timeout(4, TimeUnit.SECONDS).onErrorReturn(new Func1<Throwable, Integer>() {
                    @Override
                    public Integer call(Throwable throwable) {
                        Finelog.d("onErrorReturn");
                        Finelog.d(throwable);
                        return 1;
                    }
                });
        //超时返回普通芯片
    }
}
