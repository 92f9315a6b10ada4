/*
 * Builds the page that adds or edits one device's action in a scene. It reads the device id,
 * alias, isAll, isRecommend and the scene item from the fragment arguments, then resolves the
 * device. It shows only the mode buttons that device supports. If a DeviceAction is stored under
 * "data", it restores that action's power, mode and temperature. changeView keeps select_mode,
 * select_mode_name and the button selection in step, and the title bar's right-button handler
 * reads that state to build a new DeviceAction. The action goes back through the activity result,
 * or is placed into the scene item, which is returned or opened in SceneNewPage.
 */
package com.elrorel.smarthome.scene.pages.device.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.protocol.MutexProtocol;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.ScenePageAction;
import com.elrorel.smarthome.scene.pages.device.select.SceneNewPage;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class PageActionAdd extends PageAction {

    /**
     * Index of the chosen mode as set by changeView: 0 cool, 1 heat, 2 dehumidify, 3 fan, 4 auto,
     * and -1 when no mode is selected.
     */
    private int select_mode = -1;
    /**
     * 模式名称
     */
    private String select_mode_name = "";
    /**
     * 风速
     */
    private String speed_mode;
    /**
     * When true, saving writes the action into sceneItem1 instead of returning the action alone.
     */
    private Boolean isAll =true;
    /**
     * Only read when isAll is true: the filled scene item is returned to the caller instead of
     * opening SceneNewPage.
     */
    private Boolean isRecommend =false;
    /**
     * Scene item passed in the arguments; the save handler dereferences it whenever isAll is true,
     * so callers that pass isAll must supply it.
     */
    private SceneItem sceneItem1;

    //是否支持温度自动调节
    private boolean supportTempControl;

    public PageActionAdd() {
    }

    /**
     * Packs the arguments that onFinishedCreate reads back. It never sets the "data" key, so a
     * page built here starts in add mode unless "data" is added to the arguments some other way.
     */
    public static ISupportFragment newInstance(String deviceId, String alias, Boolean isAll, Boolean isRecommend, SceneItem sceneItem) {
        PageActionAdd pageActionAdd = new PageActionAdd();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("alias", alias);
        bundle.putBoolean("isAll", isAll);
        bundle.putBoolean("isRecommend", isRecommend);
        bundle.putSerializable("sceneItem",sceneItem);
        pageActionAdd.setArguments(bundle);
        return pageActionAdd;
    }

    @Override
    protected void onFinishedCreate() {

        Bundle bundle = getArguments();
        // A missing key gives an empty id or alias rather than null.
        String deviceId = bundle.getString("deviceId", "");
        String alias = bundle.getString("alias", "");
        isAll = bundle.getBoolean("isAll",true);
        isRecommend= bundle.getBoolean("isRecommend",false);
        sceneItem1 = (SceneItem)bundle.getSerializable("sceneItem");

        superTitlebar.setTitle(alias);
        findViewById(R.id.subtitlePane).setVisibility(View.GONE);

        // A non-null action under "data" puts the page in edit mode; without it, the page adds a
        // new action with power off by default.
        DeviceAction deviceAction = (DeviceAction) bundle.getSerializable("data");
        VDevice device;
        //修改
        if (deviceAction != null) {
            device = VDeviceManager.findByDeviceId(deviceAction.deviceId);

            // Only the exact string "1" counts as on; any other value, null included, selects the
            // off button and hides openPane.
            tvPowerOn.setSelected(TextUtils.equals(deviceAction.onOff, "1"));
            tvPowerOff.setSelected(!TextUtils.equals(deviceAction.onOff, "1"));
            openPane.setVisible(TextUtils.equals(deviceAction.onOff, "1"));
        }

        //添加
        else {
            device = VDeviceManager.findByDeviceId(deviceId);

            tvPowerOn.setSelected(false);
            tvPowerOff.setSelected(true);
            openPane.setVisible(false);
        }

        // Finishing here returns before any click listener is installed, so an unknown device id
        // leaves nothing to save.
        if (device == null) {
            finish();
            return;
        }

        //是否支持风温自动调节，自动模式下不支持温度设置，通过协议执行结果来判断
        List<String> result = MutexProtocol.getInstance().executeShowMutex(device, "air_con_func", String.valueOf(FunctionEnum.MODEAUTO.getValue()));
        // Runs the mutex rule for auto mode; if "temperature" is not in the returned list,
        // temperature can still be set while in auto.
        supportTempControl = !result.contains("temperature");

        // Display names of the supported modes, in the order cool, heat, dehumidify, fan, auto;
        // the list is only used to match the mode being restored.
        final ArrayList<String> modeList = new ArrayList<>();
        Finelog.d(device.getAppSupportBean());
        if (device.isSupport(FunctionEnum.MODECOOL)) {
            modeList.add(FunctionEnum.MODECOOL.getModeName());
            tvModeCool.setVisibility(View.VISIBLE);
        }
        // Heat is offered on an offline device even without a support check; an online device
        // shows heat only if it reports support.
        if (device.isOnLine()) {
            if (device.isSupport(FunctionEnum.MODEHEAT)) {
                modeList.add(FunctionEnum.MODEHEAT.getModeName());
                spaceInfo1.setVisibility(View.VISIBLE);
                tvModeHeat.setVisibility(View.VISIBLE);
            }
        } else {
            modeList.add(FunctionEnum.MODEHEAT.getModeName());
            spaceInfo1.setVisibility(View.VISIBLE);
            tvModeHeat.setVisibility(View.VISIBLE);
        }
        if (device.isSupport(FunctionEnum.MODEWET)) {
            modeList.add(FunctionEnum.MODEWET.getModeName());
            spaceInfo2.setVisibility(View.VISIBLE);
            tvModeDehumid.setVisibility(View.VISIBLE);
        }
        if (device.isSupport(FunctionEnum.MODEFAN)) {
            modeList.add(FunctionEnum.MODEFAN.getModeName());
            spaceInfo3.setVisibility(View.VISIBLE);
            tvModeVentilate.setVisibility(View.VISIBLE);
        }
        if (device.isSupport(FunctionEnum.MODEAUTO)) {
            modeList.add(FunctionEnum.MODEAUTO.getModeName());
            spaceInfo4.setVisibility(View.VISIBLE);
            tvModeAuto.setVisibility(View.VISIBLE);
        }


        // The stored mode is restored only if it appears in modeList, so a mode the device no
        // longer supports stays unselected.
        if (deviceAction != null && !TextUtils.isEmpty(deviceAction.mode)) {
            changeView(modeList, deviceAction.mode);

            // Integer.valueOf throws NumberFormatException if the stored temperature is not a
            // whole number.
            if (!TextUtils.isEmpty(deviceAction.temperature)) {
                ivTemp.setSelected(true);
                viewAlpha.setVisibility(View.GONE);
                // 下半部分详情
                tempPaneDetail.render(Integer.valueOf(deviceAction.temperature));
            }
        }

        // Tapping the selected button clears the mode and hides the temperature pane. Tapping any
        // other button passes its text to changeView, so the button labels must match that
        // method's case strings exactly.
        View.OnClickListener onModeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                if (v.isSelected()) {
                    if (tempPaneDetail.getVisible()) {
                        tempPaneDetail.setVisible(false);
                    }

                    v.setSelected(false);
                    // select_mode_name keeps its old value, but the save handler reads it only
                    // when select_mode is not -1.
                    select_mode = -1;
                    return;
                }
                String s = ((TextView) v).getText().toString();
                changeView(s);
            }
        };

        tvModeCool.setOnClickListener(onModeClick);
        tvModeHeat.setOnClickListener(onModeClick);
        tvModeDehumid.setOnClickListener(onModeClick);
        tvModeVentilate.setOnClickListener(onModeClick);
        tvModeAuto.setOnClickListener(onModeClick);

        // Save handler: it builds a fresh DeviceAction from the current selections rather than
        // editing the one passed in.
        superTitlebar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                DeviceAction action = new DeviceAction();
                action.deviceId = deviceId;
                action.onOff = tvPowerOn.isSelected() ? "1" : "0";
                action.deviceName = alias;
                if ("1".equals(action.onOff)) {
                    // If power is on but no mode is selected, mode and temperature are left at the
                    // DeviceAction defaults.
                    if (select_mode != -1) {
                        action.mode = ScenePageAction.getModeId(select_mode_name);

                        // Temperature is kept for modes 0–2 when ivTemp is selected. Fan (3)
                        // always drops it: 3 > 2, and 3 != 4 is true. Auto (4) keeps it only if
                        // supportTempControl is true and ivTemp is selected, because (!true || 4
                        // != 4) is false.
                        if ((select_mode > 2 && (!supportTempControl || select_mode != 4)) || !ivTemp.isSelected()) {
                            action.temperature = null;
                        } else {
                            action.temperature = tempPaneDetail.getValue();
                        }
                    }
                } else {
                    action.mode = null;
                    action.temperature = null;
                }

                if (!com.dormelor.device.TextUtils.isEmpty(speed_mode)) {

                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("data", action);

                //修改
                if (deviceAction != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", action);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                //新增
                else {
                    // In each sceneType branch, both action lists are replaced by new lists
                    // holding only this action, so earlier actions in sceneItem1 are dropped.
                    if (isAll) {
                        if (sceneItem1.sceneType == 3) {

                            sceneItem1.deviceActionVoList = new ArrayList<>();
                            sceneItem1.deviceActionVoList.add(action);
                            sceneItem1.deviceActionDtoList = new ArrayList<>();
                            sceneItem1.deviceActionDtoList.add(action);
                        } else if( sceneItem1.sceneType == 2) {
                            sceneItem1.deviceActionVoList = new ArrayList<>();
                            sceneItem1.deviceActionVoList.add(action);
                            sceneItem1.deviceActionDtoList = new ArrayList<>();
                            sceneItem1.deviceActionDtoList.add(action);
                        }else {

                            sceneItem1.deviceActionVoList = new ArrayList<>();
                            sceneItem1.deviceActionVoList.add(action);
                            sceneItem1.deviceActionDtoList = new ArrayList<>();
                            sceneItem1.deviceActionDtoList.add(action);
                        }
                        // A recommended scene goes back to the caller as a result; otherwise the
                        // filled item opens in SceneNewPage. The page finishes in both cases.
                        if (isRecommend) {
                            Intent intent = new Intent();
                            intent.putExtra("data", sceneItem1);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                        } else {
                            AuxRouter.toAuxFineActivity(SceneNewPage.class, sceneItem1);
                        }
                        finish();
                    } else {
                        // Without isAll, only the single action is returned, the same as in edit
                        // mode.
                        Intent intent = new Intent();
                        intent.putExtra("data", action);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }


    /**
     * Converts the stored mode id to a display name with ScenePageAction.getModeName and selects
     * it only if that name is in data. With no match, nothing changes and select_mode stays -1.
     */
    private void changeView(ArrayList<String> data, String mode) {
        for (int i = 0; i < data.size(); i++) {
            String mode_name = ScenePageAction.getModeName(mode);
            String string = data.get(i);
            if (TextUtils.equals(string, mode_name)) {
                changeView(mode_name);
                return;
            }
        }
    }

    /**
     * Maps a mode display name to its select_mode index and shows the temperature pane when the
     * mode allows it. Any unknown name resets the index to -1 but leaves select_mode_name and the
     * pane unchanged.
     */
    private void changeView(String s) {
        switch (s) {
            //制冷
            case "制冷":
                select_mode = 0;
                select_mode_name = s;
                tempPaneDetail.setVisible(true);
                break;
            //制热
            case "制热":
                select_mode = 1;
                select_mode_name = s;
                tempPaneDetail.setVisible(true);
                break;
            //除湿
            case "除湿":
                select_mode = 2;
                select_mode_name = s;
                tempPaneDetail.setVisible(true);
                break;
            //送风
            case "送风":
                // Fan mode never takes a temperature, so the pane is hidden.
                select_mode = 3;
                select_mode_name = s;
                tempPaneDetail.setVisible(false);
                break;
            //自动
            case "自动":
                select_mode = 4;
                select_mode_name = s;
                // Auto shows the pane only when the mutex check in onFinishedCreate allowed
                // temperature.
                tempPaneDetail.setVisible(supportTempControl);
                break;
            default:
                select_mode = -1;
                break;
        }

        // At most one mode button is selected, the one matching select_mode; -1 clears them all.
        tvModeCool.setSelected(select_mode == 0);
        tvModeHeat.setSelected(select_mode == 1);
        tvModeDehumid.setSelected(select_mode == 2);
        tvModeVentilate.setSelected(select_mode == 3);
        tvModeAuto.setSelected(select_mode == 4);
    }
}
