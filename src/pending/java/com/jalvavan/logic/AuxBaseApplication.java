/*
 * An Application subclass that owns one lazily created UserInfoViewModel and tracks communication
 * faults per device. For each device MAC it keeps a static count of consecutive fault reports. On
 * the first fault in a run it schedules a status query one second later to confirm. Any non-fault
 * report resets the count to zero.
 */
package com.jalvavan.logic;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrorel.device.VDevice;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.rpc.DeviceControlService;
import com.jalvavan.logic.viewmodel.UserInfoViewModel;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;

import zz.base.lib.log.Finelog;

public class AuxBaseApplication extends Application {

    private UserInfoViewModel userInfoViewModel;

    /**
     * The model is created directly by the factory and is not tied to an activity's
     * ViewModelStore, so one instance lives as long as this application object.
     */
    public UserInfoViewModel getUserInfoViewModel() {
        if (userInfoViewModel == null) {
            userInfoViewModel = new ViewModelProvider.AndroidViewModelFactory(this).create(UserInfoViewModel.class);
        }
        return userInfoViewModel;
    }

    /**
     * 每个设备 mac 对应的连续通讯故障报文计数, 收到非故障报文时置零
     */
    private static final HashMap<String, Integer> faultCommunicationCounterMap = new HashMap<>();

    /**
     * @return 返回0表示此次状态不是通讯故障, 否则返回连续通讯故障的次数
     */
    public static int calculateFaultCommunication(VDevice vDevice) {
        // Trace for one MAC: fault, fault, normal, fault returns 1, 2, 0, 1. Only the calls that
        // return 1 schedule a query.
        if (vDevice.isFaultCommunication()) {
            // A missing key and a stored zero are both treated as the start of a new run, so a
            // device seen for the first time behaves like one just cleared.
            if (faultCommunicationCounterMap.get(vDevice.getMac()) == null
                    || faultCommunicationCounterMap.get(vDevice.getMac()) == 0) {
                // 第一次计数, 延时下发一条查询命令进行确认
                faultCommunicationCounterMap.put(vDevice.getMac(), 1);

                // The delay makes this asynchronous; the method returns 1 at once, and the query
                // is sent one second later.
                Observable.just(1).delay(1, TimeUnit.SECONDS).subscribe(integer -> {
                    queryRunStatus(vDevice);
                });
                return 1;
            } else {
                Integer counter = faultCommunicationCounterMap.get(vDevice.getMac());
                faultCommunicationCounterMap.put(vDevice.getMac(), counter + 1);
                return counter + 1;
            }
        } else {
            clearFaultCommunication(vDevice);
            return 0;
        }
    }

    private static void clearFaultCommunication(VDevice vDevice) {
        faultCommunicationCounterMap.put(vDevice.getMac(), 0);
    }

    /**
     * A query goes out only for devices that report isNewDevice and have suit type 0; for others
     * this only writes the log line.
     */
    private static void queryRunStatus(VDevice vDevice) {
        Finelog.e("下发一次查询运行状态", "deviceId: " + vDevice.getDeviceId());
        if (vDevice.isNewDevice() && vDevice.getSuitType() == 0) {
            ARouter.getInstance().navigation(DeviceControlService.class).sendQueryStatus(vDevice.getAuxACDevice(), vDevice.address).compose(ComposeHelper.progress(null)).subscribe(o -> {
            }, new MyThrowableAction1());
        }
    }

    /**
     * Schedules the same one-second delayed status query after a command has been sent, without
     * touching the fault counters.
     */
    public static void onSentCommandOn(VDevice vDevice) {
        Observable.just(1).delay(1, TimeUnit.SECONDS).subscribe(integer -> {
            queryRunStatus(vDevice);
        });
    }
}
