/*
 * Edits or creates a scene that runs from an NFC tag, reusing the scene base page. The banner,
 * time and add-scene rows are hidden, and an editable scene-name row is shown. In edit mode the
 * title bar confirms an update and a delete row is shown. Otherwise confirming saves through a
 * result launcher, and an OK result triggers an NFC update. A hasChanged flag, set by view-model
 * observers and by renaming, decides whether leaving asks for confirmation. The action row
 * summarizes the device action, including special wind features parsed from a JSON string.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.manual;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.SceneBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.supert.SuperTitlebar;

import org.json.JSONException;
import org.json.JSONObject;

import zz.base.lib.log.Finelog;

public class NFCCustomFragment extends SceneBaseFragment {

    /**
     * Name label inside the clickable name row. It is filled from the scene item LiveData and also
     * opens the rename dialog.
     */
    private TextView tvSceneTitle;
    /**
     * Set by any device-list or device-action emission and by a rename, and read by goBack to
     * decide whether to confirm discarding.
     */
    private boolean hasChanged;
    /**
     * Registered in onAttach, before the fragment is created, because result launchers must be
     * registered that early. It is used only by the save path in non-edit mode.
     */
    private ActivityResultLauncher<Intent> launcher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any emission marks the scene dirty, including a value these LiveData already hold when
        // the fragment starts observing.
        viewModel.getSelectedDevicesLiveData().observe(this, devices -> hasChanged = true);
        viewModel.getDeviceActionLiveData().observe(this, deviceAction -> hasChanged = true);
    }


    @Override
    protected void initView(View view) {
        headView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
        containerBanner = view.findViewById(R.id.container_banner);
        // The banner is hidden because the banner, title and content getters below all return null
        // for this scene.
        containerBanner.setVisibility(View.GONE);
        titleBar = (SuperTitlebar) view.findViewById(R.id.titlebar);
        titleBar.getCenterTV().setText("NFC场景");
        titleBar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.common_btn_back_black_3x, null));
        titleBar.setRightString("确定");
        //set bold
        titleBar.getCenterTV().getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        titleBar.getCenterTV().getPaint().setStrokeWidth(1f);

        View llEnd = view.findViewById(R.id.ll_end);
        // Edit mode offers delete plus update. A new scene instead saves through the presenter
        // with the launcher, so the result callback in onAttach can follow up.
        if (viewModel.getEditMode()) {
            llEnd.setVisibility(View.VISIBLE);
            llEnd.setOnClickListener(v -> presenter.deleteScene());
            titleBar.getRightTV().setOnClickListener(v -> presenter.updateScene());
        } else {
            llEnd.setVisibility(View.GONE);
            titleBar.getRightTV().setOnClickListener(v -> presenter.saveNFCScene(launcher));
        }

        // The back button goes through goBack so unsaved changes can be confirmed first.
        titleBar.getLeftPane().setOnClickListener(v -> goBack());
        initDeviceActionView(view);


        View clickableNameScene = view.findViewById(R.id.clickable_name_nfc);
        tvSceneTitle = clickableNameScene.findViewById(R.id.tv_scene_title);

        // Uses the view lifecycle owner so the observer goes away with the view, not with the
        // fragment.
        viewModel.getSceneItemLiveData().observe(getViewLifecycleOwner(), sceneItem -> {
            tvSceneTitle.setText(sceneItem.sceneName);
        });

        TextView subtitle1 = view.findViewById(R.id.subtitle_1);

        clickableTime.setVisibility(View.GONE);
        clickableAddScene.setVisibility(View.GONE);
        clickableNameScene.setVisibility(View.VISIBLE);
        subtitle1.setVisibility(View.GONE);

        // The dialog opens prefilled with the name currently shown.
        tvSceneTitle.setOnClickListener(v -> showBottomDialog(tvSceneTitle.getText().toString()));

    }


    public void showBottomDialog(String str) {
        // Bottom input dialog titled 场景名称, prefilled with str. The callback receives the dialog
        // and the entered text.
        DialogNewUtils.showBottomDialog(requireContext(), "场景名称", str, 20, true, (dialog, text) -> {
            // The new name is written onto the current scene item and the item is passed back
            // through setSceneItem, so the view model's scene item carries the change.
            viewModel.getSceneItem().sceneName = text;
            viewModel.setSceneItem(viewModel.getSceneItem());

            hasChanged = true;
            dialog.dismiss();
        });


    }


    /**
     * With pending changes, a common confirm dialog is shown and the activity finishes only when
     * it is confirmed. Without changes, it finishes at once.
     */
    private void goBack() {
        if (hasChanged) {
            DialogNewUtils.showCommonDialog(requireActivity(), R.string.common_giveup_edit, () -> requireActivity().finish());
        } else {
            requireActivity().finish();
        }
    }




    @Override
    protected Integer getBannerResource() {
        // Returns null for the banner, title and content. initView hides the banner container, so
        // this page has no banner.
        return null;
    }

    @Override
    protected String getSceneTitle() {
        return null;
    }

    @Override
    protected String getSceneContent() {
        return null;
    }

    @Override
    protected void initCustomView() {

    }


    @Override
    protected Bundle getActionBundle() {
        Bundle bundle = new Bundle();
        // Unlike the enum-driven fragments, the recommend type here is the fixed string "1".
        bundle.putString("recommendType", "1");
        return bundle;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void setActionView() {
        super.setActionView();

        DeviceAction deviceAction = viewModel.getDeviceAction();
        Finelog.e(deviceAction);

        StringBuilder builder = new StringBuilder();
        String status = "";
        // Three power states: "1" gives 开机, "2" gives 开关机, and anything else gives 关机. Only the
        // first two go on to list the mode and features.
        if (deviceAction.getOnOff().equals("1")) {
            status = "开机";
        } else if (deviceAction.getOnOff().equals("2")) {
            status = "开关机";
        } else {
            status = "关机";
        }
        builder.append(status);

        // Example: onOff "2", mode "1" and temperature "24" give 开关机、<mode text>、24°C、<wind text>,
        // followed by any special features.
        if (status.equals("开机") || status.equals("开关机")) {
            String mode = SceneProtocolUtil.getModeString(deviceAction.getMode());
            builder.append("、").append(mode);

            // 模式0和6不显示温度
            if (!TextUtils.isEmpty(deviceAction.getTemperature())) {
                if (!deviceAction.getMode().equals("0") && !deviceAction.getMode().equals("6")) {

                    String temperatrueString = deviceAction.getTemperature();
                    builder.append("、").append(temperatrueString).append("°C");
                }
            }
            String windSpeed = deviceAction.getWindSpeed();
            String windSpeedString = SceneProtocolUtil.getWindSpeedString(windSpeed);
            builder.append("、").append(windSpeedString);

            // 特殊功能显示
            String specialBool = deviceAction.specialMode;
            // specialMode is a JSON object string. With no such string, the summary ends after the
            // wind speed.
            if (specialBool != null) {
                try {
                    // Only this constructor can throw JSONException, because opt returns null for
                    // a missing key. So either the whole feature section is parsed or none of it
                    // is appended.
                    JSONObject specialObj = new JSONObject(specialBool);
                    // Each feature is listed only when the device supports it and its JSON value
                    // matches. Values are compared as strings, so a numeric 1 and a string "1"
                    // both match.
                    if (viewModel.supportComfortWind()) {
                        Object comfortWindObj = specialObj.opt("comfortWind");
                        if (comfortWindObj != null) {
                            if (comfortWindObj.toString().equals("1")) {
                                builder.append("、").append("舒风");
                            }
                        }
                    }

                    // supportNewWind selects how ventilate is read. For 1 or 3, only "1" is shown,
                    // as 新风. For 2, "1", "2" and "3" map to 排风, 新风 and 智慧新风, and other values add
                    // nothing.
                    if (viewModel.supportNewWind() == 1 || viewModel.supportNewWind() == 3) {
                        Object ventilateObj = specialObj.opt("ventilate");
                        if (ventilateObj != null) {
                            if (ventilateObj.toString().equals("1")) {
                                builder.append("、").append("新风");
                            }
                        }
                    } else if (viewModel.supportNewWind() == 2) {
                        Object ventilateObj = specialObj.opt("ventilate");
                        if (ventilateObj != null) {
                            if (ventilateObj.toString().equals("1")) {
                                builder.append("、").append("排风");
                            } else if (ventilateObj.toString().equals("2")) {
                                builder.append("、").append("新风");
                            } else if (ventilateObj.toString().equals("3")) {
                                builder.append("、").append("智慧新风");
                            }
                        }
                    }

                    if (viewModel.supportInfantWind()) {
                        Object windChildObj = specialObj.opt("windChild");
                        if (windChildObj != null) {
                            if (windChildObj.toString().equals("1")) {
                                builder.append("、").append("母婴风");
                            }
                        }
                    }

                    if (viewModel.supportBreezeWind()) {
                        Object handlerWindObj = specialObj.opt("zeroWindFeeling");
                        if (handlerWindObj != null) {
                            if (handlerWindObj.toString().equals("1")) {
                                builder.append("、").append("轻风");
                            }
                        }
                    }

                    // Only "1" and "2" add a label: "1" gives 上环域 and "2" gives 下环域. Any other
                    // value is skipped.
                    if (viewModel.supportRingWind()) {
                        Object ringBasinWindObj = specialObj.opt("windRing");
                        if (ringBasinWindObj != null) {
                            if (ringBasinWindObj.toString().equals("1") ||
                                    ringBasinWindObj.toString().equals("2")) {
                                String windStr = "上环域";
                                if (ringBasinWindObj.toString().equals("1")) {
                                    windStr = "上环域";
                                } else {
                                    windStr = "下环域";
                                }
                                builder.append("、").append(windStr);
                            }
                        }
                    }

                    if (viewModel.supportSmartWind()) {
                        Object smartWindObj = specialObj.opt("windSmart");
                        if (smartWindObj != null) {
                            if (smartWindObj.toString().equals("1")) {
                                builder.append("、").append("智享");
                            }
                        }
                    }

                    // For any nonzero supportNewWind and a ventilate value other than "0", a 新风速
                    // suffix is added after the feature labels.
                    if (viewModel.supportNewWind() != 0) {
                        Object newWindObj = specialObj.opt("ventilate");
                        Object newWindVWindSpeedObj = specialObj.opt("ventilateAuxiliary");
                        if (newWindObj != null && !newWindObj.toString().equals("0")) {
                            String windSpeedStr = "低";
                            // A missing ventilateAuxiliary becomes the string "null" through
                            // String.valueOf. It then falls through to the default of 低, or 自动
                            // when isAllGuiDevice is true.
                            if (String.valueOf(newWindVWindSpeedObj).equals("1")) {
                                windSpeedStr = "低";

                            } else if (String.valueOf(newWindVWindSpeedObj).equals("2")) {
                                windSpeedStr = "中";
                            } else if (String.valueOf(newWindVWindSpeedObj).equals("3")) {
                                windSpeedStr = "高";

                            } else {
                                if (viewModel.isAllGuiDevice()) {
                                    windSpeedStr = "自动";
                                }
                            }
                            // Example: supportNewWind 2, ventilate "3" and ventilateAuxiliary 2
                            // add 、智慧新风 and later 、新风速中.
                            builder.append("、").append("新风速").append(windSpeedStr);
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON only the stack trace is printed, and the summary keeps the
                    // power, mode, temperature and wind parts.
                    e.printStackTrace();
                }
            }
        }


        tvAction.setText(builder.toString());

    }

    @Override
    protected boolean getActionMenuVisibility() {
        // The action menu is hidden for NFC scenes.
        return false;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only RESULT_OK leads to presenter.updateNFC(). A cancelled or failed result is ignored.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
               presenter.updateNFC();
            }
        });

    }



}
