/*
 * Turns app device requests into cloud HTTP calls through AuxApi or local sends through
 * AUXACNetwork, and wraps the command paths in RxJava Observables that end either with a result
 * delivered through a stored subscriber or with a timeout fallback response. The single-command
 * overloads share one pending-subscriber slot and a current MAC on the MyApplication singleton, so
 * only one such command is sent at a time; a second caller sends nothing and ends with an
 * empty-message 404 on timeout. Sleep DIY commands use a similar slot held on the AUXACDevice
 * itself. Query helpers build common_query tag lists and fire them without waiting for a reply,
 * while sendCommonControl chooses between a local send, a cloud tags request and an embedded t_a1
 * frame.
 */
package com.elrorel.smarthome.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.CommonControl;
import com.elrorel.http.req.ControlIntentRequest;
import com.elrorel.protocol.HeatPumpSupportProtocol;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.help.Help;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.AUXACSleepDIYPoint;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.auxacnetwork.AUXTlvDataInfo;
import com.elrorel.smarthome.auxacnetwork.bean.AuxCommonResponse;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.bean.CommonControlBean;
import com.elrorel.smarthome.bean.CommonQueryBean;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.utils.BinaryUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

/**
 * Holds only a static constant, so every method works on state kept in MyApplication, the device
 * objects or the network and API singletons, and any instance behaves the same.
 */
public class DeviceControlServiceImpl implements DeviceControlService {

    /**
     * Message placed in a timeout response when the timed-out call owned the pending slot; a call
     * that found the slot busy gets an empty message instead, so callers can tell the two cases
     * apart.
     */
    public static final String CONNECT_UNUSUAL_PLS_RETRY = "通讯异常，请稍后重试";

    @Override
    public Observable<MyResponse<String>> sendQueryHeatHumpSettings(final VDevice device, int addr) {
        // Sends a settings-tag common_query through the cloud passthrough, addressed by the device
        // SN. If no value arrives within one second, or the setup throws, subscribers get a 404
        // response carrying the device MAC.
        return Observable.<MyResponse<String>>create(subscriber -> {
            CommonQueryBean bean = new CommonQueryBean();
            bean.setDeviceId(device.getDeviceId());
            CommonQueryBean.Action action = new CommonQueryBean.Action();
            action.setType("common_query");
            ArrayList<String> tags = new ArrayList<>();
            tags.add("settings");
            action.setTags(tags);
            action.setSn(device.getAuxACDevice().getSnToSend());
            bean.setAction(action);
            // subscribe() with no handlers means the HTTP result is not read in this method.
            AuxApi.getApi().queryThrough(bean).compose(ComposeHelper.response(null, null)).subscribe();
        }, Emitter.BackpressureMode.LATEST)
                .timeout(1, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> {
                    return new MyResponse<>(404, "", device.getMac());
                })
                .doOnUnsubscribe(() -> Finelog.d("queryStatus doOnUnsubscribe"));
    }

    @Override
    public Observable<MyResponse<String>> sendQueryDevice(AUXACDevice auxACDevice, int addr, int queryType) {
        AtomicBoolean hasSendCommand = new AtomicBoolean(false);
        // The query reply reaches the caller through the subscriber stored on MyApplication, and
        // the Observable finishes through the 3-second timeout if none comes.
        return Observable.<MyResponse<String>>create(subscriberDidQueryStatus -> {
            Finelog.d("sendCommand device " + auxACDevice + ", address " + addr + ", queryType " + queryType);

            // Overwritten without a busy check: a query started while another is pending takes
            // over the slot, and the earlier subscriber can then only end through its own timeout.
            MyApplication.getInstance().subscriberDidQueryStatus = subscriberDidQueryStatus;
            AUXACNetwork.getInstance().queryDevice(auxACDevice, addr, queryType);
        }, Emitter.BackpressureMode.LATEST)
                .timeout(3, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> {
                    // The device listener is told of the 404 as well, so listener-based screens
                    // see the failure and not just this Observable's subscriber.
                    auxACDevice.getListener().didSendCommand(404, auxACDevice.getMac(), addr, "", 0, null);
                    Finelog.d(hasSendCommand.hashCode());
                    return new MyResponse<>(404, hasSendCommand.get() ? "" : CONNECT_UNUSUAL_PLS_RETRY, auxACDevice.getMac());
                })
                .doOnUnsubscribe(() -> Finelog.d("sendCommand doOnUnsubscribe"));
    }

    @Override
    public Observable<MyResponse<String>> sendCommand(VDevice vDevice, AUXACControlInfo auxacControlInfo) {
        AtomicBoolean hasSendCommand = new AtomicBoolean(false);
        // Sends the control info locally through MyApplication; the result is pushed to the
        // subscriber stored in subscriberDidSendCommand, with a 3-second timeout as fallback.
        return Observable.<MyResponse<String>>create(subscriberDidSendCommand -> {
            // One-command-at-a-time guard: a null slot means no command is pending, so this call
            // claims it and records which MAC is being controlled.
            if (MyApplication.getInstance().subscriberDidSendCommand == null) {
                String mac = vDevice.getMac();
                MyApplication.getInstance().currentControlMac = mac;
                MyApplication.getInstance().subscriberDidSendCommand = subscriberDidSendCommand;

                MyApplication.getInstance().sendCommand(vDevice, auxacControlInfo);
            } else {
                // Busy case: nothing is sent, and the flag records that this call does not own the
                // slot, so its timeout and unsubscribe handlers leave the owner's slot and MAC
                // alone.
                hasSendCommand.set(true);
            }

        }, Emitter.BackpressureMode.LATEST)
                .timeout(3, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> {
                    // Only the owner frees the shared slot and MAC on timeout; without this the
                    // next command would see the slot taken and never be sent.
                    if (!hasSendCommand.get()) {
                        MyApplication.getInstance().currentControlMac = null;
                        MyApplication.getInstance().subscriberDidSendCommand = null;

                        vDevice.auxacDevice.getListener().didSendCommand(404,
                                vDevice.getMac(), vDevice.address, "", 0, null);
                    }
                    Finelog.d(hasSendCommand.hashCode());
                    // Owner timing out gets 404 with the retry message; a caller that found the
                    // slot busy gets 404 with an empty message after three seconds.
                    return new MyResponse<>(404, hasSendCommand.get() ? "" : CONNECT_UNUSUAL_PLS_RETRY, vDevice.getMac());
                })
                .doOnUnsubscribe(() -> {
                            // Clearing on unsubscribe lets a caller that cancels early release the
                            // slot; a non-owner must not clear it, or the owner's reply would find
                            // no subscriber.
                            if (!hasSendCommand.get()) {
                                MyApplication.getInstance().subscriberDidSendCommand = null;
                            }
                        }
                );
    }

    /**
     * 转发
     *
     * @param vDevice
     * @param commonControlMap
     * @return
     */
    @Override
    public Observable<MyResponse<String>> sendCommand(VDevice vDevice, Map<String, Object> commonControlMap) {
        AtomicBoolean hasSendCommand = new AtomicBoolean(false);
        // Same slot protocol as the control-info overload, but the command travels to the cloud
        // through remoteControl instead of a local send.
        return Observable.<MyResponse<String>>create(subscriberDidSendCommand -> {
            if (MyApplication.getInstance().subscriberDidSendCommand == null) {
                String mac = vDevice.getMac();
                MyApplication.getInstance().currentControlMac = mac;
                MyApplication.getInstance().subscriberDidSendCommand = subscriberDidSendCommand;

                // Payload: deviceId, dst as the device address, the caller's intent map, and the
                // snapshot of indoor and outdoor readings from getEnvironmentParams.
                HashMap<String, Object> params = new HashMap<>();
                params.put("deviceId", vDevice.getDeviceId());
                params.put("dst", vDevice.address);
                params.put("intent", commonControlMap);
                params.put("environmentData", getEnvironmentParams(vDevice));
                // The remoteControl reply is not read; the outcome reaches the caller only through
                // the stored subscriber or the timeout.
                AuxApi.getApi().remoteControl(params).subscribe();
            } else {
                hasSendCommand.set(true);
            }

        }, Emitter.BackpressureMode.LATEST)
                .timeout(3, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> {
                    if (!hasSendCommand.get()) {
                        MyApplication.getInstance().currentControlMac = null;
                        MyApplication.getInstance().subscriberDidSendCommand = null;
                        vDevice.auxacDevice.getListener().didSendCommand(404, vDevice.getMac(),
                                vDevice.address, "", 0, null);
                    }
                    Finelog.d(hasSendCommand.hashCode());
                    return new MyResponse<>(404, hasSendCommand.get() ? "" : CONNECT_UNUSUAL_PLS_RETRY, vDevice.getMac());
                })
                .doOnUnsubscribe(() -> {
                            if (!hasSendCommand.get()) {
                                MyApplication.getInstance().subscriberDidSendCommand = null;
                            }
                        }
                );
    }

    @Override
    public Observable<MyResponse<String>> sendCommand(VDevice vDevice,
                                                      CommonControlBean.Action action) {
        AtomicBoolean hasSendCommand = new AtomicBoolean(false);
        // Sends a CommonControlBean through controlThrough and uses the HTTP reply to refresh the
        // device's heat-pump cache, with the same slot guard and 3-second timeout as the other
        // single-command overloads.
        return Observable.<MyResponse<String>>create(subscriberDidSendCommand -> {
            if (MyApplication.getInstance().subscriberDidSendCommand == null) {
                String mac = vDevice.getMac();
                MyApplication.getInstance().currentControlMac = mac;
                MyApplication.getInstance().subscriberDidSendCommand = subscriberDidSendCommand;
                CommonControlBean commonControlBean = new CommonControlBean();
                commonControlBean.setDeviceId(vDevice.getDeviceId());
                commonControlBean.setAction(action);
                // Sets the SN on the caller's own action object, so the passed action is changed
                // by this call.
                action.setSn(vDevice.getAuxACDevice().getSnToSend());
                AuxApi.getApi().controlThrough(commonControlBean)
                        .compose(ComposeHelper.response(null, new OnToastDataFail() {
                            @Override
                            public void onFail(String message) {
                                // On a failure reported by ComposeHelper, the pending subscriber,
                                // if still set, gets a 201 response carrying the failure message,
                                // is completed, and the slot and MAC are freed so the next command
                                // can go out.
                                if (MyApplication.getInstance().subscriberDidSendCommand != null) {
                                    MyApplication.getInstance().subscriberDidSendCommand
                                            .onNext(new MyResponse<String>(201, message, vDevice.getMac()));
                                    MyApplication.getInstance().subscriberDidSendCommand.onCompleted();
                                    MyApplication.getInstance().subscriberDidSendCommand = null;
                                    MyApplication.getInstance().currentControlMac = null;
                                }
                            }
                        }))
                        .subscribe(response -> {
                            // Online reply: the status object is turned into JSON and read back as
                            // AUXHeatPumpInfo, converting between the two types by field names,
                            // then copied into the device's heat-pump cache.
                            if (response.isOnline()) {
                                String json = new Gson().toJson(response.getStatus());
                                AUXHeatPumpInfo auxHeatPumpInfo = new Gson().fromJson(json, AUXHeatPumpInfo.class);
                                vDevice.getSelfHeatHumpCacheInfo().copyFrom(auxHeatPumpInfo);
                            } else {
                                // Offline reply: marks the net device offline, clears the
                                // heat-pump map and posts a DidQueryDeviceEvent so observers of
                                // DidQueryDeviceLiveData refresh.
                                vDevice.getNetDevice().online = false;
                                vDevice.getAuxACDevice().heatPumpMap.clear();
                                DidQueryDeviceLiveData.get().postValue(new DidQueryDeviceEvent(0, vDevice.getMac(),
                                        vDevice.address, 12, "",
                                        null));
                            }

                        });
            } else {
                hasSendCommand.set(true);
            }

        }, Emitter.BackpressureMode.LATEST)
                .timeout(3, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> {
                    if (!hasSendCommand.get()) {
                        MyApplication.getInstance().currentControlMac = null;
                        MyApplication.getInstance().subscriberDidSendCommand = null;
                        vDevice.auxacDevice.getListener().didSendCommand(404,
                                vDevice.getMac(), vDevice.address, "", 0, null);
                    }
                    Finelog.d(hasSendCommand.hashCode());

                    // The heat-pump cache map is cleared on timeout whether or not this call owned
                    // the slot.
                    vDevice.getAuxACDevice().heatPumpCacheMap.clear();
                    return new MyResponse<>(404, hasSendCommand.get() ?
                            "" : CONNECT_UNUSUAL_PLS_RETRY, vDevice.getMac());
                })
                .doOnUnsubscribe(() -> {
                    if (!hasSendCommand.get()) {
                        MyApplication.getInstance().subscriberDidSendCommand = null;
                    }
                    // Also cleared on every unsubscribe, so after this Observable ends the cache
                    // map is empty whatever the outcome.
                    vDevice.getAuxACDevice().heatPumpCacheMap.clear();
                });
    }

    @Override
    public Observable<AuxCommonResponse<String>> setSleepDiyCommand(final AUXACDevice auxACDevice, final int address, SleepDiy sleepDiy, AUXACControlInfo controlInfo) {
        AtomicBoolean hasSendCommand = new AtomicBoolean(false);
        // Converts the sleep DIY JSON into points and sends them locally; the reply is expected
        // through auxACDevice.subscriberDidSetSleepDiy, with a 5-second timeout as fallback.
        return Observable.create(new Observable.OnSubscribe<AuxCommonResponse<String>>() {
            @Override
            public void call(Subscriber<? super AuxCommonResponse<String>> subscriberDidSetSleepDiy) {
                // Per-device guard: unlike sendCommand, the pending slot lives on the AUXACDevice,
                // so different devices can each have one sleep DIY command in flight.
                if (auxACDevice.subscriberDidSetSleepDiy == null) {
                    auxACDevice.subscriberDidSetSleepDiy = subscriberDidSetSleepDiy;
                    List<AUXACSleepDIYPoint> list = new ArrayList<>();
                    try {
                        // electricControl is a JSON array of objects, each read for its
                        // temperature and windSpeed fields.
                        JSONArray jsonArray = new JSONArray(sleepDiy.getElectricControl());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each JSON entry becomes six identical points, so an array of 4
                            // entries yields 24 points in the list.
                            for (int j = 0; j < 6; j++) {
                                AUXACSleepDIYPoint auxacSleepDIYPoint = new AUXACSleepDIYPoint();
                                auxacSleepDIYPoint.setTemperature(jsonArray.getJSONObject(i).getInt("temperature"));
                                // Help.getControlFan converts the JSON windSpeed into the fan
                                // value stored in the point.
                                int controlFan = Help.getControlFan(jsonArray.getJSONObject(i).getInt("windSpeed"));
                                auxacSleepDIYPoint.setWindSpeed(controlFan);
                                list.add(auxacSleepDIYPoint);
                            }
                        }
                    } catch (JSONException e) {
                        // On a parse failure the points built before it are kept, and that partial
                        // list is still sent below.
                        e.printStackTrace();
                    }
                    AUXACNetwork.getInstance().sendSleepDIY(auxACDevice, list);
                } else {
                    Finelog.d("正在控制中，抛弃该控制指令");
                    // Busy case answers at once with 408 and completes, so the timeout never fires
                    // for this caller, and the flag keeps unsubscribe from clearing the owner's
                    // slot.
                    hasSendCommand.set(true);
                    subscriberDidSetSleepDiy.onNext(new AuxCommonResponse<>(408, "", auxACDevice.getMac()));
                    subscriberDidSetSleepDiy.onCompleted();
                }
            }
        })
                .timeout(5, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> {
                    // Timeout reports 408 to the listener and to the subscriber, with the retry
                    // message.
                    auxACDevice.getListener().didSendCommand(408, auxACDevice.getMac(), address, "", 0, null);
                    return new AuxCommonResponse<>(408, hasSendCommand.get() ? "" : CONNECT_UNUSUAL_PLS_RETRY, auxACDevice.getMac());
                })
                .doOnUnsubscribe(() -> {
                    if (!hasSendCommand.get()) {
                        Finelog.d("sendCommand doOnUnsubscribe");
                        auxACDevice.subscriberDidSetSleepDiy = null;
                    }
                });
    }

    @Override
    public Observable<MyResponse<String>> sendCommand(final List<VDevice> vDevices, final List<Integer> addrList, final List<AUXACControlInfo> controlInfoList) {
        // Starts a batch send; the subscriber is stored in subscriberDidAllSendCommand for
        // replies, and if nothing arrives within five seconds the stream emits a null response
        // instead of an error.
        return Observable.<MyResponse<String>>create(subscriberDidAllSendCommand -> {
            MyApplication.getInstance().subscriberDidAllSendCommand = subscriberDidAllSendCommand;

            // Emits indexes 0, 1, 2, … at 0 ms and then every 350 ms, one per device; for three
            // devices the sends go out at 0, 350 and 700 ms.
            Observable.interval(0, 350, TimeUnit.MILLISECONDS)
                    .take(vDevices.size())
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        // The three lists are indexed in parallel, so addrList and controlInfoList
                        // need at least as many entries as vDevices.
                        int index = aLong.intValue();
                        Finelog.d("下发集中控制：" + addrList.get(index));
                        MyApplication.getInstance().sendCommand(vDevices.get(index), addrList.get(index), controlInfoList.get(index));
                    });
        })
                .timeout(5, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> null)
                .doOnUnsubscribe(() -> {
                            // macList on MyApplication is emptied whenever the batch Observable
                            // ends, whatever the outcome.
                            MyApplication.getInstance().macList.clear();
                            Finelog.d("sendCommand doOnUnsubscribe");
                        }
                );
    }

    /**
     * 查询，t_a1 采用新的查询服务
     *
     * @param vDevice
     */
    @Override
    public void sendCommonQuery(VDevice vDevice) {
        // t_a1 devices use only the cloud common query; version 1 devices use only the local
        // queryControl; other versions get both.
        if (vDevice.shouldUseTA1()) {
            commonQuery(vDevice);
        } else {
            if (vDevice.auxacDevice.version == 1) {
                AUXACNetwork.getInstance().queryControl(vDevice.getAuxACDevice(), vDevice.address, null);
            } else {
                commonQuery(vDevice);
                AUXACNetwork.getInstance().queryControl(vDevice.getAuxACDevice(), vDevice.address, null);
            }
        }
        // A further local query of type 2 is sent 350 ms later on the delay scheduler, after the
        // requests above have gone out.
        Observable.just(1)
                .delay(350, TimeUnit.MILLISECONDS)
                .subscribe(a -> AUXACNetwork.getInstance().queryDevice(vDevice.getAuxACDevice(), vDevice.address, 2));
    }

    /**
     * Requests only the t_a1 tag, sending ver, deviceId and dst with it; when shouldUseTA1 is
     * false the tag list stays empty and the method returns without any request.
     */
    public void commonQuery(VDevice vDevice) {
        Map<String, Object> paramsMap = new HashMap<>();
        List<String> list = new ArrayList<>();
        paramsMap.put("ver", vDevice.auxacDevice.version);
        paramsMap.put("deviceId", vDevice.getDeviceId());
        paramsMap.put("dst", vDevice.address);

        if (vDevice.shouldUseTA1()) {
            list.add("t_a1");
        }
        if (list.isEmpty()) {
            return;
        }
        paramsMap.put("tags", list);
        // Errors are only logged, and the successful reply is ignored here.
        AuxApi.getApi().commonQuery(paramsMap).compose(ComposeHelper.response(null, null)).subscribe(tType -> {
        }, Finelog::e);
    }

    /**
     * 根据上下文参数，确定下发t100 还是t2
     *
     * @param vDevice
     */
    @Override
    public void sendCommonControl(VDevice vDevice) {
        // hasA1 and the commonControls map are read from the device's own control info, and the
        // map is emptied below once its entries are turned into tags.
        int appVersion = vDevice.auxacDevice.version;
        boolean hasA1 = vDevice.getSelfControlInfo().hasA1Frame;

        Map<String, Object> tempMap = vDevice.getSelfControlInfo().getAction();

        // has_action is taken before any send, and the intent upload at the end depends on it on
        // both the local and the cloud paths.
        boolean has_action = tempMap != null && !tempMap.isEmpty();

        Map<String, Integer> map = vDevice.getSelfControlInfo().commonControls;
        boolean controlTag = false;
        // controlTag is true only when eight_heat is present with the value 1; any other value
        // follows the hasA1 branch instead.
        if (map != null && map.containsKey("eight_heat")) {
            Integer integer = map.get("eight_heat");
            if (integer != null && integer == 1) {
                controlTag = true;
            }
        }
        // When Bluetooth is verified for this MAC, the whole control info goes out locally and no
        // cloud tags request is built.
        if (BleManager.getInstance().isBleVerifyPassAndMac(vDevice.mac)) {
            AUXACNetwork.getInstance().sendCommand(vDevice.getAuxACDevice(), vDevice.address, vDevice.getSelfControlInfo());
        } else {
            CommonControl commonControl = null;
            if (map != null && !map.isEmpty()) {
                commonControl = new CommonControl();
                commonControl.tags = new HashMap<>();
                // buzzer starts as 3 for devices with an A1 frame and 1 otherwise; a later t_a1
                // branch overwrites it with 1.
                commonControl.tags.put("buzzer", hasA1 ? 3 : 1);

                parseCommonControlTags(vDevice, map, commonControl.tags);

                // Clearing the shared map stops the same tag values from being sent again by the
                // next call.
                map.clear();
            }

            // Example: hasA1 true, map {ultra_silence: 1}, no t_a1: the cloud gets {buzzer: 3,
            // ultra_silence: 1} and the control info is also sent locally right away.
            if (hasA1 && !controlTag) {

                if (vDevice.shouldUseTA1()) {

                    if (commonControl == null) {
                        commonControl = new CommonControl();
                        commonControl.tags = new HashMap<>();
                    }
                    // The t100 control buffer for this address is hex-encoded and carried in the
                    // tags as t_a1, so the frame reaches the device through the cloud request.
                    String temp = BinaryUtils.bytesToHexString(AUXACControlInfo.t100ControlBufferData(vDevice.getSelfControlInfo(),
                            vDevice.address));
                    commonControl.tags.put("buzzer", 1);
                    commonControl.tags.put("t_a1", temp);
                } else {
                    AUXACNetwork.getInstance().sendCommand(vDevice.getAuxACDevice(), vDevice.address, vDevice.getSelfControlInfo());
                }
            }
            // eight_heat set to 1 takes this branch even without an A1 frame; with t_a1 it fills
            // tags the same way as above.
            if (controlTag) {
                if (vDevice.shouldUseTA1()) {
                    if (commonControl == null) {
                        commonControl = new CommonControl();
                        commonControl.tags = new HashMap<>();
                    }
                    String temp = BinaryUtils.bytesToHexString(AUXACControlInfo.t100ControlBufferData(vDevice.getSelfControlInfo(),
                            vDevice.address));

                    commonControl.tags.put("buzzer", 1);
                    commonControl.tags.put("t_a1", temp);
                } else {
                    // For devices that don't use t_a1, the local send for eight_heat is delayed
                    // 500 ms so it follows the cloud tags request sent below.
                    Observable.just(1)
                            .delay(500, TimeUnit.MILLISECONDS)
                            .subscribe(a -> AUXACNetwork.getInstance().sendCommand(vDevice.getAuxACDevice(), vDevice.address, vDevice.getSelfControlInfo()));
                }
            }
            // Only sent when at least one tag or t_a1 was added; the reply is ignored and errors
            // are only logged.
            if (commonControl != null) {
                commonControl.setDeviceId(vDevice.getDeviceId());
                commonControl.setDst(vDevice.address);
                commonControl.setVer(appVersion);
                AuxApi.getInstance().commonControl(null, commonControl).subscribe(commonResponse -> {
                }, Finelog::e);
            }
        }


        // The intent map is uploaded as a record with needControl false, separate from the command
        // itself.
        if (has_action) {
            uploadControlIntent(vDevice, vDevice.address, tempMap);
        }
    }

    /**
     * Translates flat control keys into the nested tag structure of the cloud request, and also
     * writes the swing changes into the device's cached swing state.
     */
    private void parseCommonControlTags(VDevice vDevice, Map<String, Integer> controlMap, Map<String, Object> targetMapTag) {
        Map<String, Object> up_down_swing_map = new HashMap<>();
        if (controlMap != null) {
            // Only the presence of up_down_swing is checked; the direction, outlet and position
            // come from the shared unified_control, id and swing keys.
            if (controlMap.containsKey("up_down_swing")) {
                boolean unified_cotrol = true;
                // unified_control stays true unless the key is present with a non-null value other
                // than 1.
                if (controlMap.containsKey("unified_control")) {
                    Integer integer = controlMap.get("unified_control");
                    if (integer != null && integer != 1) {
                        unified_cotrol = false;
                    }
                }

                up_down_swing_map.put("unified_control", unified_cotrol);
                // Defaults when keys are missing: outlet id 1 and swing 7.
                int id = 1;
                if (controlMap.containsKey("id")) {
                    Integer idInteger = controlMap.get("id");
                    if (idInteger != null) {
                        id = idInteger;
                    }
                }
                int default_swing = 7;
                if (controlMap.containsKey("swing")) {
                    Integer swingInteger = controlMap.get("swing");
                    if (swingInteger != null) {
                        default_swing = swingInteger;
                    }
                }

                // update swing_arr to tlvInfo
                List<AUXTlvDataInfo.FourSwingArrBean> up_down_swing_arr = new ArrayList<>();
                // Unified control sends one entry for the chosen id, e.g. {id: 3, swing: 2}
                // becomes [(3, 2)].
                if (unified_cotrol) {
                    up_down_swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(id,
                            default_swing));
                } else {
                    // update tlvinfo  上下 某个出风口
                    up_down_swing_arr = new ArrayList<>();
                    AUXTlvDataInfo tlvDataInfo = vDevice.getSelfTlvInfo();
                    if (tlvDataInfo != null && tlvDataInfo.four_side_wind != null) {

                        // Per-outlet control reuses the cached array, updating the matching id in
                        // place so the cache and the request carry the same list; without cached
                        // tlv data the array sent is empty.
                        up_down_swing_arr = vDevice.getSelfTlvInfo().four_side_wind.up_down_swing.swing_arr;
                        for (AUXTlvDataInfo.FourSwingArrBean swingData : up_down_swing_arr) {
                            if (swingData.getId() == id) {
                                swingData.setSwing(default_swing);
                                break;
                            }
                        }
                    }
                }
                // The device's own swing state is updated from the same values, whether or not the
                // array was found.
                vDevice.setTUpDownSwing(unified_cotrol, id, default_swing);

                up_down_swing_map.put("swing_arr", up_down_swing_arr);
                Finelog.d("up_down_swing:" + up_down_swing_map);
            }
            // up_down_swing is added only when its key was present, since the map is filled only
            // in that branch.
            if (!up_down_swing_map.isEmpty()) {
                targetMapTag.put("up_down_swing", up_down_swing_map);
            }
            Map<String, Object> left_right_swing_map = new HashMap<>();
            // Same rules as up_down_swing, using the same unified_control, id and swing keys.
            if (controlMap.containsKey("left_right_swing")) {
                boolean unified_cotrol = true;
                if (controlMap.containsKey("unified_control")) {
                    Integer integer = controlMap.get("unified_control");
                    if (integer != null && integer != 1) {
                        unified_cotrol = false;
                    }
                }
                left_right_swing_map.put("unified_control", unified_cotrol);
                int id = 1;
                if (controlMap.containsKey("id")) {
                    Integer idInteger = controlMap.get("id");
                    if (idInteger != null) {
                        id = idInteger;
                    }
                }

                int default_swing = 7;
                if (controlMap.containsKey("swing")) {
                    Integer swingInteger = controlMap.get("swing");
                    if (swingInteger != null) {
                        default_swing = swingInteger;
                    }
                }

                // update swing_arr to tlvInfo
                List<AUXTlvDataInfo.FourSwingArrBean> arrList = new ArrayList<>();
                // Unlike the up-down case, the unified entry always uses id 1: {left_right_swing,
                // id 3, swing 2} sends [(1, 2)] while setTLeftRightSwing still gets id 3.
                if (unified_cotrol) {
                    arrList.add(new AUXTlvDataInfo.FourSwingArrBean(1,
                            default_swing));
                } else {
                    // update tlvinfo  上下 左右 某个出风口
                    arrList = new ArrayList<>();
                    AUXTlvDataInfo tlvDataInfo = vDevice.getSelfTlvInfo();
                    if (tlvDataInfo != null && tlvDataInfo.four_side_wind != null) {
                        // Per-outlet left-right control updates the cached left_right_swing array
                        // in place, the same way as the up-down branch.
                        arrList = vDevice.getSelfTlvInfo().four_side_wind.left_right_swing.swing_arr;
                        for (AUXTlvDataInfo.FourSwingArrBean swingData : arrList) {
                            if (swingData.getId() == id) {
                                swingData.setSwing(default_swing);
                                break;
                            }
                        }
                    }
                }
                vDevice.setTLeftRightSwing(unified_cotrol, id, default_swing);
                left_right_swing_map.put("swing_arr", arrList);
            }
            if (!left_right_swing_map.isEmpty()) {
                targetMapTag.put("left_right_swing", left_right_swing_map);
            }
            Finelog.d("left_right_swing:" + left_right_swing_map);
            // eight_heat and ultra_silence are copied as flat tags with their values unchanged.
            if (controlMap.containsKey("eight_heat")) {
                targetMapTag.put("eight_heat", controlMap.get("eight_heat"));
            }
            if (controlMap.containsKey("ultra_silence")) {
                targetMapTag.put("ultra_silence", controlMap.get("ultra_silence"));
            }

            // wind_flow and auto_eco go under a nested human_detection tag, added only when at
            // least one is present.
            Map<String, Object> human_detection_map = new HashMap<>();
            if (controlMap.containsKey("wind_flow")) {
                human_detection_map.put("wind_flow", controlMap.get("wind_flow"));
            }
            if (controlMap.containsKey("auto_eco")) {
                human_detection_map.put("auto_eco", controlMap.get("auto_eco"));
            }
            if (!human_detection_map.isEmpty()) {
                targetMapTag.put("human_detection", human_detection_map);
            }

            // These eight function keys are grouped under a function11 tag, copied only when
            // present in the control map.
            String[] tag11 = {"ai_good_air", "wind_proof", "purify", "purify_auxiliary", "ventilate", "ventilate_auxiliary", "wind_wide", "humidity_control"};
            Map<String, Object> function_map = new HashMap<>();
            for (String s : tag11) {
                if (controlMap.containsKey(s)) {
                    function_map.put(s,controlMap.get(s));
                }
            }
            if (!function_map.isEmpty()) {
                targetMapTag.put("function11", function_map);
            }
        }
    }

    /**
     * Builds and sends a record of the control intent for this device and address, marked
     * needControl false and type app; the reply is not read.
     */
    private void uploadControlIntent(VDevice vDevice, int addr, Map<String, Object> intent) {
        ControlIntentRequest controlIntentRequest = new ControlIntentRequest();
        controlIntentRequest.setDeviceId(vDevice.getDeviceId());
        controlIntentRequest.setDid(vDevice.getDid());
        controlIntentRequest.setDst(addr);
        controlIntentRequest.setIntent(intent);
        controlIntentRequest.setNeedControl(false);
        if (MyUser.getUser() != null && MyUser.getUser().appUser != null) {
            // The phone number is used as the nickname when not empty, otherwise the user's
            // nickname; without a logged-in app user no nickname is set.
            controlIntentRequest.setNickName(TextUtils.isEmpty(MyUser.getUser().appUser.getPhone()) ? MyUser.getUser().appUser.getNickName() : MyUser.getUser().appUser.getPhone());
        }
        controlIntentRequest.setType("app");
        controlIntentRequest.setUid(MyUser.getUid());
        AuxApi.getApi().uploadControlIntent(controlIntentRequest).compose(ComposeHelper.response(null, null)).subscribe();
    }

    /**
     * Returns a new map on each call: indoorTemperature is always put, even if null, while the
     * other readings are added only when present.
     */
    public Map<String, Object> getEnvironmentParams(VDevice device) {
        Map<String, Object> environmentParams = new HashMap<>();
        environmentParams.put("indoorTemperature", device.getRoomTemperature());
        if (device.getIndoorHumidity() != null) {
            environmentParams.put("indoorHumidity", device.getIndoorHumidity());
        }
        if (device.getIndoorAirQuality() != null) {
            environmentParams.put("airQuality", device.getIndoorAirQuality());
        }
        // Outdoor values are strings read from SpHelper storage under these keys, and are left out
        // when nothing is stored.
        String city_temp = SpHelper.getInstance().getStringValue("outdoor_temperature", null);
        if (city_temp != null) {
            environmentParams.put("outdoorTemperature", city_temp);
        }
        String city_humidity = SpHelper.getInstance().getStringValue("outdoor_humidity", null);
        if (city_humidity != null) {
            environmentParams.put("outdoorHumidity", city_humidity);
        }
        return environmentParams;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void sendHeatPumpFaultQuery(VDevice vDevice) {
        // Requests the fault_2 tag when the heat-pump protocol supports it, otherwise the plain
        // fault tag, and does not read the reply.
        CommonQueryBean bean = new CommonQueryBean();
        bean.setDeviceId(vDevice.getDeviceId());
        CommonQueryBean.Action action = new CommonQueryBean.Action();
        action.setType("common_query");
        ArrayList<String> tags = new ArrayList<>();
        if (new HeatPumpSupportProtocol(vDevice).supportFault2()) {
            tags.add("fault_2");
        } else {
            tags.add("fault");
        }
        action.setTags(tags);
        action.setSn(vDevice.getAuxACDevice().getSnToSend());
        bean.setAction(action);
        AuxApi.getApi().queryThrough(bean).compose(ComposeHelper.response(null, null)).subscribe();
    }

    @Override
    public void sendQueryHeatHumpStatus(VDevice vDevice) {
        // Queries the heat-pump status tags, then sends the fault query two seconds later, so the
        // status and fault requests go out as two separate calls.
        CommonQueryBean bean = new CommonQueryBean();
        bean.setDeviceId(vDevice.getDeviceId());
        CommonQueryBean.Action action = new CommonQueryBean.Action();
        action.setType("common_query");
        action.setTags(getHeatPumpQueryTags());
        action.setSn(vDevice.getAuxACDevice().getSnToSend());
        bean.setAction(action);
        AuxApi.getApi().queryThrough(bean).compose(ComposeHelper.response(null, null)).subscribe();
        Observable.just(1)
                .delay(2000, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> sendHeatPumpFaultQuery(vDevice));
    }

    /**
     * Builds a new list on each call, so callers may change it freely.
     */
    private static ArrayList<String> getHeatPumpQueryTags() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add("onoff");
        tags.add("mode");
        tags.add("temperature");
        tags.add("eco");
        tags.add("silence");
        tags.add("turbo");
        tags.add("auto_temperature");
        tags.add("outgoing");
        tags.add("key_status");
        return tags;
    }

    @Override
    public Observable<MyResponse<String>> sendQueryHeatHumpStatus(VDevice vDevice, int destAddress) {
        // Sends status and both fault tags in one request; if nothing arrives within one second
        // the stream gives a 404 response with the device MAC.
        return Observable.<MyResponse<String>>create(subscriber -> {
            CommonQueryBean bean = new CommonQueryBean();
            bean.setDeviceId(vDevice.getDeviceId());
            CommonQueryBean.Action action = new CommonQueryBean.Action();
            action.setType("common_query");
            ArrayList<String> tags = new ArrayList<>();
            tags.add("onoff");
            tags.add("mode");
            tags.add("temperature");
            tags.add("eco");
            tags.add("silence");
            tags.add("turbo");
            tags.add("auto_temperature");
            tags.add("outgoing");
            tags.add("key_status");
            tags.add("fault");
            tags.add("fault_2");
            action.setTags(tags);
            action.setSn(vDevice.getAuxACDevice().getSnToSend());
            bean.setAction(action);
            AuxApi.getApi().queryThrough(bean).compose(ComposeHelper.response(null, null)).subscribe();
        }, Emitter.BackpressureMode.LATEST)
                .timeout(1, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> new MyResponse<>(404, "", vDevice.getMac()))
                .doOnUnsubscribe(() -> Finelog.d("queryStatus doOnUnsubscribe"));
    }

}
