/*
 * Shows the bind-failure screen and lets the user retry binding with the BindDevice,
 * ConfigNotifyBean and mac taken from the launching intent. The retry button sends the bind
 * request again through AuxApi with a progress dialog. Error codes and HTTP exceptions both show a
 * failure toast and report a fault together with the notification. On success, onConfigSuccess
 * passes the mac and the notification to ConfigSuccessFragment and closes this page.
 */
package com.elrorel.smarthome.activity.configdevice.v2.result;

import android.os.Bundle;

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
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigHelp;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigNotifyBean;
import com.elrorel.smarthome.bean.BindDevice;

import retrofit2.HttpException;
import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class BindFailFragment extends AuxFineFragment {

    /**
     * Read from the intent and used twice: attached to fault reports and forwarded to the success
     * page, so it must be set before retry is clicked.
     */
    ConfigNotifyBean configNotify;
    private String mac;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // The retry lambda captures this object, so every retry sends the same BindDevice instead
        // of reading the intent again.
        BindDevice bindDevice = (BindDevice) getIntent().getSerializableExtra("bindDevice");

        configNotify = (ConfigNotifyBean) getIntent().getSerializableExtra("configNotify");
        mac = getIntent().getStringExtra("mac");
        Finelog.d(bindDevice);
        Finelog.d(mac);

        findViewById(R.id.tv_retry).setOnClickListener(v -> {
            //重试绑定
            AuxApi.getApi().bindDevice(bindDevice)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnDataFail() {
                        @Override
                        public void onFail(String failMessage) {
                            super.onFail(failMessage);
                        }

                        @Override
                        public <T> void onErrorCode(MyResponse<T> mResponse) {
                            super.onErrorCode(mResponse);
                            MyToast.show(R.string.common_device_bind_failure);
                            // Reports the server's own code and message, whereas the
                            // config-failure page reports -1 with no message.
                            ConfigHelp.reportConnectFault(mResponse.getCode(), mResponse.getMessage(),configNotify);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            super.onException(throwable);
                            MyToast.show(R.string.common_device_bind_failure);

                            // Only an HttpException carries a status code to report; any other
                            // throwable just shows the toast.
                            if (throwable instanceof HttpException) {
                                HttpException httpException = (HttpException) throwable;

                                ConfigHelp.reportConnectFault(httpException.code(), httpException.getMessage(),configNotify);
                            }
                        }
                    })).subscribe(o -> onConfigSuccess());

        });

    }

    private void onConfigSuccess() {
        Finelog.d("找到设备--->绑定成功...");

        // Posted to the main looper so that navigation and finish run on the UI thread, whatever
        // thread delivers the result; the keys "mac" and "configNotify" are the ones the success
        // page reads.
        MainLooper.postOnUiThread(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            bundle.putSerializable("configNotify", configNotify);
            AuxRouter.toAuxFineActivity(ConfigSuccessFragment.class, bundle);
            // Finishing removes the failure page, so going back from the success page does not
            // return here.
            finish();
        });
    }

    @Override
    public int getlayout() {
        return R.layout.bind_fail_fragment;
    }

}
