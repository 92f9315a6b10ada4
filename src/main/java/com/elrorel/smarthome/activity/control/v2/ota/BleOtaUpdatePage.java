/*
 * Runs a Bluetooth firmware update screen for one device, found by MAC, and carries the update
 * through after the user confirms. Confirming sends an update request through the view model. The
 * device's replies then arrive through the DidBleOtaLiveData instance into dealBleNotify, which
 * starts the firmware download when the device accepts, answers each fragment request, and
 * switches to a success layout once the transfer completes. The `start` flag links these steps:
 * notifications are ignored until the request is sent, and the back key asks for confirmation
 * while it is set. If Bluetooth turns off or an offline event arrives, the page returns to the
 * device list, and sticky progress events for the matching device id drive the progress bar.
 */
package com.elrorel.smarthome.activity.control.v2.ota;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.utils.FineNetUtils;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.event.BleOtaOfflineEvent;
import com.elrorel.event.BleStateChangeEvent;
import com.elrorel.http.req.WifiSoftwareResp;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.devicelist.event.OTAUpdateProgressEvent;
import com.elrorel.smarthome.app.viewmodel.DidBleOtaLiveData;
import com.elrorel.smarthome.auxacnetwork.bean.BleOtaNotifyBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.databinding.FragmentFirewareUpdateBinding;
import com.elrorel.smarthome.receiver.BleStateChangedReceiver;
import com.elrorel.smarthome.utils.DialogNewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

/**
 * 蓝牙ota
 */
@TitlebarStyle("white")
@EventEnable
public class BleOtaUpdatePage extends BaseAuxPage<BleOtaUpdateViewModel, FragmentFirewareUpdateBinding> {

    /**
     * Created in onFinishedCreate and released in onDestroyView; nulled after unregistering so it
     * is never unregistered twice.
     */
    private BleStateChangedReceiver bleStateChangedReceiver;

    /**
     * Loading view, created fresh on each bleUpgrade call. It is still null before the first
     * request, so every place that closes it checks for null first.
     */
    private IProgressImpl iProgress;

    /**
     * Read only after the device lookup succeeds, so it stays null when no device matches the MAC;
     * the null checks in showHideOTAInProcess then skip the animation.
     */
    private AnimationDrawable animBackground;

    /**
     * Set once the update request has been sent, and cleared when the device refuses it.
     * dealBleNotify ignores every notification until then, and the back key asks for confirmation
     * only while it is true.
     */
    private boolean start = false;

    /**
     * Stays null when no device matches the MAC. In that case onFinishedCreate returns early, and
     * onOTAProgressUpdate ignores every event.
     */
    private VDevice vDevice;
    private WifiSoftwareResp softInfo;
    private Integer deviceType;

    @Override
    protected int getLayout() {
        return R.layout.fragment_fireware_update;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // softInfo is dereferenced a few lines below and in every later step, so the caller must
        // supply it. deviceType is unboxed when passed to requestUpdate, so a missing value throws
        // a NullPointerException only at that point.
        deviceType = (Integer) getData("deviceType");
        softInfo = (WifiSoftwareResp) getData("softInfo");
        String mac = (String) getData("mac");
        String currentVersion = (String) getData("softVersion");
        String upgradeContent = (String) getData("description");

        vDevice = VDeviceManager.getVDeviceByMac(mac);
        // Returning here leaves the button without a handler and registers no observer and no
        // receiver, so the page stays inert.
        if (vDevice == null) {
            return;
        }

        animBackground = (AnimationDrawable) bindingView.ivSpeechAnim.getBackground();

        // The "3" fills the placeholder in the notice string. The update request goes out only
        // from the dialog's confirm action.
        bindingView.btnNext.setOnClickListener(v -> {
            new CancelConfirmDialog(requireContext())
                    .setTitle(getString(R.string.dialog_title))
                    .setContent(getString(R.string.common_fireware_update_notice, "3"))
                    .setConfirm(getString(R.string.common_now_upgrade), this::bleUpgrade)
                    .show();
        });

        showPage(currentVersion, softInfo.getSoftVersion(), upgradeContent);

        // The observer is removed in onDestroy; while the page is stopped LiveData holds the
        // latest notification back and hands it on when the page starts again.
        DidBleOtaLiveData.get().observe(BleOtaUpdatePage.this, this::dealBleNotify);

        bleStateChangedReceiver = new BleStateChangedReceiver();
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered with the host activity rather than this page, so it must be unregistered in
        // onDestroyView.
        requireActivity().registerReceiver(bleStateChangedReceiver, intentFilter);
    }

    private void bleUpgrade() {
        // Nothing is sent, and start stays false, unless the manager reports the link verified for
        // this device's MAC and Bluetooth is enabled.
        if (!BleManager.getInstance().isBleVerifyPassAndMac(vDevice.getMac()) || !BleManager.getInstance().getBleEnable()) {
            MyToast.show("蓝牙未连接");
            return;
        }
        // A new loading view is created on every attempt. It stays on screen until a reply closes
        // it: a refusal, no network, or the end of the download.
        iProgress = new IProgressImpl(context);
        iProgress.showLoadingView();
        viewModel.requestUpdate(deviceType, softInfo.getHardVersion(), softInfo.getSoftVersion());
        start = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is null when onFinishedCreate returned early, so the check avoids
        // unregistering a receiver that was never registered.
        if (bleStateChangedReceiver != null) {
            requireActivity().unregisterReceiver(bleStateChangedReceiver);
            bleStateChangedReceiver = null;
        }
    }

    /**
     * Dispatches on the notification type. 0x00 answers the update request, 0x10 reports the
     * download as complete, 0x20 asks for a file fragment and 0x30 ends the transfer. Any other
     * type is ignored.
     */
    private void dealBleNotify(BleOtaNotifyBean bleOtaNotifyBean) {
        if (bleOtaNotifyBean == null || !start) {
            return;
        }
        switch (bleOtaNotifyBean.getType()) {
            case 0x00:
                // 判断是否支持更新
                Finelog.d("收到升级通知应答");
                boolean isSupportUpdate = bleOtaNotifyBean.isSupportUpdate();
                if (isSupportUpdate) {
                    boolean netWorkConnected = FineNetUtils.isNetWorkConnected();
                    // Without a network the loading view closes, but start stays true. Later
                    // notifications are therefore still handled, and the back key still asks for
                    // confirmation.
                    if (!netWorkConnected) {
                        MyToast.show("似乎与互联网断开连接了");
                        if (iProgress != null) {
                            iProgress.cancelLoadingView();
                        }
                        return;
                    }
                    // 下载文件
                    viewModel.downloadFile(context, deviceType, softInfo, bleOtaNotifyBean, () -> {
                        if (iProgress != null) {
                            iProgress.cancelLoadingView();
                        }
                    });
                } else {
                    // Known refusal codes are 1 (same version), 2 (device running) and 3
                    // (communication fault). Any other code is shown as a raw number. The update
                    // has not started, so the loading view closes and leaving asks no confirmation.
                    if (iProgress != null) {
                        iProgress.cancelLoadingView();
                    }
                    start = false;
                    if (bleOtaNotifyBean.getNoUpdateReason() == 1) {
                        MyToast.show("升级失败，版本信息相同");
                    } else if (bleOtaNotifyBean.getNoUpdateReason() == 2) {
                        MyToast.show("升级失败，当前在运行");
                    } else if (bleOtaNotifyBean.getNoUpdateReason() == 3) {
                        MyToast.show("升级失败，通讯故障");
                    } else {
                        MyToast.show("升级失败，失败原因" + bleOtaNotifyBean.getNoUpdateReason());
                    }
                }
                break;

            case 0x20:
                // 发送文件片段应答
                Finelog.d("收到文件传输请求");
                // The view model answers with the slice of the loaded image that this notification
                // asks for, given by its start byte and needed length.
                viewModel.sendFileSendAck(bleOtaNotifyBean);
                break;

            case 0x30:
                // 传输完成请求
                // 升级成功
                Finelog.d("传输完成请求");
                // The device is acknowledged first, then the success layout replaces the version
                // and progress blocks. start stays true, so pressing back still asks for
                // confirmation.
                viewModel.sendFileSendSuccessAck(bleOtaNotifyBean);
                bindingView.llUpgradeSuccess.setVisibility(View.VISIBLE);
                bindingView.tvCurrentVersion1.setText(String.format("已升级至最新版本%s", softInfo.getSoftVersion()));
                bindingView.llCurrentVersion.setVisibility(View.GONE);
                bindingView.llUpgradeVersion.setVisibility(View.GONE);
                bindingView.containerOtaInProgress.setVisibility(View.GONE);
                // The dialog's single button leads to the main device list through the router
                // service.
                DialogNewUtils.showDialogLatest(requireActivity(), "升级成功", "您的设备即将重启", "返回设备页", false, () -> {
                    ARouter.getInstance()
                            .navigation(MainPageService.class)
                            .goMainDeviceList(requireActivity());
                });
                break;
            case 0x10:
                //下载文件完成
                Finelog.d("收到下载完成应答");
                // Shows the progress block and starts the animation. Percentage updates then come
                // through onOTAProgressUpdate.
                showHideOTAInProcess(true);
                break;
        }
    }

    /**
     * Only one version block stays visible. It shows the current version when no newer version is
     * offered or the two versions are equal. For example, current "1.0" and offered "1.1" show the
     * upgrade block with its notes. TextUtils.equals treats two nulls as equal.
     */
    private void showPage(String currentVersion, String upgradeVersion, String upgradeContent) {
        // This call makes both version blocks visible, so each branch below must hide the one it
        // does not use.
        showHideOTAInProcess(false);
        if (upgradeVersion == null) {
            bindingView.llCurrentVersion.setVisibility(View.VISIBLE);
            bindingView.llUpgradeVersion.setVisibility(View.GONE);
            bindingView.tvCurrentVersion.setText(String.format("当前版本：%s", currentVersion));
        } else if (TextUtils.equals(currentVersion, upgradeVersion)) {
            bindingView.llCurrentVersion.setVisibility(View.VISIBLE);
            bindingView.llUpgradeVersion.setVisibility(View.GONE);
            bindingView.tvCurrentVersion.setText(String.format("当前版本：%s", currentVersion));
        } else {
            bindingView.llCurrentVersion.setVisibility(View.GONE);
            bindingView.llUpgradeVersion.setVisibility(View.VISIBLE);
            bindingView.tvUpgradeVersion.setText(String.format("可升级至最新版本%s", upgradeVersion));
            bindingView.tvUpgradeContent.setText(upgradeContent);
        }
    }

    private void showHideOTAInProcess(boolean visible) {
        // While the update is in progress, both version blocks are hidden. Hiding it again
        // restores both blocks, and showPage then trims one of them.
        if (visible) {
            bindingView.containerOtaInProgress.setVisibility(View.VISIBLE);
            bindingView.llUpgradeVersion.setVisibility(View.GONE);
            bindingView.llCurrentVersion.setVisibility(View.GONE);
            bindingView.tvOtaInProgress.setText("正在更新中，请不要断网断电及退出当前页面， 预计3分钟完成…");
            if(animBackground!=null && !animBackground.isRunning()){
                animBackground.start();
            }
        } else {
            bindingView.containerOtaInProgress.setVisibility(View.GONE);
            bindingView.llUpgradeVersion.setVisibility(View.VISIBLE);
            bindingView.llCurrentVersion.setVisibility(View.VISIBLE);
            if(animBackground!=null && animBackground.isRunning()){
                animBackground.stop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the observe call in onFinishedCreate, so notifications stop reaching this
        // page once it is destroyed.
        DidBleOtaLiveData.get().removeObservers(BleOtaUpdatePage.this);
    }

    /**
     * Because the subscription is sticky, the last progress event posted is delivered as soon as
     * the page registers. Events for other device ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOTAProgressUpdate(OTAUpdateProgressEvent event) {
        if (vDevice == null) {
            return;
        }
        if (TextUtils.equals(event.getDid(), vDevice.getDid())) {
            Finelog.d("收到mqtt ota进度通知，did: " + event.getDid() + "，进度:" + event.getContent());

            // Code 200 closes the progress block. Any other code treats the content as a
            // percentage: content 45 shows "45%" and sets the bar to 45.
            if (event.getCode() == 200) {
                showHideOTAInProcess(false);
            } else {
                bindingView.tvOtaPercent.setText(event.getContent() + "%");
                bindingView.progressBar.setProgress(event.getContent());
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleAdapterChanged(BleStateChangeEvent event) {
        Finelog.i(simpleName+"监听到蓝牙状态改变，state : " + event.getState());
        // Only the off and turning-off states act. Other Bluetooth states are logged and ignored.
        switch (event.getState()) {
            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_OFF:
                MyToast.show("蓝牙已断开");
                ARouter.getInstance()
                        .navigation(MainPageService.class)
                        .goMainDeviceList(requireActivity());
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleAdapterChanged(BleOtaOfflineEvent event) {
        MyToast.show("蓝牙已断开");
        ARouter.getInstance()
                .navigation(MainPageService.class)
                .goMainDeviceList(requireActivity());
    }

    @Override
    protected boolean handleBackCallBack() {
        return true;
    }

    @Override
    protected void onBackCalled() {
        super.onBackCalled();
        // While an update is running, leaving needs a second confirmation, and the dialog finishes
        // the host activity. Before the request, or after a refusal, back closes it at once.
        if(start){
            new CancelConfirmDialog(requireContext())
                    .setContent(getString(R.string.confirm_exit_update))
                    .setConfirm(getString(R.string.reconfirm),()->context.finish())
                    .show();
        }else {
            context.finish();
        }
    }
}
