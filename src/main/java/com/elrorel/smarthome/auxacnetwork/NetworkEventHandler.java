/*
 * Runs device network operations on background Android looper threads and sends each result back
 * to NetworkMessageHandler's eventHandler. Callers post a Message whose what code picks the
 * operation and whose obj carries the device or request bean. ProbeThread gathers the device list
 * for a probe. OperationThread subscribes, unsubscribes, refreshes state, passes raw payloads
 * through, reads and writes cycle timers and reads firmware versions. AUX Wi-Fi devices go through
 * ObvaRenManager or BleManager, and BL devices through JSON commands sent to
 * BLSDK.requestDispatch. Power-plan and run-time requests are handed to AsyncTasks, whose replies
 * reuse the request's what code and put the SDK result code in arg1.
 */
package com.elrorel.smarthome.auxacnetwork;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.elrorel.smarthome.auxacnetwork.auxblmoduleutils.BLSDK;
import com.elrorel.smarthome.auxacnetwork.auxblmoduleutils.BLWifiDevice;
import com.elrorel.smarthome.auxacnetwork.bean.AUXPassThroughBean;
import com.elrorel.smarthome.auxacnetwork.bean.AUXPowerInfoBean;
import com.elrorel.smarthome.auxacnetwork.bean.AUXProbeBean;
import com.elrorel.smarthome.auxacnetwork.bean.AUXWeekTimerBean;
import com.elrorel.smarthome.auxacnetwork.bean.FirmwareVersionBean;
import com.elrorel.smarthome.auxacnetwork.bean.PureBleUploadDataBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.GTransformer;
import com.elrorel.smarthome.auxacnetwork.callback.OnGetFirmwareVersionListener;
import com.jalvavan.auxlinksdk.ObvaRenManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

/**
 * Singleton holder; the one instance keeps at most one ProbeThread, while OperationThreads are
 * made on demand and owned by whoever asks for them.
 */
public class NetworkEventHandler {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final NetworkEventHandler ourInstance = new NetworkEventHandler();
    private ProbeThread probeThread;
    /**
     * Builds the ProbeThread on first use and hands back that same object afterwards, so probes
     * queued through it run one at a time on its looper.
     */
    protected ProbeThread getProbeThread() {
        if (probeThread == null) {
            probeThread = new ProbeThread();
        }
        return probeThread;
    }

    public static NetworkEventHandler getInstance() {
        return ourInstance;
    }

    /**
     * Wraps a dedicated HandlerThread; callers queue probe requests by sending messages to
     * eventHandler.
     */
    class ProbeThread {

        /**
         * Bound to the looper of the thread started in the constructor, so handleMessage runs on
         * that thread and not on the caller's.
         */
        Handler eventHandler;

        public ProbeThread() {
            HandlerThread thread = new HandlerThread("ProbeThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
            thread.setPriority(Thread.MAX_PRIORITY);
            // The thread has to be started before getLooper is called, because the Handler below
            // needs a looper to attach to.
            thread.start();

            eventHandler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Stays null when the probe type matches neither device family, and that null
                    // is still forwarded as the result.
                    List<?> list = null;
                    switch (msg.what) {
                        // Probe request; a message whose obj is not an AUXProbeBean is dropped and
                        // gets no reply.
                        case 110:
                            if (msg.obj instanceof AUXProbeBean) {
                                int type = ((AUXProbeBean) msg.obj).getType();
                                ((AUXProbeBean) msg.obj).getToken();
                                // AUX Wi-Fi probes return a snapshot of the device manager's
                                // current map values, copied into a new list.
                                if (Utils.isAUXWifiDevice(type)) {
                                    list = new ArrayList<Object>(AUXACDeviceManager.getInstance().getDeviceList().values());
                                }
                                // This check runs second, so if a type passes both checks the
                                // BLSDK probe result replaces the AUX list.
                                if (Utils.isBLWifiDevice(type)) {
                                    list = BLSDK.getInstance().probeDevices();
                                }
                                // The reply reuses the request's what code, with arg1 and arg2 set
                                // to zero and the list (or null) as obj.
                                Message.obtain(NetworkMessageHandler.getInstance().eventHandler, msg.what, 0, 0, list).sendToTarget();
                            }

                            break;
                    }
                }
            };
        }

    }

    /**
     * Each call starts a new HandlerThread with its own looper; the caller keeps the returned
     * object and posts operations to its eventHandler.
     */
    OperationThread createHandlerThread() {
        OperationThread HandlerThread = new OperationThread();
        return HandlerThread;
    }

    /**
     * Runs device operations one message at a time on its own looper; SDK calls made here block
     * that thread until they return.
     */
    class OperationThread {

        Handler eventHandler;

        public OperationThread() {
            HandlerThread thread = new HandlerThread("OperationThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
            // Dispatches on msg.what; any code not listed below is ignored without a reply.
            eventHandler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Subscribe request; obj must be an AUXACDevice.
                        case 115: {
                            if (msg.obj instanceof AUXACDevice) {
                                AUXACDevice device = (AUXACDevice) msg.obj;
                                if (Utils.isAUXWifiDevice(device)) {
                                    Finelog.d("SubscribeDevice", "mac= " + device.getMac() + ", " + device.getAUXWifiDevice().did + ", " + device.getProtType());

                                    // An AUX device is subscribed only when both mac and did are
                                    // set, and its passcode is cleared first; this branch sends no
                                    // reply message.
                                    if (device.getAUXWifiDevice().mac != null && device.getAUXWifiDevice().did != null) {
                                        device.getAUXWifiDevice().passcode = "";
                                        ObvaRenManager.getInstance().subscribeDevice(device.getAUXWifiDevice());
                                    }
                                } else if (Utils.isBLWifiDevice(device)) {

                                    Finelog.d("SubscribeDevice", "bl info = " + device.getBLWifiDevice().getMac());
                                    BLWifiDevice decice = device.getBLWifiDevice();
                                    // A BL device is registered with BLSDK through a device_add
                                    // command built from the fields of its BLWifiDevice.
                                    JsonObject device_add = new JsonObject();
                                    device_add.addProperty("api_id", 12);
                                    device_add.addProperty("command", "device_add");
                                    device_add.addProperty("mac", decice.getMac());
                                    device_add.addProperty("name", decice.getName());
                                    device_add.addProperty("type", decice.getType());
                                    device_add.addProperty("lock", decice.getLock());
                                    device_add.addProperty("password", decice.getPassword());
                                    device_add.addProperty("id", decice.getTerminal_id());
                                    device_add.addProperty("subdevice", decice.getSub_device());
                                    device_add.addProperty("key", decice.getKey());
                                    // requestDispatch returns a JSON string; a code of 0 means
                                    // success, and a missing code field would throw here.
                                    JsonObject device_add_res = new JsonParser().parse(BLSDK.getInstance().requestDispatch(device_add.toString())).getAsJsonObject();
                                    int ret = device_add_res.get("code").getAsInt();
                                    if (ret == 0) {
                                        // Only after a successful device_add is an empty
                                        // passthrough sent to the device; its result is not
                                        // checked.
                                        BLSDK.getInstance().passthrough(device.getBLWifiDevice().getMac(), "");
                                    }

                                    // Only the BL branch reports back, and it does so whether
                                    // device_add succeeded or not.
                                    Message.obtain(NetworkMessageHandler.getInstance().eventHandler, msg.what, 0, 0, device).sendToTarget();
                                }
                            }

                        }
                        break;

                        // Unsubscribe request.
                        case 120: {
                            if (msg.obj instanceof AUXACDevice) {
                                AUXACDevice device = (AUXACDevice) msg.obj;
                                if (Utils.isAUXWifiDevice(device)) {

                                    // An AUX device is removed from both ObvaRenManager and
                                    // AUXACDeviceManager with no reply; if mac or did is missing,
                                    // the break leaves the switch at once and nothing is done.
                                    if (device.getAUXWifiDevice().mac != null && device.getAUXWifiDevice().did != null) {
                                        ObvaRenManager.getInstance().unsubscribeDevice(device.getAUXWifiDevice());
                                        AUXACDeviceManager.getInstance().unsubscribeDevice(device);
                                    } else {
                                        break;
                                    }

                                }

                                // For a BL device no SDK call is made here; the request is only
                                // forwarded to NetworkMessageHandler.
                                if (Utils.isBLWifiDevice(device)) {
                                    Message.obtain(NetworkMessageHandler.getInstance().eventHandler, msg.what, 0, 0, device).sendToTarget();
                                }
                            }

                        }

                        break;

                        // State refresh request.
                        case 140: {
                            if (msg.obj instanceof AUXACDevice) {
                                AUXACDevice device = (AUXACDevice) msg.obj;
                                if (Utils.isAUXWifiDevice(device)) {
                                    // For an AUX device the lan and wan flags are only logged; its
                                    // state is not queried here.
                                    Finelog.e("ckck", device.getMac() + "   lan is " + device.getAUXWifiDevice().isLan + ", wan is " + device.getAUXWifiDevice().isWan);
                                }
                                if (Utils.isBLWifiDevice(device)) {
                                    // A BL device is asked for its state with device_state; on
                                    // code 0 the returned status string is stored on its
                                    // BLWifiDevice before the reply goes out.
                                    JsonObject device_state = new JsonObject();
                                    device_state.addProperty("api_id", 16);
                                    device_state.addProperty("command", "device_state");
                                    device_state.addProperty("mac", ((AUXACDevice) msg.obj).getMac());
                                    JsonObject device_state_res = new JsonParser().parse(BLSDK.getInstance().requestDispatch(device_state.toString())).getAsJsonObject();
                                    int ret = device_state_res.get("code").getAsInt();
                                    if (ret == 0) {
                                        String state = device_state_res.get("status").getAsString();
                                        device.getBLWifiDevice().setbLWifiState(state);
                                    }
                                }


                                // Forwarded for every AUXACDevice whatever its family, after any
                                // state update above; a failed query leaves the old state in
                                // place.
                                Message.obtain(NetworkMessageHandler.getInstance().eventHandler, msg.what, 0, 0, msg.obj).sendToTarget();

                            }

                        }
                        break;

                        // Raw payload pass-through; the bean carries the target device, the
                        // payload bytes, an address/sequence number and a payload type.
                        case 200: {
                            if (msg.obj instanceof AUXPassThroughBean) {
                                AUXACDevice device = ((AUXPassThroughBean) msg.obj).getDevice();
                                byte[] payload = ((AUXPassThroughBean) msg.obj).getPayload();
                                int sn = ((AUXPassThroughBean) msg.obj).getAddress();
                                int type = ((AUXPassThroughBean) msg.obj).getPayloadType();

                                if (Utils.isAUXWifiDevice(device)) {
                                    if (device.getAUXWifiDevice().mac != null && device.getAUXWifiDevice().did != null) {
                                        // A null payload, or an AUX device without mac and did,
                                        // means nothing is sent; the AUX branch never posts a
                                        // reply.
                                        if (payload != null) {

                                            // low byte: address, high byte: payload type
                                            int asn = sn & 0xff;
                                            // Example: sn 0x1234 and type 1 give asn = (1 << 8) |
                                            // 0x34 = 0x134; only the low byte of sn survives.
                                            int tsn = type << 8;
                                            asn = tsn | asn;


                                            // When BleManager reports a verified BLE link for this
                                            // mac, the payload is written over UART, and a JSON
                                            // record is then sent through sendJsonToSer holding
                                            // the returned message id, the hex-encoded payload,
                                            // the device keys and the current time.
                                            if (BleManager.getInstance().isBleVerifyPassAndMac(device.getMac())) {
                                                int msgId = BleManager.getInstance().sendUartData(payload);
                                                PureBleUploadDataBean data = new PureBleUploadDataBean();
                                                data.setPk(device.getAUXWifiDevice().prodKey);
                                                data.setData(GTransformer.bytes2HexString(payload));
                                                data.setCmdType("app2dev_bin");
                                                data.setPasscode(device.getAUXWifiDevice().passcode);
                                                data.setDid(device.getAUXWifiDevice().did);
                                                data.setMsgId(msgId);
                                                data.setTs(System.currentTimeMillis());
                                                // An encoding failure is only logged; by then the
                                                // UART write has already happened.
                                                try {
                                                    ObvaRenManager.getInstance().sendJsonToSer(new Gson().toJson(data), device.getAUXWifiDevice(), 0);
                                                } catch (UnsupportedEncodingException e) {
                                                    Finelog.e(e);
                                                }

                                            } else {
                                                // Otherwise the payload goes out through
                                                // ObvaRenManager.sendPayloadData tagged with the
                                                // combined asn.
                                                Finelog.d("MQ通道下发, sn: " + asn);
                                                // Only type 0 payloads notify the network listener,
                                                // and it receives the raw sn, not the combined asn.
                                                if (type == 0) {
                                                    AUXACNetwork.getInstance().getNetworkListener().didSendControlCmd(device.getMac(), sn);
                                                }
                                                ObvaRenManager.getInstance().sendPayloadData(payload, device.getAUXWifiDevice(), asn, 4);
                                                Finelog.d("ckck", "ThreadName " + Thread.currentThread() + "  , mac" + device.getMac() + "  sn1 : " + asn + "  , payloadType: " + type);
                                            }
                                        }
                                    }


                                } else if (Utils.isBLWifiDevice(device)) {
                                    // For a BL device the payload is turned into a string and
                                    // passed through BLSDK, which returns an already parsed
                                    // JsonObject.
                                    byte[] buf_ret = null;
                                    String s = Utils.byteToString(payload);
                                    JsonObject passth = BLSDK.getInstance().passthrough(device.getBLWifiDevice().getMac(), s);
                                    // On code 0 with a non-empty data string, the device's reply
                                    // bytes replace the payload inside the same bean; in any other
                                    // case the bean keeps the bytes that were sent.
                                    int ret = passth.get("code").getAsInt();
                                    if (ret == 0) {
                                        if (passth.get("data") != null) {
                                            String retString = passth.get("data").getAsString();
                                            if (retString != null) {
                                                if (retString.length() > 0) {
                                                    buf_ret = Utils.stringToByte(retString);
                                                    ((AUXPassThroughBean) msg.obj).setPayload(buf_ret);
                                                }

                                            }

                                        }
                                    }

                                    // arg1 carries the passthrough code, so the receiver can tell
                                    // success (0) from failure.
                                    Message.obtain(NetworkMessageHandler.getInstance().eventHandler, msg.what, ret, 0, msg.obj).sendToTarget();

                                }


                            }
                        }
                        break;
                        // Writes a cycle timer to a BL device; the device is assumed to have a
                        // BLWifiDevice.
                        case 150:
                            if (msg.obj instanceof AUXWeekTimerBean) {
                                String mac = ((AUXWeekTimerBean) msg.obj).getDevice().getBLWifiDevice().getMac();
                                AUXBLWifiCycleTimer cycleInfo = ((AUXWeekTimerBean) msg.obj).getTimer();
                                AUXACControlInfo controlInfo = ((AUXWeekTimerBean) msg.obj).getControlInfo();
                                int hardwareType = ((AUXWeekTimerBean) msg.obj).getHardwareType();
                                int cmdType = ((AUXWeekTimerBean) msg.obj).getCmdType();
                                JsonObject passMsg = new JsonObject();
                                passMsg.addProperty("api_id", 9000);
                                passMsg.addProperty("command", "passthrough");
                                passMsg.addProperty("mac", mac);
                                passMsg.addProperty("format", "bytes");
                                passMsg.addProperty("timertask", 1);
                                // AUXNativeLib encodes the timer, control info, command type and
                                // hardware type into bytes, which Gson writes as a JSON array of
                                // numbers under data.
                                passMsg.add("data", new Gson().toJsonTree(AUXNativeLib.parseCycleTimerData(cycleInfo, controlInfo, cmdType, hardwareType)));
                                JsonObject passthrough_ret = new JsonParser().parse(BLSDK.getInstance().requestDispatch(passMsg.toString())).getAsJsonObject();
                                int ret = passthrough_ret.get("code").getAsInt();
                                // The reply goes out on success and on failure alike, with the
                                // dispatch code in arg1.
                                Message.obtain(NetworkMessageHandler.getInstance().eventHandler, msg.what, ret, 0, msg.obj).sendToTarget();
                            }
                            break;
                        // Reads the cycle timers of a BL device using the same passthrough
                        // envelope as the write above.
                        case 145:
                            if (msg.obj instanceof AUXWeekTimerBean) {
                                String mac = ((AUXWeekTimerBean) msg.obj).getDevice().getBLWifiDevice().getMac();
                                int hardwareType = ((AUXWeekTimerBean) msg.obj).getHardwareType();

                                JsonObject passMsg = new JsonObject();
                                passMsg.addProperty("api_id", 9000);
                                passMsg.addProperty("command", "passthrough");
                                passMsg.addProperty("mac", mac);
                                passMsg.addProperty("format", "bytes");
                                passMsg.addProperty("timertask", 1);
                                // request bytes for reading the cycle timers
                                byte[] data = {(byte) 0xd0, (byte) 0x07};
                                passMsg.add("data", new Gson().toJsonTree(data));
                                JsonObject passthrough_ret = new JsonParser().parse(BLSDK.getInstance().requestDispatch(passMsg.toString())).getAsJsonObject();
                                int ret = passthrough_ret.get("code").getAsInt();
                                if (ret == 0) {
                                    if (passthrough_ret.get("data") != null) {
                                        byte[] buf_ret = null;
                                        // The data element is printed back to JSON text and parsed
                                        // as an array, and each element is narrowed to a byte; for
                                        // example [16, 2] becomes {0x10, 0x02}.
                                        JsonArray data_array = new JsonParser().parse(passthrough_ret.get("data").toString()).getAsJsonArray();
                                        buf_ret = new byte[data_array.size()];
                                        for (int i = 0; i < data_array.size(); i++) {
                                            buf_ret[i] = data_array.get(i).getAsByte();
                                        }
                                        ((AUXWeekTimerBean) msg.obj).setTimers(AUXNativeLib.parseCycleTimerArray(buf_ret, hardwareType));
                                    }

                                }


                                // On failure, or when data is absent, the bean's timers are left
                                // untouched, but a reply is still sent with the code in arg1.
                                Message.obtain(NetworkMessageHandler.getInstance().eventHandler, msg.what, ret, 0, msg.obj).sendToTarget();
                            }
                            break;
                        // Power-plan requests: 165 and 170 write a plan and 175 reads both plans;
                        // the work runs in a PowerSetting AsyncTask rather than on this looper.
                        case 165:
                        case 170:
                        case 175:
                            if (msg.obj instanceof AUXPowerInfoBean) {

                                new PowerSetting(msg.what).execute(msg.obj);

                            }
                            break;
                        // Run-time queries; 180 and 185 choose the task type sent to the server.
                        case 180:
                        case 185:
                            if (msg.obj instanceof AUXACDevice) {

                                new DeviceRunTime(msg.what).execute(msg.obj);

                            }
                            break;
                        // Firmware version query; the answer goes straight to the bean's listener
                        // and not to NetworkMessageHandler.
                        case 190: {
                            if (msg.obj instanceof FirmwareVersionBean) {
                                FirmwareVersionBean bean = (FirmwareVersionBean) msg.obj;
                                OnGetFirmwareVersionListener finalListener = bean.firmwareVersionCallback;
                                AUXACDevice aux = bean.device;
                                String mac = aux.getMac();
                                JsonObject passMsg = new JsonObject();
                                passMsg.addProperty("api_id", 4);
                                passMsg.addProperty("command", "device_firmware");
                                passMsg.addProperty("mac", mac);
                                passMsg.addProperty("format", "bytes");
                                // An empty byte array serializes to an empty JSON array, so the
                                // data field is present but holds nothing.
                                byte[] data = {};
                                passMsg.add("data", new Gson().toJsonTree(data));
                                JsonObject passthrough_ret = new JsonParser().parse(BLSDK.getInstance().requestDispatch(passMsg.toString())).getAsJsonObject();
                                int ret = passthrough_ret.get("code").getAsInt();
                                // version stays 0 whenever the code is not 0, so a failure is
                                // reported as ret with the string "0".
                                int version = 0;
                                if (ret == 0) {
                                    version = passthrough_ret.get("version").getAsInt();
                                }
                                // With no listener attached, the result is thrown away.
                                if (null != finalListener) {
                                    finalListener.onGetFirmwareVersion(ret, version + "");
                                }

                            }
                            break;
                        }

                    }

                }
            };
        }

        /**
         * Runs one power-plan request off the looper; type is the what code of the message that
         * created it.
         */
        class PowerSetting extends AsyncTask<Object, Void, Void> {

            /**
             * 165 sends the peak/valley plan, 170 the smart-power plan, and 175 reads both back.
             */
            private int type;

            public PowerSetting(int type) {
                this.type = type;

            }

            @Override
            protected Void doInBackground(Object... params) {
                // Without an AUXPowerInfoBean in params[0], the task ends and no reply is sent.
                if (!(params[0] instanceof AUXPowerInfoBean)) {
                    return null;
                }

                String mac = ((AUXPowerInfoBean) params[0]).getDevice().getBLWifiDevice().getMac();
                switch (type) {
                    case 165:
                    case 170: {
                        // resource_data holds the plan fields; 165 and 170 differ only in these
                        // fields and in task_type (1 or 2).
                        JsonObject resource_data = new JsonObject();
                        int enabled;
                        if (type == 165) {
                            AUXACPeakValleyPower peakValleyPower = ((AUXPowerInfoBean) params[0]).getPeakValleyPower();
                            resource_data.addProperty("pid", "0000000000000000000000002a4e0000");
                            // did is the fixed padding prefix followed by the mac with its colons
                            // removed; for example AA:BB:CC:DD:EE:FF becomes the prefix plus
                            // AABBCCDDEEFF.
                            resource_data.addProperty("did", "00000000000000000000" + mac.replace(":", ""));
                            resource_data.addProperty("start_time_fen", peakValleyPower.getPeakStartTime());
                            resource_data.addProperty("end_time_fen", peakValleyPower.getPeakEndTime());
                            resource_data.addProperty("start_time_gu", peakValleyPower.getValleyStartTime());
                            resource_data.addProperty("end_time_gu", peakValleyPower.getValleyEndTime());
                            resource_data.addProperty("enable", peakValleyPower.getEnabled());
                            resource_data.addProperty("task_type", 1);
                            // enabled is kept for the set_token step, which needs it after
                            // resource_data has been sent.
                            enabled = peakValleyPower.getEnabled();
                        } else {
                            AUXACSmartPower smartPower = ((AUXPowerInfoBean) params[0]).getSmartPower();
                            resource_data.addProperty("pid", "0000000000000000000000002a4e0000");
                            resource_data.addProperty("did", "00000000000000000000" + mac.replace(":", ""));
                            resource_data.addProperty("start_time", smartPower.getStartTime());
                            resource_data.addProperty("end_time", smartPower.getEndTime());
                            resource_data.addProperty("elec_quantity", smartPower.getQuantity());
                            resource_data.addProperty("mode", smartPower.getMode());
                            resource_data.addProperty("enable", smartPower.getEnabled());
                            resource_data.addProperty("task_type", 2);
                            enabled = smartPower.getEnabled();
                        }

                        // Step one: resources_token with resources_type 1001 sends the plan and,
                        // on success, returns a data object that is used as the token.
                        JsonObject passMsg = new JsonObject();
                        passMsg.addProperty("api_id", 11001);
                        passMsg.addProperty("command", "resources_token");
                        passMsg.addProperty("mac", mac);
                        passMsg.addProperty("server_domain", "elec.ibroadlink.com");
                        passMsg.addProperty("server_port", 6325);
                        passMsg.addProperty("account_id", "");
                        passMsg.addProperty("account_session", "");
                        passMsg.addProperty("resources_type", 1001);
                        passMsg.add("data", new Gson().toJsonTree(resource_data));
                        JsonObject passthrough_ret = new JsonParser().parse(BLSDK.getInstance().requestDispatch(passMsg.toString())).getAsJsonObject();
                        int ret = passthrough_ret.get("code").getAsInt();
                        // Step two runs only if step one returned code 0 with data; set_token gets
                        // that data back, plus enable set from enabled == 1.
                        if (ret == 0 && passthrough_ret.get("data") != null) {
                            JsonObject data = passthrough_ret.get("data").getAsJsonObject();
                            JsonObject token = new JsonObject();
                            token.addProperty("api_id", 11000);
                            token.addProperty("command", "set_token");
                            token.addProperty("mac", mac);
                            token.addProperty("enable", enabled == 1 ? true : false);
                            token.addProperty("period", 60000);
                            token.add("data", new Gson().toJsonTree(data));
                            JsonObject token_ret = new JsonParser().parse(BLSDK.getInstance().requestDispatch(token.toString())).getAsJsonObject();
                            ret = token_ret.get("code").getAsInt();
                            if (ret == 0) {
                                // After a plan is disabled and set_token succeeds, one more fixed
                                // passthrough frame is sent to the device; its result is ignored.
                                if (enabled == 0) {
                                    BLSDK.getInstance().passthrough(mac, "bb0006800000040051010000e97d");
                                }
                            }
                        } else {
                            // success without token data counts as a failure
                            if (ret == 0) {
                                ret = -1;
                            }
                        }

                        // arg1 holds the set_token code when step two ran, otherwise step one's
                        // code or -1.
                        Message.obtain(NetworkMessageHandler.getInstance().eventHandler, type, ret, 0, params[0]).sendToTarget();
                    }
                    break;
                    // Read request: resources_type 1000 with no data field asks for the plans
                    // already stored.
                    case 175:
                        JsonObject passMsg = new JsonObject();
                        passMsg.addProperty("api_id", 11001);
                        passMsg.addProperty("command", "resources_token");
                        passMsg.addProperty("mac", mac);
                        passMsg.addProperty("server_domain", "elec.ibroadlink.com");
                        passMsg.addProperty("server_port", 6325);
                        passMsg.addProperty("account_id", "");
                        passMsg.addProperty("account_session", "");
                        passMsg.addProperty("resources_type", 1000);
                        JsonObject passthrough_ret = new JsonParser().parse(BLSDK.getInstance().requestDispatch(passMsg.toString())).getAsJsonObject();
                        int ret = passthrough_ret.get("code").getAsInt();
                        if (ret == 0) {
                            if (passthrough_ret.get("data") != null) {
                                JsonObject data = passthrough_ret.get("data").getAsJsonObject();
                                // Each plan present in the reply (peek_vally, smart_elec) is
                                // deserialized into the bean by Gson; a missing key keeps the
                                // bean's earlier value.
                                if (data.get("peek_vally") != null) {
                                    ((AUXPowerInfoBean) params[0]).setPeakValleyPower(new Gson().fromJson(data.get("peek_vally").getAsJsonObject(), AUXACPeakValleyPower.class));
                                }
                                if (data.get("smart_elec") != null) {
                                    ((AUXPowerInfoBean) params[0]).setSmartPower(new Gson().fromJson(data.get("smart_elec").getAsJsonObject(), AUXACSmartPower.class));
                                }

                            }
                        }
                        // Sent whatever the outcome, with the dispatch code in arg1 and the same
                        // bean as obj.
                        Message.obtain(NetworkMessageHandler.getInstance().eventHandler, type, ret, 0, params[0]).sendToTarget();
                        break;
                }


                return null;

            }
        }


        /**
         * Queries a device's run duration off the looper; type is the what code of the triggering
         * message.
         */
        class DeviceRunTime extends AsyncTask<Object, Void, Void> {

            private int type;

            public DeviceRunTime(int type) {
                this.type = type;

            }

            @Override
            protected Void doInBackground(Object... params) {

                // The cast is not checked here; the 180/185 handler has already confirmed the
                // object is an AUXACDevice.
                AUXACDevice device = (AUXACDevice) params[0];
                String mac = device.getBLWifiDevice().getMac();
                JsonObject passMsg = new JsonObject();
                passMsg.addProperty("api_id", 11001);
                passMsg.addProperty("command", "resources_token");
                passMsg.addProperty("mac", mac);
                passMsg.addProperty("server_domain", "elec.ibroadlink.com");
                passMsg.addProperty("server_port", 6325);
                passMsg.addProperty("account_id", "");
                passMsg.addProperty("account_session", "");
                passMsg.addProperty("resources_type", 1001);
                int taskType;
                // 180 maps to task_type 3 and 185 to 4; the default of 0 is never reached from the
                // handler above.
                switch (type) {
                    case 180:
                        taskType = 3;
                        break;
                    case 185:
                        taskType = 4;
                        break;
                    default:
                        taskType = 0;
                        break;

                }
                JsonObject resource_data = new JsonObject();
                resource_data.addProperty("pid", "0000000000000000000000002a4e0000");
                // Same did format as PowerSetting: the padding prefix plus the colon-free mac.
                resource_data.addProperty("did", "00000000000000000000" + device.getMac().replace(":", ""));
                resource_data.addProperty("task_type", taskType);

                passMsg.add("data", resource_data);
                JsonObject passthrough_ret = new JsonParser().parse(BLSDK.getInstance().requestDispatch(passMsg.toString())).getAsJsonObject();
                int ret = passthrough_ret.get("code").getAsInt();
                // Stays 0 when the code is not 0 or data is missing, so a 0 duration alone does
                // not mean success.
                int runDuration = 0;
                if (ret == 0) {
                    if (passthrough_ret.get("data") != null) {
                        runDuration = passthrough_ret.get("data").getAsJsonObject().get("run_duration").getAsInt();
                    }
                }

                // Example: code 0 and run_duration 120 arrive as arg1 = 0 and arg2 = 120, with the
                // device as obj.
                Message.obtain(NetworkMessageHandler.getInstance().eventHandler, this.type, ret, runDuration, params[0]).sendToTarget();
                return null;
            }
        }

    }
}
