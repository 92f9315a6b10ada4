/*
 * This screen appears after a device bind fails and offers a retry. It reads bindDevice,
 * configNotify, configInfo, mac and alias from the launching Intent. When configInfo has
 * hardwareType 999 and bindDevice is present, retry sends a BLE update request; otherwise it
 * re-sends the bind request with a new configId. On both paths, a server error code or an HTTP
 * exception shows a failure toast and is reported through ConfigHelp.reportConnectFault. On
 * success, onConfigSuccess opens ConfigSuccessFragment with mac, alias and configNotify, then
 * finishes.
 */
package com.obvaren.config.fragment;

import android.os.Bundle;
import android.view.View;

import com.dormelor.device.MyToast;
import com.dormelor.postcard.MainLooper;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.auxacnetwork.bean.BleUpdateConfigBean;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.utils.UUIDUtil;
import com.obvaren.config.R;
import com.obvaren.config.model.ConfigNotifyBean;
import com.obvaren.config.process.ConfigInfoBean;
import com.obvaren.config.util.ConfigHelp;

import retrofit2.HttpException;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class BindFailFragment extends AuxFineFragment {
    /**
     * mac and alias are not sent in either request; they are only passed on to the success screen.
     */
    private String mac ,alias;
    private ConfigInfoBean configInfo;
    private ConfigNotifyBean configNotify;

    @Override
    public int getlayout() {
        return R.layout.bind_fail_fragment;
    }
    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Missing extras come back as null.
        BindDevice bindDevice = (BindDevice) getIntent().getSerializableExtra("bindDevice");
        configNotify = (ConfigNotifyBean) getIntent().getSerializableExtra("configNotify");
        configInfo = (ConfigInfoBean) getIntent().getSerializableExtra("configInfo");
        mac = getIntent().getStringExtra("mac");
        alias = getIntent().getStringExtra("alias");
        Finelog.d(bindDevice);
        Finelog.d(mac);
        findViewById(R.id.tv_retry).setOnClickListener(view -> {
            // This branch runs only when all three conditions hold, and its return keeps the bind
            // path below from running.
            if(configInfo!=null&&null!=bindDevice&&configInfo.hardwareType==999){
                BleUpdateConfigBean.Request request = new BleUpdateConfigBean.Request();
                request.setDeviceId(configInfo.deviceId);
                request.setTransport(2);
                request.setPassCode(bindDevice.passCode);
                request.setDid(bindDevice.did);
                // Each retry gets a fresh UUID as its configId.
                request.setConfigId(UUIDUtil.getUUID());
                // No progress dialog is passed here, unlike the bind path. Subscriber errors are
                // logged.
                AuxApi.getApi().updateBle(request).compose(ComposeHelper.response(null, new OnDataFail() {
                    @Override
                    public void onFail(String msg) {
                        // This only defers to the base handler, so no toast or fault report is
                        // made here.
                        super.onFail(msg);
                    }

                    @Override
                    public <T> void onErrorCode(MyResponse<T> data) {
                        super.onErrorCode(data);
                        MyToast.show(R.string.common_device_bind_failure);
                        ConfigHelp.reportConnectFault(data.getCode(), data.getMessage(),configNotify);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        MyToast.show(R.string.common_device_bind_failure);
                        // Only HTTP exceptions are reported with their status code; any other
                        // throwable only shows the toast.
                        if (throwable instanceof HttpException){
                            HttpException httpException = (HttpException) throwable;
                            ConfigHelp.reportConnectFault(httpException.code(),httpException.getMessage(),configNotify);
                        }

                    }

                })).subscribe(response->{
                    onConfigSuccess();
                },Finelog::e);
                return;
            }
            // A fresh configId is written into the deserialized bindDevice before each bind
            // attempt.
            bindDevice.configId = UUIDUtil.getUUID();
            AuxApi.getApi().bindDevice(bindDevice)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnDataFail() {
                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                        }
                        @Override
                        public <T> void onErrorCode(MyResponse<T> data) {
                            super.onErrorCode(data);
                            MyToast.show(R.string.common_device_bind_failure);
                            ConfigHelp.reportConnectFault(data.getCode(), data.getMessage(),configNotify);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            super.onException(throwable);
                            MyToast.show(R.string.common_device_bind_failure);
                            if (throwable instanceof HttpException){
                                HttpException httpException = (HttpException) throwable;
                                ConfigHelp.reportConnectFault(httpException.code(),httpException.getMessage(),configNotify);
                            }

                        }
                    }))
                    .subscribe(response -> {
                        onConfigSuccess();
                    });
        });
    }
    /**
     * Routing is posted to the UI thread, and this screen is finished after ConfigSuccessFragment
     * is opened.
     */
    private void onConfigSuccess() {
        Finelog.d("找到设备--->绑定成功...");
        MainLooper.postOnUiThread(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            bundle.putString("alias", alias);
            bundle.putSerializable("configNotify", configNotify);
            AuxRouter.toAuxFineActivity(ConfigSuccessFragment.class, bundle);
            finish();
        });

    }
}
