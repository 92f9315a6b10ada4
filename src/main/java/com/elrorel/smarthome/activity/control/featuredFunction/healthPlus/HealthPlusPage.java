/*
 * Shows and controls the health features of one air-conditioner device held in the inherited
 * vDevice: an assist-wind speed slider, an air-quality light toggle, filter life with a reset
 * action, a three-column grid of basic functions owned by HealthPlusViewModel, and a list of
 * extended functions for cleaning and cycle fragrance. onCreateView builds the binding and the
 * scroll-driven title style, then onFinishedCreate creates the view model, wires every view in
 * initView and draws the first state through renderPowerOn. renderPowerOn runs again from
 * dealStatus and after a fragrance toggle, so it rebuilds all visibility and enabled flags from
 * vDevice each time. Device commands go through the inherited sendCommand, render and throwable
 * members.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.SpHelper;
import com.elrorel.device.DeviceProtocol;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.ControlFragranceBean;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.ExtendFunctionAdapter;
import com.elrorel.smarthome.activity.control.featuredFunction.ExtendFunctionBean;
import com.elrorel.smarthome.activity.control.v2.control.BaseControlPage;
import com.elrorel.smarthome.activity.control.v2.control.clean.CleanVisiblePage;
import com.elrorel.smarthome.auxacnetwork.AUXFragranceInfo;
import com.elrorel.smarthome.databinding.FragmentHealthPlusBinding;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.utils.DPUtil;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import zz.base.lib.log.Finelog;

public class HealthPlusPage extends BaseControlPage {

    /**
     * Data-binding object for the layout; created in onCreateView and used by every later method,
     * so no method may run before onCreateView.
     */
    private FragmentHealthPlusBinding bindingView;

    /**
     * The slider and its speed labels come from whichever of three speed-bar layouts initView
     * selects; tvSpeedAuto stays null for Gua devices, and tvSpeedTest is set only in the tester
     * layout.
     */
    private SeekBar sbWindSpeed;
    private TextView tvSpeedLow;
    private TextView tvSpeedMid;
    private TextView tvSpeedHigh;
    private TextView tvSpeedAuto;
    private TextView tvSpeedTest;
    private AppCompatTextView tvChangeFilter;
    private View layoutAirLight;
    private ImageView imvAirLight;
    private ProgressBar pbHeapRate;
    private TextView tvNowFilter;
    private RecyclerView recyclerView;
    private TextView tvHealthTip;
    private HealthPlusFunctionAdapter adapter;
    private View tvResetFilter;
    private HealthPlusViewModel viewModel;
    private View tvNoSupport;
    private ExtendFunctionAdapter functionAdapter;
    /**
     * Filled once by populateExtendFunctionData; renderPowerOn and onFunctionClicked find entries
     * by their title string, so a title change must be made in all three places.
     */
    private List<ExtendFunctionBean> extendFunctionList = new ArrayList<>();
    private TextView tvAppointmentContent;
    private View layoutAssistWind;
    private View layoutFilter;
    /**
     * True while the title bar is in its opaque scrolled style, so the scroll listener restyles
     * only when scrollY crosses the threshold and not on every scroll event.
     */
    private boolean hideFlag = false;
    /**
     * Read in initView from the stored "tester_flag" boolean, defaulting to false; selects the
     * tester speed bar and decides whether the test label is restyled.
     */
    private boolean isTest;//tester_flag

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the returned root view is handed back to the fragment
        // framework, which adds it to the container itself.
        bindingView = DataBindingUtil.inflate(inflater, getlayout(), container, false );
        //沉浸式等样式适配
        bindingView.titleContainer.setPadding(0, SystemBarHelper.getStatusBarHeight(context), 0, 0);

        //apointment bar
        bindingView.layoutAppointment.setOnClickListener(v->{
            // Opens the fresh-air appointment page with this page's own arguments.
            AuxRouter.toAuxFineActivity(NewAirWindPage.class, getArguments());
        });
        // The appointment bar reuses a shared item layout, so its icon, title and content views
        // are looked up by their generic ids inside that bar.
        ImageView imvAppointmentIcon = bindingView.layoutAppointment.findViewById(R.id.imv_icon);
        imvAppointmentIcon.setImageResource(R.mipmap.icon_new_wind_appointment);
        TextView tvAppointmentHeader = bindingView.layoutAppointment.findViewById(R.id.tv_title);
        tvAppointmentHeader.setText("新风预约");
        tvAppointmentContent = bindingView.layoutAppointment.findViewById(R.id.tv_content);

        // The threshold is 50dp in pixels, e.g. 150px at density 3. Scrolling past it turns the
        // bar white with black text and a black back icon; scrolling back above it restores a
        // transparent bar with white text. A scrollY exactly equal to the threshold matches
        // neither test, so the current style stays.
        bindingView.nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if(scrollY > DPUtil.dp2px(requireContext(), 50) && !hideFlag){
                hideFlag = true;
                bindingView.titlebar.setBackgroundColor(getResources().getColor(R.color.color_primary_white));
                bindingView.titleContainer.setBackgroundColor(getResources().getColor(R.color.color_primary_white));
                bindingView.titlebar.getCenterTV().setTextColor(getResources().getColor(R.color.color_primary_black));
                //变color style
                bindingView.titlebar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.common_btn_back_black_3x, null));
            }

            if(scrollY < DPUtil.dp2px(requireContext(), 50) && hideFlag){
                hideFlag = false;
                bindingView.titlebar.setBackgroundColor(getResources().getColor(R.color.trans));
                bindingView.titleContainer.setBackgroundColor(getResources().getColor(R.color.trans));
                bindingView.titlebar.getCenterTV().setTextColor(getResources().getColor(R.color.color_primary_white));
                //变color style
                bindingView.titlebar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.common_btn_back_white_3x, null));
            }
        });
        mainView = bindingView.getRoot();
        return bindingView.getRoot();
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        SystemBarHelper.immersiveStatusBar(context, 0);
        SystemBarHelper.setStatusBarDarkMode(context);

        // finish() does not stop execution, so the method returns right after it. The calls below
        // dereference vDevice without any further check.
        if (vDevice == null || vDevice.getSelfControlInfo() == null){
            finish();
            return;
        }
        // The view model is scoped to this page and must be initialised and filled before
        // initView, because the grid adapter there wraps viewModel.functionList.
        viewModel = new ViewModelProvider(this).get(HealthPlusViewModel.class);
        viewModel.init(vDevice);
        viewModel.populateHealthPlusFunctions(vDevice);

        //init views
        initView();

        // First full render; it needs the views, adapters and extended-function list that initView
        // has just set up.
        renderPowerOn(vDevice);

        // Observers tied to this page's lifecycle; requestCommonInfo below supplies the values
        // that reach the binding.
        viewModel.getAirLevelLiveData().observe(this, s -> {
            bindingView.setAirLevel(s);
        });

        viewModel.getHumidityLiveData().observe(this, s -> {
            bindingView.setHumidity(s);
        });

        // The grid adapter shares viewModel.functionList, so a list change needs only a data-set
        // refresh.
        viewModel.oneListLiveData.observe(this, o -> adapter.notifyDataSetChanged());

        // Virtual devices skip the device query; for real devices with one-wind-new support a
        // status query is sent, bound to the page lifecycle through RxLife and shown with a
        // progress indicator, and errors are only logged.
        if(!vDevice.isVirtual()) {
            //新风状态查询
            if (viewModel.supportOneWindNew()) {
                ARouter.getInstance().navigation(DeviceControlService.class)
                        .sendQueryDevice(vDevice.getAuxACDevice(), vDevice.address, 0x0B)
                        .compose(RxLife.with(page).bindToLifecycle())
                        .compose(ComposeHelper.progress(null))
                        .subscribe(s -> {

                        }, Finelog::e);
            }
        }

        //获取空气信息
        viewModel.requestCommonInfo(vDevice);
        //预约
        getAppointmentCount();
    }

    /**
     * Redraws the whole page from vDevice's current state.
     */
    @Override
    public void dealStatus() {
        renderPowerOn(vDevice);
    }

    private void initView() {

        View layoutBar1 = findViewById(R.id.progress_bar_gui);
        View layoutBar2 = findViewById(R.id.progress_bar_gui_test);
        View layoutBar3 = findViewById(R.id.progress_bar_gua);

        // The Gua check comes first, so a Gua device gets the three-label bar even when the tester
        // flag is set.
        isTest = SpHelper.getInstance().getBooleanValue("tester_flag", false);
        // Gua branch: only low, mid and high labels exist, so tvSpeedAuto and tvSpeedTest remain
        // null, and the tester bar's visibility is not changed here.
        if(vDevice.isGuaDevice()){
            layoutBar3.setVisibility(View.VISIBLE);
            layoutBar1.setVisibility(View.GONE);
            sbWindSpeed = layoutBar3.findViewById(R.id.sb_wind_speed);
            tvSpeedLow = layoutBar3.findViewById(R.id.tv_speed_low);
            tvSpeedMid = layoutBar3.findViewById(R.id.tv_speed_mid);
            tvSpeedHigh = layoutBar3.findViewById(R.id.tv_speed_high);
        }else if(isTest){ // tester
            layoutBar1.setVisibility(View.GONE);
            layoutBar3.setVisibility(View.GONE);
            layoutBar2.setVisibility(View.VISIBLE);
            sbWindSpeed = layoutBar2.findViewById(R.id.sb_wind_speed);
            tvSpeedLow = layoutBar2.findViewById(R.id.tv_speed_low);
            tvSpeedMid = layoutBar2.findViewById(R.id.tv_speed_mid);
            tvSpeedHigh = layoutBar2.findViewById(R.id.tv_speed_high);
            tvSpeedAuto = layoutBar2.findViewById(R.id.tv_speed_auto);
            tvSpeedTest = layoutBar2.findViewById(R.id.tv_speed_test);
        }else{
            layoutBar1.setVisibility(View.VISIBLE);
            layoutBar3.setVisibility(View.GONE);
            sbWindSpeed = layoutBar1.findViewById(R.id.sb_wind_speed);
            tvSpeedLow = layoutBar1.findViewById(R.id.tv_speed_low);
            tvSpeedMid = layoutBar1.findViewById(R.id.tv_speed_mid);
            tvSpeedHigh = layoutBar1.findViewById(R.id.tv_speed_high);
            tvSpeedAuto = layoutBar1.findViewById(R.id.tv_speed_auto);
        }

        tvChangeFilter = findViewById(R.id.tv_change_filter);

        layoutAirLight = findViewById(R.id.layout_air_light);
        layoutAssistWind = findViewById(R.id.layout_assist_wind);
        layoutFilter = findViewById(R.id.layout_filter);
        imvAirLight = findViewById(R.id.imv_air_light);
        pbHeapRate = findViewById(R.id.pb_heap_rate);
        tvNowFilter = findViewById(R.id.tv_now_filter);
        tvHealthTip = findViewById(R.id.tv_health_tip);
        tvNoSupport = findViewById(R.id.tv_no_support);
        imvAirLight.setOnClickListener((v -> {
            changeAirLight();
        }));
        tvResetFilter = findViewById(R.id.tv_reset_filter);
        // Hidden at start; renderPowerOn shows it once remaining filter life is 10% or less and
        // the device supports filter notices.
        tvResetFilter.setVisibility(View.GONE);
        tvResetFilter.setOnClickListener((v -> {
            // After confirmation the clear-heap command is sent; on success every filter view
            // shows 100% and the cached heap rate is set to 0, which matches what renderPowerOn
            // would compute (100 - 0 = 100). The second callback leaves cancel with no action.
            DialogNewUtils.showCommonDialog(context, "温馨提醒", R.string.common_device_healthplus_heap_over_time, true, () -> {
                Observable.just(vDevice.clearHeapNetTip())
                        .flatMap(sendCommand)
                        .subscribe(response -> {
                            tvResetFilter.setVisibility(View.GONE);
                            tvNowFilter.setText("100%");
                            bindingView.tvFilterPercentage.setText("100%");
                            pbHeapRate.setProgress(100);
                            if (vDevice.getSelfAirInfo() != null) {
                                vDevice.getSelfAirInfo().setHeapRate(0);
                            }
                        }, throwable);
            }, () -> {
            });
        }));
        tvChangeFilter.setOnClickListener((v -> {
            AuxRouter.toAuxFineActivity(ChangeFilterFragment.class);
        }));

        //拦截触摸事件，防止透传
        findViewById(R.id.layout).setOnTouchListener((v, event) -> true);

        sbWindSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sends only when the user releases the thumb, not on each progress step. Positions
            // 0-3 become speeds 1-4; position 4 is first mapped to 6, so it sends speed 7.
            // onSpeedChange(7) lands in its final branch and highlights the test label. Labels
            // update before the device answers.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress();
                if(value == 4){
                    value = 6;
                }
                onSpeedChange(value + 1);
                Finelog.d(value);
                Observable.just(new DeviceProtocol(requireContext()).changeAssistWindSpeed(vDevice, value + 1))
                        .flatMap(sendCommand)
                        .subscribe(render,throwable);
            }
        });

        // Three columns; its nested scrolling is off so the outer NestedScrollView does all
        // scrolling.
        recyclerView = findViewById(R.id.recyclerview);
        //关闭自身嵌套滚动，由外层NestedScrollView滚动
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        // The adapter holds viewModel.functionList itself, so later populateHealthPlusFunctions
        // calls show after notifyDataSetChanged without a new adapter.
        adapter = new HealthPlusFunctionAdapter(viewModel.functionList, functionBean -> onBasicFunctionClicked(functionBean));
        recyclerView.setAdapter(adapter);

        //扩增区域
        populateExtendFunctionData();
        RecyclerView recyclerViewFunction = findViewById(R.id.recyclerview_function);
        recyclerViewFunction.setHasFixedSize(true);
        recyclerViewFunction.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false));
        functionAdapter = new ExtendFunctionAdapter(extendFunctionList, functionBean -> onFunctionClicked(functionBean));
        recyclerViewFunction.setAdapter(functionAdapter);


    }

    /**
     * Maps a speed to one highlighted label: 1 low, 2 mid, 3 high, 4 auto, and any other value
     * (for example 7 from the slider) the test label. The highlighted label gets size 16, blue and
     * a stroked bold paint; the others size 12 and grey. Returns early only when low, mid and high
     * are all null.
     */
    private void onSpeedChange(int value) {
        if(tvSpeedLow == null && tvSpeedMid == null && tvSpeedHigh == null) return;
        // Clears the bold stroke on every label first, so only the one chosen below stays bold.
        resetBold(tvSpeedLow, tvSpeedMid, tvSpeedHigh, tvSpeedAuto, tvSpeedTest);
        if(value == 1){
            tvSpeedLow.setTextSize(16);
            tvSpeedLow.setTextColor(ContextCompat.getColor(requireContext(), R.color.background_item_blue));
            tvSpeedLow.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//加粗
            tvSpeedLow.getPaint().setStrokeWidth(1);

            tvSpeedMid.setTextSize(12);
            tvSpeedMid.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            tvSpeedHigh.setTextSize(12);
            tvSpeedHigh.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            // Auto and test labels are skipped for Gua devices, whose fields are null, and the
            // test label is touched only in tester mode, where it is assigned.
            if(!vDevice.isGuaDevice()) {
                tvSpeedAuto.setTextSize(12);
                tvSpeedAuto.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));
                if(isTest){
                    tvSpeedTest.setTextSize(12);
                    tvSpeedTest.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));
                }
            }
        }else if(value == 2){
            tvSpeedLow.setTextSize(12);
            tvSpeedLow.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            tvSpeedMid.setTextSize(16);
            tvSpeedMid.setTextColor(ContextCompat.getColor(requireContext(), R.color.background_item_blue));
            tvSpeedMid.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//加粗
            tvSpeedMid.getPaint().setStrokeWidth(1);

            tvSpeedHigh.setTextSize(12);
            tvSpeedHigh.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            if(!vDevice.isGuaDevice()) {
                tvSpeedAuto.setTextSize(12);
                tvSpeedAuto.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));
                if(isTest){
                    tvSpeedTest.setTextSize(12);
                    tvSpeedTest.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));
                }
            }
        }else if(value == 3){
            tvSpeedLow.setTextSize(12);
            tvSpeedLow.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            tvSpeedMid.setTextSize(12);
            tvSpeedMid.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            tvSpeedHigh.setTextSize(16);
            tvSpeedHigh.setTextColor(ContextCompat.getColor(requireContext(), R.color.background_item_blue));
            tvSpeedHigh.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//加粗
            tvSpeedHigh.getPaint().setStrokeWidth(1);

            if(!vDevice.isGuaDevice()) {
                tvSpeedAuto.setTextSize(12);
                tvSpeedAuto.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));
                if(isTest){
                    tvSpeedTest.setTextSize(12);
                    tvSpeedTest.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));
                }
            }
        }else if(value == 4){
            tvSpeedLow.setTextSize(12);
            tvSpeedLow.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            tvSpeedMid.setTextSize(12);
            tvSpeedMid.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            tvSpeedHigh.setTextSize(12);
            tvSpeedHigh.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            if(!vDevice.isGuaDevice()) {
                tvSpeedAuto.setTextSize(16);
                tvSpeedAuto.setTextColor(ContextCompat.getColor(requireContext(), R.color.background_item_blue));
                tvSpeedAuto.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//加粗
                tvSpeedAuto.getPaint().setStrokeWidth(1);
                if(isTest){
                    tvSpeedTest.setTextSize(12);
                    tvSpeedTest.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));
                }
            }
        }else{
            tvSpeedLow.setTextSize(12);
            tvSpeedLow.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            tvSpeedMid.setTextSize(12);
            tvSpeedMid.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            tvSpeedHigh.setTextSize(12);
            tvSpeedHigh.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));

            if(!vDevice.isGuaDevice()) {
                tvSpeedAuto.setTextSize(12);
                tvSpeedAuto.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey));
            }

            if(!vDevice.isGuaDevice() && isTest) {
                tvSpeedTest.setTextSize(16);
                tvSpeedTest.setTextColor(ContextCompat.getColor(requireContext(), R.color.background_item_blue));
                tvSpeedTest.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//加粗
                tvSpeedTest.getPaint().setStrokeWidth(1);
            }
        }
    }

    /**
     * Resets paint to plain fill with zero stroke; null entries are skipped, so callers may pass
     * labels that the chosen layout lacks.
     */
    private void resetBold(TextView... views) {
        for (TextView tv : views) {
            if (tv != null) {
                tv.getPaint().setStyle(Paint.Style.FILL);
                tv.getPaint().setStrokeWidth(0);
            }
        }
    }

    /**
     * Ignores taps on virtual or locked devices with a toast, then dispatches by the function's
     * name string; names other than the two checked go to fresh-air handling.
     */
    private void onBasicFunctionClicked(HealthPlusFunction it) {
        if(vDevice.isVirtual()){
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }
        if(vDevice.isLock()){
            MyToast.show(VDevice.LOCK_NO_DOING);
            return;
        }
        if(it.getName().equals("除菌")){
            Observable.just(vDevice.changeHealthy())
                    .flatMap(sendCommand)
                    .subscribe(render, throwable);
        }else if(it.getName().equals("香薰")){
            // Fragrance can be toggled only while the device is powered on.
            if(!vDevice.isPowerOn()){
                MyToast.show(VDevice.PLS_OPEN_USE);
                return;
            }
            // The new state is the opposite of the cached state for this device address; with no
            // cached entry the device counts as off, so 1 is sent.
            AUXFragranceInfo auxFragranceInfo = vDevice.getAuxACDevice().fragranceMap.get(vDevice.address);
            ControlFragranceBean controlFragranceBean = new ControlFragranceBean();
            controlFragranceBean.setDeviceId(vDevice.getDeviceId());

            if(auxFragranceInfo != null){
                if(auxFragranceInfo.getOnOff() == 0){
                    controlFragranceBean.setOnOff(1);
                }else{
                    controlFragranceBean.setOnOff(0);
                }
            }else{
                controlFragranceBean.setOnOff(1);
            }

            AuxApi.getApi().controlFragrance(controlFragranceBean)
                    .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                    .subscribe((off)-> {
                        // On success the cache entry is replaced by a new object holding only the
                        // sent on/off value, and the page is redrawn so the grid and extended list
                        // reflect it.
                        AUXFragranceInfo info = new AUXFragranceInfo();
                        info.setOnOff(controlFragranceBean.getOnOff());
                        vDevice.getAuxACDevice().fragranceMap.put(vDevice.address, info);
                        renderPowerOn(vDevice);
                    }, Finelog::e);
        }else{
            // Devices with isSupportWindNew toggle fresh air directly; with isSupportWindNew2 a
            // dialog picks the command to send; with neither, the tap does nothing.
            if(vDevice.getAppSupportBean().isSupportWindNew()){
                Observable.just(new DeviceProtocol(context).changeWindNew(vDevice))
                        .flatMap(sendCommand)
                        .subscribe(render, throwable);
            }else if(vDevice.getAppSupportBean().isSupportWindNew2()){
                viewModel.showNewWindDialog(requireContext(), it, vDevice, o -> {
                    Observable.just(o)
                            .flatMap(sendCommand)
                            .subscribe(render, throwable);
                });
            }
        }
    }

    /**
     * Adds at most two entries, in order clean then cycle fragrance, each only when the device
     * supports it.
     */
    private void populateExtendFunctionData(){
        // Group-multi and sub devices never get the clean entry.
        boolean isNotDivideDevice = !vDevice.isGroupMulti() && !vDevice.isSubDevice();

        if(vDevice.getAppSupportBean().isSupportClean() && isNotDivideDevice) {
            ExtendFunctionBean cleanFunction = new ExtendFunctionBean()
                    .setTitle("智清洁")
                    .setTitleAlphaEnabled(1)
                    .setTitleAlphaUnEnabled(0.4F)
                    .setContentEnabled("查看清洁详情")
                    .setContentUnEnabled("开机状态无法使用")
                    .setBackgroundEnabled(R.drawable.bg_oval_blue)
                    .setBackgroundUnEnabled(R.drawable.bg_oval_light_grey)
                    .setSrcEnabled(R.mipmap.icon_self_clean_selected)
                    .setSrcUnEnabled(R.mipmap.icon_self_clean_unselected);
            // Clean starts enabled only when the device is both off and unlocked.
            cleanFunction.setEnable(!(vDevice.isPowerOn() || vDevice.isLock()));
            extendFunctionList.add(cleanFunction);
        }

        if(vDevice.getAppSupportBean().isSupportFragrance()) {
            ExtendFunctionBean cycleFunction = new ExtendFunctionBean()
                    .setTitle("循环香薰")
                    .setTitleAlphaEnabled(1)
                    .setTitleAlphaUnEnabled(0.4F)
                    .setContentEnabled("循环间隔自定义")
                    .setContentUnEnabled("循环间隔自定义")
                    .setBackgroundEnabled(R.drawable.bg_oval_blue)
                    .setBackgroundUnEnabled(R.drawable.bg_oval_light_grey)
                    .setSrcEnabled(R.mipmap.device_btn_time_selected)
                    .setSrcUnEnabled(R.mipmap.device_btn_time);
            //香薰检测
            cycleFunction.setEnable(vDevice.statusFragrance());
            extendFunctionList.add(cycleFunction);
        }
    }

    /**
     * Both checks match the exact titles set in populateExtendFunctionData.
     */
    private void onFunctionClicked(ExtendFunctionBean it){
        if(it.getTitle().equals("智清洁")){
            if(vDevice.isVirtual()){
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            // The clean details page opens only while the device is off; otherwise a toast
            // explains it needs the device off.
            if(!vDevice.isPowerOn()) {
                AuxRouter.toAuxFineActivity(CleanVisiblePage.class, getArguments());
            }else{
                MyToast.show(R.string.common_device_control_off_function_to_support);
            }
        }else if(it.getTitle().equals("循环香薰")){
            // Cycle fragrance opens only when statusFragrance reports true, the same test that
            // sets its enabled state.
            if(!vDevice.statusFragrance()){
                MyToast.show(R.string.common_device_perfume_tap_toast);
                return;
            }

            AuxRouter.toAuxFineActivity(CycleIntervalPage.class, getArguments());
        }
    }

    /**
     * Sends the air-quality light toggle built by vDevice; the icon updates on the next
     * renderPowerOn.
     */
    private void changeAirLight(){
        Observable.just(vDevice.changeAirQualityLight())
                .flatMap(sendCommand)
                .subscribe(render, throwable);
    }

    /**
     * Rebuilds visibility and content for every section from the given device, and is safe to call
     * repeatedly because each branch sets its views explicitly.
     */
    private void renderPowerOn(VDevice vDevice){

        viewModel.populateHealthPlusFunctions(vDevice);
        adapter.notifyDataSetChanged();
        bindingView.setSupportIndoorAirQuality(vDevice.getAppSupportBean().isSupportIndoorAirQuality());
        bindingView.setSupportOneWindNew(viewModel.supportOneWindNew());
        bindingView.setSupportFragrance(vDevice.getAppSupportBean().isSupportFragrance());
        //新风联动
        boolean supportNewWind = viewModel.newWindOn(vDevice);
        layoutAssistWind.setVisibility(supportNewWind ? View.VISIBLE : View.GONE);

        if(supportNewWind){
            // Speed 7 is shown at slider position 4, reversing the slider mapping: 7 becomes 5,
            // then position 5 - 1 = 4, and onSpeedChange(5) highlights the test label.
            int speed = vDevice.getSelfControlInfo().getAssistWindSpeed();
            if(speed == 7){
                speed = 5;
            }

            sbWindSpeed.setProgress(speed - 1);
            onSpeedChange(speed);

            // The light control appears only with assist wind on, a non-Gua device and light
            // support; 1 shows the on icon and any other value the off icon.
            if(!vDevice.isGuaDevice() && vDevice.appSupportBean.isSupportAirQualityLight()) {
                layoutAirLight.setVisibility(View.VISIBLE);
                int airLight = vDevice.getSelfControlInfo().getAirQualityLight();
                imvAirLight.setImageResource(airLight == 1 ? R.mipmap.icon_air_light_on : R.mipmap.icon_air_light_off);
            }else{
                layoutAirLight.setVisibility(View.GONE);
            }
        }else{
            layoutAirLight.setVisibility(View.GONE);
        }

        //新风状态
        if(viewModel.supportOneWindNew()){
            //滤网进度
            if (vDevice.getSelfAirInfo() != null) {
                Finelog.e("滤网进度", vDevice.getSelfAirInfo().getHeapRate() + "%");
                //0-100
                int process = 100 - vDevice.getSelfAirInfo().getHeapRate();
                if (process < 0){
                    process = 0;
                }
                if (process > 100){
                    process = 100;
                }
                String heapRate = process + "%";
                bindingView.tvFilterPercentage.setText(heapRate);
                tvNowFilter.setText(heapRate);
                pbHeapRate.setProgress(process);
                // At 10% or less the reset button is shown only with filter-notice support;
                // otherwise its visibility is left as before.
                if(process <= 10) {
                    //滤网复位开关
                    if (vDevice.getAppSupportBean().isSupportFilterNotice()) {
                        tvResetFilter.setVisibility(View.VISIBLE);
                    }
                }else{
                    tvResetFilter.setVisibility(View.GONE);
                }
            }else{
                bindingView.tvFilterPercentage.setText("100%");
                tvNowFilter.setText("100%");
                pbHeapRate.setProgress(100);
                tvResetFilter.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            layoutFilter.setVisibility(View.VISIBLE);
            // This fresh-air tip can be replaced below by the UVC tip when sterilisation is on, so
            // the UVC text wins when both apply.
            tvHealthTip.setText("新风：不开窗也能加速空气流通，在家享受天然鲜氧");
        }
        //UVC支持状态
        boolean supportUvc = vDevice.appSupportBean.isSupportUVC();
        //香薰支持状态
        boolean supportFragrance = vDevice.appSupportBean.isSupportFragrance();

        //除菌状态（UVC开关）
        int healthyState = vDevice.getSelfControlInfo().getHealthy() == 1 ? 1 : 0;
        //支持UVC展示基础功能
        if(supportUvc || supportFragrance){
            if(healthyState != 0) {
                tvHealthTip.setText("UVC除菌：通过UVC紫外线照射内部除菌");
            }
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            //支持新风 显示
            if(viewModel.supportOneWindNew()){
                recyclerView.setVisibility(View.VISIBLE);
                layoutFilter.setVisibility(View.VISIBLE);
            }else{
                recyclerView.setVisibility(View.GONE);
                layoutFilter.setVisibility(View.GONE);
                layoutAssistWind.setVisibility(View.GONE);
            }
        }

        // Sterilisation on picks its own banner; otherwise a banner is chosen by whether fresh-air
        // or indoor air quality data exists.
        if(healthyState != 0){
            bindingView.imvBanner.setImageResource(R.mipmap.background_health_plus_mildew);
        }else{
            //默认
            if(viewModel.supportOneWindNew() || vDevice.getAppSupportBean().isSupportIndoorAirQuality()){
                bindingView.imvBanner.setImageResource(R.mipmap.background_health_plus);
            }else{
                bindingView.imvBanner.setImageResource(R.mipmap.background_health_plus_empty);
            }
        }
        // Enabled flags are recomputed on every render: clean depends only on power state, read
        // from the inherited isPowerOn in virtual mode and from vDevice otherwise.
        for (ExtendFunctionBean bean : extendFunctionList) {
            if(bean.getTitle().equals("智清洁")) {
                if(isVirtualMode){
                    bean.setEnable(!isPowerOn);
                }else {
                    bean.setEnable(!vDevice.isPowerOn());
                }
            }else if(bean.getTitle().equals("循环香薰")){
                bean.setEnable(vDevice.statusFragrance());
            }
        }
        functionAdapter.notifyDataSetChanged();
        //未检测到任何健康功能
        if (extendFunctionList.size() == 0 && !viewModel.supportOneWindNew() && !supportUvc && !supportFragrance) {
            tvNoSupport.setVisibility(View.VISIBLE);
        } else {
            tvNoSupport.setVisibility(View.GONE);
        }
    }

    /**
     * 查询预约个数
     */
    private void getAppointmentCount() {
        // Shows whether any fresh-air schedule exists for this device; the null check covers a
        // result arriving when the content view was never assigned.
        AuxApi.getApi().getAirWindScheduleList(vDevice.getDeviceId())
                .compose(ComposeHelper.response(null, null))
                .subscribe(list -> {
                    if (tvAppointmentContent != null){
                        tvAppointmentContent.setText(list.size() > 0 ? "已预约" : "未预约");
                    }
                }, Finelog::e);
    }

    /**
     * Layout inflated by onCreateView; its ids must include every view looked up in initView.
     */
    @Override
    public int getlayout() {
        return R.layout.fragment_health_plus;
    }
}
