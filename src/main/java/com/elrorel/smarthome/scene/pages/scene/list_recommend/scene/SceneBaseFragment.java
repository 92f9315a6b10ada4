/*
 * Base screen for creating or editing a scene. It shares an activity-scoped SceneViewModel holding
 * the selected time, devices and edit flags, and it hands navigation and saving to a
 * ScenePresenter. onCreate builds both, onCreateView inflates the shared layout and runs initView,
 * which calls initDeviceActionView, which ends with the subclass hook initCustomView. onResume
 * re-reads the time and action rows from the view model each time the fragment resumes. Subclasses
 * supply the title, description, banner, whether the manual action row replaces the time row, and
 * the bundle for the action page.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.ScenePageAction;
import com.elrorel.smarthome.scene.pages.device.select.SceneSettingPage;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneViewModel;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;
import com.elrorel.widget.supert.SuperTitlebar;

import zz.base.lib.log.Finelog;

public abstract class SceneBaseFragment extends Fragment {

    protected View headView;
    protected SuperTitlebar titleBar;

    protected View clickableTime;
    protected View clickableDevice;
    protected View clickableDeviceTop;
    protected View clickableDeviceBottom;
    protected View clickableAction;
    protected View containerBanner;
    protected View clickableAddScene;
    protected ImageView deviceArrow;

    protected RecyclerView recyclerViewDevice;

    protected TextView tvRepeat;
    protected TextView tvTime;
    protected TextView tvFunctionEdit;
    protected TextView tvDeviceNum;
    protected TextView tvAction;

    protected SceneViewModel viewModel;
    protected ScenePresenter presenter;
    private SceneDeviceAdapter deviceAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Finelog.e(getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        // Activity scope gives every fragment of the same activity this one instance, and it
        // outlives this fragment's view.
        viewModel = new ViewModelProvider(requireActivity()).get(SceneViewModel.class);
        presenter = new ScenePresenter(this, viewModel);
        // initData runs on every onCreate, including recreation, while the activity-scoped view
        // model itself is kept.
        viewModel.initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Finelog.e(getClass().getSimpleName(), "onCreateView");
        // Every subclass shares this layout. Differences come from the abstract getters used in
        // initView and from initCustomView.
        View rootView = inflater.inflate(R.layout.fragment_leave_off, container, false);
        headView = rootView.findViewById(R.id.head_view);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        // Stroking the glyphs as well as filling them, with a 0.7 px stroke, makes the title look
        // slightly bolder.
        tvTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tvTitle.getPaint().setStrokeWidth(0.7F);
        SystemBarHelper.immersiveStatusBar(requireActivity().getWindow(), 0.0F);
        SystemBarHelper.setStatusBarDarkMode(requireActivity());
        // The status bar is made immersive above, so headView is pushed down by its height to keep
        // the header below it.
        headView.setPadding(0, SystemBarHelper.getStatusBarHeight(requireContext()), 0, 0);
        // initView must run after headView is assigned, because edit mode recolours headView.
        initView(rootView);
        return rootView;
    }


    @Override
    public void onResume() {
        Finelog.e(getClass().getSimpleName(), "onResume");
        super.onResume();
        // Re-read on each resume so that a time or repeat chosen while this fragment was paused is
        // shown.
        updateTimeView();
        if (viewModel.getEditMode()) {
            // initView hides only the image, title and description in edit mode, so the whole
            // banner container is hidden here.
            containerBanner.setVisibility(View.GONE);
        }

        // When both edit flags are true, the right-side text (set to the confirm label in
        // initView) replaces the info icon.
        if (viewModel.getEditMode() && viewModel.getEditStatus()) {
            titleBar.getRightTV().setVisibility(View.VISIBLE);
            if (titleBar.getRightIconIV() != null) {
                titleBar.getRightIconIV().setVisibility(View.GONE);
            }
        }

        // Refreshed here so the label and click target match the current device count.
        updateActionView();
    }

    /**
     * The pair holds the repeat key in first and the time in second. A null pair leaves both
     * labels as inflated.
     */
    private void updateTimeView() {
        Pair<String, String> time = viewModel.getSelectedTime();
        if (time != null) {
            tvTime.setText(SceneProtocolUtil.getFullTime(time.second));
            tvRepeat.setText(ScenePageAction.getTimeName(time.first));
        }
    }

    /**
     * Picks one of three layouts from the selected device count. With 0 devices, only the top row
     * shows, acting as a picker entry. With 1 to 3, only the bottom row shows. With 4 or more,
     * both show and the top row toggles the list; for example, 5 devices shows a count text
     * containing 5 and a down arrow.
     */
    private void updateDeviceView() {
        if (viewModel.getSelectedDevices().size() == 0) {
            clickableDeviceTop.setVisibility(View.VISIBLE);
            deviceArrow.setImageResource(R.mipmap.common_btn_go_3x);
            // The listener and arrow are reset on every call because the four-or-more branch
            // replaces them with the toggle.
            clickableDeviceTop.setOnClickListener(v -> presenter.toSelectDevicePage());
            tvDeviceNum.setText(getResources().getString(R.string.tv_execute_device));

            clickableDeviceBottom.setVisibility(View.GONE);
        } else if (viewModel.getSelectedDevices().size() < 4) {
            clickableDeviceTop.setVisibility(View.GONE);

            clickableDeviceBottom.setVisibility(View.VISIBLE);
        } else {
            // Many devices: the top row toggles the device list instead of opening the picker
            clickableDeviceTop.setVisibility(View.VISIBLE);
            deviceArrow.setImageResource(R.mipmap.common_btn_down);
            clickableDeviceTop.setOnClickListener(v -> recyclerViewDevice.setVisibility(recyclerViewDevice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            clickableDeviceBottom.setVisibility(View.VISIBLE);
            String deviceNumTxt = "已选" + viewModel.getSelectedDevices().size() + "台设备";
            tvDeviceNum.setText(deviceNumTxt);
        }
    }

    private void updateActionView() {
        if (viewModel.getSelectedDevices().size() == 0) {
            tvAction.setText("");
            // Without devices, tapping only shows a prompt to pick a device and never opens the
            // action page.
            clickableAction.setOnClickListener(v -> {
                MyToast.show(R.string.common_scene_pls_select_device);
            });
        } else {
            setActionView();
            // getActionBundle is called at click time, so it reflects the state when tapped, not
            // when this listener is set.
            clickableAction.setOnClickListener(v -> presenter.toSelectActionPage(getActionBundle()));
        }
    }


    protected void initView(View rootView) {
        containerBanner = rootView.findViewById(R.id.container_banner);
        ImageView imvBanner = rootView.findViewById(R.id.imv_banner);
        imvBanner.setImageResource(getBannerResource());
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(getSceneTitle());
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        tvContent.setText(getSceneContent());

        View clickableActionManual = rootView.findViewById(R.id.clickable_action_manual);
        TextView subtitle = rootView.findViewById(R.id.subtitle_1);
        // True means the manual layout: the manual action row and manual subtitle show, and the
        // time row is hidden below. False gives the reverse.
        int visibility = getActionMenuVisibility() ? View.VISIBLE : View.GONE;
        clickableActionManual.setVisibility(visibility);
        subtitle.setText(getString(getActionMenuVisibility() ? R.string.tv_subtitle_manual : R.string.tv_subtitle_time));
        // This must come before clickableTime is used below, because initDeviceActionView is where
        // clickableTime is looked up.
        initDeviceActionView(rootView);

        visibility = getActionMenuVisibility() ? View.GONE : View.VISIBLE;
        clickableTime.setVisibility(visibility);
        tvTime = clickableTime.findViewById(R.id.tv_time);
        tvRepeat = clickableTime.findViewById(R.id.tv_repeat);
        clickableTime.setOnClickListener(v -> presenter.toSelectTimePage());

        titleBar = rootView.findViewById(R.id.titlebar);
        // Edit mode swaps the banner header for a white title bar showing the stored scene name
        // and hides the add button. The confirm text starts hidden until onResume or the device
        // adapter callback reveals it.
        if (viewModel.getEditMode()) {
            imvBanner.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            headView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
            titleBar.getCenterTV().setText(viewModel.getSceneItem().sceneName);
            titleBar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.common_btn_back_black_3x, null));
            titleBar.setRightIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.device_nav_btn_info_3x, null));
            titleBar.setRightString("确定");
            titleBar.getRightTV().setVisibility(View.GONE);
            titleBar.getCenterTV().getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            titleBar.getCenterTV().getPaint().setStrokeWidth(1F);

            clickableAddScene.setVisibility(View.GONE);
            // In edit mode, confirm calls updateScene. Outside edit mode, the add button calls
            // saveScene instead.
            titleBar.getRightTV().setOnClickListener(v -> {
                presenter.updateScene();
            });

            titleBar.getRightIconIV().setOnClickListener(v -> {
                Bundle bundle1 = new Bundle();
                // The current scene item goes to the settings page as a Serializable under the key
                // "data".
                bundle1.putSerializable("data", viewModel.getSceneItem());
                AuxRouter.toAuxFineActivity(SceneSettingPage.class, bundle1);
            });
        }
    }

    /**
     * Looks up the time, device and action views and builds the device adapter. Its callback
     * re-renders the device and action rows and, in edit mode, shows the confirm text in place of
     * the info icon.
     */
    protected void initDeviceActionView(View rootView) {
        clickableTime = rootView.findViewById(R.id.clickable_select_time);
        clickableDevice = rootView.findViewById(R.id.clickable_select_device);
        clickableAction = rootView.findViewById(R.id.clickable_select_action);
        recyclerViewDevice = clickableDevice.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerViewDevice.setLayoutManager(layoutManager);
        deviceAdapter = new SceneDeviceAdapter(requireActivity(), viewModel.getSelectedDevices(), v -> {
            updateDeviceView();
            updateActionView();
            if (viewModel.getEditMode()) {
                titleBar.getRightTV().setVisibility(View.VISIBLE);
                if (titleBar.getRightIconIV() != null) {
                    titleBar.getRightIconIV().setVisibility(View.GONE);
                }
            }
        }, null);
        recyclerViewDevice.setAdapter(deviceAdapter);
        clickableAddScene = rootView.findViewById(R.id.clickable_add_scene);
        clickableAddScene.setOnClickListener(v -> presenter.saveScene());
        deviceArrow = rootView.findViewById(R.id.iv_right);
        tvDeviceNum = rootView.findViewById(R.id.tv_device_num);
        clickableDeviceTop = rootView.findViewById(R.id.clickable_device_top);
        clickableDeviceBottom = rootView.findViewById(R.id.clickable_device_bottom);
        clickableDeviceBottom.setOnClickListener(v -> presenter.toSelectDevicePage());
        clickableDeviceTop.setOnClickListener(v -> presenter.toSelectDevicePage());
        tvFunctionEdit = clickableAction.findViewById(R.id.tv_function_edit);
        tvAction = clickableAction.findViewById(R.id.tv_function);
        // updateDeviceView runs only after every device-row view above is found, since it touches
        // each one. initCustomView runs last, but titleBar, tvTime and tvRepeat are not yet
        // assigned when it does.
        updateDeviceView();
        initCustomView();
    }

    /**
     * The default does nothing. Subclasses write the chosen action into tvAction here, and it is
     * only called when at least one device is selected.
     */
    protected void setActionView() {

    }

    protected abstract void initCustomView();

    protected abstract String getSceneTitle();

    protected abstract String getSceneContent();

    /**
     * The result is unboxed for setImageResource in initView, so it must not be null.
     */
    protected abstract Integer getBannerResource();

    /**
     * Read three times in initView. True shows the manual action row and hides the time row.
     */
    protected abstract boolean getActionMenuVisibility();

    /**
     * Built each time the action row is tapped with devices selected, then passed to the presenter
     * for the action page.
     */
    protected abstract Bundle getActionBundle();
}
