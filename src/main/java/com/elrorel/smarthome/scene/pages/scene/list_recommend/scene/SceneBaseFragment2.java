/*
 * Builds the scene editing screen: a banner header filled from the parent SceneFragment, a time
 * row, a list of chosen devices and an action summary row. All of these read a SceneViewModel that
 * is scoped to the activity, so other fragments of the same activity share it. Clicks go to a
 * ScenePresenter, which opens the time, device and action pages or saves or updates the scene.
 * onResume reads the view model again and redraws the device list, the time row and the action
 * summary, so choices made on those pages appear on return. In edit mode the banner and add button
 * are hidden, and the title bar gets a settings icon and a right-hand text that takes the icon's
 * place once the scene changes.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.ScenePageAction;
import com.elrorel.smarthome.scene.pages.device.select.SceneSettingPage;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneViewModel;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;
import com.elrorel.widget.supert.SuperTitlebar;
import com.bumptech.glide.Glide;

import zz.base.lib.log.Finelog;

/**
 * Subclasses can override initView, initDeviceActionView, setActionView and getActionBundle. The
 * protected view fields are null until onCreateView has run initView.
 */
public class SceneBaseFragment2 extends Fragment {

    protected SceneViewModel viewModel;
    protected ScenePresenter presenter;
    protected RecyclerView recyclerViewDevice;
    /**
     * Created in initDeviceActionView. onResume uses it, which works because onResume always comes
     * after onCreateView.
     */
    private SceneDeviceAdapter deviceAdapter;
    protected View clickableDeviceBottom;
    protected View clickableTime;
    protected TextView tvPrompt;
    protected TextView tvTime;
    protected TextView tvRepeat;
    protected View clickableDevice;
    protected View clickableDeviceTop;
    protected View clickableAction;
    protected TextView tvFunctionEdit;
    protected TextView tvAction;
    protected ImageView deviceArrow;
    protected TextView tvDeviceNum;
    protected View clickableAddScene;
    protected View headView;
    protected View containerBanner;
    protected SuperTitlebar titleBar;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than the fragment, so this instance is the same one the
        // presenter's picker pages work on.
        viewModel = new ViewModelProvider(requireActivity()).get(SceneViewModel.class);
        presenter = new ScenePresenter(this, viewModel);
        // Runs on every fragment creation, after the presenter has been given the same view model.
        viewModel.initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Finelog.e(getClass().getSimpleName(),"onCreateView");
        View val =  inflater.inflate(R.layout.fragment_leave_off, container, false);
        headView = val.findViewById(R.id.head_view);
        TextView title_txt = val.findViewById(R.id.tv_title);
        // Stroking the glyph outline on top of the fill makes the title look slightly bold without
        // changing its font.
        title_txt.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        title_txt.getPaint().setStrokeWidth(0.7f);
        SystemBarHelper.immersiveStatusBar(requireActivity().getWindow(),0f);
        SystemBarHelper.setStatusBarDarkMode(requireActivity());
        // The immersive status bar set above draws over the content, so the header is padded down
        // by the status bar height to keep the title below it.
        headView.setPadding(0,SystemBarHelper.getStatusBarHeight(requireContext()),0,0);
        // Must come after headView is assigned, because edit mode in initView sets its background
        // colour.
        initView(val);
        return val;
    }

    @Override
    public void onResume() {
        Finelog.e(getClass().getSimpleName(),"onResume");
        super.onResume();
        // The map is passed in again before the refresh, so each bind reads the current sub-device
        // selection counts.
        deviceAdapter.updateMap(viewModel.selectMap);
        deviceAdapter.notifyDataSetChanged();
        updateTimeView();
        if (viewModel.getEditMode()){
            containerBanner.setVisibility(View.GONE);
        }
        // Shows the same right-text-instead-of-icon swap that the device delete callback makes.
        // Here it depends on the view model's edit status rather than on a delete.
        if (viewModel.getEditMode() && viewModel.getEditStatus()) {
            titleBar.getRightTV().setVisibility(View.VISIBLE);
            if (titleBar.getRightIconIV() != null) {
                titleBar.getRightIconIV().setVisibility(View.GONE);
            }
        }
        updateActionView();
    }

    /**
     * The pair's first value is the repeat key, shown through getTimeName. The second is the time,
     * shown through getFullTime. A null pair means no time has been chosen, so only the prompt is
     * shown.
     */
    private void updateTimeView() {
        Pair<String, String> selectedTime = viewModel.getSelectedTime();
        if (selectedTime != null) {
            tvPrompt.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            tvRepeat.setVisibility(View.VISIBLE);
            tvTime.setText(SceneProtocolUtil.getFullTime(selectedTime.second));
            tvRepeat.setText(ScenePageAction.getTimeName(selectedTime.first));
        }else {
            tvPrompt.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            tvRepeat.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment must be a child of a SceneFragment, because each header value is read by
     * casting getParentFragment to it.
     */
    protected void initView(View view) {
        containerBanner = view.findViewById(R.id.container_banner);
        ImageView imv_banner = view.findViewById(R.id.imv_banner);
        String banner = ((SceneFragment)(getParentFragment())).getBanner();
        Glide.with(requireContext()).load(banner).into(imv_banner);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(((SceneFragment)(getParentFragment())).getTitle());
        TextView content = view.findViewById(R.id.tv_content);
        content.setText(((SceneFragment)(getParentFragment())).getDescribe());

        View action_manual = view.findViewById(R.id.clickable_action_manual);
        TextView subtilte1 = view.findViewById(R.id.subtitle_1);
        boolean isSceneTypeManual = ((SceneFragment)(getParentFragment())).isSceneTypeManual();
        action_manual.setVisibility(isSceneTypeManual ? View.VISIBLE:View.GONE);
        subtilte1.setText(isSceneTypeManual?getString(R.string.tv_subtitle_manual):getString(R.string.tv_subtitle_time));

        // Must run before the lines below, because it assigns clickableTime and clickableAddScene,
        // which those lines use.
        initDeviceActionView(view);

        // Manual scenes have no schedule, so the time row is hidden for them and the manual action
        // row is shown instead.
        clickableTime.setVisibility( isSceneTypeManual?View.GONE:View.VISIBLE);
        tvPrompt = clickableTime.findViewById(R.id.tv_prompt);
        tvTime = clickableTime.findViewById(R.id.tv_time);
        tvRepeat = clickableTime.findViewById(R.id.tv_repeat);
        clickableTime.setOnClickListener(v -> presenter.toSelectTimePage());

        titleBar = view.findViewById(R.id.titlebar);
        if (viewModel.getEditMode()){
            imv_banner.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            headView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
            titleBar.getCenterTV().setText(viewModel.getSceneItem().sceneName);
            titleBar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.common_btn_back_black_3x, null));
            titleBar.setRightIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.device_nav_btn_info_3x, null));
            // The right text is set here but hidden at once. It appears only after a change,
            // replacing the info icon, and clicking it updates the scene.
            titleBar.setRightString("确定");
            titleBar.getRightTV().setVisibility(View.GONE);

            titleBar.getCenterTV().getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            titleBar.getCenterTV().getPaint().setStrokeWidth(1f);

            clickableAddScene.setVisibility(View.GONE);
            titleBar.getRightTV().setOnClickListener(
                    v->presenter.updateScene()
            );
            titleBar.getRightIconIV().setOnClickListener(
                    v->{
                        Bundle bundle = new Bundle();
                        // The settings page receives the whole scene item, serialized under the
                        // "data" key.
                        bundle.putSerializable("data",viewModel.getSceneItem());
                        AuxRouter.toAuxFineActivity(SceneSettingPage.class,bundle);
                    }
            );
        }
    }

    protected  void initDeviceActionView(View view) {
        clickableTime = view.findViewById(R.id.clickable_select_time);
        clickableDevice = view.findViewById(R.id.clickable_select_device);
        clickableAction = view.findViewById(R.id.clickable_select_action);
        recyclerViewDevice = clickableDevice.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        recyclerViewDevice.setLayoutManager(manager);
        // The adapter gets the view model's selected device list and two callbacks: one for
        // deleting a row and one for clicking a suit row.
        deviceAdapter = new SceneDeviceAdapter(requireActivity(), viewModel.getSelectedDevices(), s -> {
            // The adapter has already removed the id from its list. This removes the matching
            // sub-device entry, and then the device header and action row are redrawn for the new
            // count.
            viewModel.selectMap.remove(s);
            updateDeviceView();
            updateActionView();

            if (viewModel.getEditMode()) {
                titleBar.getRightTV().setVisibility(View.VISIBLE);
                if (titleBar.getRightIconIV() != null) {
                    titleBar.getRightIconIV().setVisibility(View.GONE);
                }
            }
        }, device -> {
            // For a recommend bean of type "15" whose current scene item has no action time yet,
            // the click only shows a toast and does not open the sub-device page.
            if (viewModel.recommendBean != null && viewModel.recommendBean.getType().equals("15") && viewModel.getCurrentSceneItem().actionTime == null) {
                MyToast.show("请选择执行时间");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", device.getDeviceId());
            bundle.putString("name", device.getAlias());
            presenter.toSelectSubDevicePage(bundle);
        });
        deviceAdapter.updateMap(viewModel.selectMap);
        recyclerViewDevice.setAdapter(deviceAdapter);

        clickableAddScene = view.findViewById(R.id.clickable_add_scene);
        clickableAddScene.setOnClickListener(v -> presenter.saveScene());

        deviceArrow = view.findViewById(R.id.iv_right);
        tvDeviceNum = view.findViewById(R.id.tv_device_num);
        clickableDeviceTop = view.findViewById(R.id.clickable_device_top);
        clickableDeviceBottom = view.findViewById(R.id.clickable_device_bottom);

        clickableDeviceBottom.setOnClickListener(v -> presenter.toSelectDevicePage());

        clickableDeviceTop.setOnClickListener(v->presenter.toSelectDevicePage());

        tvFunctionEdit = clickableAction.findViewById(R.id.tv_function_edit);
        tvFunctionEdit.setVisibility(View.GONE);
        tvAction = clickableAction.findViewById(R.id.tv_function);
        // Runs last because it needs the header views and the arrow that are looked up above.
        updateDeviceView();
    }

    /**
     * 计算设备个数
     */
    private void updateDeviceView() {
        // When exactly one device fits this recommend type, both header rows are hidden. Otherwise
        // the rows depend on how many devices are selected.
        int deviceNumber = SceneProtocolUtil.filterDeviceByScene(viewModel.getSceneItem().getRecommendType()).size();
        if(deviceNumber == 1){
            clickableDeviceTop.setVisibility(View.GONE);
            clickableDeviceBottom.setVisibility(View.GONE);
        }else {
            // With nothing selected, the top row opens the device picker. With 1 to 3 selected,
            // only the bottom row shows. With 4 or more, the top row toggles the list and shows
            // the count, so 5 devices gives "已选5台设备" with the down arrow.
            if (viewModel.getSelectedDevices().size() == 0) {
                clickableDeviceTop.setVisibility(View.VISIBLE);
                deviceArrow.setImageResource(R.mipmap.common_btn_go_3x);
                // Each branch sets the top row's listener again, because an earlier pass may have
                // left the list-toggle listener on it.
                clickableDeviceTop.setOnClickListener(v->presenter.toSelectDevicePage());
                tvDeviceNum.setText(getResources().getString(R.string.tv_execute_device));
                clickableDeviceBottom.setVisibility(View.GONE);
            } else if (viewModel.getSelectedDevices().size() < 4) {
                clickableDeviceTop.setVisibility(View.GONE);
                clickableDeviceBottom.setVisibility(View.VISIBLE);
            } else {
                clickableDeviceTop.setVisibility(View.VISIBLE);
                deviceArrow.setImageResource(R.mipmap.common_btn_down);
                clickableDeviceTop.setOnClickListener(
                        v -> recyclerViewDevice.setVisibility(recyclerViewDevice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE)
                );
                clickableDeviceBottom.setVisibility(View.VISIBLE);
                String text = "已选" + viewModel.getSelectedDevices().size() + "台设备";
                tvDeviceNum.setText(text);
            }
        }

    }

    /**
     * With no devices selected, the action row is cleared and a click shows a toast instead of
     * opening the action page.
     */
    private void updateActionView() {
        if (viewModel.getSelectedDevices().size() == 0) {
            tvAction.setText("");
            clickableAction.setOnClickListener(v -> MyToast.show(R.string.common_scene_pls_select_device));
        } else {
            setActionView();
            clickableAction.setOnClickListener(v -> presenter.toSelectActionPage(getActionBundle()));
        }
    }

    /**
     * Joins the parts with "、". Power always comes first. When the device is on, the mode follows,
     * then the temperature (unless it is empty or the mode is "0" or "6"), then the wind speed.
     * For example, onOff "1", mode "2" and temperature "26" give the on label, the mode name,
     * "26°C" and the wind speed name. The view model's DeviceAction and its onOff and mode values
     * must not be null.
     */
    protected void setActionView() {
        DeviceAction deviceAction = viewModel.getDeviceAction();
        Finelog.e(deviceAction);
        StringBuilder builder = new StringBuilder();
        //开关
        String turnOn = deviceAction.getOnOff().equals("1") ? "开机" : "关机";
        builder.append(turnOn);

        //模式  0离家模式和6自定义模式不显示温度
        if (turnOn.equals("开机")) {
            String modeString = SceneProtocolUtil.getModeString(deviceAction.getMode());
            builder.append("、").append(modeString);

            if (!TextUtils.isEmpty(deviceAction.getTemperature())) {
                if (deviceAction.getMode().equals("0") || deviceAction.getMode().equals("6")) { //离家或自定义模式
                } else {
                    String temperature = deviceAction.getTemperature();
                    builder.append("、").append(temperature).append("°C");
                }
            }

            //风速
            String windSpeedString = SceneProtocolUtil.getWindSpeedString(deviceAction.getWindSpeed());
            builder.append("、").append(windSpeedString);
        }
        tvAction.setText(builder.toString());
    }

    /**
     * Bundle for the action page. Subclasses can override it to send another recommend type.
     */
    protected Bundle getActionBundle(){
        Bundle bundle = new Bundle();
        bundle.putString("recommendType", "15");
        return bundle;
    }
}
