/*
 * Configures the action editor for quiet-sleep scenes. Only cooling and heating modes are offered,
 * and the remaining rows are hidden apart from a sleep-curve row. The inherited commonSleepDiyName
 * and commonSleepDiyId are kept in step. The name comes from the stored action or from the picker
 * page's result. The id is looked up from the server list by that name and the current mode, and
 * that lookup repeats when the mode actually changes.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.SleepDiyDefault;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.device.control.NfcSleepDiyListPage;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;
import com.velrodex.rxlife1.RxLife;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuietSleepActionFragment extends ActionBaseFragment {
    @Override
    protected void initOnOffMenu() {
        // The request starts before the name is copied below; its callback reads
        // commonSleepDiyName when the response arrives, not at this call.
        getSleepDIYId();
        DeviceAction action = viewModel.getDeviceAction();
        if(!TextUtils.isEmpty(action.getCommonSleepDiyName())){
            commonSleepDiyName=action.getCommonSleepDiyName();
        }
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        super.onResume();
        DeviceAction action = viewModel.getDeviceAction();
        currentMode = action.getMode();

        // This filter limits the mode options to cooling and heating; OnOffActionFragment passes
        // null here to allow every mode.
        List<FunctionEnum> onlyMode = Arrays.asList(FunctionEnum.MODECOOL, FunctionEnum.MODEHEAT);

        List<ActionMenu> _modeList_quietSleep = SceneProtocolUtil.getModeList(currentMode, viewModel.getSelectedDevices(), onlyMode);
        for (ActionMenu item : _modeList_quietSleep) {
            item.setOnClickListener(v -> onModeClicked(item.getValue()));
        }
        modeList.addAll(_modeList_quietSleep);

        tvSleepDIY.setText(action.getCommonSleepDiyName());

        containerGoldSleep.setOnClickListener(v -> toSelectSleepDIYPage());
        // Only the mode and sleep-curve rows stay visible.
        containerOnOff.setVisibility(View.GONE);
        containerNewWind.setVisibility(View.GONE);
        containerAssistWind.setVisibility(View.GONE);
        containerWindSpeed.setVisibility(View.GONE);
        containerTemperature.setVisible(false);

        containerMode.setVisibility(View.VISIBLE);
        containerGoldSleep.setVisibility(View.VISIBLE);
    }


    private void onModeClicked(String mode) {
        // modeChanged is computed before the loop overwrites currentMode; the id is fetched again
        // only on a real change with a known name, because the cold or hot id depends on the mode.
        boolean modeChanged = !mode.equals(currentMode);
        for (ActionMenu item : modeList) {
            if (item.getValue().equals(mode)) {
                currentMode = mode;
                item.setSelected(true);
            } else {

                item.setSelected(false);
            }
            modeAdapter.notifyDataSetChanged();
        }
        if (modeChanged && !TextUtils.isEmpty(commonSleepDiyName)) {
            getSleepDIYId();
        }

    }

    private void toSelectSleepDIYPage() {
        Bundle bundle = new Bundle();
        // currentMode must be a numeric string, or parseInt throws.
        bundle.putInt("mode", Integer.parseInt(currentMode));
        if (!TextUtils.isEmpty(commonSleepDiyName)) {
            bundle.putString("name", commonSleepDiyName);
        }
        // throttleFirst drops further results within 500 ms of the first; an OK result supplies
        // both name and id, so no lookup is needed afterwards.
        AuxRouter.toAuxFineActivityForResult(NfcSleepDiyListPage.class, bundle, requireContext())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(data -> {
                    if (data.isOk()) {
                        Bundle rspBundle = data.getBundle();
                        commonSleepDiyName = rspBundle.getString("name");
                        commonSleepDiyId = rspBundle.getString("id");
                        tvSleepDIY.setText(commonSleepDiyName);
                    }
                });
    }

    /**
     * 获取通用睡眠曲线id
     */
    public void getSleepDIYId() {
        //自定义睡眠数据请求
        AuxApi.getApi().getSleepCommon("")
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(sleepDiyDefaultList -> {
                    // Picks the cold curve id when the selected mode is "1", else the hot one;
                    // does nothing until a name is known.
                    String selectedMode = TextUtils.isEmpty(currentMode) ? viewModel.getDeviceAction().getMode() : currentMode;
                    // Every entry whose name matches is applied, so with duplicate names the last
                    // one wins.
                    for (SleepDiyDefault item : sleepDiyDefaultList) {
                        if (!TextUtils.isEmpty(commonSleepDiyName) && item.getName().equals(commonSleepDiyName)) {
                            if ("1".equals(selectedMode)) {
                                commonSleepDiyId = item.getColdCommonSleepDiyId();
                            } else {
                                commonSleepDiyId = item.getHotCommonSleepDiyId();
                            }
                        }
                    }
                }, throwable -> {
                    MyToast.show(throwable);
                });
    }
}
