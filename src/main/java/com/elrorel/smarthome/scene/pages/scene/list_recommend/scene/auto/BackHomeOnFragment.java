/*
 * Describes the back-home-on recommended automatic scene. Banner, title and description come from
 * the AutoSceneEnum.BackHomeOn constant, and the action bundle carries its recommend type.
 * setActionView turns the view model's DeviceAction into a one-line summary joined with "、". The
 * edit control and the action menu are turned off for this scene.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.auto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.AutoSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.SceneBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;

import zz.base.lib.log.Finelog;

public class BackHomeOnFragment extends SceneBaseFragment {
    @Override
    protected Integer getBannerResource() {
        return AutoSceneEnum.BackHomeOn.getBannerRes();
    }

    @Override
    protected String getSceneTitle() {
        return AutoSceneEnum.BackHomeOn.getTypeName();
    }

    @Override
    protected String getSceneContent() {
        return AutoSceneEnum.BackHomeOn.getContent();
    }

    @Override
    protected void initCustomView() {
        tvFunctionEdit.setVisibility(View.GONE);
    }

    @Override
    protected Bundle getActionBundle() {
        Bundle bundle = new Bundle();
        // The bundle holds one extra: the enum's recommend type string under the "recommendType"
        // key.
        bundle.putString("recommendType", AutoSceneEnum.BackHomeOn.getRecommendType());
        return bundle;
    }

    @Override
    protected void setActionView() {
        super.setActionView();

        DeviceAction deviceAction = viewModel.getDeviceAction();
        Finelog.e(deviceAction);
        StringBuilder builder = new StringBuilder();
        // Only an on/off value of exactly "1" shows 开机 (power on); any other value, including an
        // empty string, shows 关机 (power off).
        String cool = deviceAction.getOnOff().equals("1") ? "开机" : "关机";
        String modeStr = SceneProtocolUtil.getModeString(deviceAction.getMode());
        builder.append(cool).append("、").append(modeStr);
        // Temperature is skipped when it is empty, and also when the mode code is "0" or "6". For
        // example, onOff "1", mode "1" and temperature "26" give 开机、<mode text>、26°C、<wind text>,
        // while mode "0" drops the 26°C part.
        if (!TextUtils.isEmpty(deviceAction.getTemperature())) {
            if (!deviceAction.getMode().equals("0") && !deviceAction.getMode().equals("6")) {
                String temp = deviceAction.getTemperature();
                builder.append("、").append(temp).append("°C");
            }
        }
        // Wind speed is always appended last, whether the device is set on or off.
        String windSpeed = SceneProtocolUtil.getWindSpeedString(deviceAction.getWindSpeed());
        builder.append("、").append(windSpeed);
        tvAction.setText(builder.toString());
    }

    @Override
    protected boolean getActionMenuVisibility() {
        return false;
    }
}
