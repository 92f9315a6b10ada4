/*
 * Describes the winter-morning heating recommended automatic scene, taking banner, title and
 * description from AutoSceneEnum.WinterMorningHeating and passing its recommend type in the action
 * bundle. setActionView writes the view model's DeviceAction into tvAction as power state, mode,
 * optional temperature and wind speed, joined with "、". The edit control and the action menu are
 * hidden.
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

public class WinterMorningFragment extends SceneBaseFragment {
    @Override
    protected Integer getBannerResource() {
        return AutoSceneEnum.WinterMorningHeating.getBannerRes();
    }

    @Override
    protected String getSceneTitle() {
        return AutoSceneEnum.WinterMorningHeating.getTypeName();
    }

    @Override
    protected String getSceneContent() {
        return AutoSceneEnum.WinterMorningHeating.getContent();
    }

    @Override
    protected void initCustomView() {
        tvFunctionEdit.setVisibility(View.GONE);
    }

    @Override
    protected Bundle getActionBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("recommendType", AutoSceneEnum.WinterMorningHeating.getRecommendType());
        return bundle;
    }

    @Override
    protected void setActionView() {
        super.setActionView();

        DeviceAction deviceAction = viewModel.getDeviceAction();
        Finelog.e(deviceAction);
        StringBuilder builder = new StringBuilder();
        // On/off "1" shows 开机 (power on) and any other value shows 关机; mode and wind are listed
        // either way.
        String cool = deviceAction.getOnOff().equals("1") ? "开机" : "关机";
        String hot = SceneProtocolUtil.getModeString(deviceAction.getMode());
        builder.append(cool).append("、").append(hot);
        // Unlike the back-home scene, the temperature is shown for any mode as long as it is
        // non-empty. For example, onOff "1" with temperature "20" gives 开机、<mode text>、20°C、<wind
        // text>, and an empty temperature drops that segment.
        if (!TextUtils.isEmpty(deviceAction.getTemperature())) {
            String temp = deviceAction.getTemperature();
            builder.append("、").append(temp).append("°C");
        }
        String windSpeed = SceneProtocolUtil.getWindSpeedString(deviceAction.getWindSpeed());
        builder.append("、").append(windSpeed);
        tvAction.setText(builder.toString());
    }

    @Override
    protected boolean getActionMenuVisibility() {
        return false;
    }
}
