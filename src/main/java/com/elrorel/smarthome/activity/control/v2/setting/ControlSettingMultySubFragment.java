/*
 * Settings screen for one device, chosen by the "mac" argument. It shows name, MAC, firmware
 * version, model and brand, the share count and the sub-device count. It offers rename, share,
 * delete, transfer and firmware update, and for testers a web-based state query and parameter
 * settings. onActivityCreated must create ControlSettingViewModel before onFinishedCreate runs,
 * because onFinishedCreate observes its deviceExtraLiveData. requestMenuAndBrand later overwrites
 * that LiveData, and update() redraws the model and brand rows. All handlers share the resolved
 * VDevice in mDevice, and rename and delete change local state only after the server call
 * succeeds.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.dialog.VerifyAuthDialog;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.multy.SubDeviceNameEditPage;
import com.elrorel.smarthome.activity.control.v2.ota.FireWareUpdatePage;
import com.elrorel.smarthome.activity.share.ShareDevicePage;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.bean.DeviceOtherInfo;
import com.elrorel.smarthome.rpc.DeviceInfoService;
import com.elrorel.smarthome.ui.deviceInfo.DeviceTransferFragment;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.UiUtil;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.android.schedulers.AndroidSchedulers;

import zz.base.lib.log.Finelog;

/**
 * 多联机设置界面。
 */
@TitlebarStyle("white")
public class ControlSettingMultySubFragment extends AuxFineFragment {
    /**
     * Name row. Its right-hand text is also read back as the old name in the rename dialog.
     */
    private SuperTextView tv_name;
    /**
     * Device resolved from the "mac" argument. Every handler reads it, so it must be non-null once
     * onFinishedCreate has returned normally.
     */
    private VDevice mDevice;
    /**
     * Created in onActivityCreated. Its LiveData carries the model and brand to update().
     */
    private ControlSettingViewModel settingViewModel;
    private SuperTextView tv_model_name;
    private SuperTextView tv_second_brand;
    private SuperTextView tv_share;
    private SuperTextView tv_query_state;
    private SuperTextView tv_param_settings;


    @Override
    public int getlayout() {
        return R.layout.control_setting_multy_fragment;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // getArguments() is used directly, so the fragment must be started with a Bundle that
        // holds "mac".
        String mac = getArguments().getString("mac");
        Finelog.d(mac);
        mDevice = VDeviceManager.getVDeviceByMac(mac);
        // An unknown MAC closes the page before any view is wired.
        if (mDevice == null) {
            finish();
            return;
        }
        mDevice.type = 0;
        tv_name = findViewById(R.id.tv_name);
        SuperTextView tv_mac = findViewById(R.id.tv_mac);
        TextView tv_fireware_version1 = findViewById(R.id.tv_fireware_version1);
        SuperTextView tv_fireware_version = findViewById(R.id.tv_fireware_version);
        LinearLayout ll_fireware_version = findViewById(R.id.ll_fireware_version1);
        tv_model_name = findViewById(R.id.tv_model_name);
        tv_second_brand = findViewById(R.id.tv_second_brand);
        tv_share = findViewById(R.id.tv_share);
        tv_query_state = findViewById(R.id.tv_query_state);
        tv_param_settings = findViewById(R.id.tv_param_settings);
        tv_name.setRightString(mDevice.netDevice.alias);
        Finelog.d(mDevice);
        tv_mac.getViewDelegate().setRightString(mDevice.getMac());
        // The state-query and parameter-settings rows appear only when the stored tester_flag is
        // true and the device is a new-type one. tryLookState receives 0 or 1 to choose which page
        // opens.
        if (SpHelper.getInstance().getBooleanValue("tester_flag") && mDevice.isNewDevice()) {
            tv_query_state.setVisibility(View.VISIBLE);
            tv_param_settings.setVisibility(View.VISIBLE);
            tv_query_state.setOnClickListener(v -> {
                tryLookState(0);
            });
            tv_param_settings.setOnClickListener(view -> {
                tryLookState(1);
            });
        }

        // New-type devices read the Wi-Fi firmware version from the server. Other devices ask
        // DeviceInfoService.
        if (mDevice.isNewDevice()) {
            //wifi版本号
            AuxApi.getApi()
                    .getWifiVersion(mDevice.getDid())
                    .compose(ComposeHelper.response(null, null))
                    .subscribe(r -> {
                        String wifiSoftVersion = r.getWifiSoftVersion();
                        if (TextUtils.isEmpty(wifiSoftVersion)) {
                            // Both the hidden version row and the visible text get the value,
                            // because the hidden row's right text is what the update page receives
                            // as oldVersion.
                            tv_fireware_version.setRightString("");
                            tv_fireware_version1.setText("");
                        } else {
                            tv_fireware_version.setRightString(wifiSoftVersion);
                            tv_fireware_version1.setText(wifiSoftVersion);
                        }
                    });

            SpHelper.getInstance().getBooleanValue("tester_flag");
            // The plain version row is hidden, and the clickable layout that opens
            // FireWareUpdatePage is shown instead.
            tv_fireware_version.setVisibility(View.GONE);
            ll_fireware_version.setVisibility(View.VISIBLE);
            ll_fireware_version.setOnClickListener(v -> {
                Bundle bun = new Bundle();
                bun.putString("deviceId", mDevice.getDeviceId());
                bun.putString("did", mDevice.getDid());
                bun.putString("mac", mDevice.getMac());
                // oldVersion is read from the hidden row at click time, so it stays empty until
                // the version request has returned.
                bun.putString("oldVersion", tv_fireware_version.getViewDelegate().getRightTV().getText().toString());
                AuxRouter.toAuxFineActivity(FireWareUpdatePage.class, bun);
            });
        } else {
            // The service is looked up through ARouter by its interface type.
            DeviceInfoService deviceSvr = ARouter.getInstance().navigation(DeviceInfoService.class);
            deviceSvr.getFirmwareVersion2(mDevice)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(obj -> {
                        if (obj.resultCode == 0) {
                            String version = obj.version;
                            if (com.dormelor.device.TextUtils.isEmpty(version)) {
                                tv_fireware_version.getViewDelegate().setRightString("");
                            } else {
                                tv_fireware_version.getViewDelegate().setRightString("" + version);
                            }
                        }
                    }, throwable -> {
                        tv_fireware_version.getViewDelegate().setRightString("");
                    });
        }
        tv_name.setOnClickListener(view -> setDeviceName());
        // Sharing is offered only to the owner. Transfer is likewise owner-only and is also hidden
        // for virtual devices.
        tv_share.setVisibility(mDevice.isOwner() ? View.VISIBLE : View.GONE);
        tv_share.setOnClickListener(v -> shareDevice());
        findViewById(R.id.tv_delete).setOnClickListener(v -> deleteDevice());
        // The server reply replaces the default DeviceOtherInfo set in onActivityCreated, and the
        // observer registered next redraws the rows.
        requestMenuAndBrand(mDevice.getDeviceId());
        settingViewModel.deviceExtraLiveData.observe(getViewLifecycleOwner(), this::update);

        SuperTextView tv_subdevice_pane = findViewById(R.id.subdevice_pane);
        // The sub-device count is the size of the alias map, so three entries show "3台". With no
        // map, or an empty one, the row is blank.
        if ((mDevice.auxacDevice != null) && (mDevice.auxacDevice.aliasMap != null) && (mDevice.auxacDevice.aliasMap.size() > 0)) {
            ConcurrentHashMap<Integer, String> subDevicesAlias = mDevice.auxacDevice.aliasMap;
            int count = subDevicesAlias.size();
            tv_subdevice_pane.getViewDelegate().setRightString(count + "台");
        } else
            tv_subdevice_pane.getViewDelegate().setRightString("");

        tv_subdevice_pane.setOnClickListener(v -> onSubDevice());

        SuperTextView tv_device_transfer = findViewById(R.id.tv_device_transfer);
        tv_device_transfer.setVisibility(!mDevice.isVirtual() && mDevice.isOwner() ? View.VISIBLE : View.GONE);
        tv_device_transfer.setOnClickListener(v -> {
            transferDevice();
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the view model to this fragment. The default value is set
        // before super.onActivityCreated, so update() always receives a DeviceOtherInfo with a
        // non-null model extra, even before the server replies.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        settingViewModel = viewModelProvider.get(ControlSettingViewModel.class);
        settingViewModel.setDefaultDeviceExtra();
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", mDevice.getDeviceId());
        AuxApi.getApi()
                .getShareList(params)
                .compose(ComposeHelper.response(null, null))
                .subscribe(resp -> {
                    tv_share.setRightString(resp.size() + "位子用户");
                });
    }

    /**
     * Does nothing in virtual mode. The new name is rejected if a device with a different MAC
     * already has it, while keeping this device's own name passes. The local alias and the row
     * change only after the server accepts the rename, and the dialog is dismissed only on that
     * success path.
     */
    private void setDeviceName() {
        if (Constant.isVirtual) return;
        String oldName = tv_name.getViewDelegate().getRightTV().getText().toString().trim();
        DialogNewUtils.showBottomDialog(context,
                "设备名称", oldName, 20,
                (dialog, newName) -> {
                    VDevice flagName = VDeviceManager.findByName(newName);
                    Finelog.d(flagName);
                    //判断是否有重名的，如果重名提示已存在
                    if (flagName != null && !flagName.getMac().equals(mDevice.getMac())) {
                        MyToast.show(R.string.common_device_name_already_exists);
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    //两个参数都要传过去
                    params.put("sn", mDevice.getSn());
                    params.put("alias", newName);
                    AuxApi.getApi()
                            .changeDeviceName(mDevice.getMac(), params)
                            .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                            .subscribe(s -> {
                                MyToast.show(R.string.common_save_success);
                                mDevice.netDevice.alias = newName;
                                tv_name.setRightString(mDevice.getAlias());
                                dialog.dismiss();
                            });
                });
    }

    private void shareDevice() {
        if (Constant.isVirtual) return;
        Bundle bun = new Bundle();
        bun.putString("deviceName", mDevice.getAlias());
        bun.putString("deviceId", mDevice.getDeviceId());
        AuxRouter.toAuxFineActivity(ShareDevicePage.class, bun);
    }

    /**
     * Opens the sub-device name editor in this fragment's stack, with the same MAC. When no
     * sub-device aliases are known, it shows an offline toast instead.
     */
    private void onSubDevice() {
        if ((mDevice.auxacDevice == null)
                || (mDevice.auxacDevice.aliasMap == null)
                || (mDevice.auxacDevice.aliasMap.size() <= 0)) {
            MyToast.show(R.string.common_device_sub_already_offline);
            return;
        }

        SubDeviceNameEditPage fragment = new SubDeviceNameEditPage();
        Bundle bun = new Bundle();
        bun.putString("mac", mDevice.getMac());
        fragment.setArguments(bun);
        Finelog.d(bun);
        start(fragment);
        return;
    }


    /**
     * registerForActivityResult is called in a field initializer because AndroidX requires
     * registration before the fragment is created. A RESULT_OK result closes the host activity.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                requireActivity().finish();
            }
        }
    });

    private void transferDevice() {
        // Continues only when FastClickUtil.fastClick() returns true.
        if (!FastClickUtil.fastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", mDevice.getDeviceId());
        AuxRouter.toAuxActivity(DeviceTransferFragment.class, bundle);
    }

    /**
     * Does nothing in virtual mode, and otherwise asks for confirmation first.
     */
    private void deleteDevice() {
        if (Constant.isVirtual) return;
        DialogUtils.showCancelSureDialog(context, R.string.common_device_delete_ask, () -> {
            if (BleManager.getInstance().isBleVerifyPassAndMac(mDevice.getMac())) {
                //如果当前已建立蓝牙验证，并且mac地址相等则证明当前删除的设备是连接的蓝牙，执行设备解绑。如果不相等不做处理。
                BleManager.getInstance().setBleListener(null);
                // The BLE listener is cleared before the unbind command is sent. The command
                // carries the device's stored password.
                BleManager.getInstance().sendBleUnBind(mDevice.netDevice.password);
            }
            AuxApi.getApi()
                    .deleteDevice(mDevice.getDeviceId())
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(r -> {
                        MyToast.show(R.string.common_delete_success);
                        // After the server delete succeeds, the local device subscription is
                        // dropped and the app returns to the main device list.
                        AUXACDeviceManager.getInstance().unsubscribeDevice(mDevice.getAuxACDevice());
                        ARouter.getInstance().navigation(MainPageService.class).goMainDeviceList(requireActivity());
                    });
        });
    }

    /**
     * Only a successful reply replaces the LiveData value. Otherwise the defaults set in
     * onActivityCreated remain on screen.
     */
    private void requestMenuAndBrand(String deviceId) {
        AuxApi.getApi()
                .deviceOtherInfo(deviceId)
                .compose(ComposeHelper.response(null, null))
                .subscribe(resp -> {
                    settingViewModel.deviceExtraLiveData.setValue(resp);
                });
    }

    private void update(DeviceOtherInfo info) {
        // This relies on getDeviceModelExtra() being non-null, which setDefaultDeviceExtra
        // guarantees before the server replies.
        tv_model_name.getViewDelegate().getRightTV().setText(info.getDeviceModelExtra().getModel());
        tv_second_brand.getViewDelegate().getRightTV().setText(info.getDeviceModelExtra().getAdvertise());
        // Pins the brand text view to the right edge, vertically centred, with a 20dp right margin
        // converted to pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, UiUtil.dip2px(context, 20.0F), 0);
        tv_second_brand.getViewDelegate().getRightTV().setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking under the tag page_moreFuncs, paired with the call in onPause.
        UmengDataTagManager.onPageResume("page_moreFuncs");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_moreFuncs");
    }

    /**
     * Asks the server whether the user may open the state pages. auth 1 opens the page at once.
     * auth 2 needs SMS verification and, if no phone is bound, only shows a bind-phone notice.
     * auth 3 shows a no-permission toast. A missing key, a null value or any other value does
     * nothing.
     */
    public void tryLookState(int flag) {
        //flag: 0 状态查询 1 参数设置
        AuxApi.getApi().isSafeLookState(mDevice.getDeviceId())
                .compose(ComposeHelper.response(new IProgressImpl(context), null))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(result -> {
                    if (!result.containsKey("auth") || result.get("auth") == null) {
                        return;
                    } else {
                        Integer auth = result.get("auth");
                        if (auth == null) {
                            return;
                        }
                        //可以直接查询
                        if (auth == 1) {
                            goStateQuery(flag);
                            return;
                        }
                        //需要短信验证
                        if (auth == 2) {
                            //如果没有绑定手机 就提示绑定手机号码
                            if (TextUtils.isEmpty(MyUser.getPhone())) {
                                DialogNewUtils.showDialogLatest(getContext(), "", getString(R.string.common_pls_bind_phone), "我知道了", false, () -> {
                                });
                                return;
                            }
                            //绑定了手机号，会发送短信。
                            Finelog.d("MyUser.getPhone(): " + MyUser.getPhone());
                            // The first callback asks the server to send a code. The second checks
                            // the entered code, and only on success closes the dialog and opens
                            // the page.
                            VerifyAuthDialog.show(getContext(), MyUser.getPhone(), () -> {
                                AuxApi.getApi().getAuthSmsCode()
                                        .compose(ComposeHelper.response(new IProgressImpl(context), null))
                                        .compose(RxLife.with(this).bindToLifecycle())
                                        .subscribe();
                            }, (dialog, smsCode) -> {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("smsCode", smsCode);
                                AuxApi.getApi().checkAuthSmsCode(params)
                                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                                        .compose(RxLife.with(this).bindToLifecycle())
                                        .subscribe(s -> {
                                            dialog.dismiss();
                                            goStateQuery(flag);
                                        });
                            });
                            return;
                        }
                        //没有权限
                        if (auth == 3) {
                            MyToast.show("无权查看");
                            return;
                        }
                        //其他情况，防空处理
                    }
                });
    }

    /**
     * flag 0 状态查询 1 参数设置
     */
    public void goStateQuery(int flag) {
        // A null stored token is replaced by an empty string, then decrypted with AESCipher. If
        // decryption throws, the raw stored value is used instead.
        String token = SpHelper.getInstance().getStringValue("token");
        if (token == null) {
            token = "";
        }
        try {
            token = AESCipher.aesDecryptString(token);
        } catch (Exception e) {
            e.printStackTrace();
            token = SpHelper.getInstance().getStringValue("token");
        }
        String url;
        // Flag 0 opens the commercial state view, and any other flag opens the paramSettings view.
        // Both URLs carry deviceId, the token and the suit type.
        if (flag == 0) {
            url = "https://smarthome.example/state100/index.html#commercial?deviceId=" + mDevice.getDeviceId() + "&token=" + token + "&suitType=" + mDevice.getSuitType();
        } else {
            url = "https://smarthome.example/state100/index.html#paramSettings?deviceId=" + mDevice.getDeviceId() + "&token=" + token + "&suitType=" + mDevice.getSuitType();
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("deviceId", mDevice.getDeviceId());
        // deviceId is passed separately as well as inside the URL.
        AuxRouter.toAuxWebActivity(StateQueryWebPage.class, bundle);
    }

}
