/*
 * Models one networked air-conditioner gateway, identified by its MAC and backed by an AUXDevice,
 * a BLWifiDevice or both. It keeps caches for each sub-device (control, status, air, heat pump,
 * TLV, aliases), keyed by sub-device address. Raw payloads come in through the private AUXDevice
 * listener. That listener checks the checksum and works out a destination address and message type
 * from the sequence number and header bytes. passThroughHandler then rejects failed or short
 * input, parserPayload decodes the payload and fills the caches by type, and callListener routes
 * the result to the AUXACDeviceListener or to one-shot Rx callbacks. Payloads only reach this
 * chain after setAUXWifiDevice has installed the listener.
 */
package com.elrorel.smarthome.auxacnetwork;

import android.os.Message;
import android.text.TextUtils;

import com.elrorel.smarthome.auxacnetwork.auxblmoduleutils.BLWifiDevice;
import com.elrorel.smarthome.auxacnetwork.bean.AuxCommonResponse;
import com.elrorel.smarthome.auxacnetwork.bean.BleJsonBean;
import com.elrorel.smarthome.auxacnetwork.bean.BleOtaNotifyBean;
import com.elrorel.smarthome.auxacnetwork.bean.BleOtaVersionBean;
import com.elrorel.smarthome.auxacnetwork.bean.GetWeekTimerTask;
import com.elrorel.smarthome.auxacnetwork.bean.SetAliasOfSubDevice;
import com.elrorel.smarthome.auxacnetwork.bean.SetWeekTimerTask;
import com.elrorel.smarthome.auxacnetwork.bean.SubDeviceFeature;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACDeviceListener;
import com.elrorel.smarthome.auxacnetwork.utils.McuUtils;
import com.elrorel.smarthome.auxacnetwork.utils.Raw2Json00010005;
import com.elrorel.smarthome.auxacnetwork.utils.RawTlv2JsonUtils;
import com.jalvavan.auxlinksdk.AUXDevice;
import com.jalvavan.auxlinksdk.AUXProtocolType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Emitter;
import rx.Subscriber;

import zz.base.lib.log.Finelog;

public class AUXACDevice {
    /*************************      common       *************************/
    private final String mac;

    /*************************      thread       *************************/
    public transient NetworkEventHandler.OperationThread operationThread;

    /*************************      AUXACDeviceListener       *************************/
    private AUXACDeviceListener listener;

    /**
     * Each device gets its own operation thread, created by the NetworkEventHandler singleton when
     * the device is constructed.
     */
    public AUXACDevice(String mac) {
        this.mac = mac;
        this.operationThread = NetworkEventHandler.getInstance().createHandlerThread();
    }

    /**
     * Prints each byte as two lowercase hex digits and a space, with a newline after every eighth
     * byte and one at the end. For example, 10 bytes print as a line of 8 and a line of 2.
     */
    public static void printHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (byte b : data) {
            sb.append(String.format("%02x ", b));
            count++;
            if (count % 8 == 0) {
                sb.append("\n");
            }
        }
        sb.append("\n");
        System.out.println(sb);
    }

    public String getMac() {
        return mac;
    }

    public AUXACDeviceListener getListener() {
        return listener;
    }

    public void setListener(AUXACDeviceListener listener) {
        this.listener = listener;
    }

    /*************************      Sub Device             *************************/
    private boolean needUpdateSubDevice;
    /**
     * When true, the next sub-device list reply (type 9) also queries the aliases, then resets
     * this flag to false.
     */
    private boolean needUpdateSubDeviceAliases;
    /**
     * When false and an AUXDevice is set, type-9 replies only compare sub-device counts and do not
     * rebuild aliasMap.
     */
    public boolean  isBle;
    //subDeviceItems
    public List<Integer> subDeviceAddressList = new ArrayList<>();

    /**
     * The key set is the current list of sub-device addresses, parsed from hex strings. A type-9
     * reply replaces the whole map instead of clearing it in place.
     */
    public ConcurrentHashMap<Integer, String> aliasMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<Integer, SubDeviceFeature> featureMap = new ConcurrentHashMap<>();

    /**
     * Filled by parserPayload for types 0 and 1; cleared when the device goes offline.
     */
    public ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = new ConcurrentHashMap<>();

    /**
     * Filled for type-2 replies of at least 34 bytes; cleared when the device goes offline.
     */
    public ConcurrentHashMap<Integer, AUXACStatusInfo> statusMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<Integer, Boolean> filterCleanMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<Integer, AUXACAirInfo> airMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<Integer, AUXFragranceInfo> fragranceMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<Integer, AUXHeatPumpInfo> heatPumpMap = new ConcurrentHashMap<>();

    /**
     * For type 13 results, the entry for dst is copied into the matching heatPumpMap entry when
     * both entries exist.
     */
    public ConcurrentHashMap<Integer, AUXHeatPumpInfo> heatPumpCacheMap = new ConcurrentHashMap<>();

    public List<AUXACSleepDIYPoint> sleepDIYPoints;

    /**
     * Updated by RawTlv2JsonUtils for type 12 and 14 payloads outside the heat-pump product path;
     * cleared when offline.
     */
    public ConcurrentHashMap<Integer, AUXTlvDataInfo> tlvMap = new ConcurrentHashMap<>();

    /**
     * Values 0 and 1 select how onReceivePayloadData reads the type and dst from header bytes.
     */
    public int suitType;

    /**
     * Set from the first settings value of a heat-pump reply.
     */
    public int endType = 0;

    /**
     * Low nibble of payload[5], overwritten by every payload of at least 10 bytes.
     */
    public int version;

    /**
     * Keyed by the mcu value from "module_version" JSON messages.
     */
    public Map<Integer, BleOtaVersionBean.NetRequest> otaVersionMap = new ConcurrentHashMap<>();

    public String controlFcc = "";

    protected boolean getNeedUpdateSubDevice() {
        return needUpdateSubDevice;
    }

    protected boolean getNeedUpdateSubDeviceAliases() {
        return needUpdateSubDeviceAliases;
    }

    public void setNeedUpdateSubDeviceAliases(boolean aliases) {
        needUpdateSubDeviceAliases = aliases;
    }

    public void setNeedUpdateSubDevice() {
        needUpdateSubDevice = true;
    }

    public void setNeedUpdateSubDeviceAliases() {
        needUpdateSubDeviceAliases = true;
    }

    /**
     * For an AUXDevice, the result follows its isWan flag. For a BLWifiDevice, LOCAL and REMOTE
     * map to ONLINE, OFFLINE stays OFFLINE and any other state gives NA. Returns null when neither
     * kind of device applies.
     */
    public String getWifiState() {
        if (Utils.isAUXWifiDevice(this)) {
            if (this.auxWifiDevice.isWan) {
                return "ONLINE";
            } else {
                return "OFFLINE";
            }
        } else if (Utils.isBLWifiDevice(this)) {
            String wifiState = bLWifiDevice.getbLWifiState();
            if ("LOCAL".equals(wifiState)
                    || "REMOTE".equals(wifiState)) {
                return "ONLINE";
            } else if ("OFFLINE".equals(wifiState)) {
                return "OFFLINE";
            } else {
                return "NA";
            }
        }
        return null;
    }

    /**
     * For a BLWifiDevice, only the LOCAL state counts as LAN.
     */
    public boolean isLan() {
        if (Utils.isAUXWifiDevice(this)) {
            return this.auxWifiDevice.isLan;
        } else if (Utils.isBLWifiDevice(this)) {
            return "LOCAL".equals(bLWifiDevice.getbLWifiState());
        }
        return false;
    }

    /*************************  AUXDevice     *************************/
    private AUXDevice auxWifiDevice;

    private BLWifiDevice bLWifiDevice;

    public Emitter<? super SetWeekTimerTask> setWeekTimerTask;

    public Subscriber<? super GetWeekTimerTask> getWeekTimerTask;

    /**
     * One-shot callbacks: callListener emits once, completes and sets the field to null, so a
     * caller must set the field again for every request.
     */
    public Emitter<? super String> querySleepDiy;

    public Subscriber<? super AuxCommonResponse<String>> subscriberDidSetSleepDiy;

    public Emitter<? super SetAliasOfSubDevice> setAliasOfSubDevice;

    public BLWifiDevice getBLWifiDevice() {
        return bLWifiDevice;
    }

    /**
     * Returns null until an AUXDevice has been attached.
     */
    public AUXProtocolType getProtType() {
        if (auxWifiDevice != null) {
            return auxWifiDevice.protType;
        }
        return null;
    }

    public AUXDevice getAUXWifiDevice() {
        return auxWifiDevice;
    }

    /**
     * Installs this object's listener on the device, so its payloads flow into passThroughHandler.
     * A null argument throws on the second statement.
     */
    public void setAUXWifiDevice(AUXDevice auxWifiDevice) {
        this.auxWifiDevice = auxWifiDevice;
        this.auxWifiDevice.listener = auxWifiDeviceListener;
    }

    public void setBLWifiDevice(BLWifiDevice bLWifiDevice) {
        this.bLWifiDevice = bLWifiDevice;
    }

    /**
     * Holds the last sequence number handed out, which type-13 responses are compared against.
     */
    private int tlvSn = 1;

    /**
     * Increments before returning and wraps past 255 back to 1, so the results stay in 1..255. The
     * first call returns 2, and a call made when the value is 255 returns 1.
     */
    public int getSnToSend() {
        tlvSn = tlvSn + 1;
        if (tlvSn > 255) {
            tlvSn = 1;
        }
        return tlvSn;
    }

    /**
     * Receives AUXDevice callbacks, updates link flags and caches, and turns raw payloads into
     * passThroughHandler calls.
     */
    private final AUXDevice.AUXDeviceListener auxWifiDeviceListener = new AUXDevice.AUXDeviceListener() {

        @Override
        public void onStatusOnLine(boolean bIsOnline) {
            Finelog.d("onStatusOnLine "
                    + "设备上下线通知 "
                    + " mac= " + mac
                    + ",  online  = " + bIsOnline);

            // Coming online marks WAN up, clears controlFcc and asks the listener to query again.
            // Going offline clears the status, control, heat-pump and TLV caches and reports a
            // type-1 query for dst 1 with a null response. airMap and aliasMap are kept.
            if (bIsOnline) {
                auxWifiDevice.isWan = true;
                controlFcc = "";
                if (listener != null) {
                    listener.requestQueryDevice(mac);
                }
            } else {
                auxWifiDevice.isWan = false;
                statusMap.clear();
                controlMap.clear();
                heatPumpMap.clear();
                tlvMap.clear();
                if (listener != null) {
                    listener.didQueryDevice(0, mac, 1, 1, "", null);
                }
            }
        }

        @Override
        public void onSubscribed(int ret) {
            Finelog.d("onSubscribed", "onSubscribed:" + ret);
            // Posts to the NetworkMessageHandler event handler, with ret as arg1 and this device
            // as obj, so the result is handled on that handler's thread.
            Message message = Message.obtain(NetworkMessageHandler.getInstance().eventHandler, 115, ret, 0, AUXACDevice.this);
            message.sendToTarget();
        }

        @Override
        public void onReceivePayloadData(int resultCode, byte[] payload, int sn) {
            Finelog.d("onReceivePayloadData",mac + "当前resultCode：" + resultCode + "，当前sn: " + sn);
            Finelog.d("当前在" + Thread.currentThread().getName() + "线程");
            // The checksum only applies to payloads longer than 2 bytes. A failing payload is
            // dropped without any listener call.
            if (payload != null && payload.length > 2 && !AUXACControlInfo.checkSum(payload, payload.length)) {
                Finelog.d("校验数据错误");
                return;
            }

            int type = 0;
            int dst = 0;

            // On success, sn -1 means the payload came over the LAN. Any other sn marks WAN and
            // carries the type in the low nibble of its high byte and dst in its low byte. For
            // example, sn 0x0203 gives type 2 and dst 3. When the result fails, type and dst stay
            // 0.
            if (resultCode == 0) {
                dst = 1;
                if (sn != -1) {
                    type = (sn >> 8) & 0x0f;
                    dst = sn & 0x0ff;
                }
                if (auxWifiDevice != null) {
                    if (sn == -1) {
                        auxWifiDevice.isLan = true;
                    } else {
                        auxWifiDevice.isWan = true;
                    }
                }
            }

            // dst 0 becomes 1. This covers failed results and any sn whose low byte is 0.
            if (dst == 0) {
                dst = 1;
            }

            // For payloads of at least 10 bytes, header bytes can override the sn-derived type and
            // dst.
            if (payload != null && payload.length >= 10) {

                version = payload[5] & 0x0F;

                // A low nibble of 13 in payload[2] marks an OTA notification, which is routed as
                // type 0xFF to the OTA parser and to didBleOta.
                if ((payload[2] & 0x0F) != 13) {
                    // The high nibble of payload[9] becomes the type; for example, 0x25 gives type
                    // 2. With suitType 1 and version 0, the sn-derived type is kept.
                    if (suitType == 0 || (suitType == 1 && version > 0)) {
                        type = (payload[9] & 0xf0) >>> 4;
                    }


                    // Only when sn is exactly 0 and suitType is 1 is dst read from a header byte.
                    // The byte is cast while signed, so values above 0x7F become negative.
                    if (sn == 0) {
                        if (suitType == 1) {
                            if (version > 0) {
                                dst = (int) payload[8];
                            } else {
                                dst = (int) payload[9];
                            }
                        }

                    }
                } else {
                    type = 0xFF;
                }
            }
            // The raw payload, as a string, goes to the network listener before any parsing,
            // whatever the result code.
            AUXACNetwork.getInstance().getNetworkListener().onStateQueryThrough(mac, McuUtils.bytes2Str(payload));

            passThroughHandler(resultCode, payload, dst, type);

        }

        @Override
        public void onReceivePayloadJson(int type, String json, int flag) {
            Finelog.d("json: " + json);
            // Only JSON that contains "mcu" and contains neither "action" nor "ssid" is handled.
            // Any parse or number error is caught and logged.
            if (json != null) {
                try {
                    if ((json.contains("mcu") && !json.contains("action")) && !json.contains("ssid")) {
                        BleJsonBean bleJsonBean = new Gson().fromJson(json, BleJsonBean.class);
                        // Records hardware and software versions under the mcu value, then
                        // notifies the listener with that value.
                        if (TextUtils.equals(bleJsonBean.getType(), "module_version")) {
                            BleOtaVersionBean.Response mcuVerBean = new Gson().fromJson(json, BleOtaVersionBean.Response.class);
                            BleOtaVersionBean.NetRequest mcuBean = new BleOtaVersionBean.NetRequest();
                            mcuBean.setType(mcuVerBean.getMcu());
                            mcuBean.setHardVer(mcuVerBean.getHardVersion());
                            mcuBean.setSoftVer(mcuVerBean.getSoftVersion());
                            otaVersionMap.put(mcuVerBean.getMcu(), mcuBean);
                            if (listener != null) {
                                listener.didBleVersion(mcuVerBean.getMcu());
                            }
                        } else if (TextUtils.equals(bleJsonBean.getType(), "ota_prgress")) {
                            List<String> datas = new Gson().fromJson(json, BleOtaVersionBean.Response.class).getData();
                            if (datas.size() == 2) {
                                int hasReceive = Integer.parseInt(datas.get(0));
                                int process = Integer.parseInt(datas.get(1));
                                AUXACNetwork.getInstance().getNetworkListener().onOTAProgress(auxWifiDevice.did, hasReceive, process);
                            }

                        }

                    }
                } catch (Exception e) {
                    Finelog.e(e);
                }

            }
        }


        @Override
        public void onGetPasscode(AUXDevice auxDevice, int ret, String passcode) {
            Finelog.d("onGetPasscode", "onGetPasscode : ret = " + ret + " ,passcode = " + passcode);
        }

        @Override
        public void onGetModuleInfo(String softName, String softVersion) {
        }
    };

    /**
     * Checks run in order. A failed resultCode passes straight through. A null payload gives 401,
     * fewer than 12 bytes gives 402, and a null parse for a type that expects data gives 403.
     */
    protected void passThroughHandler(int resultCode, byte[] payload, int dst, int type) {
        if (resultCode != 0) {
            callListener(resultCode, getMac(), dst, type, "", null);
            return;
        }

        if (payload == null) {
            callListener(401, getMac(), dst, type, "payload is null", null);
            return;
        }

        if (payload.length < 12) {
            callListener(402, getMac(), dst, type, "payload length is invalid", null);
            return;
        }

        // A type-1 payload of exactly 35 bytes is dropped without notifying anyone.
        if (type == 1 && payload.length == 35) {
            return;
        }


        // A 13-byte payload with 0x71 at index 9 is retyped to 7 with dst 1. parserPayload returns
        // null for type 7, so the 403 branch runs and callListener reaches its default case.
        if (payload.length == 13) {
            if ((payload[9] & 0x0ff) == 0x71) {
                type = 7;
                dst = 1;
            }
        }


        Object response = parserPayload(payload, dst, type);

        // Type-13 responses whose sn differs from the last value from getSnToSend are discarded.
        if (type == 13 && response != null) {
            if (((AUXHeatPumpResponse) response).getSn() != tlvSn) {
                Finelog.d("非控制SN，舍弃");
                return;
            }
        }

        // Types 0, 3, 6, 8 and 13 may carry a null response as a plain acknowledgement; any other
        // type with a null response is reported as 403.
        if (response == null && type != 0 && type != 13 && type != 6 && type != 3 && type != 8) {
            callListener(403, getMac(), dst, type, "payload type is invalid", null);
            return;
        }

        callListener(resultCode, getMac(), dst, type, "", response);
    }

    /**
     * Does nothing without a listener, and the one-shot Rx callbacks are then not fired either.
     */
    private void callListener(int resultCode, String mac, int dst, int type, String message, Object response) {
        if (listener != null) {
            switch (type) {
                case 0: {
                    listener.didSendCommand(resultCode, mac, dst, message, type, response);
                    break;
                }
                // These query types all go to didQueryDevice, with the parsed object as the
                // response.
                case 1:
                case 2:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                    listener.didQueryDevice(resultCode, mac, dst, type, message, response);
                    break;
                // Fires only on success, and the null check is repeated under this object's lock
                // so that concurrent results emit only once. A failure leaves the subscriber
                // waiting.
                case 3: {
                    Finelog.e("S+黄金舒睡设置" + resultCode + " " + mac + " " + dst + " " + message);
                    if (subscriberDidSetSleepDiy != null && resultCode == 0) {
                        synchronized (this) {
                            if (subscriberDidSetSleepDiy != null) {
                                subscriberDidSetSleepDiy.onNext(new AuxCommonResponse<>(resultCode, message, mac));
                                subscriberDidSetSleepDiy.onCompleted();
                                subscriberDidSetSleepDiy = null;
                            }
                        }
                    }
                }
                break;
                // Emits the MAC whatever the result code, and without the lock used in case 3.
                case 4: {
                    if (querySleepDiy != null) {
                        Finelog.e("查询睡眠DIY" + resultCode + " " + mac + " " + dst + " " + message);
                        querySleepDiy.onNext(mac);
                        querySleepDiy.onCompleted();
                        querySleepDiy = null;
                    }
                }
                break;

                case 6:
                    listener.didSendCommand(resultCode, mac, dst, message, 6, response);
                    break;

                // A successful alias change flags the aliases for refresh on the next sub-device
                // list reply, besides notifying both the listener and the one-shot emitter.
                case 8:
                    listener.didSetSubDeviceAlis(resultCode, mac, dst, message);
                    if (resultCode == 0) {
                        setNeedUpdateSubDeviceAliases();
                    }

                    if (setAliasOfSubDevice != null) {
                        Finelog.e("修改名称" + resultCode + " " + mac + " " + dst + " " + message);
                        setAliasOfSubDevice.onNext(new SetAliasOfSubDevice(resultCode, mac, dst, message));
                        setAliasOfSubDevice.onCompleted();
                        setAliasOfSubDevice = null;
                    }
                    break;
                // Copies cached heat-pump state into the live entry for dst before reporting the
                // command result.
                case 13: {
                    if (heatPumpCacheMap.get(dst) != null) {
                        if (heatPumpMap.get(dst) != null) {
                            heatPumpMap.get(dst).copyFrom(heatPumpCacheMap.get(dst));
                        }
                    }
                    listener.didSendCommand(resultCode, mac, dst, message, type, response);
                }
                break;
                // The cast requires the response to be a BleOtaNotifyBean or null; failed results
                // pass null.
                case 255: {
                    listener.didBleOta(resultCode, (BleOtaNotifyBean) response);
                }
                break;
                default:
                    Finelog.d("AUXACNetwork", "receive unknown type");
                    break;
            }
        }
    }

    /**
     * Decodes the payload according to type and stores the result in the matching cache. A null
     * return means nothing usable was parsed, which passThroughHandler may report as 403.
     */
    private Object parserPayload(byte[] payload, int dst, int type) {
        Finelog.d("当前在" + Thread.currentThread().getName() + "线程");
        switch (type) {
            case 0:
            case 1:
                Finelog.d("parserPayload", "QueryControl_binary:" + payload.length + ",dst: " + dst);
                // Control data needs at least 25 bytes. For the product key "00010004", dst is
                // read from payload[8] instead.
                if (payload.length >= 25) {
                    if (auxWifiDevice != null) {
                        if ("00010004".equals(auxWifiDevice.prodKey)) {
                            dst = payload[8];
                        }
                    }
                    AUXACControlInfo controlInfo = AUXACControlInfo.parseControlInfo(payload);
                    // A null parse is not cached but is still returned, which gives 403 for type 1
                    // and none for type 0.
                    if (controlInfo != null) {
                        controlMap.put(dst, controlInfo);
                    }
                    return controlInfo;
                }
                break;
            case 2:
                // Status data needs at least 34 bytes. When more than one alias exists, heat
                // support is forced on.
                if (payload.length >= 34) {
                    AUXACStatusInfo statusInfo = AUXACStatusInfo.parseStatusInfo(payload);

                    if (aliasMap.size() > 1) {
                        //多联机
                        statusInfo.setSupportHeat(1);
                    }
                    statusMap.put(dst, statusInfo);
                    return statusInfo;
                }
                break;
            case 3:
                break;
            case 4: {
                // Only non-empty results replace the cached points, but null or empty lists are
                // still returned.
                ArrayList<AUXACSleepDIYPoint> sleepDIYPoints = AUXNativeLib.parseSleepDiy(payload);
                if (sleepDIYPoints != null && !sleepDIYPoints.isEmpty()) {
                    this.sleepDIYPoints = sleepDIYPoints;
                }
                return sleepDIYPoints;
            }
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9: {
                // A sub-device list reply must be exactly 20 bytes.
                if (payload.length != 20) {
                    return null;
                }
                List<String> subDeviceList = AUXNativeLib.parseSubDst(payload);

                Finelog.d("收到查询子设备数量1 " + subDeviceList);
                if (subDeviceList.size() > 0) {
                    // With an AUXDevice and isBle false, only a change in count is signalled.
                    // Breaking out returns null, so the reply is reported as 403.
                    if (auxWifiDevice != null && !isBle) {
                        if (aliasMap.size() != subDeviceList.size()) {
                            listener.didSubDeviceNumChanged(mac);
                        }
                        break;
                    }
                    needUpdateSubDevice = false;
                    // Keeps each old alias whose address is still listed and sets an empty name
                    // for new ones. For example, {1:"A", 2:"B"} with list ["1", "3"] becomes
                    // {1:"A", 3:""}, and "0A" is read as 10.
                    ConcurrentHashMap<Integer, String> tempAliases = new ConcurrentHashMap<>(aliasMap);
                    aliasMap = new ConcurrentHashMap<>();
                    for (String sub : subDeviceList) {
                        Integer addr = Integer.valueOf(sub, 16);

                        aliasMap.put(addr, TextUtils.isEmpty(tempAliases.get(addr)) ? "" : tempAliases.get(addr));

                    }
                    if (aliasMap.size() > 0) {
                        needUpdateSubDevice = false;
                    }
                    //获取子设备的名称

                    Finelog.d("收到查询子设备数量234：", aliasMap.size());
                    // Sends alias queries for the sorted addresses in batches of at most 6, as
                    // decimal strings, sleeping 200 ms on the calling thread before each batch.
                    // For example, 8 addresses give batches of 6 and 2.
                    if (getNeedUpdateSubDeviceAliases()) {
                        List<Integer> subs = new ArrayList<>(aliasMap.keySet());
                        Collections.sort(subs, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer o1, Integer o2) {
                                return o1.compareTo(o2);
                            }
                        });
                        List<String> tempSubs = new ArrayList<>();
                        for (int i = 0; i < aliasMap.size(); i++) {
                            if (i % 6 == 0) {
                                tempSubs = new ArrayList<>();
                            }
                            tempSubs.add(String.valueOf(subs.get(i)));
                            if (tempSubs.size() == 6 || i + 1 == subs.size()) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Finelog.d("收到查询子设备数量3：" + subDeviceList);
                                AUXACNetwork.getInstance().querySubDeviceAliases(this, tempSubs);
                            }
                        }
                        setNeedUpdateSubDeviceAliases(false);
                    }
                    return subDeviceList;
                }

                break;
            }
            case 10: {
                // Alias replies are applied only when there is no AUXDevice, and only to addresses
                // already in aliasMap. The reply's keys are hex strings.
                if (auxWifiDevice != null) {
                    break;
                }
                HashMap<String, String> aliasMap = AUXNativeLib.parseAliases(payload, payload.length);
                Finelog.d("收到查询子设备名称 " + aliasMap);
                for (Map.Entry<String, String> m : aliasMap.entrySet()) {
                    if (this.aliasMap.containsKey(Integer.valueOf(m.getKey(), 16))) {
                        this.aliasMap.put(Integer.valueOf(m.getKey(), 16), m.getValue());
                    }
                }
                return aliasMap;
            }
            case 11:
                // The air info is cached only when payload[6] is 0x03, but it is returned either
                // way.
                AUXACAirInfo airInfo = AUXACAirInfo.parseAUXACAirInfo(payload);
                if (payload[6] == 0x03) {
                    airMap.put(dst, airInfo);
                    Finelog.d("当前heapRate", airMap.get(dst).heapRate);
                }
                return airInfo;
            case 12:
            case 14: {
                // For the product key "00010005", the payload is converted to JSON and read into
                // AUXHeatPumpResponse. A fault tag for a dst other than 1 discards the reply. The
                // tags are copied into the existing or a new info object.
                if (auxWifiDevice != null && "00010005".equals(auxWifiDevice.prodKey)) {
                    AUXHeatPumpInfo auxHeatPumpInfo = heatPumpMap.get(dst);
                    if (auxHeatPumpInfo == null) {
                        auxHeatPumpInfo = new AUXHeatPumpInfo();
                    }
                    String jsonString = Raw2Json00010005.raw2json(payload);
                    if (jsonString == null) {
                        return null;
                    }

                    AUXHeatPumpResponse auxHeatPumpResponse = new Gson().fromJson(jsonString, AUXHeatPumpResponse.class);
                    if (auxHeatPumpResponse != null) {
                        if ((dst != 0x01) && auxHeatPumpResponse.getTags() != null && auxHeatPumpResponse.getTags().getFault() != null) {
                            return null;
                        } else {
                            if (auxHeatPumpResponse == null || auxHeatPumpResponse.getTags() == null) {
                                return null;
                            }
                            auxHeatPumpInfo.copyFrom(auxHeatPumpResponse.getTags());
                            Finelog.d("auxHeatPumpInfo:" + auxHeatPumpInfo);
                            // When settings data is present, only endType is updated, and a new
                            // info object is not stored in heatPumpMap; an existing one was
                            // already changed in place.
                            if (auxHeatPumpInfo.getSettings() != null && auxHeatPumpInfo.getSettings().getData() != null && !auxHeatPumpInfo.getSettings().getData().isEmpty()) {
                                this.endType = auxHeatPumpInfo.getSettings().getData().get(0);
                            } else {
                                heatPumpMap.put(dst, auxHeatPumpInfo);
                            }
                        }
                    }

                } else {
                    RawTlv2JsonUtils.parseRawTlv(payload, tlvMap, controlMap);
                }
                // A fresh Object marks success, so passThroughHandler does not report 403 for a
                // reply that only updated caches.
                return new Object();
            }
            // payload[8] selects the OTA command. An unknown command returns a bean whose fields
            // were left unset.
            case 0xFF: {
                if (payload.length <= 8) {
                    return null;
                }
                BleOtaNotifyBean bleOtaNotifyBean = new BleOtaNotifyBean();
                int command = payload[8];
                if (command == 0x00) {
                    if (payload.length <= 15) {
                        return null;
                    }
                    /**
                     * 返回类型
                     */
                    bleOtaNotifyBean.setType(0x00);
                    /**
                     * 设备编号
                     */
                    bleOtaNotifyBean.setNumber(payload[9] & 0x0ff);
                    /**
                     * 是否支持升级
                     */
                    bleOtaNotifyBean.setSupportUpdate(!((payload[10] & 0x0ff) == 0));
                    /**
                     * 分段升级包大小
                     */
                    Finelog.d("(binary[13] & 0x0ff) *256*256: " + ((payload[13] & 0x0ff) * 256 * 256));
                    Finelog.d("(binary[14] & 0x0ff) *256*256: " + ((payload[14] & 0x0ff) * 256 * 256 * 256));
                    Finelog.d("binary[11]& 0x0ff: " + (payload[11] & 0x0ff));
                    // Bytes 11 to 14 are combined little-endian. For example, 00 10 00 00 gives
                    // 0x1000, which is 4096.
                    int partSize = ((payload[14] & 0x0ff) * 256 * 256 * 256) + ((payload[13] & 0x0ff) * 256 * 256) + ((payload[12] & 0x0ff) * 256) + ((payload[11] & 0x0ff));
                    bleOtaNotifyBean.setPartSize(partSize);
                    bleOtaNotifyBean.setNoUpdateReason(payload[15] & 0x0ff);
                    Finelog.d("bleOtaNotifyBean: " + bleOtaNotifyBean);
                    return bleOtaNotifyBean;
                } else if (command == 0x10) {
                    bleOtaNotifyBean.setType(0x10);
                    bleOtaNotifyBean.setNumber(payload[9] & 0x0ff);
                    return bleOtaNotifyBean;
                } else if (command == 0x20) {
                    if (payload.length <= 15) {
                        return null;
                    }
                    bleOtaNotifyBean.setType(0x20);
                    bleOtaNotifyBean.setNumber(payload[9] & 0x0ff);
                    // The start offset comes from bytes 10 to 13 and the needed length from bytes
                    // 14 to 15, both little-endian. For example, bytes 14 and 15 of 00 02 give
                    // 512.
                    bleOtaNotifyBean.setStartByte(((payload[13] & 0x0ff) * 256 * 256 * 256) + ((payload[12] & 0x0ff) * 256 * 256) + ((payload[11] & 0x0ff) * 256) + ((payload[10] & 0x0ff)));
                    bleOtaNotifyBean.setNeedByte(((payload[15] & 0x0ff) * 256) + ((payload[14] & 0x0ff)));
                    Finelog.d("bleOtaNotifyBean: " + bleOtaNotifyBean);
                    return bleOtaNotifyBean;
                } else if (command == 0x30) {
                    bleOtaNotifyBean.setType(0x30);
                    bleOtaNotifyBean.setNumber(payload[9] & 0x0ff);
                    return bleOtaNotifyBean;
                }
                return bleOtaNotifyBean;
            }
        }
        return null;
    }

    /**
     * Includes the caches and both backing devices, so its output depends on their own toString.
     */
    @Override
    public String toString() {
        return "AUXACDevice{mac=" + getMac() + ", aliasMap=" + aliasMap + ", protType=" + getProtType()
                + ", auxWifiDevice=" + auxWifiDevice + ", bLWifiDevice=" + bLWifiDevice + ", controlMap=" + controlMap
                + ", statusMap=" + statusMap + "}";
    }
}
