/*
 * Drives the nearby-device scan by starting the shared BleScanManager, turning each reported
 * advertisement into a list row, and publishing the rows and a numeric page state through
 * LiveData. tryStartBLEScan asks for permissions and, on grant, validateBLEEnabled either starts
 * scanBle or uses the launcher from initData to ask for Bluetooth to be turned on. Each scan
 * result copies latestList, edits the copy and posts it, so observers get a new list object each
 * time, while the Show rows are shared between copies. requestModelByMac fills server model data
 * into those shared rows in place.
 */
package com.elrorel.smarthome.activity.configdevice.v2.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.elrorel.base.BaseViewModel;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleScanManager;
import com.elrorel.smarthome.utils.BleUtil;
import com.elrorel.widget.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class ScanNearByDeviceViewModel extends BaseViewModel {

    /**
     * value is list render by recycle view
     */
    public MutableLiveData<List<BleBindBean.Show>> deviceListLiveData = new MutableLiveData<List<BleBindBean.Show>>() {
        // Both overrides record the list in latestList before LiveData gets it, so
        // parseFoundDevice can build on a posted list before the main thread delivers it.
        @Override
        public void setValue(List<BleBindBean.Show> value) {
            latestList = value;
            super.setValue(value);
        }

        @Override
        public void postValue(List<BleBindBean.Show> value) {
            latestList = value;
            super.postValue(value);
        }
    };

    /**
     * The list last set or posted, by this model or by the pages; a post not yet dispatched makes
     * it newer than getValue.
     */
    private volatile List<BleBindBean.Show> latestList;

    /**
     * 0 提示打开蓝牙权限 / 扫描权限
     * 1 提示打开蓝牙开关
     * 2 开始扫描
     * 3 扫描到设备
     * 4 发现蓝牙已绑定的设备
     */
    public MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();

    /**
     * Maps the upper-cased MAC of each BLE-bound device seen while scanning to its cloud-bind
     * flag; it is only added to here, and a repeat report for the same MAC overwrites the flag.
     */
    public HashMap<String, Boolean> bleBindDeviceMap = new HashMap<>();

    /**
     * Set by initData and used both by the permission manager for its settings screen and by
     * validateBLEEnabled, so initData must run before either of them.
     */
    ActivityResultLauncher<Intent> launcher;

    /**
     * setValue resets latestList through the override as well, so any earlier rows are dropped; it
     * must run on the main thread.
     */
    public void initData(ActivityResultLauncher<Intent> launcher, boolean isHomepage) {
        deviceListLiveData.setValue(new ArrayList<>());
        this.launcher = launcher;
        this.isHomepage = isHomepage;
    }

    private boolean isHomepage;

    public void scanBle() {
        scanBleNew();
    }

    @SuppressLint("MissingPermission")
    public void scanBleNew() {
        stateLiveData.setValue(2);
        Finelog.e("tryScanNearbyDevice BleScanManager.init");
        BleScanManager.getInstance().init(MyApplication.getInstance(), this::parseFoundDevice);
        BleScanManager.getInstance().startScan();
    }

    /**
     * 刷新列表数据
     */
    private void parseFoundDevice(BleBindBean.Request request) {

        // A bound report is recorded and state 4 is raised with postValue, which lets this run off
        // the main thread.
        if (request.isBleBind()) {
            bleBindDeviceMap.put(request.getMac().toUpperCase(), request.isCloudBind());
            stateLiveData.postValue(4);
        }
        //除了蓝牙状态变化，从蓝牙列表移除的，也要从结果列表里删除
        List<BleBindBean.Show> currentList = latestList;
        if (currentList == null) {
            currentList = new ArrayList<>();
        }
        // Observers never see this list change in place; edits reach them only through a post of
        // this copy, and starting from latestList keeps the rows from an earlier post that is not
        // yet dispatched.
        List<BleBindBean.Show> matchValues = new ArrayList<>(currentList);

        // Lets the end of the method post only when a row was really added.
        int oldSize = matchValues.size();
        boolean blebind = request.isBleBind();

        //倒序遍历，从最后面删除
        for (int i = matchValues.size() - 1; i >= 0; i--) {
            if (i < matchValues.size()) {
                BleBindBean.Show srcValue = matchValues.get(i);
                // MACs match with case ignored by upper-casing both sides; the first match from
                // the end decides the outcome and the method returns, so a listed device is never
                // added twice.
                if (Objects.equals(srcValue.getMac().toUpperCase(), request.getMac().toUpperCase())) {

                    // A device that is now BLE-bound leaves the list and the updated copy is
                    // posted.
                    if (blebind) {
                        matchValues.remove(srcValue);
                        deviceListLiveData.postValue(matchValues);
                    } else {
                        // An unbound device seen again only has its time refreshed in place
                        // without a post; a post follows only when its cloud-bind flag changed,
                        // e.g. false on the row and true in the report.
                        srcValue.setAddTime(System.currentTimeMillis());

                        boolean cloudBind = srcValue.getRequest().isCloudBind();
                        if (cloudBind != request.isCloudBind()) {
                            srcValue.getRequest().setCloudBind(request.isCloudBind());
                            deviceListLiveData.postValue(matchValues);
                        }
                    }
                    return;
                }
            }
        }

        // A bound device that was not listed is not added.
        if (blebind) {
            return;
        }
        // Only these five product keys produce a row; any other advertisement is dropped without a
        // change.
        if ("00010001".equals(request.getProductKey()) ||
                "00010002".equals(request.getProductKey()) ||
                "00010003".equals(request.getProductKey()) ||
                "00010004".equals(request.getProductKey()) ||
                "00010005".equals(request.getProductKey())
        ) {
            BleBindBean.Show show = new BleBindBean.Show();
            String deviceName = request.getDeviceName();
            if (deviceName.length() > 4) {
                deviceName = deviceName.substring(deviceName.length() - 4);
            }
            // The fifth key gets its own name and label, and the other four share one name; key
            // 00010003 gets no label in this method.
            if ("00010005".equals(request.getProductKey())) {
                show.setName("空气源热泵");
                show.setAdvertise("热泵");
            } else {
                show.setName("奥克斯空调");
            }
            show.setMac(request.getMac());

            // The first key uses scan_pic_hang, the second scan_pic_counter and the remaining
            // three scan_pic_vrv.
            if ("00010001".equals(request.getProductKey())) {
                show.setImage(R.mipmap.scan_pic_hang);
                show.setAdvertise("通用挂机");
            } else if ("00010002".equals(request.getProductKey())) {
                show.setImage(R.mipmap.scan_pic_counter);
                show.setAdvertise("通用柜机");
            } else if ("00010003".equals(request.getProductKey())
                    || "00010004".equals(request.getProductKey())
                    || "00010005".equals(request.getProductKey())) {
                show.setImage(R.mipmap.scan_pic_vrv);
            } else {
                show.setImage(R.mipmap.scan_pic_hang);
            }

            if ("00010004".equals(request.getProductKey())) {
                show.setAdvertise("多联机");
            }

            // The request travels with the row and carries the display name as its alias, so later
            // bind-state and model updates read and write it through getRequest.
            request.setAlias(show.getName());
            show.setRequest(request);
            show.setAddTime(System.currentTimeMillis());
            matchValues.add(show);

            // It walks getValue, which does not yet hold matchValues, so the row just added gets
            // its lookup on a later scan result.
            requestModelByMac();
            // After the add above the size always differs and the list is not empty, so the list
            // is posted together with state 3.
            if (matchValues.size() != oldSize) {
                deviceListLiveData.postValue(matchValues);
                stateLiveData.postValue(matchValues.isEmpty() ? 2 : 3);
            }
        }
    }

    public void stopScanBLE() {
        BleScanManager.getInstance().stopScan();
    }


    /**
     * Checks permission before the adapter, so a phone lacking both shows 0; it only picks the
     * page and starts no scan, and must run on the main thread.
     */
    public void setCurrentState() {
        if (!BleUtil.hasBlePermission()) {
            stateLiveData.setValue(0);
            return;
        }
        if (!BleUtil.isBleEnabled()) {
            stateLiveData.setValue(1);
            return;
        }
        stateLiveData.setValue(2);
    }

    /**
     * 尝试开启蓝牙扫描
     */
    public void tryStartBLEScan(Fragment fragment, Action0 rejectAction) {
        // hasRejectBle is public and is not set in this class; once a caller sets it true, every
        // later attempt returns here.
        if (hasRejectBle) {
            return;
        }
        Finelog.i("ble tryStartBLEScan");
        // 当获得权限时
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 12
            new AuxPermissionManager(fragment)
                    .setPermission(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                    )
                    .setDescriptionDialog(
                            fragment.getString(com.elrorel.smarthome.R.string.description_ble_permission),
                            fragment.getString(isHomepage ? com.elrorel.smarthome.R.string.prompt_content_permission_ble_scan_homepage : com.elrorel.smarthome.R.string.prompt_content_permission_ble_scan)
                    )
                    .setActionGrant(this::validateBLEEnabled)
                    .setActionDeny(rejectAction)
                    .setForwardSettingDialog(isHomepage ? "" : fragment.getString(com.elrorel.smarthome.R.string.common_refuse_ble_permission_scan_ble))
                    .setForwardSettingLauncher(launcher)
                    .requestPermission()
            ;
        } else {
            new AuxPermissionManager(fragment)
                    .setPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .setDescriptionDialog(
                            fragment.getString(com.elrorel.smarthome.R.string.description_location_permission),
                            fragment.getString(isHomepage ? com.elrorel.smarthome.R.string.prompt_content_permission_ble_scan_homepage : com.elrorel.smarthome.R.string.prompt_content_permission_ble_scan)
                    )
                    .setActionGrant(this::validateBLEEnabled)
                    .setActionDeny(rejectAction)
                    .setForwardSettingDialog(isHomepage ? "" : fragment.getString(com.elrorel.smarthome.R.string.common_refuse_location_permission_scan_ble))
                    .setForwardSettingLauncher(launcher)
                    .requestPermission()
            ;
        }
    }

    /**
     * Grant callback of tryStartBLEScan; it relies on the launcher stored by initData.
     */
    public void validateBLEEnabled() {
        // When Bluetooth is off (or the phone has none), state 1 is shown and the system enable
        // dialog is launched; scanning is then resumed by the adapter-state event, not by this
        // method.
        if (!BleUtil.isBleEnabled()) {
            stateLiveData.setValue(1);
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            launcher.launch(enableBtIntent);
        } else {
            scanBle();
        }
    }

    public boolean hasRejectBle;

    public void closeBle() {
        BleScanManager.getInstance().closeBle();

    }

    @SuppressLint("CheckResult")
    private void requestModelByMac() {

        // Only exceptions thrown while building or subscribing the calls are caught here, and such
        // an exception also ends the loop for the rows after it.
        try {
            List<BleBindBean.Show> matchValues = deviceListLiveData.getValue();
            if (matchValues != null && !matchValues.isEmpty()) {
                for (BleBindBean.Show srcValue : matchValues) {
                    if (srcValue.getModel() == null) {
                        if (srcValue.getMac() != null) {
                            // One lookup is made per row that has a MAC but no model; the reply
                            // fills model id, model, label and URL into the row and its request in
                            // place.
                            AuxApi.getApi().getDeviceModelByMac(srcValue.getMac())
                                    .compose(ComposeHelper.response(null, null))
                                    .subscribe(deviceModel -> {
                                        srcValue.getRequest().setModelId(deviceModel.getModelId());
                                        srcValue.getRequest().setModel(deviceModel.getModel());
                                        srcValue.setModel(deviceModel.getModel());
                                        srcValue.setAdvertise(deviceModel.getAdvertise());
                                        srcValue.setUrl(deviceModel.getEntityUri());

                                        // Posts the most recent list, whose copies share the
                                        // updated row while it is listed.
                                        deviceListLiveData.postValue(latestList);

                                    })

                            ;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
