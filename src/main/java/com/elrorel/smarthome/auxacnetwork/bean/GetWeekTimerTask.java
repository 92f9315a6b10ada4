/*
 * Result of fetching a device's weekly timers: a result code, a mac, a message and the timer list.
 * The constructor sets all four, and they stay public and changeable. KEY labels this result type.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import com.elrorel.smarthome.auxacnetwork.AUXBLWifiCycleTimer;

import java.util.List;

public class GetWeekTimerTask {
    public static final String KEY = "GetWeekTimerTask";
    public int resultCode;//0为成功，1为失败
    public String mac;
    public String msg;
    /**
     * The list passed to the constructor is stored by reference, not copied.
     */
    public List<AUXBLWifiCycleTimer> timerList;

    public GetWeekTimerTask(int resultCode, String mac, String msg, List<AUXBLWifiCycleTimer> timerList) {
        this.resultCode = resultCode;
        this.mac = mac;
        this.msg = msg;
        this.timerList = timerList;
    }

}
