/*
 * Base for device control pages: it reads the device and the virtual-mode flags from the fragment
 * arguments, listens for device query events while visible, and routes a matching event to
 * dealStatus or to the offline and speech-ack hooks that subclasses override. Commands go through
 * two shared Rx pieces. SendCommand turns a built control-info response into a send call to the
 * device. Render checks that the reply belongs to this device before calling dealStatus or showing
 * the reply's message. The throwable handler logs and toasts any error in that chain.
 */
package com.elrorel.smarthome.activity.control.v2.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.activity.control.v2.index.ControlModel;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.velrodex.rxlife1.RxLife;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import zz.base.lib.log.Finelog;

/**
 * 控制页面基类
 */
public abstract class BaseControlPage extends AuxFineFragment {
    protected boolean isVirtualMode;//虚拟模式
    protected VDevice vDevice;
    private ControlModel viewModel;
    protected boolean isPowerOn;//虚拟模式是否开机

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // When ControlTypeHelper yields no device, the flags below stay false and onSupportVisible
        // later finishes the page.
        vDevice = new ControlTypeHelper(getArguments()).getVDevice();
        if (vDevice == null) {
            return;
        }
        Bundle args = getArguments();
        if (args != null) {
            isVirtualMode = args.getBoolean("isVirtualMode", false);
            // isPowerOn is read only in virtual mode, where it defaults to true; outside virtual
            // mode it stays false.
            if (args.getBoolean("isVirtualMode", false)) {
                isPowerOn = args.getBoolean("isPowerOn", true);
            }
        }
        Finelog.e("12321", isVirtualMode + "," + isPowerOn);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (vDevice == null) {
            finish();
            return;
        }
        // The observer is registered with this fragment as owner, so onSupportInvisible can remove
        // it by owner when the page is hidden.
        getViewModel(DevicesViewModel.class).didQueryDeviceLiveData.observe(this, didQueryDeviceEvent -> {
            // Group devices skip this MAC filter. Single devices ignore events with no MAC, and
            // events whose MAC differs ignoring case; aa:bb and AA:BB still match.
            if (!vDevice.isGroup()) {
                if (didQueryDeviceEvent == null || didQueryDeviceEvent.mac == null || vDevice.getMac() == null) {
                    return;
                }
                if (!TextUtils.equals(didQueryDeviceEvent.mac.toUpperCase(), vDevice.getMac().toUpperCase())) {
                    return;
                }
            }
            // Only types 1 and 4 are handled; an event for any other type is ignored.
            switch (vDevice.getType()) {
                case 1://单元机
                    if (TextUtils.equals(didQueryDeviceEvent.mac.toUpperCase(), vDevice.getMac().toUpperCase())) {
                        if (vDevice.isOnLine()) {
                            dealStatus();
                            // A queryType 6 event also fires the speech-ack hook, after the status
                            // refresh.
                            if (didQueryDeviceEvent.queryType == 6) {
                                onReceiveCMDSpeechAck();
                            }
                        } else {
                            onDeviceOffline();
                        }
                    }
                    break;
                case 4://多联机子设备
                    if (TextUtils.equals(didQueryDeviceEvent.mac.toUpperCase(), vDevice.getMac().toUpperCase())) {
                        // A sub-device refreshes only when its own address is online; this type
                        // has no offline callback.
                        if (vDevice.isSubDeviceOnLine(vDevice.address)) {
                            dealStatus();
                        }
                    }
                    break;
            }
        });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        getViewModel(DevicesViewModel.class).didQueryDeviceLiveData.removeObservers(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 接收设备反馈的状态
     */
    public abstract void dealStatus();

    /**
     * Hook for an offline single unit; it is empty by default, so subclasses override it to react.
     */
    public void onDeviceOffline() {

    }

    /**
     * Hook called after dealStatus when a queryType 6 event arrives; it is empty by default.
     */
    public void onReceiveCMDSpeechAck() {

    }

    /**
     * A Func1 and an Action1 that fit the flatMap and subscribe steps of a subclass command chain,
     * with throwable as the error handler.
     */
    protected SendCommand sendCommand = new SendCommand();
    protected Render render = new Render();
    /**
     * Logs only the error's simple class name and shows a generic communication-error toast.
     */
    protected Action1<Throwable> throwable = throwable -> {
        Finelog.d("control error: " + throwable.getClass().getSimpleName());
        MyToast.show(R.string.common_account_communication_error);
    };

    /**
     * 把AUXACControlInfo发送给设备
     */
    public class SendCommand implements Func1<MyResponse<AUXACControlInfo>, Observable<MyResponse<String>>> {
        @Override
        public Observable<MyResponse<String>> call(MyResponse<AUXACControlInfo> response) {
            Finelog.d("SendCommand");
            Finelog.d(response);
            if (response != null) {
                Finelog.d("发送单元机或多联机子设备控制命令");
                Finelog.d(response.getData());
                // Only an SDK-success response is sent. The send is bound to the page lifecycle
                // and shows a progress dialog while it runs.
                if (response.isSdkSuccess())
                    return ARouter.getInstance().navigation(DeviceControlService.class).sendCommand(vDevice, response.getData())
                            .compose(RxLife.with(page).bindToLifecycle())
                            .compose(ComposeHelper.progress(new IProgressImpl(context)));
                // A failed build passes on its code and message with the device MAC as data, so
                // Render's MAC check accepts it and can toast the message.
                return Observable.just(new MyResponse<>(response.getCode(), response.getMessage(), vDevice.getMac()));
            } else {
                // A null input becomes a generic failure response.
                return Observable.just(MyResponse.fail());
            }
        }
    }

    /**
     * 接收设备的反馈
     */
    protected class Render implements Action1<MyResponse> {
        @Override
        public void call(MyResponse response) {
            Finelog.d("设备控制响应：" + response);
            // For a real device, the reply data must equal this device's MAC, ignoring case.
            // Virtual devices skip this check.
            if (!vDevice.isVirtual() && (response == null || response.getData() == null || !TextUtils.equals(vDevice.getMac().toUpperCase(), ((String) response.getData()).toUpperCase())))
                return;
            // Success refreshes the page through dealStatus; a failure shows its message only when
            // the message is not empty.
            if (response.isSdkSuccess()) {
                dealStatus();
            } else if (com.dormelor.device.TextUtils.isNotEmpty(response.getMessage())) {
                MyToast.show(response.getMessage());
            }
        }
    }

}
