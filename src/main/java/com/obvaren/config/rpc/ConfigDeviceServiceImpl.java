/*
 * Builds BindDevice records from provisioning results and sends bind requests to the server.
 * getMQBindDevice drops any cached virtual device for the MAC, then picks a builder by MAC format.
 * Every builder fills the model id and sn from saved preferences, the suit type from Constant, and
 * latitude and longitude from LocationService, which it looks up through ARouter.
 * requestBindDevice reads the saved hardware type and SSID, then calls either the BLE update
 * endpoint or the bind endpoint. It reports the outcome through the Action2 callback as a success
 * flag plus a message.
 */
package com.obvaren.config.rpc;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.TextUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.ConfigResultRep;
import com.elrorel.rpc.ConfigDeviceService;
import com.elrorel.rpc.LatLonBean;
import com.elrorel.rpc.LocationService;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.auxblmoduleutils.BLWifiDevice;
import com.elrorel.smarthome.auxacnetwork.bean.BleUpdateConfigBean;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.utils.UUIDUtil;
import com.jalvavan.auxlinksdk.AUXDevice;

import java.util.regex.Pattern;

import rx.functions.Action2;

import zz.base.lib.log.Finelog;

public class ConfigDeviceServiceImpl implements ConfigDeviceService {


    @Override
    public BindDevice getMQBindDevice(AUXACDevice acDevice) {
        String mac = acDevice.getMac();
        // The virtual device for this MAC is removed before the bind record is built. The MAC must
        // be non-null, because isBlMac passes it to Pattern.matcher, which throws on null.
        VDeviceManager.removeVDeviceByMac(mac);
        // For example, "AA:BB:CC:DD:EE:FF" matches the colon pattern and takes the BL path, while
        // "AABBCCDDEEFF" has no colons and goes to the AUX builder.
        if (isBlMac(mac)) {
            Finelog.d("配置成功--->古北配网--->" + mac);
            return getBLBindDevice(acDevice);
        } else {
            Finelog.d("配置成功--->奥克斯配网--->" + mac);
            return  getAuxBindDevice(acDevice);
        }
    }


    @Override
    public void requestBindDevice(BindDevice bindDevice, String deviceId, Action2<Boolean, String> actionResult) {
        // If nothing is saved, the hardware type defaults to 3 and the SSID to "". Only the value
        // 999 selects the BLE update route.
        int configHardwareType = SpHelper.getInstance().getIntValue("config_hardware_type", 3);
        String configSSID = SpHelper.getInstance().getStringValue("config_ssid", "");
        if (configHardwareType == 999) {
            // Each call creates a fresh configId UUID. The request copies pass code, did,
            // coordinates and net hash from bindDevice, adds the saved SSID and fixes transport at
            // 2.
            BleUpdateConfigBean.Request req = new BleUpdateConfigBean.Request();
            req.setDeviceId(deviceId);
            req.setTransport(2);
            req.setPassCode(bindDevice.passCode);
            req.setDid(bindDevice.did);
            req.setConfigId(UUIDUtil.getUUID());
            req.setLatitude(bindDevice.getLatitude());
            req.setLongitude(bindDevice.getLongitude());
            req.setSsid(configSSID);
            req.setNetHash(bindDevice.getNetHash());
            // A response that passes ComposeHelper reports (true, ""). Error codes, exceptions and
            // subscription errors each report false with the message from the response or
            // exception.
            AuxApi.getApi().updateBle(req).compose(ComposeHelper.response(null, new OnDataFail() {
                @Override
                public <T> void onErrorCode(MyResponse<T> response) {
                    super.onErrorCode(response);
                    actionResult.call(false, response.getMessage());
                }

                @Override
                public void onException(Throwable e) {
                    super.onException(e);
                    actionResult.call(false, e.getMessage());
                }
            })).subscribe(it -> actionResult.call(true, ""),e->{
                actionResult.call(false, e.getMessage());
            });
        } else {
            Finelog.i("配网测试","2:");
            // This path changes the caller's bindDevice in place, giving it a new configId and the
            // saved SSID before it is sent.
            bindDevice.configId = UUIDUtil.getUUID();
            bindDevice.setSsid(configSSID);
            AuxApi.getApi().bindDevice(bindDevice).
                    compose(ComposeHelper.response(null, new OnDataFail() {
                        @Override
                        public <T> void onErrorCode(MyResponse<T> response) {
                            super.onErrorCode(response);
                            actionResult.call(false, response.getMessage());
                        }

                        @Override
                        public void onException(Throwable e) {
                            super.onException(e);
                            actionResult.call(false, e.getMessage());
                        }
                    })).subscribe(it -> actionResult.call(true, ""),e->{
                actionResult.call(false, e.getMessage());
            });
        }
    }

    @Override
    public BindDevice getAuxBindDevice(ConfigResultRep configResult) {
        String mac = configResult.getMac();
        BindDevice bindDevice = new BindDevice();
        // If the MAC is empty, the mac, did, terminalId and product key keep their BindDevice
        // defaults.
        if (TextUtils.isNotEmpty(mac)) {
            bindDevice.setMac(mac);
            bindDevice.setDid(configResult.getDid());
            bindDevice.terminalId = 1;
            bindDevice.setProductKey(configResult.getPk());
        }

        // Security level 1 needs a non-empty passcode and a pk of exactly 8 characters. Because ||
        // short-circuits, getPk is read only when a passcode is present, and a null pk then
        // throws.
        if (android.text.TextUtils.isEmpty(configResult.getPasscode()) || configResult.getPk().length() != 8) {
            bindDevice.secutiryLevel = 0;
        } else {
            bindDevice.secutiryLevel = 1;
            bindDevice.passCode = configResult.getPasscode();
        }
        String modeId = SpHelper.getInstance().getStringValue("config_model_id");
        String sn = SpHelper.getInstance().getStringValue("config_sn");
        bindDevice.setModelId(modeId);
        bindDevice.setSource(1);
        bindDevice.setSn(sn);
        bindDevice.setSuitType(Constant.configSuitType);
        // Coordinates are set only when a last location exists; otherwise the latitude and
        // longitude fields stay unset.
        LatLonBean lastLocation = ARouter.getInstance().navigation(LocationService.class).getLastLocation();
        if (lastLocation != null) {
            bindDevice.setLatitude(lastLocation.latitude);
            bindDevice.setLongitude(lastLocation.longitude);
        }
        return bindDevice;
    }


    /**
     * The AUXACDevice overload. getAUXWifiDevice must be non-null, because the security check
     * below reads it even when the MAC is empty.
     */
    private BindDevice getAuxBindDevice(AUXACDevice acDevice) {
        String mac = acDevice.getMac();
        BindDevice bindDevice = new BindDevice();
        if (TextUtils.isNotEmpty(mac)) {
            bindDevice.setMac(mac);
            bindDevice.setDid(acDevice.getAUXWifiDevice().did);
            bindDevice.terminalId = 1;
            // A missing or empty prodKey is replaced with a fixed key that is 8 characters long,
            // so it passes the length check below.
            if (acDevice.getAUXWifiDevice().prodKey == null || acDevice.getAUXWifiDevice().prodKey.isEmpty()) {
                //强制写
                bindDevice.setProductKey("00010002");
            } else {
                bindDevice.setProductKey(acDevice.getAUXWifiDevice().prodKey);
            }
        }
        Finelog.e("bindDevice pk: " + bindDevice.productKey);
        // This reads the key set on the record, falling back to the raw prodKey when none was set;
        // a missing key gives security level 0.
        String checkKey = bindDevice.productKey != null ? bindDevice.productKey : acDevice.getAUXWifiDevice().prodKey;
        // Example: passcode "abc" with key "00010002" gives level 1 and copies the passcode; an
        // empty passcode gives level 0 and leaves passCode unset.
        if (android.text.TextUtils.isEmpty(acDevice.getAUXWifiDevice().passcode) || checkKey == null || checkKey.length() != 8) {
            bindDevice.secutiryLevel = 0;
        } else {
            bindDevice.secutiryLevel = 1;
            bindDevice.passCode = acDevice.getAUXWifiDevice().passcode;
        }
        String modeId = SpHelper.getInstance().getStringValue("config_model_id");
        String sn = SpHelper.getInstance().getStringValue("config_sn");
        bindDevice.setModelId(modeId);
        // The AUX builders set source to 1, while getBLBindDevice sets it to 0.
        bindDevice.setSource(1);
        bindDevice.setSn(sn);
        bindDevice.setSuitType(Constant.configSuitType);
        LatLonBean lastLocation = ARouter.getInstance().navigation(LocationService.class).getLastLocation();
        if (lastLocation != null) {
            bindDevice.setLatitude(lastLocation.latitude);
            bindDevice.setLongitude(lastLocation.longitude);
        }
        return bindDevice;
    }

    /**
     * Copies fields from the BL device when one exists. Without one, it falls back to the AUX
     * device's key and MAC at security level 0.
     */
    private BindDevice getBLBindDevice(AUXACDevice acDevice) {
        BindDevice bindDevice = new BindDevice();
        BLWifiDevice blWifiDevice = acDevice.getBLWifiDevice();
        if (blWifiDevice != null) {
            bindDevice.setCity(blWifiDevice.getCity());
            bindDevice.setCityCode(blWifiDevice.getCityCode());
            bindDevice.setDataOne(blWifiDevice.getDataOne());
            bindDevice.setDataTwo(blWifiDevice.getDataTwo());
            bindDevice.setDataThree(blWifiDevice.getDataThree());
            bindDevice.setDeviceKey(blWifiDevice.getKey());
            // Appending "" turns each value into text; a null object would become the string
            // "null".
            bindDevice.setDeviceLock(blWifiDevice.getLock() + "");
            // These string coordinates are overwritten below whenever LocationService returns a
            // last location.
            bindDevice.setLatitude(blWifiDevice.getLatitude() + "");
            bindDevice.setLongitude(blWifiDevice.getLongitude() + "");
            bindDevice.setPassword(blWifiDevice.getPassword() + "");
            bindDevice.setMac(blWifiDevice.getMac());
            bindDevice.setType(blWifiDevice.getType());
            bindDevice.terminalId = blWifiDevice.getTerminal_id();
            bindDevice.subDevice = blWifiDevice.getSub_device();
            // When the AUX device or its prodKey is missing, the key is chosen by suit type 0 or
            // 1. Any other suit type leaves the product key unset.
            if (acDevice.getAUXWifiDevice() == null || acDevice.getAUXWifiDevice().prodKey == null) {
                if (Constant.configSuitType == 0) {
                    bindDevice.setProductKey("60c8cbbef8814de2951383f7040aef26");
                } else if (Constant.configSuitType == 1) {
                    bindDevice.setProductKey("031fd83a03d5403a963fb45d33d85a76");
                }
            } else {
                bindDevice.setProductKey(acDevice.getAUXWifiDevice().prodKey);
            }
        } else {
            // In this branch getAUXWifiDevice must be non-null, because its fields are read
            // directly.
            AUXDevice wifiDevice = acDevice.getAUXWifiDevice();
            bindDevice.setProductKey(wifiDevice.prodKey);
            bindDevice.setMac(wifiDevice.mac);
            bindDevice.secutiryLevel = 0;
        }

        String modeId = SpHelper.getInstance().getStringValue("config_model_id");
        String sn = SpHelper.getInstance().getStringValue("config_sn");
        bindDevice.setModelId(modeId);
        bindDevice.setSource(0);
        bindDevice.setSn(sn);
        bindDevice.setSuitType(Constant.configSuitType);
        LatLonBean lastLocation = ARouter.getInstance().navigation(LocationService.class).getLastLocation();
        if (lastLocation != null) {
            bindDevice.setLatitude(lastLocation.latitude);
            bindDevice.setLongitude(lastLocation.longitude);
        }
        return bindDevice;
    }


    /**
     * Does nothing, so no setup call is needed before the other methods.
     */
    @Override
    public void init(Context context) {

    }

    private boolean isBlMac(String mac) {
        // The pattern is compiled on every call. matches() requires the whole string to be six
        // two-hex-digit groups joined by colons.
        Pattern pattern = Pattern.compile("([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}");
        if (pattern.matcher(mac).matches()) {
            return true;
        } else {
            return false;
        }
    }
}
