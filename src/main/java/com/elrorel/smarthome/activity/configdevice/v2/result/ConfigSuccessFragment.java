/*
 * Shows the configuration-success screen, where the user names the new device before moving on to
 * MainActivity. On creation it reports success with code 1, removes the saved "configModelId", and
 * prefills the name through deviceNameComponent with a base name that getLastName makes unique.
 * The preset labels fill the field the same way, and text and focus listeners toggle a delete
 * icon. Saving calls changeDeviceName with the mac argument, Constant.configSn and the alias. The
 * device-already-bound code can arrive either as an error response or as a ServerException, and
 * either way it opens the deviceBeBound dialog. Back presses are consumed.
 */
package com.elrorel.smarthome.activity.configdevice.v2.result;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelor.device.MyToast;
import com.dormelor.exception.ServerException;
import com.dormelor.finefragment.MyIntent;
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
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigHelp;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigNotifyBean;
import com.elrorel.smarthome.activity.configdevice.v2.start.InputWifiFragment;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.viewmodle.EditViewComponent;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;

@TitlebarStyle("white")
public class ConfigSuccessFragment extends AuxFineFragment {

    /**
     * Holds the name field's value. The save handler reads it, and the preset labels, the delete
     * icon and the defaults post new values into it.
     */
    EditViewComponent deviceNameComponent = new EditViewComponent(this, R.id.deviceName);

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        //credit  上传配网成功的信息
        if (getArguments() != null) {
            ConfigHelp.reportConnectFault(1, null, (ConfigNotifyBean) getArguments().getSerializable("configNotify"));
        }

        //配网成功后，将设备型号清除
        SpHelper.getInstance().removeStringValue("configModelId");

        //设备重命名
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the checks, so " Hall " and "Hall" count as the same
                // name.
                String name = deviceNameComponent.data.getValue().trim();
                // Either failing check shows a toast and returns before any request is made.
                if (VDeviceManager.hasDeviceName(name)) {
                    MyToast.show(R.string.common_device_name_already_exists);
                    return;
                }
                if (name.isEmpty()) {
                    MyToast.show(R.string.common_device_pls_input_name);
                    return;
                }
                String mac = getArguments().getString("mac");

                Map<String, Object> data = new HashMap<>();
                // A null configSn is sent as an empty string, so the map never holds null.
                data.put("sn", Constant.configSn == null ? "" : Constant.configSn);
                data.put("alias", name);

                AuxApi.getApi().changeDeviceName(mac, data)
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                            @Override
                            public <T> void onErrorCode(MyResponse<T> mResponse) {
                                // The already-bound code is caught here and opens the dialog;
                                // every other code goes to the base handling.
                                if (mResponse.getCode() == DEVICE_BE_BOUND_CODE) {
                                    deviceBeBound();
                                } else {
                                    super.onErrorCode(mResponse);
                                }
                            }
                        }))
                        .compose(RxLife.with(page).bindOnDestroy())
                        .subscribe(ignored -> {
                            //开始跳转
                            MainLooper.postOnUiThread(() -> MyIntent.buildIntent(MainActivity.class).start());
                        }, new MyThrowableAction1() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof ServerException) {
                                    // The same bound code can also reach the error callback as a
                                    // ServerException, so both paths lead to deviceBeBound; other
                                    // throwables are ignored here.
                                    if (((ServerException) throwable).getCode() == OnDataFail.DEVICE_BE_BOUND_CODE) {
                                        deviceBeBound();
                                    }
                                }
                            }
                        });
            }
        });

        // One listener serves all six preset labels: the tapped label's text becomes the base
        // name, and getLastName deduplicates it before it is posted.
        View.OnClickListener listener = v -> {
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                deviceNameComponent.data.postValue(getLastName(textView.getText().toString()));
            }
        };

        findViewById(R.id.info1).setOnClickListener(listener);
        findViewById(R.id.info2).setOnClickListener(listener);
        findViewById(R.id.info3).setOnClickListener(listener);
        findViewById(R.id.info4).setOnClickListener(listener);
        findViewById(R.id.info5).setOnClickListener(listener);
        findViewById(R.id.info6).setOnClickListener(listener);

        // Category 4 gets its own default name and hides the preset list and the tip; every other
        // category gets the general default.
        if (Constant.configCategory == 4) {
            deviceNameComponent.data.postValue(getLastName("吸油烟机"));
            findViewById(R.id.ll_select).setVisibility(View.GONE);
            findViewById(R.id.tv_tips).setVisibility(View.GONE);
        } else {
            deviceNameComponent.data.postValue(getLastName("奥克斯空调"));
        }

        View ivDelete = findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(v -> {
            // Clearing posts an empty value, and the icon is hidden here directly instead of
            // waiting for the text watcher.
            deviceNameComponent.data.postValue("");
            ivDelete.setVisibility(View.GONE);
        });

        EditText editText = (EditText) findViewById(R.id.deviceName);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon shows only when the trimmed text is non-empty and the field has focus;
                // the focus listener below applies the same rule when focus changes.
                if (TextUtils.isEmpty(s.toString().trim()) || !editText.isFocused()) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Confirm goes straight to MainActivity. The second action restarts configuration the way the
     * failure page's retry does: it reopens InputWifiFragment only when "from" is "scan".
     */
    private void deviceBeBound() {
        DialogNewUtils.showCommonDialog(context, R.string.common_device_already_be_bound, "确认", "重新配网", true, () -> {
            //点击了确认，直接跳转
            MainLooper.postOnUiThread(() -> MyIntent.buildIntent(MainActivity.class).start());
        }, () -> {
            //点击了重新配网
            //返回到确认WiFI界面，并把此任务移除；如果返回到扫描页面，则重新触发之前的任务
            String from = getArguments().getString("from");
            if (TextUtils.equals(from, "scan")) {
                AuxRouter.toAuxFineActivity(InputWifiFragment.class, getArguments());
                finish();
            } else {
                finish();
            }
        });
    }

    /**
     * Tries baseName, then baseName1 through baseName99, and returns the first candidate that
     * matches no existing alias. For example, if the aliases "Room" and "Room1" exist, "Room"
     * yields "Room2". If all 100 candidates are taken, the last one tried, baseName99, is
     * returned.
     */
    public String getLastName(String name) {
        // 在名称后追加序号，直到不与已有设备重名
        String baseName = name;
        for (int i = 0; i < 100; i++) {
            name = baseName + (i == 0 ? "" : i);
            boolean have_name = false;
            for (int j = 0; j < VDeviceManager.getAllVDevice().size(); j++) {
                String alias = VDeviceManager.getAllVDevice().get(j).netDevice.alias;
                if (name.equals(alias)) {
                    have_name = true;
                    break;
                }
            }
            if (!have_name) {
                return name;
            }
        }
        return name;
    }

    @Override
    public int getlayout() {
        return R.layout.congig_success_fragment;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so the user cannot leave this page by going
        // back.
        return true;
    }
}
