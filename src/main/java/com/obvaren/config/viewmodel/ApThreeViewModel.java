/*
 * Runs a device network-configuration session and then binds the configured device to the account
 * through the server. initConfig stores the context, starts the app-code and config-record
 * requests, and observes the lifecycle; configDevice checks configInfo, optionally pins the
 * process to Wi-Fi in soft-AP mode, and starts AUXACNetwork configuration, whose callbacks fill
 * configNotify and post numbered Messages on configStateLiveData. A configured device becomes a
 * BindDevice through bindDevice(AUXACDevice), which picks a builder by MAC format;
 * bindDevice(BindDevice) gates on product key and connectivity, and requestBindDevice sends one
 * bind request at a time, reporting the outcome on bindResultLiveData. configInfo and configNotify
 * are read here but never assigned, so they must be set before configDevice runs.
 */
package com.obvaren.config.viewmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.FineNetUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.app.HttpConfig;
import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.ConfigIntentBean;
import com.elrorel.http.req.ConfigResultRep;
import com.elrorel.rpc.LatLonBean;
import com.elrorel.rpc.LocationService;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.auxblmoduleutils.BLWifiDevice;
import com.elrorel.smarthome.auxacnetwork.bean.BleUpdateConfigBean;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.utils.UUIDUtil;
import com.jalvavan.auxlinksdk.AUXDevice;
import com.jalvavan.auxlinksdk.AUXProtocolType;
import com.obvaren.config.callback.ApAUXConfigDeviceCallBack;
import com.obvaren.config.callback.OnConfigProcessListener;
import com.obvaren.config.model.ConfigNotifyBean;
import com.obvaren.config.process.ConfigInfoBean;
import com.obvaren.config.util.ConfigHelp;

import java.util.HashMap;
import java.util.Map;

import zz.base.lib.log.Finelog;

/**
 * State shared across the flow: configInfo holds the inputs, configNotify collects progress flags,
 * timestamps and raw data, mac holds the last reported MAC, and isBinding, bindDevice and
 * bindFailDevice track binding.
 */
public abstract class ApThreeViewModel extends BaseViewModel implements LifecycleObserver, OnConfigProcessListener {

    protected String TAG = "ApThreeViewModel";
    /**
     * Message codes posted by the configuration callbacks: what=1 carries the result code in arg1
     * and the AUXACDevice in obj; what=3 (device prepared) and what=4 (device joined the router)
     * carry nothing, so observers read mac or configNotify. postValue delivers them on the main
     * thread whatever thread the callback ran on.
     */
    public final MutableLiveData<Message> configStateLiveData = new MutableLiveData<>();
    /**
     * Posted true when a bind request succeeds and false when either bind path reports an error
     * code or exception.
     */
    public final MutableLiveData<Boolean> bindResultLiveData = new MutableLiveData<>();
    /**
     * Last device handed to requestBindDevice, or the device parked by bindDevice(BindDevice)
     * while the network was down.
     */
    public BindDevice bindDevice;
    protected Context context;
    /**
     * True from the start of a bind request until it fails; it stays true after a success.
     */
    protected boolean isBinding;
    protected Bundle arguments;

    public ConfigInfoBean configInfo;
    public ConfigNotifyBean configNotify;
    /**
     * Device whose normal-path bind returned an error code; reset to null at the start of every
     * bind request.
     */
    public BindDevice bindFailDevice;
    /**
     * MAC from the latest didDevicePrepared or didNewDeviceConnectToRouter callback.
     */
    public String mac;


    /**
     * Arguments and context are stored before getAppCode runs, because that request builds its
     * progress dialog from the context.
     */
    public void initConfig(Context context, Bundle arguments) {
        this.arguments = arguments;
        this.context = context;
        getAppCode();
        // 配网记录
        addConfigRecord();
        //监听生命周期
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * Starts one configuration run; results arrive only through the callbacks below, and each
     * callback records into configNotify before posting any message.
     */
    public void configDevice(Context context, int currentConfigHardware) {
        boolean softAp = configInfo.softAp;
        String app_code = configInfo.appCode;
        Finelog.d("app_code: " + app_code);
        // Aborts only when the SSID is empty and the password is null together; a non-empty SSID
        // with a null password, or an empty SSID with an empty-string password, passes through.
        if (TextUtils.isEmpty(configInfo.ssid) && configInfo.password == null) {
            Finelog.i(TAG, "configInfo.ssid.password为空=" + configInfo.ssid + ",configInfo.password=" + configInfo.password);
            MyToast.show("WIFI账号、密码为空");
            return;
        }
        if (TextUtils.isEmpty(app_code)) {
            Finelog.i(TAG, "app_code为空");
            MyToast.show("app_code为空");
            return;
        }
        // In soft-AP mode the AP step is marked done and the Wi-Fi request is issued before
        // configuration starts, so configuration traffic can reach the device's access point.
        if (softAp) {
            configNotify.notify_scanBle_or_connectAp_success = true;
            onlyConnectWifi(context);
        }
        Finelog.i(TAG, "配网参数-" + "ssid=" + configInfo.ssid + ",password=" + (TextUtils.isEmpty(configInfo.password) ? configInfo.password : "***") + ",currentConfigHardware=" + currentConfigHardware + ",configInfo.softAp=" + softAp + ",Constant.configHardwareType=" + configInfo.hardwareType + ",Constant.configType=" + Constant.configType + ",app_code=" + app_code + ",timeout=" + 90);
        try {
            // The value 90 is passed as the timeout argument; any exception thrown while starting
            // configuration is caught below and shown as a toast.
            AUXACNetwork.getInstance().configureDevice(configInfo.ssid, configInfo.password,
                    currentConfigHardware, softAp, app_code,
                    null, Constant.configProductKey, 90, new ApAUXConfigDeviceCallBack() {
                        //auxacnetwork
                        @Override
                        public void didConfiguredDevice(int code, AUXACDevice device) {
                            Finelog.i(TAG, "didConfiguredDevice=" + code);
                            // A null device is ignored, so nothing is recorded or posted for it.
                            if (device != null) {
                                // The MAC and did are recorded only when the AUX Wi-Fi part
                                // carries a non-empty did.
                                if (device.getAUXWifiDevice() != null && !TextUtils.isEmpty(device.getAUXWifiDevice().did)) {
                                    configNotify.setMac(device.getAUXWifiDevice().mac);
                                    configNotify.did = device.getAUXWifiDevice().did;
                                }
                                if (device.getBLWifiDevice() != null) {
                                    Finelog.d("didConfiguredDevice bl = " + device.getBLWifiDevice());
                                    Finelog.d("didConfiguredDevice bl mac = " + device.getBLWifiDevice().getMac());
                                }
                                if (device.getAUXWifiDevice() != null) {
                                    Finelog.d("didConfiguredDevice aux did = " + device.getAUXWifiDevice().did);
                                    Finelog.d("didConfiguredDevice aux prodKey = " + device.getAUXWifiDevice().prodKey);
                                    Finelog.d("didConfiguredDevice aux protType = " + device.getAUXWifiDevice().protType);
                                }
                                // A did without a passcode marks the no-passcode flag; the bind
                                // step then builds security level 0 for such a device.
                                if (device.getAUXWifiDevice() != null && !TextUtils.isEmpty(device.getAUXWifiDevice().did) && TextUtils.isEmpty(device.getAUXWifiDevice().passcode)) {
                                    configNotify.notify_no_passcode = true;
                                }
                                // Classification: any BL part counts; a Giz-protocol AUX part
                                // counts regardless of did; an AUX-protocol part counts only with
                                // did, passcode and prodKey all non-empty. For example, an
                                // AUX-protocol device missing its passcode counts only if it also
                                // has a BL part.
                                boolean hasBl = device.getBLWifiDevice() != null;
                                boolean hasGiz = device.getAUXWifiDevice() != null && device.getAUXWifiDevice().protType == AUXProtocolType.AUXProtocolTypeGiz;
                                boolean hasAux = device.getAUXWifiDevice() != null && !TextUtils.isEmpty(device.getAUXWifiDevice().did) && !TextUtils.isEmpty(device.getAUXWifiDevice().passcode) && !TextUtils.isEmpty(device.getAUXWifiDevice().prodKey) && device.getAUXWifiDevice().protType == AUXProtocolType.AUXProtocolTypeAUX;
                                Finelog.d(device.getMac() + "-" + hasBl + "-" + hasGiz + "-" + hasAux);
                                // A message is posted only when the device MAC is non-empty and at
                                // least one type matched; otherwise the callback only updates
                                // configNotify.
                                if (!TextUtils.isEmpty(device.getMac()) && (hasBl || hasGiz || hasAux)) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.arg1 = code;
                                    msg.obj = device;
                                    configStateLiveData.postValue(msg);
                                }
                            }
                        }
                        //auxacnetwork
                        @Override
                        public void didDevicePrepared(boolean isBle, String passCode, String mac) {
                            Finelog.i(TAG, "didDevicePrepared-蓝牙配网收到蓝牙应答的passcode和mac,isBle=" + isBle + ",passcode=" + (TextUtils.isEmpty(passCode) ? passCode : "***") + ",mac=" + mac);
                            // Only a 10-character passcode is accepted, and substring(6) keeps its
                            // last four characters, e.g. "0123456789" stores "6789"; any other
                            // length leaves the BLE passcode untouched.
                            if (!TextUtils.isEmpty(passCode) && passCode.length() == 10) {
                                configNotify.setBlePasscode(passCode.substring(6));
                            }
                            // The BLE MAC is stored even when the passcode was rejected, and
                            // what=3 is posted in every case.
                            configNotify.setBleMac(mac);
                            ApThreeViewModel.this.mac = mac;
                            Message msg = new Message();
                            msg.what = 3;
                            configStateLiveData.postValue(msg);
                        }

                        //auxacnetwork
                        @Override
                        public void didNewDeviceConnectToRouter(String mac) {
                            Finelog.i(TAG, "didNewDeviceConnectToRouter-" + "收到局域网设备入网通知" + "-mac=" + mac);
                            configNotify.notify_device_connect_to_wlan = true;
                            // Timestamps in configNotify are whole seconds since the epoch, cast
                            // to int.
                            configNotify.time_device_connect_to_wlan = (int) (System.currentTimeMillis() / 1000);
                            configNotify.setMac(mac);
                            ApThreeViewModel.this.mac = mac;
                            Message msg = new Message();
                            msg.what = 4;
                            configStateLiveData.postValue(msg);
                        }

                        //auxacnetwork
                        @Override
                        public void didConfigInfoReceived(String message, AUXDevice newDevice) {
                            Finelog.d("didConfigInfoReceived message:" + message);
                            long now = System.currentTimeMillis();
                            // Each recognised message sets its flag; the two success messages also
                            // stamp the time in seconds, "NotificationNoDid" only sets its flag,
                            // and any other message is ignored.
                            if ("wlanNotificationSuccess".equals(message)) {
                                configNotify.notify_wlan_config_success = true;
                                configNotify.time_wlan_config = (int) (now / 1000);
                            } else if ("remoteNotification".equals(message)) {
                                configNotify.notify_server_config_success = true;
                                configNotify.time_server_config = (int) (now / 1000);
                            } else if ("NotificationNoDid".equals(message)) {
                                configNotify.notify_no_did = true;
                            }
                        }

                        @Override
                        public void didSendConfigInfo(String fd, String info) {
                        }

                        //auxacnetwork
                        @Override
                        public void onConfigRawData(String rawData) {
                            // Raw payloads accumulate in a map keyed by arrival time in
                            // milliseconds; an empty or missing map is replaced, and two payloads
                            // in the same millisecond overwrite each other.
                            Map<Long, String> lanRawDataMap = configNotify.getLanRawDataMap();
                            if (lanRawDataMap == null || lanRawDataMap.size() == 0) {
                                lanRawDataMap = new HashMap<>();
                            }
                            lanRawDataMap.put(System.currentTimeMillis(), rawData);
                            configNotify.setLanRawDataMap(lanRawDataMap);
                        }
                    });
        } catch (Exception e) {
            // Only failures while starting configuration land here; errors inside callbacks are
            // not caught by this block.
            Finelog.e(TAG, "配网类报错-e:" + e);
            MyToast.show("配网失败-e:" + e);
        }

    }

    /**
     * Converts a configured device into a BindDevice and passes it to the overload below; any
     * virtual device with the same MAC is removed first.
     */
    public void bindDevice(AUXACDevice device) {
        BindDevice bindDevice;
        if (device == null) {
            Finelog.d("设备不能为空");
            return;
        }
        String mac = device.getMac();
        //移除虚拟设备
        VDeviceManager.removeVDeviceByMac(mac);
        // A colon-separated MAC selects the BL builder and any other format selects the AUX
        // builder, e.g. "a1:b2:c3:d4:e5:f6" goes to getBLBindDevice while "a1b2c3d4e5f6" goes to
        // getAuxBindDevice.
        if (isBlMac(mac)) {
            Finelog.d("配置成功--->古北配网--->" + mac);
            bindDevice = getBLBindDevice(device);
        } else {
            Finelog.d("配置成功--->奥克斯配网--->" + mac);
            bindDevice = getAuxBindDevice(device);
        }
        bindDevice(bindDevice);
    }

    /**
     * Synchronized so concurrent configuration results pass these checks one at a time.
     */
    public synchronized void bindDevice(BindDevice device) {
        if (device == null) {
            Finelog.d("设备不能为空");
            return;
        }
        // An empty product key is skipped unless hardwareType is 2 and Constant.isSoftAp is false;
        // for example hardwareType 1 returns and waits for a later result with a key, while
        // hardwareType 2 outside soft-AP binds with the empty key.
        if (TextUtils.isEmpty(device.productKey) && (configInfo.hardwareType != 2 || Constant.isSoftAp)) {
            Finelog.d("若收到pk为空，按照正常处理，不去绑定，等有pk的结果");
            return;
        }
        // 网络不可用时只记下设备，否则等外网可用后再绑定
        if (!FineNetUtils.isNetWorkConnected()) {
            Finelog.d("当前网络暂不可用");
            bindDevice = device;
            return;
        }
        // The request is handed to HttpConfig.doOnInternetAvailable with 3000, so
        // requestBindDevice runs from that helper rather than immediately.
        HttpConfig.doOnInternetAvailable(() -> requestBindDevice(device), 3000);
    }

    /**
     * Sends the bind request by one of two server calls, chosen by configInfo.hardwareType and
     * Constant.configEntry; both post the result to bindResultLiveData.
     */
    public void requestBindDevice(BindDevice device) {
        Finelog.d("找到设备--->是否绑定..." + isBinding);
        // This guard lets only one bind request run at a time. isBinding is cleared when a bind
        // fails, so a later call binds again; after a success later calls return here without
        // doing anything.
        if (isBinding) {
            return;
        }
        isBinding = true;
        bindFailDevice = null;
        Finelog.d("找到设备--->绑定中...");
        // Stored before the request is sent, so bindDevice always names the device of the latest
        // attempt.
        bindDevice = device;
        //发现为蓝牙设备
        if (configInfo.hardwareType == 999 && TextUtils.equals(Constant.configEntry, "101")) {
            BleUpdateConfigBean.Request request = new BleUpdateConfigBean.Request();
            request.setDeviceId(configInfo.deviceId);
            request.setTransport(2);
            request.setPassCode(device.passCode);
            request.setDid(device.did);
            request.setConfigId(UUIDUtil.getUUID());
            AuxApi.getApi().updateBle(request).compose(ComposeHelper.response(null, new OnDataFail() {
                @Override
                public <T> void onErrorCode(MyResponse<T> response) {
                    super.onErrorCode(response);
                    // 上报故障码
                    int code = response.getCode();
                    String message = response.getMessage();
                    // On the BLE path a failure reports a fault, posts false and clears
                    // isBinding.
                    ConfigHelp.reportConnectFault(code, message, configNotify);
                    isBinding = false;
                    //绑定失败
                    bindResultLiveData.postValue(false);
                }

                @Override
                public void onException(Throwable throwable) {
                    super.onException(throwable);
                    // 上报故障码
                    ConfigHelp.reportConnectFault(999, throwable.getMessage(), configNotify);
                    isBinding = false;
                    //绑定失败
                    bindResultLiveData.postValue(false);
                }
            })).subscribe(o -> {

                Finelog.d("找到设备--->绑定成功...");
                bindResultLiveData.postValue(true);
            }, throwable -> {
                Finelog.e(throwable);
            });
        }
        //发现不为蓝牙设备
        else {
            //普通配网
            device.configId = UUIDUtil.getUUID();
            // Normal binding sends the BindDevice itself, with configId regenerated on every
            // attempt.
            AuxApi.getApi().bindDevice(device).compose(ComposeHelper.response(null, new OnDataFail() {
                @Override
                public <T> void onErrorCode(MyResponse<T> response) {
                    super.onErrorCode(response);
                    int code = response.getCode();
                    Finelog.d("绑定失败");
                    // The fault is reported only while bindFailDevice is still null, then the
                    // failing device is recorded before false is posted.
                    if (bindFailDevice == null) {
                        ConfigHelp.reportConnectFault(code, response.getMessage(), configNotify);
                    }
                    bindFailDevice = device;
                    //绑定失败
                    bindResultLiveData.postValue(false);
                    isBinding = false;
                }

                @Override
                public void onException(Throwable throwable) {
                    super.onException(throwable);
                    // 上报故障码
                    ConfigHelp.reportConnectFault(999, throwable.getMessage(), configNotify);
                    isBinding = false;
                    //绑定失败
                    bindResultLiveData.postValue(false);
                }
            })).subscribe(o -> {

                Finelog.d("找到设备--->绑定成功...");
                bindResultLiveData.postValue(true);
            }, Finelog::e);
        }
    }

    /**
     * Kept so releaseWifiRequest unregisters through the same manager that registered the
     * callback.
     */
    private ConnectivityManager wifiConnectivityManager;
    /**
     * Non-null exactly while a Wi-Fi request is registered; releaseWifiRequest uses it as the
     * flag.
     */
    private ConnectivityManager.NetworkCallback wifiCallback;

    /**
     * Unregisters the callback and clears the process binding; setting wifiCallback to null makes
     * further calls do nothing until a new request is made.
     */
    private void releaseWifiRequest() {
        if (wifiCallback != null) {
            wifiConnectivityManager.unregisterNetworkCallback(wifiCallback);
            wifiConnectivityManager.bindProcessToNetwork(null);
            wifiCallback = null;
        }
    }

    /**
     * Ends any Wi-Fi request and process binding when the view model is destroyed.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        releaseWifiRequest();
    }

    /**
     * Requests a Wi-Fi network and binds the whole process to it, so that traffic goes to the
     * device's access point even though that network has no internet. When the network is lost,
     * the binding is cleared so the default network is used again. A new run, and the end of
     * the view model, release the previous request and the binding.
     */
    private void onlyConnectWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The old request is released before the fields are overwritten, otherwise its callback
        // would lose its only reference and stay registered.
        releaseWifiRequest();
        wifiConnectivityManager = connectivityManager;
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        wifiCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                try {
                    // If binding throws, the error is only printed and the process keeps its
                    // current network.
                    connectivityManager.bindProcessToNetwork(network);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                connectivityManager.bindProcessToNetwork(null);
            }
        };
        // The request stays active, rebinding on each onAvailable, until releaseWifiRequest
        // unregisters it.
        connectivityManager.requestNetwork(builder.build(), wifiCallback);
    }

    /**
     * Builds a BindDevice from a server configuration result; mac, did, terminal id 1 and product
     * key are set only when the result has a MAC.
     */
    public BindDevice getAuxBindDevice(ConfigResultRep configResult) {
        String mac = configResult.getMac();
        BindDevice bindDevice = new BindDevice();
        if (com.dormelor.device.TextUtils.isNotEmpty(mac)) {
            bindDevice.setMac(mac);
            bindDevice.setDid(configResult.getDid());
            bindDevice.terminalId = 1;
            bindDevice.setProductKey(configResult.getPk());
        }
        // Security level 1 with the passcode needs a non-empty passcode and an 8-character product
        // key; e.g. a passcode with a 32-character key gives level 0 and no passcode.
        if (!TextUtils.isEmpty(configResult.getPasscode()) && configResult.getPk().length() == 8) {
            bindDevice.secutiryLevel = 1;
            bindDevice.passCode = configResult.getPasscode();
        } else {
            bindDevice.secutiryLevel = 0;
        }
        // Model id and serial number come from SpHelper storage, and source is set to 1, the same
        // as the device-based AUX builder.
        String model = SpHelper.getInstance().getStringValue("config_model_id");
        String sn = SpHelper.getInstance().getStringValue("config_sn");
        bindDevice.setModelId(model);
        bindDevice.setSource(1);
        bindDevice.setSn(sn);
        bindDevice.setSuitType(Constant.configSuitType);
        // The last location from the ARouter LocationService is attached only when one exists;
        // otherwise latitude and longitude stay unset.
        LocationService service = ARouter.getInstance().navigation(LocationService.class);
        LatLonBean lastLocation = service.getLastLocation();
        if (null != lastLocation) {
            bindDevice.setLatitude(lastLocation.latitude);
            bindDevice.setLongitude(lastLocation.longitude);
        }
        return bindDevice;
    }

    /**
     * Builds a BindDevice from the AUX Wi-Fi part of a configured device, which this method reads
     * directly, so that part must be present.
     */
    private BindDevice getAuxBindDevice(AUXACDevice device) {
        String mac = device.getMac();
        BindDevice bindDevice = new BindDevice();
        if (com.dormelor.device.TextUtils.isNotEmpty(mac)) {
            bindDevice.setMac(mac);
            bindDevice.setDid(device.getAUXWifiDevice().did);
            bindDevice.terminalId = 1;
            // A null or empty prodKey is replaced by a fixed product key, so a device with a MAC
            // always gets a key here.
            if (device.getAUXWifiDevice().prodKey == null || device.getAUXWifiDevice().prodKey.isEmpty()) {
                bindDevice.setProductKey("00010002");
            } else {
                bindDevice.setProductKey(device.getAUXWifiDevice().prodKey);
            }
        }
        Finelog.e("bindDevice pk: " + bindDevice.productKey);
        // The length check reads the device's own prodKey, not the fallback key set above; an
        // 8-character key with a passcode gives level 1.
        if (!TextUtils.isEmpty(device.getAUXWifiDevice().passcode) && device.getAUXWifiDevice().prodKey.length() == 8) {
            bindDevice.secutiryLevel = 1;
            bindDevice.passCode = device.getAUXWifiDevice().passcode;
        } else {
            bindDevice.secutiryLevel = 0;
        }
        String model = SpHelper.getInstance().getStringValue("config_model_id");
        String sn = SpHelper.getInstance().getStringValue("config_sn");
        bindDevice.setModelId(model);
        bindDevice.setSource(1);
        bindDevice.setSn(sn);
        bindDevice.setSuitType(Constant.configSuitType);
        LocationService service = ARouter.getInstance().navigation(LocationService.class);
        LatLonBean lastLocation = service.getLastLocation();
        if (null != lastLocation) {
            bindDevice.setLatitude(lastLocation.latitude);
            bindDevice.setLongitude(lastLocation.longitude);
        }
        return bindDevice;
    }

    /**
     * Builds a BindDevice mostly from the BL part; when there is none, only the AUX part's key and
     * MAC are used, with security level 0.
     */
    private BindDevice getBLBindDevice(AUXACDevice blDevice) {
        BindDevice bindDevice = new BindDevice();

        BLWifiDevice bldevice = blDevice.getBLWifiDevice();
        if (null != bldevice) {
            bindDevice.setCity(bldevice.getCity());
            bindDevice.setCityCode(bldevice.getCityCode());
            bindDevice.setDataOne(bldevice.getDataOne());
            bindDevice.setDataTwo(bldevice.getDataTwo());
            bindDevice.setDataThree(bldevice.getDataThree());
            bindDevice.setDeviceKey(bldevice.getKey());
            // Lock, coordinates and password are turned into strings by concatenating with "".
            bindDevice.setDeviceLock(bldevice.getLock() + "");
            bindDevice.setLatitude(bldevice.getLatitude() + "");
            bindDevice.setLongitude(bldevice.getLongitude() + "");
            bindDevice.setPassword(bldevice.getPassword() + "");
            bindDevice.setMac(bldevice.getMac());
            bindDevice.setType(bldevice.getType());
            bindDevice.terminalId = bldevice.getTerminal_id();
            bindDevice.subDevice = bldevice.getSub_device();

            // The AUX product key wins when present; otherwise Constant.configSuitType 0 or 1
            // selects a fixed key, and any other suit type leaves the key unset.
            if (blDevice.getAUXWifiDevice() != null && blDevice.getAUXWifiDevice().prodKey != null) {
                bindDevice.setProductKey(blDevice.getAUXWifiDevice().prodKey);
            } else {
                if (Constant.configSuitType == 0) {
                    bindDevice.setProductKey("60c8cbbef8814de2951383f7040aef26");
                } else if (Constant.configSuitType == 1) {
                    bindDevice.setProductKey("031fd83a03d5403a963fb45d33d85a76");
                }
            }
        } else {
            AUXDevice auxDevice = blDevice.getAUXWifiDevice();
            bindDevice.setProductKey(auxDevice.prodKey);
            bindDevice.setMac(auxDevice.mac);
            bindDevice.secutiryLevel = 0;
        }

        String model = SpHelper.getInstance().getStringValue("config_model_id");
        String sn = SpHelper.getInstance().getStringValue("config_sn");
        bindDevice.setModelId(model);
        // Source is 0 for this builder, against 1 in both AUX builders.
        bindDevice.setSource(0);
        bindDevice.setSn(sn);
        bindDevice.setSuitType(Constant.configSuitType);
        LocationService service = ARouter.getInstance().navigation(LocationService.class);
        LatLonBean lastLocation = service.getLastLocation();
        // A stored last location overwrites the latitude and longitude copied from the BL device
        // above.
        if (null != lastLocation) {
            bindDevice.setLatitude(lastLocation.latitude);
            bindDevice.setLongitude(lastLocation.longitude);
        }
        return bindDevice;
    }

    /**
     * True only for six two-digit hex groups joined by colons, in either letter case; matches()
     * must cover the whole string, so extra characters fail.
     */
    private boolean isBlMac(String mac) {
        String pattern = "([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}"; //输入合法mac
        return mac.matches(pattern);
    }

    /**
     * Reports a type-6 configuration intent with the stored model id and serial number; the
     * request runs with no result handling.
     */
    protected void reportConfigRing() {
        ConfigIntentBean configIntentBean = new ConfigIntentBean();
        configIntentBean.setType(6);
        String modelId = SpHelper.getInstance().getStringValue("config_model_id");
        String sn = SpHelper.getInstance().getStringValue("config_sn");
        configIntentBean.setModelId(modelId);
        configIntentBean.setSn(sn);
        AuxApi.getApi().uploadConfigDesire(configIntentBean).compose(ComposeHelper.response(null, new OnDataFail())).subscribe();
    }

    /**
     * Same as reportConfigRing but with type 5.
     */
    public void reportConfigAPBefore() {
        ConfigIntentBean configIntentBean = new ConfigIntentBean();
        configIntentBean.setType(5);
        String modelId = SpHelper.getInstance().getStringValue("config_model_id");
        String sn = SpHelper.getInstance().getStringValue("config_sn");
        configIntentBean.setModelId(modelId);
        configIntentBean.setSn(sn);
        AuxApi.getApi().uploadConfigDesire(configIntentBean).compose(ComposeHelper.response(null, new OnDataFail())).subscribe();
    }

    /**
     * 配网记录
     */
    private void addConfigRecord() {
        // Sends only the stored model id; errors go to MyThrowableAction1 and success is ignored.
        String modelId = SpHelper.getInstance().getStringValue("config_model_id");
        HashMap map = new HashMap<>();
        map.put("modelId", modelId);
        AuxApi.getApi().addConfigRecord(map).compose(ComposeHelper.response(null, null)).subscribe(o -> {
        }, new MyThrowableAction1());
    }


    /**
     * 获取 app_code
     */
    private void getAppCode() {
        // The returned code is stored in the static Constant.appCode, shown with a progress dialog
        // on the stored context; errors are only logged.
        AuxApi.getApi().getIdentifier().compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail())).subscribe(o -> {
            Constant.appCode = o;
        }, Finelog::d);
    }


}
