/*
 * Drives one device-provisioning session and then registers the provisioned device with the
 * server. configDevice starts AUXACNetwork provisioning, and its callback records progress flags
 * in configNotify and posts Messages to configStateLiveData. The observer then hands the
 * configured AUXACDevice to bindDevice, which builds a BindDevice request and calls
 * requestBindDevice. requestBindDevice posts the outcome to bindResultLiveData. initConfig must
 * run before configDevice, because configDevice reads configInfo and the callbacks write into
 * configNotify.
 */
package com.elrorel.smarthome.activity.configdevice.v2.process;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.utils.FineNetUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.app.HttpConfig;
import com.elrorel.base.SavedStateViewModel;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.ConfigResultRep;
import com.elrorel.rpc.LatLonBean;
import com.elrorel.rpc.LocationService;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigHelp;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigNotifyBean;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.auxblmoduleutils.BLWifiDevice;
import com.obvaren.config.callback.ApAUXConfigDeviceCallBack;
import com.elrorel.smarthome.bean.BindDevice;
import com.jalvavan.auxlinksdk.AUXDevice;
import com.jalvavan.auxlinksdk.AUXProtocolType;

import io.reactivex.disposables.Disposable;

import zz.base.lib.log.Finelog;

public class ConfigViewModel extends SavedStateViewModel {
   
    /**
     * Carries provisioning progress as Message.what codes: 1 when a configured device is usable
     * (arg1 is the callback state, obj the AUXACDevice), 3 when the device is prepared, 4 when it
     * has joined the router; values are posted, so they arrive on the main thread.
     */
    public final MutableLiveData<Message> configStateLiveData = new MutableLiveData<>();
    /**
     * True after the bind request succeeds, false after the server returns an error code or the
     * request throws.
     */
    public final MutableLiveData<Boolean> bindResultLiveData = new MutableLiveData<>();

    //配网参数，保存在SavedStateHandle中
    public ConfigInfoBean configInfo;

    /**
     * Holds the last request handed to requestBindDevice, or the request parked here when
     * bindDevice finds no network connection.
     */
    public BindDevice bindDevice;

    /**
     * Updated by didDevicePrepared and didNewDeviceConnectToRouter, so it holds whichever MAC the
     * module reported last.
     */
    public String mac;

    private Disposable disposable;

    public ConfigViewModel(SavedStateHandle handle) {
        super(handle);
        // Restores parameters saved under "configInfo", so a recreated ViewModel keeps them and
        // initConfig does not rebuild them from Constant.
        ConfigInfoBean configInfo = stateHandle.get("configInfo");
        if (configInfo != null) {
            this.configInfo = configInfo;
        }
    }

    /**
     * Accumulates flags, timestamps, passcode and MAC from the provisioning callbacks;
     * requestBindDevice passes it to ConfigHelp.reportConnectFault when binding fails.
     */
    public ConfigNotifyBean configNotify;

    public void initConfig() {
        // Builds from the Constant globals only when nothing was restored, and saves the result to
        // the handle so it survives process recreation.
        if (configInfo == null) {
            configInfo = new ConfigInfoBean(Constant.lastConfigWifi, Constant.password, Constant.configHardwareType, Constant.isSoftAp, Constant.appCode);
            stateHandle.set("configInfo", configInfo);
        }
        // Recreated on every call, so all progress flags from an earlier attempt are cleared.
        configNotify = new ConfigNotifyBean();
    }

    /**
     * 配网
     */
    public void configDevice(Context context, int configHardwareType) {
        String appCode = configInfo.appCode;
        Finelog.d("app_code: " + appCode);
        // Returns only when the SSID is empty and the password is null together; an empty SSID
        // with a non-null password still goes on to provisioning.
        if (TextUtils.isEmpty(configInfo.ssid) && configInfo.password == null) return;
        // For soft-AP provisioning, the process is pinned to a Wi-Fi network first;
        // bindProcessToNetwork needs API 23, hence the version check.
        if (configInfo.softAp && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onlyConnectWifi(context);
        }
        //开始模组配网
        AUXACNetwork.getInstance().configureDevice(configInfo.ssid, configInfo.password,
                "aux-", configHardwareType, configInfo.softAp, appCode, new ApAUXConfigDeviceCallBack() {
                    @Override
                    public void onConfigRawData(String rawData) {
                    }

                    @Override
                    public void didSendConfigInfo(String devId, String tag) {
                    }

                    @Override
                    public void didConfiguredDevice(int state, AUXACDevice acDevice) {
                        // A null device posts nothing, and configNotify.did stays unchanged.
                        if (acDevice == null) return;
                        if (acDevice.getAUXWifiDevice() != null && !TextUtils.isEmpty(acDevice.getAUXWifiDevice().did)) {
                            configNotify.did = acDevice.getAUXWifiDevice().did;
                        }
                        if (acDevice.getBLWifiDevice() != null) {
                            Finelog.d("didConfiguredDevice bl = " + acDevice.getBLWifiDevice());
                            Finelog.d("didConfiguredDevice bl mac = " + acDevice.getBLWifiDevice().getMac());
                        }
                        if (acDevice.getAUXWifiDevice() != null) {
                            Finelog.d("didConfiguredDevice aux did = " + acDevice.getAUXWifiDevice().did);
                            Finelog.d("didConfiguredDevice aux prodKey = " + acDevice.getAUXWifiDevice().prodKey);
                            Finelog.d("didConfiguredDevice aux protType = " + acDevice.getAUXWifiDevice().protType);
                        }
                        // Marks the case where a did arrived without a passcode; the aux check
                        // below then fails for this device.
                        if (acDevice.getAUXWifiDevice() != null && !TextUtils.isEmpty(acDevice.getAUXWifiDevice().did) && TextUtils.isEmpty(acDevice.getAUXWifiDevice().passcode)) {
                            configNotify.notify_no_passcode = true;
                        }

                        // A device is accepted through any of three routes: it has a BL module, it
                        // speaks the Giz protocol, or it is an AUX-protocol device with did,
                        // passcode and prodKey all present.
                        boolean blMac = (acDevice.getBLWifiDevice() != null);
                        boolean giz = (acDevice.getAUXWifiDevice() != null && acDevice.getAUXWifiDevice().protType == AUXProtocolType.AUXProtocolTypeGiz);
                        boolean aux = (acDevice.getAUXWifiDevice() != null && !TextUtils.isEmpty(acDevice.getAUXWifiDevice().did) &&
                                !TextUtils.isEmpty(acDevice.getAUXWifiDevice().passcode) && !TextUtils.isEmpty(acDevice.getAUXWifiDevice().prodKey) &&
                                acDevice.getAUXWifiDevice().protType == AUXProtocolType.AUXProtocolTypeAUX);

                        Finelog.d(acDevice.getMac() + "-" + blMac + "-" + giz + "-" + aux);
                        // Example: a non-empty MAC with only a BL module gives blMac true and
                        // posts what=1; an AUX device lacking prodKey and not Giz posts nothing
                        // and waits for a later callback.
                        if (!TextUtils.isEmpty(acDevice.getMac()) && (blMac || giz || aux)) {
                            //配网成功--->绑定设备
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = state;
                            message.obj = acDevice;
                            configStateLiveData.postValue(message);
                        }
                    }

                    @Override
                    public void didDevicePrepared(boolean includeBLDevice, String passCode, String mac) {
                        // The BLE flags are set only when the callback reports a BL device;
                        // passcode and MAC are stored in every case, even when empty.
                        if (includeBLDevice) {
                            if (TextUtils.isEmpty(passCode)) {
                                //蓝牙收到mac但没有passcode
                                configNotify.ble_received_mac_no_passcode = true;
                            } else {
                                //蓝牙收到passcode和mac
                                configNotify.ble_received_passcode_and_mac = true;
                            }
                        }
                        configNotify.setPasscode(passCode);
                        configNotify.setMac(mac);

                        ConfigViewModel.this.mac = mac;
                        Message message = new Message();
                        message.what = 3;
                        configStateLiveData.postValue(message);
                    }

                    @Override
                    public void didGetPasscodeResult(String passCode, boolean success) {
                        if (!success) {
                            configNotify.notify_get_passcode_fail = true;
                        }
                    }

                    @Override
                    public void didNewDeviceConnectToRouter(String mac) {
                        configNotify.notify_device_connect_to_wlan = true;
                        // Stores seconds since the epoch as an int, the same unit as the other
                        // time_ fields.
                        configNotify.time_device_connect_to_wlan = (int) (System.currentTimeMillis() / 1000);
                        configNotify.setMac(mac);
                        ConfigViewModel.this.mac = mac;
                        Finelog.d("didNewDeviceConnectToRouter mac = " + mac);
                        Message message = new Message();
                        message.what = 4;
                        configStateLiveData.postValue(message);
                    }

                    @Override
                    public void didBLEMessageReceived(String string, Integer length, boolean isNewDevice) {
                        // Only these two strings set flags; any other BLE message is ignored.
                        if ("deviceScanned".equals(string)) {
                            Finelog.e("蓝牙配网", "扫描到AUX或AC开头设备");
                            configNotify.ble_scan_success = true;
                        } else if ("deviceConnected".equals(string)) {
                            Finelog.e("蓝牙配网", "蓝牙连接成功");
                            configNotify.ble_connect_success = true;
                        }
                    }

                    @Override
                    public void didConfigInfoReceived(String string, AUXDevice deviceInfo) {
                        long time = System.currentTimeMillis();
                        // Each recognised notification string sets its own flag, and the two
                        // success notifications also record the time in seconds; unrecognised
                        // strings change nothing.
                        if ("wlanNotification".equals(string)) {
                            configNotify.notify_wlan_config_success = true;
                            configNotify.time_wlan_config = (int) (time / 1000);
                        } else if ("remoteNotification".equals(string)) {
                            configNotify.notify_server_config_success = true;
                            configNotify.time_server_config = (int) (time / 1000);
                        } else if ("blDeviceNotFound".equals(string)) {
                            configNotify.notify_bl_config_no_device = true;
                        } else if ("NotificationNoDid".equals(string)) {
                            configNotify.notify_no_did = true;
                        } else if ("sendAddressFailed".equals(string)) {
                            configNotify.notify_send_address_fail = true;
                        } else if ("sendAddressSuccess".equals(string)) {
                            configNotify.notify_send_address_success = true;
                        } else if ("getPasscodeSuccess".equals(string)) {
                            configNotify.notify_get_passcode_success = true;
                        }
                    }

                });
    }

    /**
     * 设备绑定
     */
    public void bindDevice(AUXACDevice para) {
        // A null device logs and returns without posting any bind result.
        if (para == null) {
            Finelog.d("设备不能为空");
            return;
        }
        String mac = para.getMac();
        //把存在的设备从保存里面移除掉
        VDeviceManager.removeVDeviceByMac(mac);
        BindDevice temp;
        // A colon-separated MAC selects the BL-style builder with source 0; any other form uses
        // the AUX builder with source 1.
        if (isBlMac(mac)) {
            Finelog.d("配置成功--->古北配网--->" + mac);
            temp = getBindDevice(para);
        } else {
            Finelog.d("配置成功--->奥克斯配网--->" + mac);
            temp = getAuxBindDevice(para);
        }
        bindDevice(temp);
    }

    /**
     * 校验传入数据非空及网络状态后绑定设备
     */
    public synchronized void bindDevice(BindDevice temp) {
        // Synchronized so that two callers cannot both pass these checks for the same instance at
        // once.
        if (temp == null) {
            Finelog.d("设备不能为空");
            return;
        }
        /**
         * 若收到pk为空，按照正常处理，不去绑定，等有pk的结果*/
        if (TextUtils.isEmpty(temp.productKey)) {
            // An empty product key skips binding and waits for a later result with a key. The one
            // exception is hardware type 2 without soft AP, which binds anyway. Example: type 2
            // with isSoftAp false and an empty key goes on to bind, while type 2 with soft AP
            // returns here.
            if ( //非类型2硬件或软AP配网时
                    Constant.configHardwareType != 2 || Constant.isSoftAp
            ) {
                Finelog.d("若收到pk为空，按照正常处理，不去绑定，等有pk的结果");
                return;
            }
        }
        /**
         * 网络不可用--->暂存待绑定设备*/
        if (!FineNetUtils.isNetWorkConnected()) {
            // With no connection, the request is only kept in the bindDevice field; nothing in
            // this method retries it later.
            Finelog.d("当前网络暂不可用");
            this.bindDevice = temp;
            return;
        }
        // Defers the request through HttpConfig.doOnInternetAvailable with a value of 3000, so
        // requestBindDevice may run after this synchronized method has returned.
        HttpConfig.doOnInternetAvailable(()->requestBindDevice(temp),3000);
    }

    /**
     * isBinding is set before the request and is cleared only when the request fails. While a
     * request is running or after it succeeds, later calls only log.
     */
    private boolean isBinding;
    private void requestBindDevice(BindDevice temp){
        Finelog.d("找到设备--->是否绑定..."+isBinding);
        if(!isBinding){
            isBinding=true;
            Finelog.d("找到设备--->绑定中...");
            bindDevice=temp;
            // Stores the request in bindDevice before sending it, so the field reflects what is in
            // flight.
            AuxApi.getApi().bindDevice(temp).
                compose(ComposeHelper.response(null, new OnDataFail() {
                    @Override
                    public <T> void onErrorCode(MyResponse<T> t) {
                        super.onErrorCode(t);
                        // Reports the server's own code and message together with the progress
                        // collected in configNotify, then clears isBinding so a later call can
                        // send again.
                        ConfigHelp.reportConnectFault(t.getCode(), t.getMessage(), configNotify);
                        isBinding = false;
                        bindResultLiveData.postValue(false);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // Exceptions are reported under the fixed code 999 with the exception
                        // message.
                        ConfigHelp.reportConnectFault(999,e.getMessage(), configNotify);
                        isBinding = false;
                        bindResultLiveData.postValue(false);
                    }
                }))
                .subscribe(t -> {
                    Finelog.d("找到设备--->绑定成功...");
                    // isBinding stays true after success, so later calls for this ViewModel never
                    // send a second bind.
                    bindResultLiveData.postValue(true);
                }, Finelog::e);
        }
    }

    private ConnectivityManager wifiConnectivityManager;
    private ConnectivityManager.NetworkCallback wifiCallback;

    /**
     * wifiCallback doubles as the flag that a request is active. Clearing it makes a second
     * release a no-op, and unbinding the process sends traffic back to the default network.
     */
    private void releaseWifiRequest() {
        if (wifiCallback != null) {
            wifiConnectivityManager.unregisterNetworkCallback(wifiCallback);
            wifiConnectivityManager.bindProcessToNetwork(null);
            wifiCallback = null;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases the Wi-Fi request when the ViewModel is destroyed, so the network callback does
        // not outlive it and the process is not left pinned to Wi-Fi.
        releaseWifiRequest();
    }

    /**
     * 设置wifi网络且只能是wlan（非数据流量）
     */
    private void onlyConnectWifi(Context context) {
        //创建 ConnectivityManager 对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Drops any earlier request first, so at most one callback is registered at a time.
        releaseWifiRequest();
        // Kept in a field so releaseWifiRequest can unregister the callback with the same manager.
        wifiConnectivityManager = connectivityManager;
        //创建 NetworkRequest.Builder 对象
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        //设置请求的网络类型为 WiFi
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        //创建 NetworkCallback 对象并处理网络连接回调
        wifiCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                //请求网络绑定到进程
                try {
                    // Pins all process traffic to this Wi-Fi network, even if it has no internet,
                    // so provisioning traffic does not go out over mobile data.
                    connectivityManager.bindProcessToNetwork(network);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                //如果连接不可用则将进程解绑
                connectivityManager.bindProcessToNetwork(null);
            }
        };
        // The request stays active until releaseWifiRequest unregisters the callback.
        connectivityManager.requestNetwork(builder.build(), wifiCallback);
    }

    /*
    根据配网结果构建绑定参数
     */
    public BindDevice getAuxBindDevice(ConfigResultRep para) {
        String mac = para.getMac();
        BindDevice temp = new BindDevice();
        // With an empty MAC, no identity fields are set, but the security level, model, source,
        // serial, suit type and location are still filled in.
        if (com.dormelor.device.TextUtils.isNotEmpty(mac)) {
            temp.setMac(mac);
            temp.setDid(para.getDid());
            temp.terminalId = 1;
            temp.setProductKey(para.getPk());
        }
        // The security level is 1 only when a passcode exists and the product key is exactly 8
        // characters long. Example: key "abcd1234" with passcode "p" gives level 1 and copies the
        // passcode; a longer key gives level 0.
        if (TextUtils.isEmpty(para.getPasscode()) || para.getPk().length() != 8) {
            temp.secutiryLevel = 0;
        } else {
            temp.secutiryLevel = 1;
            temp.passCode = para.getPasscode();
        }
        //设备标识：用于激活设备
        temp.setModelId(SpHelper.getInstance().getStringValue("configModelId"));
        //激活设备来源
        temp.setSource(1);
        temp.setSn(Constant.configSn);
        temp.setSuitType(Constant.configSuitType);
        // The last known location from LocationService is used only when it is non-null; otherwise
        // latitude and longitude are left unset.
        LatLonBean lastLocation = ARouter.getInstance().navigation(LocationService.class).getLastLocation();
        if (lastLocation != null) {
            temp.setLatitude(lastLocation.latitude);
            temp.setLongitude(lastLocation.longitude);
        }
        return temp;
    }

    private BindDevice getAuxBindDevice(AUXACDevice para) {
        String mac = para.getMac();
        BindDevice temp = new BindDevice();
        if (com.dormelor.device.TextUtils.isNotEmpty(mac)) {
            temp.setMac(mac);
            temp.setDid(para.getAUXWifiDevice().did);
            temp.terminalId = 1;
            // A missing product key is replaced by a fixed key chosen by Constant.configSuitType,
            // but only when the hardware type is not 4. Other suit types, or hardware type 4,
            // leave the key unset, and bindDevice may then skip the request.
            if (para.getAUXWifiDevice().prodKey == null) {
                if (Constant.configHardwareType != 4) {
                    if (Constant.configSuitType == 0) {
                        temp.setProductKey("60c8cbbef8814de2951383f7040aef26");
                    } else if (Constant.configSuitType == 1) {
                        temp.setProductKey("031fd83a03d5403a963fb45d33d85a76");
                    }
                }
            } else {
                temp.setProductKey(para.getAUXWifiDevice().prodKey);
            }
        }
        // This check reads the device's own prodKey, not the key chosen above. When a fallback key
        // was applied, the security level therefore stays 0 and no passcode is sent.
        if (TextUtils.isEmpty(para.getAUXWifiDevice().passcode) || para.getAUXWifiDevice().prodKey == null
                || para.getAUXWifiDevice().prodKey.length() != 8) {
            temp.secutiryLevel = 0;
        } else {
            temp.secutiryLevel = 1;
            temp.passCode = para.getAUXWifiDevice().passcode;
        }
        //设备标识：用于激活设备
        temp.setModelId(SpHelper.getInstance().getStringValue("configModelId"));
        //激活设备来源
        temp.setSource(1);
        temp.setSn(Constant.configSn);
        temp.setSuitType(Constant.configSuitType);
        LatLonBean lastLocation = ARouter.getInstance().navigation(LocationService.class).getLastLocation();
        if (lastLocation != null) {
            temp.setLatitude(lastLocation.latitude);
            temp.setLongitude(lastLocation.longitude);
        }
        return temp;
    }

    /**
     * Builds the BL-style request, copying the BL module's city, data fields, key, lock, password,
     * type, terminal id and sub-device.
     */
    private BindDevice getBindDevice(AUXACDevice para) {
        AUXDevice auxWifiDevice = null;
        BindDevice temp = new BindDevice();
        BLWifiDevice blWifiDevice = para.getBLWifiDevice();
        if (blWifiDevice != null) {
            temp.setCity(blWifiDevice.getCity());
            temp.setCityCode(blWifiDevice.getCityCode());
            temp.setDataOne(blWifiDevice.getDataOne());
            temp.setDataTwo(blWifiDevice.getDataTwo());
            temp.setDataThree(blWifiDevice.getDataThree());
            temp.setDeviceKey(blWifiDevice.getKey());
            temp.setDeviceLock(blWifiDevice.getLock() + "");
            temp.setLatitude(blWifiDevice.getLatitude() + "");
            temp.setLongitude(blWifiDevice.getLongitude() + "");
            temp.setPassword(blWifiDevice.getPassword() + "");
            temp.setMac(blWifiDevice.getMac());
            temp.setType(blWifiDevice.getType());
            temp.terminalId = blWifiDevice.getTerminal_id();
            temp.subDevice = blWifiDevice.getSub_device();
            // The product key comes from the AUX part when present; otherwise a fixed key is
            // chosen by suit type, and other suit types leave it empty.
            if (para.getAUXWifiDevice() == null || para.getAUXWifiDevice().prodKey == null) {
                if (Constant.configSuitType == 0) {
                    temp.setProductKey("60c8cbbef8814de2951383f7040aef26");
                } else if (Constant.configSuitType == 1) {
                    temp.setProductKey("031fd83a03d5403a963fb45d33d85a76");
                }
            } else {
                temp.setProductKey(para.getAUXWifiDevice().prodKey);
            }
        } else {
            // Without a BL module, only the key and MAC come from the AUX part, and the security
            // level is forced to 0.
            auxWifiDevice = para.getAUXWifiDevice();
            temp.setProductKey(auxWifiDevice.prodKey);
            temp.setMac(auxWifiDevice.mac);
            temp.secutiryLevel = 0;
        }
        //设备标识：用于激活设备
        temp.setModelId(SpHelper.getInstance().getStringValue("configModelId"));
        //激活设备来源
        temp.setSource(0);
        temp.setSn(Constant.configSn);
        temp.setSuitType(Constant.configSuitType);
        // This runs after the BL fields are copied, so a known location overwrites the latitude
        // and longitude taken from the BL module.
        LatLonBean lastLocation = ARouter.getInstance().navigation(LocationService.class).getLastLocation();
        if (lastLocation != null) {
            temp.setLatitude(lastLocation.latitude);
            temp.setLongitude(lastLocation.longitude);
        }
        return temp;
    }

    /**
     * 判断字符串是否是MAC地址
     */
    private boolean isBlMac(String str) {
        // Matches six hex pairs joined by colons. "34:EA:34:12:AB:CD" matches, while
        // "34EA3412ABCD" does not and takes the AUX path.
        return str.matches("([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}");
    }
}
