/*
 * Builds the settings screen for one smart-home device, which can be real or virtual. The device
 * comes from the fragment arguments: it is looked up by id, or the virtual-device service supplies
 * it. onCreate resolves the device and the room-area view model, onActivityCreated creates the
 * settings view model, and onLazyInitView binds the views, wires the click handlers and starts
 * observing both view models. Each time the page becomes visible it reloads the share count and
 * the device's extra info. That info flows through the settings view model's live data into
 * update(), which fills in firmware, brand, model and SSID. Most actions on a virtual device only
 * show the same alert toast.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.dialog.RenameBottomDialog;
import com.elrorel.dialog.VerifyAuthDialog;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.RoomInfo;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.rpc.VirtualDeviceService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.fault.FaultFragment;
import com.elrorel.smarthome.activity.share.ShareDevicePage;
import com.elrorel.smarthome.adapter.SoftwareOtaAdapter;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.viewmodel.DidBleVersionLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.Utils;
import com.elrorel.smarthome.auxacnetwork.bean.BleOtaVersionBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.bean.DeviceModel;
import com.elrorel.smarthome.bean.DeviceOtherInfo;
import com.elrorel.smarthome.bean.UnbindDeviceAndSceneRequest;
import com.elrorel.smarthome.produceGuide.PDFShowPage;
import com.elrorel.smarthome.ui.ai_good_air.RoomAreaFragment;
import com.elrorel.smarthome.ui.ai_good_air.RoomAreaViewModel;
import com.elrorel.smarthome.ui.deviceInfo.DeviceInfoFragment;
import com.elrorel.smarthome.ui.deviceInfo.DeviceTransferFragment;
import com.elrorel.smarthome.ui.zoned.DevicePositionGuiFragment;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ControlSettingFragment extends DeviceInfoFragment {
    /**
     * The title bar style passed in the annotation is white.
     */
    private SuperTextView tv_name, tvSSID;
    private SuperTextView tv_second_brand, tv_share, tv_menu;
    private TextView tvSn;
    private ImageView ivSnCopy;
    /**
     * Read from the "showSnDialog" argument; when true, the SN input dialog opens one second after
     * the views are bound.
     */
    private boolean showSnDialog;

    /**
     * Assigned in onActivityCreated, not in onCreate; onLazyInitView and requestDeviceOtherInfo
     * dereference it, so they depend on that callback having run first.
     */
    private ControlSettingViewModel settingViewModel;
    /**
     * Lists the device's firmware entries from DeviceOtherInfo.getDevFwList(); a tapped row opens
     * the MCU OTA page with that entry's versions and firmware id.
     */
    private SoftwareOtaAdapter softwareOtaAdapter;
    private SuperTextView tvRoomArea;
    private SuperTextView tvDevicePosition;
    /**
     * Scoped to the hosting activity and keyed by device id through its factory, so the room-area
     * dialog opened from this page can see the same instance.
     */
    private RoomAreaViewModel roomAreaViewModel;
    private SuperTextView tvModelName;
    private SuperTextView tvQueryState;

    public ControlSettingFragment() {
    }

    @Override
    public int getlayout() {
        return R.layout.control_setting_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vDevice is a field of the superclass. Without arguments it stays at whatever value it
        // already had, and the null check below decides whether the page can continue.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String deviceId = bundle.getString("deviceId");
            boolean isVirtual = bundle.getBoolean("isVirtual", false);
            showSnDialog = bundle.getBoolean("showSnDialog", false);
            if (isVirtual) {
                // A virtual device comes from the routed service rather than the device manager,
                // and its type is forced to 2. That also means setDeviceName's type == 1 branch
                // never runs for it.
                vDevice = ARouter.getInstance().navigation(VirtualDeviceService.class).provideVirtualDeviceData();
                vDevice.type = 2;
            } else {
                vDevice = VDeviceManager.findByDeviceId(deviceId);
            }
        }
        if (vDevice == null) {
            // With no device the page closes, and roomAreaViewModel is left unset.
            finish();
            return;
        }
        RoomAreaViewModel.RoomAreaViewModelFactory factory = new RoomAreaViewModel.RoomAreaViewModelFactory(vDevice.getDeviceId());
        // The ViewModelProvider is given requireActivity() rather than this fragment, so the view
        // model outlives this fragment inside the same activity.
        roomAreaViewModel = new ViewModelProvider(requireActivity(), factory).get(RoomAreaViewModel.class);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        tv_name = findViewById(R.id.tv_name);
        tv_second_brand = findViewById(R.id.tv_second_brand);
        tv_menu = findViewById(R.id.tv_menu);
        tvSn = findViewById(R.id.tv_sn);
        ivSnCopy = findViewById(R.id.iv_sn_copy);
        tvRoomArea = findViewById(R.id.tv_room_area);
        tvDevicePosition = findViewById(R.id.tv_device_position);
        SuperTextView tv_powerOn = findViewById(R.id.tv_preset_power_on);
        SuperTextView tv_mac = findViewById(R.id.tv_mac);
        SuperTextView tv_fault = findViewById(R.id.tv_fault);
        tv_share = findViewById(R.id.tv_share);
        SuperTextView tvDeviceTransfer = findViewById(R.id.tv_device_transfer);
        tvModelName = findViewById(R.id.tv_model_name);
        tvQueryState = findViewById(R.id.tv_query_state);
        tvSSID = findViewById(R.id.tv_ssid);
        TextView tv_delete = findViewById(R.id.tv_delete);
        // Transfer is offered only to the owner of a real device; every other case hides the row.
        tvDeviceTransfer.setVisibility(!vDevice.isVirtual() && vDevice.isOwner() ? View.VISIBLE : View.GONE);
        tvDeviceTransfer.setOnClickListener(v -> transferDevice());
        if (showSnDialog) {
            // The delay is tied to tvSn's message queue, so showInputSn runs once the view
            // hierarchy has been posted, one second later.
            tvSn.postDelayed(this::showInputSn, 1000L);
        }

        // 内测用户才显示工况查询，只有新设备
        if (SpHelper.getInstance().getBooleanValue("tester_flag") && vDevice.isNewDevice()) {
            // Both conditions must hold: the "tester_flag" preference is true and the device is
            // new. Otherwise the row keeps its layout visibility and gets no click handler.
            tvQueryState.setVisibility(View.VISIBLE);
            tvQueryState.setOnClickListener(v -> tryLookState());
        }
        // 新设备或虚拟设备显示查询故障值
        tv_fault.setVisibility(vDevice.isNewDevice() || vDevice.isVirtual() ? View.VISIBLE : View.GONE);
        //渲染页面
        render();
        // render() runs before this line, so the SN and manual rows are set up before the name
        // appears.
        tv_name.setRightString(vDevice.getAlias());

        RecyclerView recyclerView = findViewById(R.id.recyclerView_ver);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new MarginDecoration(requireContext(), 1, false));
        softwareOtaAdapter = new SoftwareOtaAdapter(new ArrayList<>());
        recyclerView.setAdapter(softwareOtaAdapter);
        // The callback returns null because the adapter's click type expects a return value;
        // nothing reads it here.
        softwareOtaAdapter.setOnItemClick(it -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", it.getType());
            bundle.putString("typeName", it.getTypeName());
            bundle.putString("deviceId", vDevice.getDeviceId());
            bundle.putString("did", vDevice.getDid());
            bundle.putString("version", it.getSoftVersion());
            bundle.putString("latestVersion", it.getLatestSoftVersion());
            bundle.putString("firmwareId", it.getLatestFirmwareId());
            AuxRouter.toAuxActivity(McuOTAFragment.class, bundle);
            // The Bundle carries both the current and the latest software version, so the OTA page
            // can compare them without another request.
            return null;
        });

        if (!vDevice.isVirtual()) {
            //mac地址
            tv_mac.getViewDelegate().setRightString(vDevice.getMac());
        }

        // Renaming goes through setDeviceName, which rejects virtual devices before opening the
        // dialog.
        tv_name.setOnClickListener(v -> setDeviceName());

        //控制记录
        findViewById(R.id.tv_control_record).setOnClickListener(v -> {
            // Every navigation handler below repeats this virtual check, because a virtual device
            // has no server record to act on.
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", vDevice.getDeviceId());
            bundle.putString("did", vDevice.getDid());
            // userTag and the power-chart support flag come from the device object, and the record
            // page reads them to shape its display.
            bundle.putInt("userTag", vDevice.netDevice.userTag);
            bundle.putBoolean("supportUsePower", vDevice.getAppSupportBean().isSupportPowerChart());
            bundle.putBoolean("isBLDevice", Utils.isBLWifiDevice(vDevice.auxacDevice));
            AuxRouter.toAuxActivity(ControlRecordFragment.class, bundle);
        });
        //房间区域
        tvRoomArea.setOnClickListener(v -> {
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            // The dialog is attached to the child fragment manager under a fixed tag, and it
            // shares roomAreaViewModel through the activity scope.
            RoomAreaFragment.Companion.newInstance(vDevice.getDeviceId()).show(getChildFragmentManager(), "room_area_dialog");
        });
        // 设备位置 AI智慧场景才显示
        tvDevicePosition.setVisibility(vDevice.getAppSupportBean().isSupportAiScene() && !vDevice.isGuaDevice() ? View.VISIBLE : View.GONE);
        // The listener is set even when the row is hidden. A hidden row cannot be tapped, so the
        // handler only matters for devices that support AI scenes and are not "Gua" devices.
        tvDevicePosition.setOnClickListener(v -> {
            Bundle bundle1 = new Bundle();
            bundle1.putString("deviceId", vDevice.getDeviceId());
            AuxRouter.toAuxActivity(DevicePositionGuiFragment.class, bundle1);
        });

        tv_fault.setOnClickListener(v -> {
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            // The fault page receives only the MAC string as its argument, not a Bundle.
            AuxRouter.toAuxFineActivity(FaultFragment.class, vDevice.mac);
        });
        //蓝牙设备，老设备 不支持预设开机指令
        if (vDevice.isBleNoFarConnect() || vDevice.isOldDevice()) {
            // This hides the row; the click listener below is still attached, but a gone view
            // cannot be tapped.
            tv_powerOn.setVisibility(View.GONE);
        }
        //预设开机指令
        tv_powerOn.setOnClickListener(v -> onClickPresetPowerOn());
        //设备分享
        tv_share.setVisibility(vDevice.isOwner() ? View.VISIBLE : View.GONE);
        // The row is shown only to owners, so the virtual check inside matters only for a virtual
        // device reported as owned.
        tv_share.setOnClickListener(v -> {
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            Bundle bundle1 = new Bundle();
            bundle1.putString("deviceName", vDevice.getAlias());
            bundle1.putString("deviceId", vDevice.getDeviceId());
            AuxRouter.toAuxFineActivity(ShareDevicePage.class, bundle1);
        });
        //删除设备
        tv_delete.setOnClickListener(v -> onClickDeleteDevice());
        // 观察数据变化
        settingViewModel.deviceExtraLiveData.observe(getViewLifecycleOwner(), this::update);
        // Both the back arrow and the system back button finish the whole activity rather than
        // popping this fragment.
        SuperTitlebar titlebar = findViewById(R.id.titlebar);
        titlebar.getLeftPane().setOnClickListener(v -> {
            requireActivity()
                    .finish();
        });
        // The fetch is started before observe is registered. Live data delivers its latest value
        // to a new observer, so a result that arrives first is not lost.
        roomAreaViewModel.fetchRoomInfo();
        roomAreaViewModel.getRoomInfoLiveData().observe(this, roomInfo -> {
            // The index defaults to 0, so an area value that matches no list item shows the first
            // item's name. For example, with item values [10, 20, 30] and area 20 the loop stops
            // at i = 1. With area 99 it finds no match and the first name is shown.
            int index = 0;
            for (int i = 0; i < roomInfo.getAreaList().size(); i++) {
                RoomInfo.AreaItem item = roomInfo.getAreaList().get(i);
                if (item.value == roomInfo.getArea()) {
                    index = i;
                    break;
                }
            }
            RoomInfo.AreaItem areaItem = roomInfo.getAreaList().get(index);
            tvRoomArea.setRightString(areaItem.name);
            // A null location shows a fixed "not set" text. Otherwise the number gets a suffix, so
            // location 3 displays as "3号位".
            if (roomInfo.getLocation() == null) {
                tvDevicePosition.setRightString("未设置");
            } else {
                String locationName = roomInfo.getLocation() + "号位";
                tvDevicePosition.setRightString(locationName);
            }
        });
    }

    private void onClickPresetPowerOn() {
        if (vDevice.isVirtual()) {
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }
        Bundle bundle = new Bundle();
        // The device's numeric address is passed as "dst" together with its id; the preset page
        // sends the command to that address.
        bundle.putInt("dst", vDevice.address);
        bundle.putString("deviceId", vDevice.getDeviceId());
        AuxRouter.toAuxActivity(PowerOnPresetFragment.class, bundle);
    }

    @SuppressLint("CheckResult")
    private void onClickDeleteDevice() {
        if (vDevice.isVirtual()) {
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }
        UnbindDeviceAndSceneRequest request = new UnbindDeviceAndSceneRequest();
        request.setDeviceId(vDevice.getDeviceId());
        // The unbind check only decides which warning text the confirm dialog shows. Both branches
        // call deleteDevice on confirm, so a device bound to scenes can still be deleted after the
        // stronger warning.
        AuxApi.getApi()
                .checkCanUnBind(request)
                .compose(ComposeHelper.response(new IProgressImpl(context), null))
                .subscribe(unbindBean -> {
                    if (!unbindBean.isCanUnbind()) {
                        DialogUtils.showCancelSureDialog(context,
                                R.string.common_device_delete_ask_with_scene,
                                this::deleteDevice);
                    } else
                        DialogUtils.showCancelSureDialog(context,
                                R.string.common_device_delete_ask,
                                this::deleteDevice);
                });
    }

    private void onClickMenu() {
        // The instruction comes from the settings view model. An empty value produces a toast
        // instead of opening the PDF page.
        if (TextUtils.isEmpty(settingViewModel.getInstruction())) {
            MyToast.show(R.string.common_device_no_bookinfo);
            return;
        }
        AuxRouter.toAuxFineActivity(PDFShowPage.class, settingViewModel.getInstruction());
    }

    private void deleteDevice() {
        //如果是蓝牙设备，并且是主人：删除时同时解绑蓝牙
        if (BleManager.getInstance().isBleVerifyPassAndMac(vDevice.getMac()) && vDevice.isOwner()) {
            // This branch runs only when BLE verification passed for this device's MAC and the
            // user owns it. The unbind command is written three times with the device password,
            // and the disconnect is scheduled two seconds later on the main thread. That timer is
            // independent of the server delete below, which starts right away.
            Finelog.i("ble 主人删除蓝牙设备，同时蓝牙解绑");
            BleManager.getInstance().sendBleUnBind(vDevice.netDevice.password);
            BleManager.getInstance().sendBleUnBind(vDevice.netDevice.password);
            BleManager.getInstance().sendBleUnBind(vDevice.netDevice.password);
            Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> BleManager.getInstance().disconnectBle());
        }

        AuxApi.getApi()
                .deleteDevice(vDevice.getDeviceId())
                .compose(ComposeHelper.response(new IProgressImpl(context), null))
                .subscribe(o -> {
                    // Cleanup happens only after the server confirms. The eight-heat preference
                    // for this id is reset to 0, the AC device is unsubscribed, and the app
                    // returns to the main device list.
                    MyToast.show(R.string.common_delete_success);
                    // Only this device's id leaves newDeviceTags; other new devices keep theirs.
                    MyApplication.getInstance().newDeviceTags.remove(vDevice.getDeviceId());
                    SpHelper.getInstance().putIntValue("support_eightHeat_" + vDevice.getDeviceId(), 0);
                    AUXACDeviceManager.getInstance().unsubscribeDevice(vDevice.getAuxACDevice());
                    ARouter.getInstance()
                            .navigation(MainPageService.class)
                            .goMainDeviceList(requireActivity());
                });
    }

    //设置设备名称
    @SuppressLint("CheckResult")
    private void setDeviceName() {
        // The current name is read back from the displayed text, not from vDevice, so the dialog
        // starts with what the user sees, trimmed.
        if (vDevice.isVirtual()) {
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }
        String oldName = tv_name.getViewDelegate().getRightTV()
                .getText()
                .toString()
                .trim();
        new RenameBottomDialog(requireContext())
                .setTitle("设备名称")
                .setHint("请输入设备名称")
                .setInputLengthLimit(20)
                .validateLengthOnClickConfirm(true)
                .setText(oldName)
                .setConfirm(getString(R.string.complete), text -> {
                    // Only type 1 devices are renamed; for any other type, confirming closes the
                    // dialog without a request.
                    if (vDevice.getType() == 1) {
                        //判断alias是否存在
                        VDevice vDevice1 = VDeviceManager.findByName(text);
                        Finelog.d(vDevice1);
                        // A name already used by a device with a different MAC is rejected.
                        // Reusing this device's own current name passes, because the MACs match.
                        if (vDevice1 != null && !vDevice1.getMac()
                                .equals(vDevice.getMac())) {
                            MyToast.show(R.string.common_device_name_already_exists);
                            return;
                        }
                        HashMap<String, Object> request = new HashMap<>();
                        request.put("alias", text);
                        // The rename is sent by MAC with an "alias" body. The local alias and the
                        // label change only after success; failures show a toast through
                        // OnToastDataFail.
                        AuxApi.getApi()
                                .changeDeviceName(vDevice.getMac(), request)
                                .compose(ComposeHelper.response(new IProgressImpl(context),
                                        new OnToastDataFail()))
                                .subscribe(o -> {
                                    MyToast.show(R.string.common_save_success);
                                    vDevice.netDevice.alias = text;
                                    tv_name.setRightString(vDevice.getAlias());
                                });

                    }
                })
                .setCancel(getString(R.string.cancel), null)
                .show();
    }

    //渲染页面
    private void render() {
        // render() is called again after an SN update, so it rebinds the listeners for the new
        // state.
        tvSn.setOnClickListener(v -> showInputSn());

        String sn = vDevice.netDevice.sn;
        ivSnCopy.setBackgroundResource(R.mipmap.icon_copy);
        // A known SN enables copying and makes the manual row open the instruction PDF. An empty
        // SN shows placeholder texts, and the manual row either shows the virtual alert or opens
        // SN input.
        if (!TextUtils.isEmpty(sn)) {
            tvSn.setText(sn);
            ivSnCopy.setVisibility(View.VISIBLE);
            ivSnCopy.setOnClickListener(v -> copyText("sn", tvSn.getText().toString()));
            tv_menu.getViewDelegate().getRightTV()
                    .setText("");
            tv_menu.getViewDelegate().getRightTV()
                    .setHint("");
            tv_menu.setClickable(true);
            tv_menu.setOnClickListener(v -> onClickMenu());
        } else {
            tvSn.setText("待完善");
            tv_menu.getViewDelegate().getRightTV()
                    .setText("请先完善SN码");
            if (vDevice.isVirtual()) {
                tv_menu.setOnClickListener(v -> MyToast.show(R.string.common_device_control_virtual_alert_message));
            } else {
                tv_menu.setOnClickListener(v -> showInputSn());
            }
        }
    }

    @SuppressLint("CheckResult")
    private void showInputSn() {
        if (vDevice.isVirtual()) {
            MyToast.show(R.string.common_device_control_virtual_alert_message);
        } else {
            String mInitSnCode = tvSn.getText().toString();
            // render() writes this placeholder when there is no SN. It is cleared here so the
            // dialog starts empty instead of showing the placeholder as an SN.
            if (mInitSnCode.equals("待完善")) {
                mInitSnCode = "";
            }

            // The presenter gets the device id, the main image URI and the model id from the
            // settings view model, so it can check the SN against the current model.
            new UpdateSnPresenter().showEditSnDialog(this,
                    vDevice.getDeviceId(),
                    vDevice.netDevice.getDeviceMainUri(),
                    settingViewModel.getModelId(),
                    "设备SN码",
                    mInitSnCode,
                    text -> {
                        //修改成功显示
                        vDevice.netDevice.sn = text;
                        // After a successful SN update the new SN is written into netDevice first.
                        // render() then reads it, and the extra info is requested again so brand
                        // and model refresh.
                        render();
                        //启动的时候也会请求，
                        requestDeviceOtherInfo(vDevice);
                    },
                    text -> {
                        // This callback runs when the SN update changed the device model. The
                        // control page would be stale, so the user is sent back to the device
                        // list.
                        MyToast.show("更新机型成功，请重新进入控制页");
                        ARouter.getInstance()
                                .navigation(MainPageService.class)
                                .goMainDeviceList(requireActivity());
                    });
        }
    }

    private void showChangeDeviceModelDialog(DeviceModel deviceModel) {
        // The dialog is given the current and the proposed main image URIs. Confirming sends
        // deviceId and modelId to the server, and on success the extra info is reloaded.
        new ChangeDeviceModelDialog(requireContext(),
                vDevice.getNetDevice()
                        .getDeviceMainUri(),
                deviceModel.getDeviceMainUri(),
                () -> {
                    HashMap<String, Object> request = new HashMap<>();
                    request.put("deviceId", vDevice.getDeviceId());
                    request.put("modelId", deviceModel.getModelId());
                    AuxApi.getApi()
                            .updateDeviceModel(request)
                            .compose(ComposeHelper.response(new IProgressImpl(context),
                                    new OnToastDataFail()))
                            .subscribe(o -> {
                                requestDeviceOtherInfo(vDevice);
                            });
                }).show();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The BLE manager's config state is set to false every time the page becomes visible.
        BleManager.getInstance().setConfigState(false);
        if (!vDevice.isVirtual()) {
            Map<String, Object> map = new HashMap<>();
            map.put("deviceId", vDevice.getDeviceId());
            // Virtual devices skip both requests, so their share count and extra info stay at the
            // defaults. The count shows as, for example, "2位子用户" for two entries.
            AuxApi.getApi()
                    .getShareList(map)
                    .compose(ComposeHelper.response(null, null))
                    .subscribe(vdList -> tv_share.setRightString(vdList.size() + "位子用户"));
            //获取品牌&SN
            requestDeviceOtherInfo(vDevice);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment. setDefaultDeviceExtra runs before any
        // request, so the first observe in onLazyInitView sees the default value.
        settingViewModel =
                new ViewModelProvider(this).get(ControlSettingViewModel.class);
        settingViewModel.setDefaultDeviceExtra();
    }

    /**
     * 获取sn&品牌
     */
    private void requestDeviceOtherInfo(VDevice vDevice) {
        // BLE连接下查询版本
        if (
                BleManager.getInstance().isBleVerifyPassAndMac(vDevice.mac)
                        && BleManager.getInstance().getBleEnable()
                        && vDevice.netDevice.transport != null && vDevice.netDevice.transport == 5
        ) {
            // The version query goes out over BLE only when verification passed for this MAC, BLE
            // is enabled and transport equals 5. Transport is tested for null first, so a missing
            // value does not fail when it is compared with 5.
            BleOtaVersionBean.Request bean = new BleOtaVersionBean.Request();
            bean.setMcu(1);
            bean.setType("query_version");
            BleManager.getInstance().sendJsonData(new Gson().toJson(bean).getBytes());
        }
        // The HTTP request runs on every call whether or not the BLE query was sent. Its result
        // goes into deviceExtraLiveData, and the observer set in onLazyInitView passes it to
        // update(). Errors are only logged.
        AuxApi.getApi()
                .deviceOtherInfo(vDevice.getDeviceId())
                .compose(ComposeHelper.response(null, null))
                .subscribe(it -> settingViewModel.deviceExtraLiveData.setValue(it), Finelog::e);
    }

    /**
     * Each field is written only when present, so a null from the server leaves the previous text
     * in place.
     */
    private void update(DeviceOtherInfo info) {
        if (!vDevice.isVirtual()) {
            // The firmware list is ignored for virtual devices, so their OTA list stays empty.
            List<DeviceOtherInfo.VerInfo> devFwList = info.getDevFwList();
            if (devFwList != null) {
                softwareOtaAdapter.updateList(devFwList);
            }
        }
        if (info.getDeviceModelExtra() != null) {
            String advertise = info.getDeviceModelExtra().getAdvertise();
            if (advertise != null) {
                tv_second_brand.getViewDelegate().getRightTV().setText(advertise);
            }
            String model = info.getDeviceModelExtra().getModel();
            if (model != null) {
                tvModelName.getViewDelegate().getRightTV().setText(model);
                // The copy handler sits on the row's right icon and copies the model text with the
                // label "model".
                tvModelName.getViewDelegate().rightIconIV.setOnClickListener(v -> copyText("model", model));
            }

            // The SSID is applied only inside the non-null model-extra block, so an SSID that
            // arrives without model extra is not shown.
            if (info.getSsid() != null) {
                tvSSID.getViewDelegate().setRightString(info.getSsid());
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press after the activity is finished.
        requireActivity().finish();
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers that this fragment registered on the shared BLE-version live data are removed
        // here.
        DidBleVersionLiveData.get().removeObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume and pause events both use "page_moreFuncs", so analytics time this screen
        // under that one page key.
        UmengDataTagManager.onPageResume("page_moreFuncs");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_moreFuncs");
    }

    //检查工况查看权限
    public void tryLookState() {
        // The server answers with an "auth" code. 1 opens the state page directly. 2 needs SMS
        // verification against the user's bound phone. 3 shows a no-permission toast. Any other
        // value does nothing. All three requests are bound to this fragment's lifecycle.
        AuxApi.getApi()
                .isSafeLookState(vDevice.getDeviceId())
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this)
                        .bindToLifecycle())
                .subscribe(map -> {
                    if (map.containsKey("auth") && map.get("auth") != null) {
                        Integer auth = map.get("auth");
                        if (auth != null) {
                            if (auth == 1) {
                                goStateQuery();
                            } else if (auth == 2) {
                                // Without a bound phone the user sees an information dialog and no
                                // code is sent.
                                if (TextUtils.isEmpty(MyUser.getPhone())) {
                                    // 没电话
                                    DialogNewUtils.showDialogLatest(getContext(), "", getString(R.string.common_pls_bind_phone), "我知道了", false, () -> {
                                    });
                                    return;
                                }
                                Finelog.d("MyUser.getPhone(): " + MyUser.getPhone());
                                // The dialog takes two callbacks. The first requests an SMS code.
                                // The second checks the entered code, and only on success closes
                                // the dialog and opens the state page.
                                VerifyAuthDialog.show(getContext(),
                                        MyUser.getPhone(), () -> {
                                            //发送验证码
                                            AuxApi.getApi().getAuthSmsCode()
                                                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                                                    .compose(RxLife.with(this).bindToLifecycle())
                                                    .subscribe(o -> {
                                                        MyToast.show(R.string.common_account_verification_code_send_success);
                                                    });
                                        }, (dialog, verifyCode) -> {
                                            HashMap<String, String> map1 = new HashMap<>();
                                            map1.put("smsCode", verifyCode);
                                            AuxApi.getApi().checkAuthSmsCode(map1)
                                                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                                                    .compose(RxLife.with(this).bindToLifecycle())
                                                    .subscribe(o -> {
                                                        dialog.dismiss();
                                                        goStateQuery();
                                                    });

                                        });
                            } else if (auth == 3) {
                                MyToast.show("无权查看");
                            }
                        }
                    }
                });
    }

    public void goStateQuery() {
        // 获取token值
        String token = SpHelper.getInstance().getStringValue("token");
        // A missing token becomes an empty string before decryption. If decryption throws, the raw
        // stored value is used instead, and that value may be null again.
        if (token == null) token = "";
        String tk = "";
        try {
            tk = AESCipher.aesDecryptString(token);
        } catch (Exception e) {
            e.printStackTrace();
            tk = SpHelper.getInstance().getStringValue("token");
        }
        // The page URL carries the device id, the token and the device's suit type as query
        // parameters after the fragment marker, so the web page reads them from the hash.
        String url =
                "https://app.example/state100/index.html#home?deviceId=" +
                        vDevice.getDeviceId() +
                        "&token=" +
                        tk + "&suitType=" + vDevice.getSuitType();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("deviceId", vDevice.getDeviceId());
        AuxRouter.toAuxWebActivity(StateQueryWebPage.class, bundle);
    }

    private void transferDevice() {
        // The transfer page opens only when FastClickUtil.fastClick() returns true; a false result
        // drops the tap.
        if (!FastClickUtil.fastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", vDevice.getDeviceId());
        AuxRouter.toAuxActivity(DeviceTransferFragment.class, bundle);
    }

    private void copyText(String label, String text) {
        // The clip is plain text with the given label, and it replaces the current clipboard
        // content before the toast is shown.
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        MyToast.show("已复制到剪切板");
    }
}
