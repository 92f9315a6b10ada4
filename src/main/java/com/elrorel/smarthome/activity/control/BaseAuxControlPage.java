/*
 * Control page base that sends a command for the device named in the page arguments, then treats a
 * matching device query result as the device's confirmation. While the page is resumed, each
 * result from the shared DevicesViewModel that matches this device and finds it online pushes the
 * device address into two subjects. confirmSubject ends the single 3-second wait that
 * sendMQCommand opens with a progress dialog. responseSubject drives throttled updateUI calls
 * until onPause. Subclasses fill in updateUI and showCommandSentToast.
 */
package com.elrorel.smarthome.activity.control;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import zz.base.lib.log.Finelog;

public abstract class BaseAuxControlPage<VM extends BaseViewModel, SV extends ViewDataBinding> extends BaseAuxPage<VM,SV> {
    protected Bundle arguments; //外部传参数
    protected VDevice vDevice;

    /**
     * Holds the throttled response subscription added in onResume; onPause clears it so each
     * resume starts one fresh subscription.
     */
    private final CompositeDisposable statusDisposables = new CompositeDisposable();//需要后端响应，不断发送
    /**
     * Holds at most the wait for the latest command, because sendMQCommand clears it before adding
     * a new one.
     */
    private final CompositeDisposable controlDisposables = new CompositeDisposable();//命令确认接收一次

    /**
     * PublishSubject only delivers to current subscribers, so an ack pushed before sendMQCommand
     * subscribes never ends that command's wait.
     */
    private final PublishSubject<Integer> confirmSubject = PublishSubject.create(); //命令确认接收流
    private final PublishSubject<Integer> responseSubject = PublishSubject.create();//后端确认流


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // With no arguments the hosting activity is finished and vDevice is left null.
        if (arguments == null) {
            requireActivity().finish();
            return;
        }
        vDevice = new ControlTypeHelper(arguments).getVDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer uses this page as owner and is removed in onPause, so resuming again does
        // not stack observers.
        new ViewModelProvider(requireActivity()).get(DevicesViewModel.class).didQueryDeviceLiveData.observe(this, d -> {
            //群组或mac相同的设备才处理
            if (vDevice.isGroup() || d != null && d.mac != null && vDevice.getMac() != null
                    && TextUtils.equals(d.mac.toUpperCase(), vDevice.getMac().toUpperCase())) {
                // Both checks compare d.mac again and skip a null d, d.mac or device mac; only
                // type 1 and type 4 push confirmations, other types are ignored.
                switch (vDevice.getType()) {
                    // Type 1 devices count as confirmed when isOnLine() is true; the same address
                    // feeds both the one-shot wait and the UI refresh stream.
                    case 1:
                        //已经在线，更新命令流
                        if (d != null && d.mac != null && vDevice.getMac() != null
                                && TextUtils.equals(d.mac.toUpperCase(), vDevice.getMac().toUpperCase()) && vDevice.isOnLine()) {
                            Finelog.i("control command receive ack");
                            confirmSubject.onNext(vDevice.address);
                            responseSubject.onNext(vDevice.address);
                        }
                        break;
                    // Type 4 checks online state per sub-device, using this page's address.
                    case 4:
                        //已经在线，更新命令流
                        if (d != null && d.mac != null && vDevice.getMac() != null
                                && TextUtils.equals(d.mac.toUpperCase(), vDevice.getMac().toUpperCase()) && vDevice.isSubDeviceOnLine(vDevice.address)) {
                            confirmSubject.onNext(vDevice.address);
                            responseSubject.onNext(vDevice.address);
                        }
                        break;
                }
            }
        });
        // throttleLatest with emitLast true passes the first ack at once and then at most one per
        // second, keeping the latest; acks at 0, 0.3 and 0.8 s give updateUI at 0 s and again at
        // about 1 s. The empty error handler drops stream errors.
        statusDisposables.add(responseSubject
                .throttleLatest(1, TimeUnit.SECONDS, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> {
                    Finelog.i("control command further success");
                    updateUI();
                }, e -> { }));
    }

    @Override
    public void onPause() {
        super.onPause();
        new ViewModelProvider(requireActivity()).get(DevicesViewModel.class).didQueryDeviceLiveData.removeObservers(this);
        // clear() disposes the subscription but keeps the container usable, which onResume relies
        // on when it adds again.
        statusDisposables.clear();
    }

    /**
     * 发送命令
     * @param remoteData 命令字结构
     */
    protected void sendMQCommand(MyResponse<AUXACControlInfo> remoteData) {
        // The command data is stored on the device and shown at once, before any confirmation
        // arrives.
        MyApplication.getInstance().sendCommand(vDevice, remoteData.getData());
        vDevice.setControlInfo(vDevice.address,remoteData.getData());
        updateUI();
        // Disposing the previous wait keeps an older command's timeout from hiding the dialog or
        // showing the failure toast for this one.
        controlDisposables.clear();
        // take(1) before timeout: the first confirmation ends the wait; with none within 3 s the
        // error branch hides the progress dialog and shows the failure toast.
        controlDisposables.add(confirmSubject
                .take(1)
                .timeout(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> showProgressDialog())
                .doOnNext(n -> hideProgressDialog())
                .subscribe(address -> {
                    Finelog.i("control command first success");
                    showCommandSentToast();
                    updateUI();
                }, e -> {
                    hideProgressDialog();
                    MyToast.show("通讯异常，请稍后重试");
                }));
    }

    /**
     * Hook called once when a command is confirmed; empty here.
     */
    public  void showCommandSentToast(){}


    /**
     * Hook for redrawing from vDevice; called after sending, on first confirmation and on each
     * throttled response.
     */
    public  void updateUI(){};

}
