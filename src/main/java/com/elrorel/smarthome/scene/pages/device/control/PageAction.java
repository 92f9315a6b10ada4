/*
 * Abstract base page for editing an air conditioner or heat pump action, built on a single layout.
 * onInit runs seven steps in order: title bar, power, mode, temperature, sleep preset and fresh
 * air, heat pump features (peak-valley, ECO, mute, turbo), then a custom function list. Each step
 * only looks up views into protected fields and wires single-choice clicks within its own group,
 * so subclasses fill in values, show or hide sections and read the results. Choices are read back
 * from the views' selected states, from customFuncValue, or by subscribing to psNewFunc and to
 * each custom item's publishSubject.
 */
package com.elrorel.smarthome.scene.pages.device.control;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.comp.RvSceneSpecial;
import com.elrorel.smarthome.scene.pages.device.control.comp.TempPaneDetail;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.subjects.PublishSubject;

@TitlebarStyle("blue")
public abstract class PageAction extends AuxFineFragment {

    //电源
    public SuperTitlebar superTitlebar;
    /**
     * Wraps the panel of controls that is visible only while the power choice is on or on-off.
     */
    protected AdapterHelper openPane;
    protected View llOnOff;
    protected View tvPowerOn;
    protected View tvPowerOff;
    protected View tvPowerOnOff;
    /**
     * Spacers looked up here but never changed in this class, so subclasses can hide them together
     * with their buttons.
     */
    protected Space spaceOn, spaceOnOff;

    //模式
    protected View llMode;
    protected TextView tvModeCool;
    protected TextView tvModeHeat;
    protected TextView tvModeDehumid;
    protected TextView tvModeVentilate;
    protected TextView tvModeAuto;
    /**
     * Spacers between the mode buttons, looked up for subclasses to hide when a mode button is
     * hidden.
     */
    protected View spaceInfo1, spaceInfo2, spaceInfo3, spaceInfo4;

    //温度
    public TempPaneDetail tempPaneDetail;
    protected IImageView ivTemp;
    /**
     * Overlay over the temperature controls, shown while the temperature toggle is off.
     */
    protected View viewAlpha;

    //黄金舒睡
    protected View llGoldSleep;
    protected TextView tvSleepName;

    //新风
    protected View llNewFunc;
    protected TextView tvNewFunction;
    protected ITextView tvNewOpen;
    protected ITextView tvNewClose;
    protected ITextView tvNewOther;
    protected Space spaceNewOther;
    /**
     * Emits 0 for open, 1 for close and 2 for the third option on each fresh-air tap; as a
     * PublishSubject it replays nothing, so subscribers see only taps made after they subscribe.
     */
    protected PublishSubject<Integer> psNewFunc = PublishSubject.create();

    //包含峰谷、ECO、MUTE、TURBO四个子布局
    protected LinearLayout containerPeakValley;
    protected LinearLayout containerEco;
    protected LinearLayout containerMute;
    protected LinearLayout containerTurbo;

    protected ITextView tvEcoLow;
    protected ITextView tvEcoMedium;
    protected ITextView tvEcoHigh;
    protected ITextView tvEcoOff;
    protected ITextView tvMuteNormal;
    protected ITextView tvMuteDeep;
    protected ITextView tvMuteOff;
    protected ITextView tvTurboOn;
    protected ITextView tvTurboOff;

    //自定义功能
    protected RecyclerView recyclerview;
    protected RecyclerAdapter<RvSceneSpecial> recyclerAdapter;


    /**
     * Fresh-air choice kept as a field: 1 for open, 0 for close, 2 for the third option.
     */
    protected int customFuncValue = 0; //用于功能操作

    /**
     * Created here for subclasses to emit and subscribe to mode changes; nothing in this class
     * emits on it.
     */
    protected PublishSubject<Integer> psMode = PublishSubject.create();

    @Override
    public int getlayout() {
        return R.layout.page_device_action_new;
    }

    @Override
    protected void onInit() {
        // Every step uses findViewById, so onInit must run after the layout is inflated; later
        // steps only use views looked up by their own step.
        initTitlebar();
        initPowerControl();
        initModeControl();
        initTemperatureControl();
        initSpecialFunctions();
        initHeatPumpFeatures();
        initCustomFunctionList();
    }

    /**
     * 初始化标题栏
     */
    private void initTitlebar(){
        superTitlebar = findViewById(R.id.titlebar);
    }

    /**
     * 初始化电源控制区域
     */
    private void initPowerControl(){
        // Wrapped in AdapterHelper so the power handlers can toggle the whole panel with
        // setVisible.
        openPane = new AdapterHelper(findViewById(R.id.openPane));
        llOnOff = findViewById(R.id.ll_on_off);
        tvPowerOn = findViewById(R.id.tv_power_on);
        tvPowerOff = findViewById(R.id.tv_power_off);
        tvPowerOnOff = findViewById(R.id.tv_power_on_off);
        spaceOn = findViewById(R.id.space_on);
        spaceOnOff = findViewById(R.id.space_onoff);

        // The three power buttons act as one radio group: each tap selects itself and clears the
        // other two. On and on-off show the panel; off hides it.
        tvPowerOn.setOnClickListener(v -> {
            tvPowerOn.setSelected(true);
            tvPowerOff.setSelected(false);
            tvPowerOnOff.setSelected(false);
            openPane.setVisible(true);
        });
        tvPowerOff.setOnClickListener(v -> {
            tvPowerOn.setSelected(false);
            tvPowerOff.setSelected(true);
            tvPowerOnOff.setSelected(false);
            openPane.setVisible(false);
        });
        tvPowerOnOff.setOnClickListener(v -> {
            tvPowerOn.setSelected(false);
            tvPowerOff.setSelected(false);
            tvPowerOnOff.setSelected(true);
            openPane.setVisible(true);
        });
    }

    /**
     * 初始化模式控制区域
     */
    private void initModeControl(){
        llMode = findViewById(R.id.ll_mode);
        tvModeCool = findViewById(R.id.tv_mode_cool);
        tvModeHeat = findViewById(R.id.tv_mode_heat);
        tvModeDehumid = findViewById(R.id.tv_mode_dehumid);
        tvModeVentilate = findViewById(R.id.tv_mode_ventilate);
        tvModeAuto = findViewById(R.id.tv_mode_auto);
        spaceInfo1 = findViewById(R.id.space_info1);
        spaceInfo2 = findViewById(R.id.space_info2);
        spaceInfo3 = findViewById(R.id.space_info3);
        spaceInfo4 = findViewById(R.id.space_info4);
    }

    /**
     * 初始化温度和顶部面板
     */
    private void initTemperatureControl(){
        tempPaneDetail = new TempPaneDetail(findViewById(R.id.tempPaneDetail));
        ivTemp = findViewById(R.id.iv_temp);
        viewAlpha = findViewById(R.id.view_alpha);

        // Tapping the temperature row flips the toggle and sets the overlay to match: unselected
        // to selected hides the overlay, and a second tap shows it again.
        findViewById(R.id.ll_temp).setOnClickListener(v -> {
            ivTemp.setSelected(!ivTemp.isSelected());
            viewAlpha.setVisibility(ivTemp.isSelected() ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * 初始化特殊功能：小黄金舒睡和新风
     */
    private void initSpecialFunctions(){
        //小黄金舒睡
        llGoldSleep = findViewById(R.id.ll_gold_sleep);
        tvSleepName = findViewById(R.id.tv_sleep_name);

        //新风
        llNewFunc = findViewById(R.id.ll_new_func);
        tvNewFunction = findViewById(R.id.tv_new_function);
        tvNewOpen = findViewById(R.id.tv_new_open);
        tvNewClose = findViewById(R.id.tv_new_close);
        tvNewOther = findViewById(R.id.tv_new_other);
        spaceNewOther = findViewById(R.id.space_new_other);

        // Fresh-air buttons form a radio group. The subject and the field use different numbers:
        // open emits 0 but stores 1, close emits 1 but stores 0, and the third option uses 2 for
        // both.
        tvNewOpen.setOnClickListener(v -> {
            tvNewOpen.setSelected(true);
            tvNewClose.setSelected(false);
            tvNewOther.setSelected(false);
            psNewFunc.onNext(0);
            customFuncValue = 1;
        });
        tvNewClose.setOnClickListener(v -> {
            tvNewOpen.setSelected(false);
            tvNewClose.setSelected(true);
            tvNewOther.setSelected(false);
            psNewFunc.onNext(1);
            customFuncValue = 0;
        });
        tvNewOther.setOnClickListener(v -> {
            tvNewOpen.setSelected(false);
            tvNewClose.setSelected(false);
            tvNewOther.setSelected(true);
            psNewFunc.onNext(2);
            customFuncValue = 2;
        });
    }

    /**
     * 初始化热泵特色布局：峰谷、ECO、MUTE、TURBO
     */
    private void initHeatPumpFeatures(){
        //容器
        containerEco = findViewById(R.id.container_eco);
        // Containers for the four heat pump feature groups, looked up so subclasses can show or
        // hide whole groups.
        containerPeakValley = findViewById(R.id.container_peak_valley);
        containerMute = findViewById(R.id.container_mute);
        containerTurbo = findViewById(R.id.container_turbo);

        //ECO功能项
        tvEcoLow = findViewById(R.id.tv_eco_low);
        tvEcoMedium = findViewById(R.id.tv_eco_medium);
        tvEcoHigh = findViewById(R.id.tv_eco_high);
        tvEcoOff = findViewById(R.id.tv_eco_off);

        //MUTE功能项
        tvMuteNormal = findViewById(R.id.tv_mute_normal);
        tvMuteDeep = findViewById(R.id.tv_mute_deep);
        tvMuteOff = findViewById(R.id.tv_mute_off);

        //TURBO功能项
        tvTurboOn = findViewById(R.id.tv_turbo_on);
        tvTurboOff = findViewById(R.id.tv_turbo_off);

        //ECO点击事件
        tvEcoLow.setOnClickListener(v -> {
            tvEcoLow.setSelected(true);
            tvEcoMedium.setSelected(false);
            tvEcoHigh.setSelected(false);
            tvEcoOff.setSelected(false);
        });
        tvEcoMedium.setOnClickListener(v -> {
            tvEcoLow.setSelected(false);
            tvEcoMedium.setSelected(true);
            tvEcoHigh.setSelected(false);
            tvEcoOff.setSelected(false);
        });
        tvEcoHigh.setOnClickListener(v -> {
            tvEcoLow.setSelected(false);
            tvEcoMedium.setSelected(false);
            tvEcoHigh.setSelected(true);
            tvEcoOff.setSelected(false);
        });
        tvEcoOff.setOnClickListener(v -> {
            tvEcoLow.setSelected(false);
            tvEcoMedium.setSelected(false);
            tvEcoHigh.setSelected(false);
            tvEcoOff.setSelected(true);
        });

        //MUTE点击事件
        tvMuteNormal.setOnClickListener(v -> {
            tvMuteNormal.setSelected(true);
            tvMuteDeep.setSelected(false);
            tvMuteOff.setSelected(false);
        });
        tvMuteDeep.setOnClickListener(v -> {
            tvMuteNormal.setSelected(false);
            tvMuteDeep.setSelected(true);
            tvMuteOff.setSelected(false);
        });
        tvMuteOff.setOnClickListener(v -> {
            tvMuteNormal.setSelected(false);
            tvMuteDeep.setSelected(false);
            tvMuteOff.setSelected(true);
        });

        //TURBO点击事件
        tvTurboOn.setOnClickListener(v -> {
            tvTurboOn.setSelected(true);
            tvTurboOff.setSelected(false);
        });
        tvTurboOff.setOnClickListener(v -> {
            tvTurboOn.setSelected(false);
            tvTurboOff.setSelected(true);
        });
    }

    /**
     * 初始化自定义功能列表
     */
    private void initCustomFunctionList(){
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // Items arrive through the adapter's data; each RvSceneSpecial carries a title, two or
        // three labels, its current value and its own subject.
        recyclerview.setAdapter(recyclerAdapter = new RecyclerAdapter<RvSceneSpecial>(R.layout.item_scene_special) {
            @Override
            protected void convert(AdapterHelper helper, final RvSceneSpecial special, int position) {
                helper.setText(R.id.tv_custom_function, special.title);
                // itemName must hold at least two labels: index 0 is the open label and index 1 is
                // the close label.
                helper.setText(R.id.tv_custom_open, special.itemName[0]);
                helper.setText(R.id.tv_custom_close, special.itemName[1]);
                helper.setSelect(R.id.tv_custom_open, special.value == 1);
                // Value 1 selects open, 0 selects close and 2 selects the third label. Example:
                // two labels with value 0 shows close selected and the third button hidden.
                helper.setSelect(R.id.tv_custom_close, special.value == 0);

                // The third button's text is set only when there is a third label. Its visibility
                // and its spacer's visibility are set on every bind, because recycled rows may
                // keep them from an earlier item.
                if (special.itemName.length == 3){
                    helper.setText(R.id.tv_custom_other, special.itemName[2]);
                    helper.setSelect(R.id.tv_custom_other, special.value == 2);
                }
                helper.setVisible(R.id.tv_custom_other, special.itemName.length == 3);
                helper.setVisible(R.id.space_custom_other, special.itemName.length == 3);

                helper.setOnClickListener(R.id.tv_custom_open, view->{
                    // A tap on the choice already selected returns early, so the item's subject
                    // never emits the same value twice in a row from a tap.
                    if (view.isSelected()) return;
                    helper.setSelect(R.id.tv_custom_open, true);
                    helper.setSelect(R.id.tv_custom_close, false);
                    helper.setSelect(R.id.tv_custom_other, false);
                    // The value is stored on the item before it is emitted, so a rebind after
                    // scrolling shows the same selection.
                    special.value = 1;
                    special.publishSubject.onNext(1);
                });

                helper.setOnClickListener(R.id.tv_custom_close, view->{
                    if (view.isSelected()) return;
                    helper.setSelect(R.id.tv_custom_open, false);
                    helper.setSelect(R.id.tv_custom_close, true);
                    helper.setSelect(R.id.tv_custom_other, false);
                    special.value = 0;
                    special.publishSubject.onNext(0);
                });

                // The third button can be tapped only while it is visible, which is only when the
                // item has three labels.
                helper.setOnClickListener(R.id.tv_custom_other, view->{
                    if (view.isSelected()) return;
                    helper.setSelect(R.id.tv_custom_open, false);
                    helper.setSelect(R.id.tv_custom_close, false);
                    helper.setSelect(R.id.tv_custom_other, true);
                    special.value = 2;
                    special.publishSubject.onNext(2);
                });
            }
        });
    }

}
