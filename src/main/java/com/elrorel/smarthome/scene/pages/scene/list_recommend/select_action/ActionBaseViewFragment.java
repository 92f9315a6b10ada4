/*
 * Base screen for editing a scene's device actions. onCreate attaches the activity-scoped
 * SceneViewModel and has the subclass fill onOffList. onCreateView then inflates one shared
 * layout, binds each option row to its list through an ActionMenuAdapter, and wires the title bar.
 * Subclasses fill the protected lists, override the setCustomView and save hooks, and reach the
 * found containers through the protected fields. The lists go to the adapters by reference, so a
 * subclass that edits a list later must notify the matching adapter before the row redraws.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.logic.SystemBarHelper;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.device.control.comp.TempPaneDetail;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneViewModel;
import com.elrorel.widget.RecyclerViewLinearDecoration;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.List;

public abstract class ActionBaseViewFragment extends Fragment {

    /**
     * Obtained from requireActivity() in onCreate, so other fragments of the same activity work on
     * this same instance; it is null until onCreate runs.
     */
    protected SceneViewModel viewModel;

    /**
     * Filled by initOnOffMenu during onCreate, before onCreateView wraps it in onOffAdapter, so
     * the on/off row has its items at first layout.
     */
    protected List<ActionMenu> onOffList = new ArrayList<>(); // 开关

    /*
    通用
     */
    protected View containerOnOff;
    protected View containerMode;
    /**
     * Unlike the other containers this is not a plain View: onCreateView wraps
     * container_temperature in a TempPaneDetail.
     */
    protected TempPaneDetail containerTemperature;
    protected View containerWindSpeed;
    protected View containerUpDownSwing;
    protected View containerLeftRightSwing;

    /**
     * Each adapter is created in onCreateView around the list of the same topic and stores that
     * list object itself, so later changes to the list show after a notify call on the adapter.
     */
    protected ActionMenuAdapter onOffAdapter;
    protected ActionMenuAdapter modeAdapter;
    protected ActionMenuAdapter windSpeedAdapter;
    protected ActionMenuAdapter upDownSwingAdapter;
    protected ActionMenuAdapter leftRightSwingAdapter;

    protected List<ActionMenu> newWindList = new ArrayList<>(); // 新风
    protected List<ActionMenu> assistWindList = new ArrayList<>(); // 辅热
    protected List<ActionMenu> modeList = new ArrayList<>(); // 模式
    protected List<ActionMenu> windSpeedList = new ArrayList<>(); // 风速

    protected List<ActionMenu> upDownSwingList = new ArrayList<>(); // 上下摆风
    protected List<ActionMenu> leftRightSwingList = new ArrayList<>(); // 左右摆风

    /**
     * These containers and adapters are set up in onCreateView in the same way as the general rows
     * above.
     */
    protected View containerNewWind;
    protected View containerAssistWind;
    protected ActionMenuAdapter newWindAdapter;
    protected ActionMenuAdapter assisWindAdapter;

    /*
    过渡季
     */
    protected List<ActionMenu> infantWindList = new ArrayList<>(); // 婴儿风
    protected List<ActionMenu> comfortWindList = new ArrayList<>(); // 倍舒风
    protected List<ActionMenu> breezeWindList = new ArrayList<>(); // 微风
    protected List<ActionMenu> smartWindList = new ArrayList<>(); // 智能风
    protected List<ActionMenu> ringWindList = new ArrayList<>(); // 宝贝环
    protected View containerInfantWind;
    protected View containerComfortWind;
    protected View containerBreezeWind;
    protected View containerSmartWind;
    protected View containerRingWind;
    protected ActionMenuAdapter infantWindAdapter;
    protected ActionMenuAdapter comfortWindAdapter;
    protected ActionMenuAdapter breezeWindAdapter;
    protected ActionMenuAdapter smartWindAdapter;
    protected ActionMenuAdapter ringWindAdapter;

    /*
    金睿定制
     */
    protected View containerGoldSleep; // 静享睡眠

    /**
     * Found in onCreateView, but nothing in this class sets its text or click listener.
     */
    protected TextView tvSleepDIY; // 自定义睡眠曲线
    protected String commonSleepDiyId;
    protected String commonSleepDiyName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the model to requireActivity() rather than to this fragment lets it outlive this
        // page and share state with the other fragments of the activity.
        viewModel = new ViewModelProvider(requireActivity()).get(SceneViewModel.class);
        // Runs before initOnOffMenu, so a subclass building its menu sees the model after this
        // update.
        viewModel.updateEditStatus();
        // Must run here and not in onCreateView: onOffAdapter is built from onOffList, and filling
        // the list in onCreate means it is complete before the adapter is attached.
        initOnOffMenu();
    }

    // 重写此方法进行开关菜单初始化，不同场景需求有差别
    protected abstract void initOnOffMenu();

    /**
     * 查找控件
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_base, container, false);
        // Top padding equal to the status bar height pushes the header content below the system
        // status bar area.
        view.findViewById(R.id.head_view).setPadding(0, SystemBarHelper.getStatusBarHeight(requireContext()), 0, 0);

        // 查找手动的公共部分
        View containerCondition = view.findViewById(R.id.container_condition);
        // 类型是手动
        if(viewModel.getSceneItem().getRecommendType().equals("1")) {
            // Only recommend type "1" shows the condition section; any other type keeps the
            // visibility that fragment_action_base declares.
            containerCondition.setVisibility(View.VISIBLE);
        }

        // 开关菜单
        containerOnOff = view.findViewById(R.id.container_on_off);
        RecyclerView rvOnOff = view.findViewById(R.id.recyclerview_onOff);
        // Every option row below uses this same setup: a horizontal list, spacing 12, and an
        // adapter around the matching protected list. The blocks differ only in view ids and
        // fields.
        rvOnOff.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // This is the same 12 that ActionMenuAdapter.getItemWidth subtracts per gap when sizing
        // cells, so keep the two values in step.
        rvOnOff.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        onOffAdapter = new ActionMenuAdapter(onOffList, requireContext());
        rvOnOff.setAdapter(onOffAdapter);

        // 模式
        containerMode = view.findViewById(R.id.container_mode);
        RecyclerView rvMode = view.findViewById(R.id.recyclerview_mode);
        rvMode.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvMode.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        modeAdapter = new ActionMenuAdapter(modeList, requireContext());
        rvMode.setAdapter(modeAdapter);

        // 温度
        containerTemperature = new TempPaneDetail(view.findViewById(R.id.container_temperature));

        // 风速
        containerWindSpeed = view.findViewById(R.id.container_wind_speed);
        RecyclerView rvWindSpeed = view.findViewById(R.id.recyclerview_wind_speed);
        rvWindSpeed.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvWindSpeed.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        windSpeedAdapter = new ActionMenuAdapter(windSpeedList, requireContext());
        rvWindSpeed.setAdapter(windSpeedAdapter);

        // 上下摆风
        containerUpDownSwing = view.findViewById(R.id.container_up_down_swing);
        RecyclerView rvUpDownSwing = view.findViewById(R.id.recyclerview_up_down_swing);
        rvUpDownSwing.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvUpDownSwing.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        upDownSwingAdapter = new ActionMenuAdapter(upDownSwingList, requireContext());
        rvUpDownSwing.setAdapter(upDownSwingAdapter);

        // 左右摆风
        containerLeftRightSwing = view.findViewById(R.id.container_left_right_swing);
        RecyclerView rvLeftRightSwing = view.findViewById(R.id.recyclerview_left_right_swing);
        rvLeftRightSwing.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvLeftRightSwing.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        leftRightSwingAdapter = new ActionMenuAdapter(leftRightSwingList, requireContext());
        rvLeftRightSwing.setAdapter(leftRightSwingAdapter);

        // 婴儿风
        containerInfantWind = view.findViewById(R.id.container_infant_wind);
        RecyclerView rvInfantWind = view.findViewById(R.id.recyclerview_infant_wind);
        rvInfantWind.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvInfantWind.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        infantWindAdapter = new ActionMenuAdapter(infantWindList, requireContext());
        rvInfantWind.setAdapter(infantWindAdapter);

        // 倍舒风
        containerComfortWind = view.findViewById(R.id.container_comfort_wind);
        RecyclerView rvComfortWind = view.findViewById(R.id.recyclerview_comfort_wind);
        rvComfortWind.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvComfortWind.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        comfortWindAdapter = new ActionMenuAdapter(comfortWindList, requireContext());
        rvComfortWind.setAdapter(comfortWindAdapter);

        // 微风
        containerBreezeWind = view.findViewById(R.id.container_breeze_wind);
        RecyclerView rvBreezeWind = view.findViewById(R.id.recyclerview_breeze_wind);
        rvBreezeWind.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvBreezeWind.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        breezeWindAdapter = new ActionMenuAdapter(breezeWindList, requireContext());
        rvBreezeWind.setAdapter(breezeWindAdapter);

        // New-air row, same setup as the rows above.
        containerNewWind = view.findViewById(R.id.container_new_wind);
        RecyclerView rvNewWind = view.findViewById(R.id.recyclerview_new_wind);
        rvNewWind.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvNewWind.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        newWindAdapter = new ActionMenuAdapter(newWindList, requireContext());
        rvNewWind.setAdapter(newWindAdapter);

        // Assist-heat row; note that its adapter field is spelled assisWindAdapter.
        containerAssistWind = view.findViewById(R.id.container_assist_wind);
        RecyclerView rvAssistWind = view.findViewById(R.id.recyclerview_assist_wind);
        rvAssistWind.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvAssistWind.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        assisWindAdapter = new ActionMenuAdapter(assistWindList, requireContext());
        rvAssistWind.setAdapter(assisWindAdapter);

        // 宝贝环风
        containerRingWind = view.findViewById(R.id.container_ring_wind);
        RecyclerView rvRingWind = view.findViewById(R.id.recyclerview_ring_wind);
        rvRingWind.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvRingWind.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        ringWindAdapter = new ActionMenuAdapter(ringWindList, requireContext());
        rvRingWind.setAdapter(ringWindAdapter);

        // 智能风
        containerSmartWind = view.findViewById(R.id.container_smart_wind);
        RecyclerView rvSmartWind = view.findViewById(R.id.recyclerview_smart_wind);
        rvSmartWind.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvSmartWind.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 12));
        smartWindAdapter = new ActionMenuAdapter(smartWindList, requireContext());
        rvSmartWind.setAdapter(smartWindAdapter);

        // 金睿睡眠定制
        containerGoldSleep = view.findViewById(R.id.container_gold_sleep);
        // Only the view is looked up here; its content is left to subclasses.
        tvSleepDIY = view.findViewById(R.id.tv_sleep_name);

        // Called after every container and adapter field above is assigned, so an override can
        // show, hide or fill them. The title bar is wired after it.
        setCustomView();

        SuperTitlebar titlebar = view.findViewById(R.id.titlebar);
        // Fill plus a 1px stroke draws the title text thicker, as a bold effect.
        titlebar.getCenterTV().getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        titlebar.getCenterTV().getPaint().setStrokeWidth(1f);
        // The right-hand title text calls save(), which does nothing unless a subclass overrides
        // it.
        titlebar.getRightTV().setOnClickListener(v -> save());
        titlebar.getLeftPane().setOnClickListener(v -> {
            // Finds the NavController through this fragment's root view, so the fragment must sit
            // inside a navigation host. popBackStack returns to the previous destination.
            NavController navController = Navigation.findNavController(getView());
            navController.popBackStack();
        });

        return view;
    }

    /**
     * 如果要有自定义显示的空间，在这个方法中实现
     */
    protected void setCustomView() {
    }

    /**
     * 点击保存按钮后的动作，每个界面特性不同，请重写此方法
     */
    protected void save() {

    }

}
