/*
 * Shows the children-mode preset scene, taking its banner, title, body and recommend type from the
 * ChildrenMode enum entry. The function-edit link is hidden and the action menu stays visible. The
 * action row shows a one-line summary of the device action held by the view model, built from its
 * power, mode, temperature, wind speed and swing fields.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.manual;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.ManualSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.SceneBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;

import zz.base.lib.log.Finelog;

public class ChildrenModeFragment extends SceneBaseFragment {


    @Override
    protected Integer getBannerResource() {
        return ManualSceneEnum.ChildrenMode.getBannerRes();
    }

    @Override
    protected String getSceneTitle() {
        return ManualSceneEnum.ChildrenMode.getTypeName();
    }

    @Override
    protected String getSceneContent() {
        return ManualSceneEnum.ChildrenMode.getContent();
    }

    @Override
    protected void initCustomView() {
        tvFunctionEdit.setVisibility(View.GONE);
    }


    @Override
    protected Bundle getActionBundle() {
        Bundle bundle = new Bundle();
        // The recommend type goes out under the key "recommendType", the same key the other scene
        // fragments here use.
        bundle.putString("recommendType", ManualSceneEnum.ChildrenMode.getRecommendType());
        return bundle;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void setActionView() {
        // super runs first, and the summary built below then replaces whatever tvAction holds.
        super.setActionView();

        DeviceAction deviceAction = viewModel.getDeviceAction();
        Finelog.e(deviceAction);

        StringBuilder builder = new StringBuilder();
        // Only "1" counts as on. Any other value gives the off label, and the summary stops there.
        // getOnOff() is expected to be non-null.
        String status = deviceAction.getOnOff().equals("1") ? "开机" : "关机";
        builder.append(status);

        if (status.equals("开机")) {
            String mode = SceneProtocolUtil.getModeString(deviceAction.getMode());
            builder.append("、").append(mode);

            // 模式0和6不显示温度
            if (!TextUtils.isEmpty(deviceAction.getTemperature())) {
                // Example: on, mode "1" and temperature "26" give 开机、<mode text>、26°C、<wind text>.
                // With mode "0" or "6" the temperature part is dropped, and an empty temperature
                // is dropped in any mode.
                if (!deviceAction.getMode().equals("0") && !deviceAction.getMode().equals("6")) {

                    String temperatrueString = deviceAction.getTemperature();
                    builder.append("、").append(temperatrueString).append("°C");
                }
            }

            String windSpeed = deviceAction.getWindSpeed();
            String windSpeedString = SceneProtocolUtil.getWindSpeedString(windSpeed);
            builder.append("、").append(windSpeedString);

            // A swing label appears only when the device supports that swing and the action value
            // is exactly "1".
            if (viewModel.supportUpDownSwing()) {
                if (deviceAction.getUpDownSwing().equals("1")) {
                    builder.append("、").append("上下摆风");
                }
            }

            if (viewModel.supportLeftRightSwing()) {
                if (deviceAction.getLeftRightSwing().equals("1")) {
                    builder.append("、").append("左右摆风");
                }
            }
        }

        tvAction.setText(builder.toString());

    }


    @Override
    protected boolean getActionMenuVisibility() {
        return true;
    }
}
