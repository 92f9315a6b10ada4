/*
 * Describes the dehumidify recommended automatic scene, taking banner, title and description from
 * AutoSceneEnum.DeHumid and passing its recommend type in the action bundle. setActionView
 * summarizes the view model's DeviceAction as text joined with "、". Unlike the back-home scene, it
 * lists mode, temperature and wind speed only while the device is set to on.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.auto;

import android.os.Bundle;
import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.AutoSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.SceneBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;

import zz.base.lib.log.Finelog;

public class DeHumidFragment extends SceneBaseFragment {
    @Override
    protected Integer getBannerResource() {
        return AutoSceneEnum.DeHumid.getBannerRes();
    }

    @Override
    protected String getSceneTitle() {
        return AutoSceneEnum.DeHumid.getTypeName();
    }

    @Override
    protected String getSceneContent() {
        return AutoSceneEnum.DeHumid.getContent();
    }

    @Override
    protected void initCustomView() {
        tvFunctionEdit.setVisibility(View.GONE);
    }

    @Override
    protected Bundle getActionBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("recommendType", AutoSceneEnum.DeHumid.getRecommendType());
        return bundle;
    }

    @Override
    protected void setActionView() {
        super.setActionView();

        DeviceAction deviceAction = viewModel.getDeviceAction();
        Finelog.e(deviceAction);
        StringBuilder builder = new StringBuilder();
        String cool = deviceAction.getOnOff().equals("1") ? "开机" : "关机";
        builder.append(cool);
        // When the device is set off, the summary is just 关机; mode, temperature and wind are left
        // out.
        if (cool.equals("开机")) {
            String modeStr = SceneProtocolUtil.getModeString(deviceAction.getMode());
            builder.append("、").append(modeStr);
            // Here the temperature is skipped by comparing the mode's display text against 自动
            // (auto) and 送风 (fan), not mode codes. For example, a mode text of 自动 gives
            // 开机、自动、<wind text>.
            if (!modeStr.equals("自动") && !modeStr.equals("送风")) {
                String temp = deviceAction.getTemperature();
                builder.append("、").append(temp).append("°C");
            }
            String windSpeed = SceneProtocolUtil.getWindSpeedString(deviceAction.getWindSpeed());
            builder.append("、").append(windSpeed);
        }
        tvAction.setText(builder.toString());
    }

    @Override
    protected boolean getActionMenuVisibility() {
        return false;
    }
}
