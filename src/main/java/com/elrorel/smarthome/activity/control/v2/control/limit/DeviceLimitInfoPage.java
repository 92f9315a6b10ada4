/*
 * Shows power-limit information for a device and lets the user leave a grid power-limit task. The
 * src argument picks which explanation block is shown. The button displays the current limit
 * level, derived from the device's limit flag and value, and dealStatus refreshes that label when
 * status changes. Leaving the task asks for confirmation, calls the server, and returns RESULT_OK
 * to the caller before closing.
 */
package com.elrorel.smarthome.activity.control.v2.control.limit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.PowerLimitEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.DialogModel;
import com.elrorel.smarthome.activity.control.v2.control.BaseControlPage;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.supert.SuperTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class DeviceLimitInfoPage extends BaseControlPage {

    private SuperTextView btnPowerLimit;

    @Override
    public int getlayout() {
        return R.layout.page_device_limit_info;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        //根据来源显示不同的限电说明
        String source = (String) getData("src");
        // Only the exact source "gw" shows the grid block; null or any other source shows the
        // common one.
        if (TextUtils.equals(source,"gw")){
            findViewById(R.id.ll_guo_limit).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.ll_common_limit).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_next).setOnClickListener(view -> closeGuoWangLimit());
        // Kept as a field because dealStatus rewrites its right-hand label, so dealStatus relies
        // on this assignment having already run.
        btnPowerLimit = ((SuperTextView) findViewById(R.id.btn_power_limit));
        btnPowerLimit.setOnClickListener(view -> clickPowerLimit());
        // The index combines whether limiting is active with the device's limit value, and
        // getLevel turns that index into the displayed text.
        int powerLimit = PowerLimitEnum.indexOf(vDevice.isPowerLimit(), vDevice.getPowerLimit());
        btnPowerLimit.getViewDelegate().getRightTV().setText(PowerLimitEnum.getLevel(powerLimit));
    }

    private void clickPowerLimit(){
        // The guards run in order: locked, virtual, powered off. The first one that applies shows
        // its toast and stops.
        if (vDevice.isLock()) {
            MyToast.show(R.string.common_device_control_lock_message);
            return;
        }

        if (vDevice.isVirtual()) {
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }

        if (!vDevice.isPowerOn()) {
            MyToast.show(R.string.common_device_control_open_use_function);
            return;
        }
        ArrayList<String> name = new ArrayList<>();
        ArrayList<Integer> mResValues = new ArrayList<>();
        // The two lists stay index-aligned, so position i holds the name and normal icon of the
        // same supported limit mode.
        for (PowerLimitEnum limitEnum : vDevice.getPowerLimitFunc()) {
            name.add(limitEnum.getName());
            mResValues.add(PowerLimitEnum.getModeIconNormal(limitEnum));
        }

        DialogModel model = new DialogModel();
    }

    @Override
    public void dealStatus() {
        int powerLimit = PowerLimitEnum.indexOf(vDevice.isPowerLimit(), vDevice.getPowerLimit());
        btnPowerLimit.getViewDelegate().getRightTV().setText(PowerLimitEnum.getLevel(powerLimit));
    }

    private void closeGuoWangLimit() {
        DialogNewUtils.showCommonDialog(context, R.string.common_device_quit_guo_wang_limit, "退出国网任务", "取消",
                true, () -> {

                    // The server request carries only the device id.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("deviceId", vDevice.getDeviceId());

                    AuxApi.getApi().cancelGuoWangLimit(map)
                            .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                            .subscribe(o -> {
                                MyToast.show(R.string.common_quit_success);
                                // RESULT_OK lets the opening screen know the task was left. On
                                // failure the error is only logged and the page stays open.
                                context.setResult(Activity.RESULT_OK);
                                finish();
                            }, Finelog::e);


                }, () -> {

                });
    }


}
