/*
 * Builds the heat-pump device detail screen. It looks up a device by the MAC passed as page data,
 * hands it to the view model, and wires rows for rename, transfer, fault list, sharing, deletion,
 * dealer binding, control-mode switch and manual. Network work runs in the view model, and the
 * fragment observes its live data (extra info, dealer phone, share count) to fill rows as values
 * arrive. onFinishedCreate sets the device that onResume and the click handlers read, and it
 * returns before adding any listener or observer when no device matches. A dealer-binding page
 * that finishes with RESULT_OK triggers a dealer refresh through the launcher field.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.DeviceSettingViewModel;
import com.elrorel.smarthome.activity.control.v2.fault.FaultFragment;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.bean.DeviceOtherInfo;
import com.elrorel.smarthome.databinding.FragmentDeviceInfoBinding;
import com.elrorel.smarthome.produceGuide.PDFShowPage;
import com.elrorel.smarthome.ui.deviceInfo.DeviceTransferFragment;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.utils.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备详情
 */
public class DeviceSettingFragment extends BaseAuxPage<DeviceSettingViewModel, FragmentDeviceInfoBinding> {

    private final int TEMP_MODE_WATER = 0; //出水温度模式
    private final int TEMP_MODE_ROOM = 1; //室内温度模式

    @Override
    protected int getLayout() {
        return R.layout.fragment_device_info;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // getData() is cast to String and used as the MAC key. With no match, the layout keeps its
        // default content and no rows react to taps.
        VDevice vDevice = VDeviceManager.getVDeviceByMac((String)getData());
        if (vDevice == null) {
            return;
        }
        viewModel.setDevice(vDevice);

        //非虚拟设备且为拥有者才显示设备转让项
        bindingView.tvDeviceTransfer.setVisibility(!vDevice.isVirtual() && vDevice.isOwner() ? View.VISIBLE : View.GONE);
        // The lambda captures the vDevice found here, so transfer always uses this device's id.
        bindingView.tvDeviceTransfer.setOnClickListener(v -> transferDevice(vDevice.getDeviceId()));

        bindingView.tvName.setRightString(vDevice.getAlias());
        bindingView.tvName.setOnClickListener(v -> setDeviceName());
        bindingView.tvMac.getViewDelegate().setRightString(vDevice.getMac());

        bindingView.tvFault.setOnClickListener(v -> {
            AuxRouter.toAuxFineActivity(FaultFragment.class, viewModel.vDevice.mac);
        });

        bindingView.tvShare.setVisibility(vDevice.isOwner()? View.VISIBLE: View.GONE);
        bindingView.tvShare.setOnClickListener(v -> {
            viewModel.shareDevice();
        });

        //删除
        bindingView.tvDelete.setOnClickListener(v -> {
            // Deletion runs only after the user confirms in the cancel/sure dialog.
            DialogUtils.showCancelSureDialog(context, R.string.common_device_delete_ask, () ->
                    viewModel.deleteDevice(requireActivity()));
        });
        //设置-绑定经销商
        bindingView.tvBindDealer.setOnClickListener(v -> {
            goBindDealer();
        });
        //设置-模式切换
        bindingView.tvControlMode.setOnClickListener(v -> {
            viewModel.changeControlMode();
        });

        // The request is sent before the observers below are attached. This is fine because
        // LiveData delivers its latest value when an observer becomes active.
        viewModel.requestDeviceOtherInfo();

        viewModel.deviceExtraLiveData.observe(this, this::dealDeviceInfo);
        viewModel.phoneLiveData.observe(this, this::showDealerBindInfo);
        viewModel.shareNumLiveData.observe(this, this::showUserShareInfo);

        // This reads vDevice.netDevice.sn, so it must run after setDevice above.
        initSNAndInstructionBook();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lookups are refreshed on every resume, so dealer and share rows update after
        // returning from pages opened here.
        viewModel.getDealer();
        viewModel.getShareList();
        // This observer is replaced on every resume with the same owner. The outer test passes
        // for group devices even when the event is null, but the inner test then dereferences
        // fastDiscoverEvent.mac, so only type 1 devices whose MAC matches, ignoring case, reach
        // render().
        DidQueryDeviceLiveData.get().removeObservers(this);
        DidQueryDeviceLiveData.get().observe(this, fastDiscoverEvent -> {
            if (viewModel.vDevice.isGroup() || (fastDiscoverEvent != null &&
                    fastDiscoverEvent.mac != null && viewModel.vDevice.getMac() != null
                    && TextUtils.equals(fastDiscoverEvent.mac.toUpperCase(), viewModel.vDevice.getMac().toUpperCase()))) {
                if (viewModel.vDevice.getType() == 1 && TextUtils.equals(fastDiscoverEvent.mac.toUpperCase(), viewModel.vDevice.getMac().toUpperCase())) {
                    render();
                }
            }
        });
    }

    private void render() {
        int controlMode = viewModel.vDevice.getHeatPumpControlMode();
        // Mode 1 shows the indoor-temperature label. Any other value, such as 0 or 2, falls to the
        // outlet-water label.
        if (controlMode == 1) {
            bindingView.tvControlMode.setRightString("室内温度t");
        } else {
            bindingView.tvControlMode.setRightString("出水温度t");
        }
    }

    private void goBindDealer() {
        Bundle bundle = new Bundle();
        // The "data" key carries the device id and "phone" carries the current dealer phone. The
        // phone is null if the dealer lookup has not delivered yet.
        bundle.putString("data", viewModel.vDevice.getDeviceId());
        bundle.putString("phone", viewModel.phoneLiveData.getValue());
        AuxRouter.toAuxActivityForResult(DealerBindFragment.class, bundle, activityResultLauncher);
    }

    private void initSNAndInstructionBook() {
        // When an SN exists, the row's right text and hint are cleared. The listener set below
        // also makes the row clickable, so the manual opens with or without an SN.
        if (com.dormelor.device.TextUtils.isNotEmpty(viewModel.vDevice.netDevice.sn)) {
            bindingView.tvMenu.getViewDelegate().getRightTV().setText("");
            bindingView.tvMenu.getViewDelegate().getRightTV().setHint("");
            bindingView.tvMenu.setClickable(true);
        }

        // Constant.isVirtual is a global flag, separate from vDevice.isVirtual(). In that mode,
        // tapping only shows the virtual-device alert.
        if(Constant.isVirtual){
            bindingView.tvMenu.setOnClickListener(v -> {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
            });
        }else{
            bindingView.tvMenu.setOnClickListener(v -> {
                goInstructionBook();
            });
        }
    }

    /**
     * 跳转说明书页面
     */
    private void goInstructionBook() {
        String pdfInfo = viewModel.getInstruction();
        // A null or empty instruction shows a "no manual" toast instead of opening the PDF page.
        if (com.dormelor.device.TextUtils.isEmpty(pdfInfo)) {
            MyToast.show(R.string.common_device_no_bookinfo);
        } else {
            AuxRouter.toAuxFineActivity(PDFShowPage.class, pdfInfo);
        }
    }

    private void dealDeviceInfo(DeviceOtherInfo deviceOtherInfo) {
        // When getDeviceInfo() is null, the version becomes "" and the firmware row is cleared,
        // the same as for an empty version.
        String fireVersion = deviceOtherInfo.getDeviceInfo() == null ? "" : deviceOtherInfo.getDeviceInfo().getWifiSoftVersion();
        if (com.dormelor.device.TextUtils.isEmpty(fireVersion)) {
            bindingView.tvFirewareVersion.setRightString("");
        } else {
            bindingView.tvFirewareVersion.setRightString(fireVersion);
        }
        // The advertise text from the model extra fills the second-brand row.
        bindingView.tvSecondBrand.getViewDelegate().getRightTV().setText(deviceOtherInfo.getDeviceModelExtra().getAdvertise());
    }

    /**
     * 设置设备别名
     */
    private void setDeviceName() {
        if (viewModel.vDevice == null) {
            return;
        }
        // The alias shown in the row prefills the bottom dialog, which is given a limit of 20.
        String name = bindingView.tvName.getViewDelegate().getRightTV().getText().toString().trim();
        DialogNewUtils.showBottomDialog(context, "设备名称", name, 20, (dialog, data) -> {
            VDevice device = VDeviceManager.findByName(data);
            // A name already held by a device with another MAC is rejected locally. The device's
            // own current name passes, so saving an unchanged name still calls the API.
            if (device != null && !device.getMac().equals(viewModel.vDevice.getMac())) {
                MyToast.show(R.string.common_device_name_already_exists);
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("alias", data);
            AuxApi.getApi().changeDeviceName(viewModel.vDevice.getMac(), map)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(baseEntry -> {
                        MyToast.show(R.string.common_save_success);
                        viewModel.vDevice.netDevice.alias = data;
                        context.setResult(Activity.RESULT_OK);
                        bindingView.tvName.setRightString(viewModel.vDevice.getAlias());
                        dialog.dismiss();
                    });
        });
    }

    /**
     * 显示经销商绑定信息
     */
    private void showDealerBindInfo(String dealerPhone) {
        // The dealer phone is passed through PhoneUtil.getInsensitivePhone before display rather
        // than shown raw.
        bindingView.tvBindDealer.getViewDelegate().getRightTV().setText(PhoneUtil.getInsensitivePhone(dealerPhone));
    }



    /**
     * 显示用户共享信息
     */
    private void showUserShareInfo(Integer shareNum) {
        // For example, a count of 3 renders as "3位子用户".
        bindingView.tvShare.setRightString(shareNum + "位子用户");
    }

    /**
     * 设备转让
     * @param deviceId
     */
    private void transferDevice(String deviceId) {
        // Navigation goes ahead only when FastClickUtil.fastClick() returns true.
        if (!FastClickUtil.fastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        AuxRouter.toAuxActivity(DeviceTransferFragment.class, bundle);
    }


    /**
     * Registered as a field initializer, which runs during fragment construction.
     * registerForActivityResult must be called before the fragment is created.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Only RESULT_OK reloads the dealer, so a cancelled binding page leaves the shown
            // phone unchanged.
            viewModel.getDealer();
        }
    });

}
