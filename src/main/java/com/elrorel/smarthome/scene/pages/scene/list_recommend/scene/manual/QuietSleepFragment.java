/*
 * Shows the quiet-sleep preset scene, with its banner, title, body and recommend type taken from
 * the QuietSleep enum entry. Each time the action view is refreshed, it fetches the common sleep
 * curves and writes the id of the curve named in the device action back into the view model. The
 * choice between the cold and hot id depends on the mode. The action text lists power, mode and
 * the sleep curve name.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.manual;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.bean.SleepDiyDefault;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.ManualSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.SceneBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;
import com.velrodex.rxlife1.RxLife;

import java.util.List;

import zz.base.lib.log.Finelog;

public class QuietSleepFragment extends SceneBaseFragment {

    @Override
    protected Integer getBannerResource() {
        return ManualSceneEnum.QuietSleep.getBannerRes();
    }

    @Override
    protected String getSceneTitle() {
        return ManualSceneEnum.QuietSleep.getTypeName();
    }

    @Override
    protected String getSceneContent() {
        return ManualSceneEnum.QuietSleep.getContent();
    }

    @Override
    protected void initCustomView() {
        tvFunctionEdit.setVisibility(View.GONE);
    }


    @Override
    protected Bundle getActionBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("recommendType", ManualSceneEnum.QuietSleep.getRecommendType());
        return bundle;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void setActionView() {
        super.setActionView();

        DeviceAction deviceAction = viewModel.getDeviceAction();

        // Starts the asynchronous id lookup. The summary below is built at once from the action as
        // it stands and does not wait for the request.
        getSleepDIYId(deviceAction.commonSleepDiyName);


        Finelog.e(deviceAction);

        StringBuilder builder = new StringBuilder();
        // Unlike the other presets, mode and sleep name are listed even when the power is off.
        String status = deviceAction.getOnOff().equals("1") ? "开机" : "关机";
        builder.append(status);

        String mode = SceneProtocolUtil.getModeString(deviceAction.getMode());
        builder.append("、").append(mode);

        String commonSleepDiyName = deviceAction.getCommonSleepDiyName();
        // Example: name "A" gives …、A舒睡.
        builder.append("、").append(commonSleepDiyName).append("舒睡");

        tvAction.setText(builder.toString());

    }

    public void getSleepDIYId(String commonSleepDiyName) {
        // The request shows a progress dialog and toasts data failures. It is bound to this
        // fragment's destroy so a late response is dropped, and other errors are shown through
        // MyToast.
        AuxApi.getApi().getSleepCommon("")
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(QuietSleepFragment.this).bindOnDestroy())
                .subscribe((List<SleepDiyDefault> data) -> {
                    // The loop has no break, so when several items share the name, the last
                    // match's id wins. If no item matches, the id is left unchanged.
                    for (SleepDiyDefault item : data) {
                        if (item.getName().equals(commonSleepDiyName)) {
                            String id = "";
                            // Mode "1" takes the cold curve id, and every other mode takes the hot
                            // one. The mode is read from the view model when the response arrives.
                            if ("1".equals(viewModel.getDeviceAction().getMode()))
                                id = item.getColdCommonSleepDiyId();
                            else id = item.getHotCommonSleepDiyId();

                            // The view model's current action is updated and passed back through
                            // setDeviceAction so the new id is stored there.
                            DeviceAction copyDeviceAction = viewModel.getDeviceAction();
                            copyDeviceAction.setCommonSleepDiyId(id);
                            viewModel.setDeviceAction(copyDeviceAction);
                        }
                    }

                }, MyToast::show);

    }

    @Override
    protected boolean getActionMenuVisibility() {
        return true;
    }
}
