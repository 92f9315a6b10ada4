/*
 * Wraps device requests as RxJava Observables. When subscribed, each method stores its emitter or
 * subscriber in a field, on the device or, for power info, on the application object, and then
 * asks the AUXACNetwork singleton to send the request. Nothing here emits a value, so results
 * reach the subscriber only through whatever later uses that stored field. Each subscription
 * overwrites the field, so a second subscription before the first reply replaces the first
 * receiver. The work runs on subscribe rather than on the method call, so building an Observable
 * without subscribing sends nothing.
 */
package com.elrorel.smarthome.app.sdk;

import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.AUXBLWifiCycleTimer;
import com.elrorel.smarthome.auxacnetwork.bean.GetWeekTimerTask;
import com.elrorel.smarthome.auxacnetwork.bean.SetAliasOfSubDevice;
import com.elrorel.smarthome.auxacnetwork.bean.SetWeekTimerTask;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;

public class SdkModel {
    public static Observable<SetAliasOfSubDevice> setAliasOfSubDevice(AUXACDevice device, int address, String alias) {
        // LATEST backpressure keeps only the newest undelivered value if the subscriber falls
        // behind.
        return Observable.create((Emitter<SetAliasOfSubDevice> emitter) -> {
            // Stored before the request is sent, so a reply handled during or after the network
            // call can reach this emitter.
            device.setAliasOfSubDevice = emitter;
            AUXACNetwork.getInstance().setAliasOfSubDevice(device, address, alias);
        }, Emitter.BackpressureMode.LATEST);
    }

    public static Observable<GetWeekTimerTask> getWeekTimerTask(AUXACDevice device, int type) {
        // Unlike the other methods, this one adds a 10-second timeout, so the subscriber gets a
        // TimeoutException if no item arrives in time. It also hands over a plain Subscriber with
        // no backpressure mode.
        return Observable.create(new Observable.OnSubscribe<GetWeekTimerTask>() {
            @Override
            public void call(Subscriber<? super GetWeekTimerTask> subscriber) {
                device.getWeekTimerTask = subscriber;
                AUXACNetwork.getInstance().getWeekTimerTask(device, type);
            }
        }).timeout(10, TimeUnit.SECONDS);
    }

    public static Observable<SetWeekTimerTask> setWeekTimerTask(AUXACDevice device, int timerType,
                                                                AUXBLWifiCycleTimer cycleTimer, AUXACControlInfo controlInfo,
                                                                int taskCount, int loopInterval) {
        return Observable.create((Emitter<SetWeekTimerTask> emitter) -> {
            device.setWeekTimerTask = emitter;
            // Clears the one-off timer fields on the caller's own controlInfo at subscription
            // time, mutating it, before it goes out with the week timer request.
            controlInfo.setTimerHour(0);
            controlInfo.setTimerMinute(0);
            controlInfo.setAcTimer(0);
            AUXACNetwork.getInstance().setWeekTimerTask(device, timerType, cycleTimer, controlInfo, taskCount, loopInterval);
        }, Emitter.BackpressureMode.LATEST);
    }

    public static Observable<GetPowerInfo> getPowerInfo(AUXACDevice device) {
        return Observable.create((Emitter<GetPowerInfo> emitter) -> {
            // Kept on the application object rather than on the device, so power queries for
            // different devices share one receiver.
            MyApplication.getInstance().getPowerInfo = emitter;
            AUXACNetwork.getInstance().getPowerInfo(device);
        }, Emitter.BackpressureMode.LATEST);
    }

    public static Observable<String> querySleepDiy(AUXACDevice device, int infNumber) {
        return Observable.create((Emitter<String> emitter) -> {
            device.querySleepDiy = emitter;
            AUXACNetwork.getInstance().queryDevice(device, infNumber, 4);
        }, Emitter.BackpressureMode.LATEST);
    }
}
