/*
 * Describes the leave-home-off recommended automatic scene. Banner, title and description come
 * from AutoSceneEnum.LeaveHomeOff, and the action bundle carries its recommend type under
 * "recommendType". The edit control and the action menu are hidden, and the action summary shows
 * only the power state.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.auto;

import android.os.Bundle;
import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.AutoSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.SceneBaseFragment;

import zz.base.lib.log.Finelog;

public class LeaveHomeOffFragment extends SceneBaseFragment {
    @Override
    protected Integer getBannerResource() {
        return AutoSceneEnum.LeaveHomeOff.getBannerRes();
    }

    @Override
    protected String getSceneTitle() {
        return AutoSceneEnum.LeaveHomeOff.getTypeName();
    }

    @Override
    protected String getSceneContent() {
        return AutoSceneEnum.LeaveHomeOff.getContent();
    }

    @Override
    protected void initCustomView() {
        // GONE removes the function-edit view from the layout, so it takes no space.
        tvFunctionEdit.setVisibility(View.GONE);
    }

    @Override
    protected Bundle getActionBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("recommendType", AutoSceneEnum.LeaveHomeOff.getRecommendType());
        return bundle;
    }

    @Override
    protected void setActionView() {
        super.setActionView();

        DeviceAction deviceAction = viewModel.getDeviceAction();
        Finelog.e(deviceAction);
        StringBuilder builder = new StringBuilder();
        // Only the on/off field is read: a value of "1" shows 开机 (power on) and any other value
        // shows 关机, while mode, temperature and wind are ignored.
        String cool = deviceAction.getOnOff().equals("1") ? "开机" : "关机";
        builder.append(cool);
        tvAction.setText(builder.toString());
    }

    @Override
    protected boolean getActionMenuVisibility() {
        return false;
    }
}
