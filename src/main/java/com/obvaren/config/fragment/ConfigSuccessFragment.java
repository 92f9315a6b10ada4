/*
 * Final step of device setup, where the user names the newly added device before leaving. On
 * creation it makes this device id the only new-device tag, reports a connect result when a notify
 * bean was passed, and clears the saved model id. The name field starts from the device category,
 * a passed alias or a fixed default, and the six suggestion labels can also fill it. The share and
 * confirm buttons both send the trimmed name and the saved serial number to the rename call for
 * the "mac" argument. Share then fetches QR content and opens the share page. Confirm goes to the
 * main screen, or shows a dialog when the server returns the device-bound code.
 */
package com.obvaren.config.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelor.device.MyToast;
import com.dormelor.exception.ServerException;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.viewmodle.EditViewComponent;
import com.obvaren.config.R;
import com.obvaren.config.fragment.wifi.InputWifiFragment;
import com.obvaren.config.manager.AppStoreManager;
import com.obvaren.config.model.ConfigNotifyBean;
import com.obvaren.config.util.ConfigHelp;
import com.obvaren.config.util.StringUtil;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;

@TitlebarStyle("white")
public class ConfigSuccessFragment extends AuxFineFragment {

    /**
     * Holds the device name shown in the deviceName field; the share and confirm handlers read the
     * name from its data value, not from the EditText.
     */
    EditViewComponent deviceNameComponent = new EditViewComponent(this, R.id.deviceName);

    /**
     * Stays empty unless the arguments carry a "deviceId"; the share flow passes it to the QR
     * content request.
     */
    private String deviceId = "";

    @Override
    public int getlayout() {
        return R.layout.congig_success_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId", "");
            // Clearing before adding leaves exactly one tag, so only this device is marked new; an
            // empty id leaves the existing tags untouched.
            if (!deviceId.isEmpty()) {
                AppStoreManager.getInstance().newDeviceTags.clear();
                AppStoreManager.getInstance().newDeviceTags.add(deviceId);
            }
            // The bean is optional; without it no connect result is reported.
            ConfigNotifyBean configNotifyBean = (ConfigNotifyBean) getArguments().getSerializable("configNotify");
            if(configNotifyBean != null){
                ConfigHelp.reportConnectFault(1,null, configNotifyBean);
            }
        }

        // Removed on every creation, whether or not arguments were passed.
        SpHelper.getInstance().removeStringValue("config_model_id");
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        findViewById(R.id.tv_share).setOnClickListener(v -> onClickShareDevice());
        findViewById(R.id.tv_next).setOnClickListener(v -> onClickConfirm());

        // Each suggestion label puts its text, passed through StringUtil.getLastName, into the
        // name field; views that are not TextViews are ignored.
        View.OnClickListener itemSelectClickListener = v -> {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                deviceNameComponent.data.postValue(StringUtil.getLastName(tv.getText().toString()));
            }
        };

        findViewById(R.id.info1).setOnClickListener(itemSelectClickListener);
        findViewById(R.id.info2).setOnClickListener(itemSelectClickListener);
        findViewById(R.id.info3).setOnClickListener(itemSelectClickListener);
        findViewById(R.id.info4).setOnClickListener(itemSelectClickListener);
        findViewById(R.id.info5).setOnClickListener(itemSelectClickListener);
        findViewById(R.id.info6).setOnClickListener(itemSelectClickListener);

        // Categories 10 and 4 get a fixed default name and hide the suggestion row and tips. Any
        // other category keeps them and uses the "alias" data when it is non-empty, falling back
        // to a fixed name.
        if (Constant.configCategory == 10) {
            deviceNameComponent.data.postValue(StringUtil.getLastName("空气源热泵"));
            findViewById(R.id.ll_select).setVisibility(View.GONE);
            findViewById(R.id.tv_tips).setVisibility(View.GONE);
        } else if (Constant.configCategory == 4) {
            deviceNameComponent.data.postValue(StringUtil.getLastName("吸油烟机"));
            findViewById(R.id.ll_select).setVisibility(View.GONE);
            findViewById(R.id.tv_tips).setVisibility(View.GONE);
        } else {
            String alias = (String) getData("alias");
            if(!TextUtils.isEmpty(alias)) {
                deviceNameComponent.data.postValue(alias);
            }else{
                deviceNameComponent.data.postValue(StringUtil.getLastName("奥克斯空调"));
            }
        }

        // The clear icon empties the name and hides itself. The text watcher and focus listener
        // below show it again only while the field is focused and holds non-blank text, so both
        // listeners must apply the same rule.
        View ivDelete = findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(v -> {
            deviceNameComponent.data.postValue("");
            ivDelete.setVisibility(View.GONE);
        });
        EditText editText = findViewById(R.id.deviceName);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim()) && editText.isFocused()) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !TextUtils.isEmpty(editText.getText().toString().trim())) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        });
    }

    private void onClickShareDevice() {
        Bundle bundle = new Bundle();
        // Trimmed so a name made only of spaces counts as empty.
        String deviceName = deviceNameComponent.data.getValue().trim();

        if (deviceName.isEmpty()) {
            MyToast.show("请填写设备名称");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        String mac = getArguments().getString("mac");
        params.put("sn", SpHelper.getInstance().getStringValue("config_sn"));
        params.put("alias", deviceName);
        // The QR request runs only inside the rename success callback, so the share page receives
        // the name just sent to the server.
        AuxApi.getApi().changeDeviceName(mac, params)
                .compose(ComposeHelper.response(new IProgressImpl(context),new OnToastDataFail()))
                .subscribe(o -> {
                    AuxApi.getInstance().getQrContent(deviceId, 1, context)
                            .subscribe(component -> {
                                bundle.putString("qrContent", component.qrContent);
                                bundle.putString("deviceName", deviceName);
                                bundle.putString("from", "config_success");
                                AuxRouter.toAuxFineActivity("/share/devices", bundle);
                            }, MyToast::show);
                });
    }

    private void onClickConfirm() {
        String deviceName = deviceNameComponent.data.getValue().trim();
        String mac = getArguments().getString("mac");

        // The duplicate-name check runs before the empty check, so for a blank name
        // VDeviceManager.hasDeviceName decides which message appears.
        if (VDeviceManager.hasDeviceName(deviceName,mac)) {
            MyToast.show(R.string.common_device_name_already_exists);
            return;
        }

        if (deviceName.isEmpty()) {
            MyToast.show(R.string.common_device_pls_input_name);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("sn", SpHelper.getInstance().getStringValue("config_sn"));
        params.put("alias", deviceName);

        // The device-bound code is handled in two places: the overridden onErrorCode opens the
        // bound dialog instead of the default handling, and the error callback below does the same
        // for a ServerException with that code.
        AuxApi.getApi().changeDeviceName(mac, params)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail(){
                    @Override
                    public <T> void onErrorCode(MyResponse<T> response) {
                        if(response.getCode() == DEVICE_BE_BOUND_CODE){
                            deviceBeBound();
                        }else {
                            super.onErrorCode(response);
                        }
                    }
                }))
                .compose(RxLife.with(page).bindOnDestroy())
                .subscribe(response -> MainLooper.postOnUiThread(()->{
                            AppStoreManager.getInstance().toMain();
                        })
                        , new MyThrowableAction1() {
                            @Override
                            public void call(Throwable throwable) {
                                // A ServerException with any other code does nothing here and
                                // leaves the user on this page; every other failure still goes to
                                // the main screen.
                                if (throwable instanceof ServerException) {
                                    if(((ServerException) throwable).getCode() == OnDataFail.DEVICE_BE_BOUND_CODE){
                                        deviceBeBound();
                                    }
                                } else {
                                    AppStoreManager.getInstance().toMain();
                                }
                            }
                });
    }

    /**
     * The first callback returns to the main screen. The second finishes this page; when the flow
     * began from "scan", it first reopens the Wi-Fi input page with the same arguments.
     */
    private void deviceBeBound(){
        DialogNewUtils.showCommonDialog(context, R.string.common_device_already_be_bound,
                "确认", "重新配网", true,() -> {
                    MainLooper.postOnUiThread(()->{
                        AppStoreManager.getInstance().toMain();
                    });
                },() -> {
                    if(TextUtils.equals(getArguments().getString("from"), "scan")) {
                        AuxRouter.toAuxActivity(InputWifiFragment.class, getArguments());
                        finish();
                    }else{
                        finish();
                    }
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        return true;
    }

}
