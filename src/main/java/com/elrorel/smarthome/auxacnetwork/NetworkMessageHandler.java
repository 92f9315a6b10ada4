/*
 * Turns messages posted to eventHandler into listener callbacks on the main thread. Each case,
 * keyed by msg.what, unpacks msg.obj as a device list, a device, or a bean that carries its
 * device, and calls one method on the target. A wrong obj type or a missing listener ends
 * handling, with at most a log line. Network-wide events go to AUXACNetwork's listener, per-device
 * events to the device's own listener, and week-timer replies to the pending task stored on the
 * device. Reply-style cases forward arg1 as the result code; the rest report fixed codes.
 */
package com.elrorel.smarthome.auxacnetwork;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elrorel.smarthome.auxacnetwork.bean.AUXPassThroughBean;
import com.elrorel.smarthome.auxacnetwork.bean.AUXPowerInfoBean;
import com.elrorel.smarthome.auxacnetwork.bean.AUXWeekTimerBean;
import com.elrorel.smarthome.auxacnetwork.bean.GetWeekTimerTask;
import com.elrorel.smarthome.auxacnetwork.bean.SetWeekTimerTask;

import java.util.List;

import zz.base.lib.log.Finelog;

class NetworkMessageHandler {
    /**
     * Bound to the main looper, so handleMessage and every callback it makes run on the main
     * thread whichever thread sent the message; what values with no case here fall through the
     * switch and are ignored.
     */
    Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //发现设备回调
                case 110:
                    // Discovery is always reported with code 0 and a null error; msg.obj is cast
                    // to a device list without a check, so a null obj is passed on as a null list.
                    if (AUXACNetwork.getInstance().getNetworkListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    List<AUXACDevice> devices = (List<AUXACDevice>) msg.obj;
                    AUXACNetwork.getInstance().getNetworkListener().didDiscoveredDeviceList(0, null, devices);
                    break;
                //订阅设备回调
                case 115:
                    if (!(msg.obj instanceof AUXACDevice)) {
                        return;
                    }

                    AUXACDevice device = (AUXACDevice) msg.obj;
                    Finelog.d("SubscribeDevice", "device.mac = " + device.getMac());
                    // Only devices for which Utils.isBLWifiDevice is true are registered with
                    // AUXACDeviceManager; any other device is dropped here with no callback.
                    // Registration comes before the listener check, so a device without a listener
                    // is still subscribed.
                    if (Utils.isBLWifiDevice(device)) {
                        AUXACDeviceManager.getInstance().subscribeDevice(device);
                        if (device == null || device.getListener() == null) {
                            Finelog.d("AUXACNetwork", "no listener");
                            return;
                        }
                        device.getListener().didSubscribeDevice(device, 0);
                        return;
                    }
                    return;
                //取消订阅设备回调
                case 120:
                    if (!(msg.obj instanceof AUXACDevice)) {
                        return;
                    }

                    device = (AUXACDevice) msg.obj;
                    if (device == null || device.getListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    // Unsubscribing only notifies the listener with code 0; nothing in this case
                    // removes the device from AUXACDeviceManager.
                    device.getListener().didUnsubscribeDevice(0);
                    return;
                //查询wifi回调
                case 140:
                    // This case casts msg.obj without an instanceof check, so it must be an
                    // AUXACDevice or null; null is logged and ignored.
                    device = (AUXACDevice) msg.obj;
                    if (device == null || device.getListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    // The state comes from the device, not the message, so the value reported is
                    // whatever the device holds when this runs on the main thread.
                    String wifiState = device.getWifiState();
                    device.getListener().didQueryWifiState(0, device.getMac(), null, wifiState);
                    return;
                //获取周期定时回调
                case 145:
                    if (!(msg.obj instanceof AUXWeekTimerBean)) {
                        return;
                    }

                    device = ((AUXWeekTimerBean) msg.obj).getDevice();
                    if (device == null || device.getListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }

                    List<AUXBLWifiCycleTimer> timers = ((AUXWeekTimerBean) msg.obj).getTimers();
                    Finelog.d("获取旧设备定时" + "resultCode = " + msg.arg1);
                    // The pending get task receives whatever result code arrives in arg1, then is
                    // completed and cleared.
                    if (device.getWeekTimerTask != null) {
                        // The error argument is always null here.
                        device.getWeekTimerTask.onNext(new GetWeekTimerTask(msg.arg1, device.getMac(), null, timers));
                        device.getWeekTimerTask.onCompleted();
                        // Clearing the field means a second reply for the same device finds no
                        // task and is dropped, instead of reaching a task that has already
                        // completed.
                        device.getWeekTimerTask = null;
                    }
                    return;
                //设定周期定时回调
                case 150:
                    if (!(msg.obj instanceof AUXWeekTimerBean)) {
                        return;
                    }

                    device = ((AUXWeekTimerBean) msg.obj).getDevice();
                    if (device == null || device.getListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    // As in case 145, this forwards any result code in arg1 to the task and then
                    // clears it, so both failures and successes complete the set task.
                    if (device.setWeekTimerTask != null) {
                        device.setWeekTimerTask.onNext(new SetWeekTimerTask(msg.arg1, device.getMac(), null));
                        device.setWeekTimerTask.onCompleted();
                        device.setWeekTimerTask = null;
                    }
                    return;
                //设置分时电价回调
                case 165:
                    if (!(msg.obj instanceof AUXPowerInfoBean)) {
                        return;
                    }

                    device = ((AUXPowerInfoBean) msg.obj).getDevice();
                    if (device == null || device.getListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    // In the power cases the device comes from the bean rather than from msg.obj,
                    // arg1 is passed on as the result code, and the error argument is null.
                    device.getListener().didSetPeakValleyPower(msg.arg1, device.getMac(), null);
                    return;
                //设置智能耗电回调
                case 170:
                    if (!(msg.obj instanceof AUXPowerInfoBean)) {
                        return;
                    }

                    device = ((AUXPowerInfoBean) msg.obj).getDevice();
                    if (device == null || device.getListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    device.getListener().didSetSmartPower(msg.arg1, device.getMac(), null);
                    return;
                //获取智能耗电和分时电价回调
                case 175:
                    if (!(msg.obj instanceof AUXPowerInfoBean)) {
                        return;
                    }

                    device = ((AUXPowerInfoBean) msg.obj).getDevice();
                    if (device == null || device.getListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    // Both power values are read from the same bean, so one message answers the
                    // peak-valley and the smart power setting together.
                    device.getListener().didGetPowerInfo(msg.arg1, device.getMac(), null, ((AUXPowerInfoBean) msg.obj).getPeakValleyPower(), ((AUXPowerInfoBean) msg.obj).getSmartPower());
                    return;

                //读取用电时段数据回调
                case 180:
                    if (!(msg.obj instanceof AUXACDevice)) {
                        return;
                    }

                    device = (AUXACDevice) msg.obj;
                    if (device == null || device.getListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    // The sender packs two ints into the message: arg1 holds the result code and
                    // arg2 the run-time value passed to the listener.
                    device.getListener().didGetRunTime(msg.arg1, device.getMac(), null, msg.arg2);
                    return;
                //清除用电时段数据回调
                case 185:
                    if (!(msg.obj instanceof AUXACDevice)) {
                        return;
                    }
                    device = (AUXACDevice) msg.obj;
                    if (device == null || device.getListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    device.getListener().didClearRunTime(msg.arg1, device.getMac(), null);
                    return;
                //穿透发送命令回调
                case 200:
                    if (msg.obj instanceof AUXPassThroughBean == false)
                        return;

                    device = ((AUXPassThroughBean) msg.obj).getDevice();
                    if (device == null || device.getListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    int result = msg.arg1;
                    int address = ((AUXPassThroughBean) msg.obj).getAddress();
                    int payloadType = ((AUXPassThroughBean) msg.obj).getPayloadType();
                    // The result, payload, address and payload type go to the device's own
                    // passThroughHandler. No listener method is called here, although a missing
                    // listener still stops the message.
                    device.passThroughHandler(result, ((AUXPassThroughBean) msg.obj).getPayload(), address, payloadType);

                    return;
                //绑定M2M回调
                case 210:
                    if (AUXACNetwork.getInstance().getNetworkListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    AUXACNetwork.getInstance().getNetworkListener().didConnectToM2M(0, null);
                    return;
                //切换M2M服务器
                case 215:
                    if (AUXACNetwork.getInstance().getNetworkListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    // A server switch and an unbind both arrive as didM2MLoginOut and differ only
                    // by the code: 1 here, 2 in case 220. Connecting reports 0 through
                    // didConnectToM2M.
                    AUXACNetwork.getInstance().getNetworkListener().didM2MLoginOut(1, null);
                    return;
                //解绑定M2M回调
                case 220:
                    if (AUXACNetwork.getInstance().getNetworkListener() == null) {
                        Finelog.d("AUXACNetwork", "no listener");
                        return;
                    }
                    AUXACNetwork.getInstance().getNetworkListener().didM2MLoginOut(2, null);
                    return;
            }
        }
    };

    /**
     * Created eagerly, and the private constructor prevents others, so every sender posts to the
     * same eventHandler.
     */
    private static final NetworkMessageHandler ourInstance = new NetworkMessageHandler();

    static NetworkMessageHandler getInstance() {
        return ourInstance;
    }

    private NetworkMessageHandler() {

    }
}
