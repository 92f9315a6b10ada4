/*
 * Drives a device-control page that shows a list of extended functions and a four-column grid of
 * wind-mode toggles, with optional indoor air and humidity labels. onCreateView inflates the
 * data-binding layout, and onFinishedCreate then finds views, builds both adapters and fills the
 * grid from the device's support codes. dealStatus refreshes both lists each time device status
 * changes. A grid click builds a command from vDevice or DeviceProtocol, sometimes after a
 * selection dialog, then passes it through the inherited sendCommand, render and throwable
 * handlers. The menu item fields are shared between the click handler, which matches them by
 * reference, and renderAdditionalMenu, which changes their select and enable flags in place.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.comfortPlus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.device.DeviceProtocol;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.BreezeWindEnums;
import com.elrorel.enumdata.BreezeWindGuaEnums;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.ExtendFunctionAdapter;
import com.elrorel.smarthome.activity.control.featuredFunction.ExtendFunctionBean;
import com.elrorel.smarthome.activity.control.v2.component.DialogModel;
import com.elrorel.smarthome.activity.control.v2.component.MenuItem;
import com.elrorel.smarthome.activity.control.v2.control.BaseControlPage;
import com.elrorel.smarthome.activity.control.v2.control.sleep.SleepDiyListPage;
import com.elrorel.smarthome.adapter.FunctionRecyclerAdapter;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.bean.CommonQueryData;
import com.elrorel.smarthome.bean.CommonQueryDto;
import com.elrorel.smarthome.databinding.FragmentComfortPlusBinding;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

import zz.base.lib.log.Finelog;

public class ComfortPlusPage extends BaseControlPage {
    private FragmentComfortPlusBinding bindingView;
    private ExtendFunctionAdapter adapter;
    private List<MenuItem> menuItems = new ArrayList<>();
    private View layoutAdditional, tvNoSupport, tvTips;
    private FunctionRecyclerAdapter menuAdapter;
    private final DialogModel dialogModel = new DialogModel();
    private ImageView ivComfortBg;
    private TextView tvAirLevel;
    private TextView tvHumidity;

    /**
     * Each menu item is created once per page. onMenuClicked compares the clicked item with ==
     * against these fields, so the instances added to menuItems must be these same objects.
     */
    public MenuItem motherInfantItem = new MenuItem("母婴风", false, true, R.mipmap.icon_mother_infant_selected, R.mipmap.icon_mother_infant_unselected);
    public MenuItem smartShareItem = new MenuItem("智享", false, true, R.mipmap.icon_smart_wind_selected, R.mipmap.icon_smart_wind_unselected);

    public MenuItem noWindFeelingItem = new MenuItem("轻风", false, true, R.mipmap.icon_breeze_wind_selected, R.mipmap.icon_breeze_wind_unselected);
    public MenuItem breezeItem = new MenuItem("轻风", true, true, R.mipmap.icon_breeze_wind_selected, R.mipmap.icon_breeze_wind_unselected);
    public MenuItem breezeWindItem2 = new MenuItem("轻风", true, true, R.mipmap.device_btn_breeze_selected, R.mipmap.device_btn_breeze);

    /**
     * comfortWindItem and comfortWindNewItem get their selection from the same status, but
     * different modes enable them, and clicks send different commands.
     */
    public MenuItem comfortWindItem = new MenuItem("舒风", false, true, R.mipmap.icon_comfort_wind_selected, R.mipmap.icon_comfort_wind_unselected);
    public MenuItem comfortWindNewItem = new MenuItem("舒风", false, true, R.mipmap.icon_comfort_wind_selected, R.mipmap.icon_comfort_wind_unselected);


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from getlayout(), and mainView is set to the same root view that is
        // returned.
        bindingView = DataBindingUtil.inflate(inflater, getlayout(), container, false);
        mainView = bindingView.getRoot();
        return bindingView.getRoot();
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // The status bar is made immersive, so the header gets top padding equal to the status bar
        // height to keep its content below the bar.
        SystemBarHelper.immersiveStatusBar(context, 0f);
        SystemBarHelper.setStatusBarDarkMode(context);
        findViewById(R.id.ll_head).setPadding(0, SystemBarHelper.getStatusBarHeight(context), 0, 0);
        layoutAdditional = findViewById(R.id.layout_additional);
        tvNoSupport = findViewById(R.id.tv_no_support);
        tvTips = findViewById(R.id.tv_tips);

        ivComfortBg = (ImageView) findViewById(R.id.iv_comfort_bg);
        tvAirLevel = (TextView) findViewById(R.id.tv_air_level);
        tvHumidity = (TextView) findViewById(R.id.tv_humidity);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The function list is built once here from populateExtendFunctionData, and clicks are
        // forwarded to onFunctionClicked with the clicked bean.
        adapter = new ExtendFunctionAdapter(populateExtendFunctionData(), (data) -> {
            this.onFunctionClicked(data);
        });
        recyclerView.setAdapter(adapter);

        RecyclerView recyclerViewMenu = (RecyclerView) findViewById(R.id.recyclerview_menu);
        recyclerViewMenu.setLayoutManager(new GridLayoutManager(context, 4));
        menuAdapter = new FunctionRecyclerAdapter(R.layout.menu_control_item1);
        recyclerViewMenu.setAdapter(menuAdapter);
        // menuItems must be filled before setData, and renderAdditionalMenu must run after both
        // adapters exist, because it reads the item count of each.
        populateMenuData();
        menuAdapter.setData(menuItems);
        renderAdditionalMenu();

        menuAdapter.setOnItemClickListener((view, i) -> {
            this.onMenuClicked(i);
        });

        // When indoor air quality is supported, both labels show the unknown placeholder until
        // requestIndoorAirInfo returns, and a different background is used.
        bindingView.setSupportIndoorAirQuality(vDevice.getAppSupportBean().isSupportIndoorAirQuality());
        if (vDevice.getAppSupportBean().isSupportIndoorAirQuality()) {
            bindingView.setAirLevel(getString(R.string.indoor_air_unknown));
            bindingView.setHumidity(getString(R.string.indoor_air_unknown));
            ivComfortBg.setImageResource(R.mipmap.background_comfort_plus);
            requestIndoorAirInfo();
        } else {
            ivComfortBg.setImageResource(R.mipmap.background_comfort_plus_default);
        }


    }

    @Override
    public void dealStatus() {
        // Only the state of the items is refreshed here, because populateMenuData is not run
        // again. Which grid items appear stays fixed from page creation.
        adapter.update(vDevice);
        renderAdditionalMenu();
    }

    private List<ExtendFunctionBean> populateExtendFunctionData() {
        List<ExtendFunctionBean> list = new ArrayList<>();
        // The sleep entry is added only when appSupport contains "0". Otherwise the list is empty,
        // which renderAdditionalMenu counts toward showing the no-support view.
        boolean has0 = vDevice.getAppSupportBean().appSupport.contains("0");
        if (has0) {
            ExtendFunctionBean sleepControl = new ExtendFunctionBean()
                    .setTitle("S+黄金舒睡").setTitleAlphaEnabled(1f).setTitleAlphaUnEnabled(0.4f)
                    .setContentEnabled("查看睡眠曲线详情").setContentUnEnabled("关机状态无法使用")
                    .setBackgroundEnabled(R.drawable.bg_oval_blue).setBackgroundUnEnabled(R.drawable.bg_oval_light_grey)
                    .setSrcEnabled(R.mipmap.icon_gold_sleep_selected).setSrcUnEnabled(R.mipmap.icon_gold_sleep_unselected);
            // In virtual mode, enablement follows the page's own isPowerOn flag. For a real device
            // it needs the device powered on and not locked.
            if (isVirtualMode)
                sleepControl.setEnable(isPowerOn);
            else
                sleepControl.setEnable(vDevice.isPowerOn() && !vDevice.isLock());

            list.add(sleepControl);
        }
        return list;
    }

    private void onFunctionClicked(ExtendFunctionBean bean) {
        // The bean is identified by its title string. The checks run in the order lock, virtual,
        // then power; the first one that fails shows its toast and stops, and only when all pass
        // does the sleep page open with this fragment's arguments.
        if ("S+黄金舒睡".equals(bean.getTitle())) {
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }
            AuxRouter.toAuxFineActivity(SleepDiyListPage.class, getArguments());

        }

    }

    private void populateMenuData() {
        // deviceSupport is split on commas, so each code must match a whole token. For example,
        // "11,25" enables the comfort and mother-infant items, while "125" enables neither. The
        // order of the checks below sets the grid order, and that order is also the index used by
        // onMenuClicked.
        List<String> supportList = Arrays.asList(vDevice.getAppSupportBean().deviceSupport.split(","));
        if (supportList.contains("25")) {
            menuItems.add(motherInfantItem);
        }
        // The smart share item depends on a separate support flag, not on a code in deviceSupport.
        if (vDevice.getAppSupportBean().isSupportSmartShareWind()) {
            menuItems.add(smartShareItem);
        }
        if (supportList.contains("14")) {
            menuItems.add(noWindFeelingItem);
        }
        if (supportList.contains("30")) {
            menuItems.add(breezeItem);
        }
        if (supportList.contains("31")) {
            menuItems.add(breezeWindItem2);
        }
        if (supportList.contains("11")) {
            menuItems.add(comfortWindItem);
        }
        if (supportList.contains("15")) {
            menuItems.add(comfortWindNewItem);
        }

    }

    private void onMenuClicked(int i) {

        // Virtual mode blocks every grid action before the clicked item is even looked up.
        if (isVirtualMode) {
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }

        // The index maps directly into menuItems because the adapter was given this same list.
        MenuItem item = menuItems.get(i);
        // The option lists are read once here, and the dialog callbacks below capture them, so the
        // selected index maps back into the same list the names were built from.
        ArrayList<BreezeWindEnums> AllBreezeWindEnums2 = vDevice.getAllBreezeWindEnums();
        ArrayList<BreezeWindGuaEnums> AllBreezeWindGuaEnums2 = vDevice.getAllBreezeWindGuaEnums();
        ArrayList<BreezeWindEnums> AllBreezeWindEnums3 = vDevice.getAllBreezeWindEnums2();
        //轻风
        if (item == breezeItem) {
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            //呱呱机逻辑
            if (vDevice.isGuaDevice()) {
                if (vDevice.getMode() != FunctionEnum.MODECOOL) {
                    MyToast.show(R.string.common_device_control_only_use_cool_mode);
                    return;
                }
                ArrayList<String> nameList = new ArrayList<>();
                ArrayList<Integer> iconList = new ArrayList<>();
                for (BreezeWindGuaEnums ele : AllBreezeWindGuaEnums2) {
                    nameList.add(ele.name);
                    iconList.add(0);
                }
                // indexOf returns -1 when the device's current value is not in the list, and that
                // value is passed on as the default.
                int defaultIndex = AllBreezeWindGuaEnums2.indexOf(vDevice.getBreezeWindGuaEnums());
                int modeIcon = vDevice.getMode().getTickImgByMode();
                // The dialog emits the chosen index, which map turns into a command response.
                // flatMap hands it to sendCommand, and the result goes to render, or to throwable
                // on error.
                dialogModel.showSelectDialog2(context, nameList, iconList, defaultIndex, modeIcon).map((Integer index) -> {
                            BreezeWindGuaEnums ele = AllBreezeWindGuaEnums2.get(index);
                            return new DeviceProtocol(requireContext()).changeBreezeWindGua(vDevice, ele);
                        }
                ).flatMap(sendCommand).subscribe(render, throwable);
            } else {
                //非呱呱机逻辑
                if (vDevice.getMode() != FunctionEnum.MODEHEAT && vDevice.getMode() != FunctionEnum.MODECOOL) {
                    MyToast.show(R.string.common_device_only_support_hot_cool_mode);
                    return;
                }
                ArrayList<String> nameList = new ArrayList<>();
                ArrayList<Integer> iconList = new ArrayList<>();
                for (BreezeWindEnums ele : AllBreezeWindEnums2) {
                    nameList.add(ele.name);
                    iconList.add(BreezeWindEnums.getIcon(ele));
                }
                int defaultIndex = AllBreezeWindEnums2.indexOf(vDevice.getBreezeWindEnums());
                int modeIcon = vDevice.getMode().getTickImgByMode();
                dialogModel.showSelectDialog2(context, nameList, iconList, defaultIndex, modeIcon).map((Integer index) -> {
                            BreezeWindEnums ele = AllBreezeWindEnums2.get(index);
                            return vDevice.changeBreezeWind(ele);
                        }
                ).flatMap(sendCommand).subscribe(render, throwable);
            }

        } else if (item == breezeWindItem2) {
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            if (vDevice.getMode() != FunctionEnum.MODEHEAT && vDevice.getMode() != FunctionEnum.MODECOOL) {
                MyToast.show(R.string.common_device_only_support_hot_cool_mode);
                return;
            }
            ArrayList<String> nameList = new ArrayList<>();
            ArrayList<Integer> iconList = new ArrayList<>();
            for (BreezeWindEnums ele : AllBreezeWindEnums3) {
                nameList.add(ele.name);
                iconList.add(BreezeWindEnums.getIcon(ele));
            }
            int defaultIndex = AllBreezeWindEnums3.indexOf(vDevice.getBreezeWindEnums2());
            int modeIcon = vDevice.getMode().getTickImgByMode();
            dialogModel.showSelectDialog2(context, nameList, iconList, defaultIndex, modeIcon).map((Integer index) -> {
                        BreezeWindEnums ele = AllBreezeWindEnums3.get(index);
                        return new DeviceProtocol(requireContext()).changeBreezeWind2(vDevice, ele);
                    }
            ).flatMap(sendCommand).subscribe(render, throwable);
        }
        //无风感
        else if (item == noWindFeelingItem) {
            // The item is toggled by sending the inverse of the current no-wind-feeling status.
            boolean statusNoWindFeeling = vDevice.statusNoWindFeeling();
            Observable.just(vDevice.changeNoWindFeeling(!statusNoWindFeeling))
                    .flatMap(sendCommand)
                    .subscribe(render, throwable);
        }
        //舒风old
        else if (item == comfortWindItem) {
            boolean statusComfort = vDevice.statusComfort();
            // The old comfort toggle sends the inverse of the current comfort status. If building
            // the command reports SDK success, sleep DIY is closed before the command is sent,
            // whatever the send result turns out to be.
            MyResponse<AUXACControlInfo> response = vDevice.changeComfortWind(!statusComfort);

            if (response.isSdkSuccess()) {
                closeSleepDiy(vDevice);
            }

            Observable.just(response).flatMap(sendCommand).subscribe(render, throwable);
        }
        //舒风new
        else if (item == comfortWindNewItem) {
            // No target state is passed, so the new comfort command decides the toggle from the
            // device's state.
            Observable.just(vDevice.changeComfortNewWind()).flatMap(sendCommand).subscribe(render, throwable);
        }
        //母婴风
        else if (item == motherInfantItem) {
            // The mother-infant and smart share commands also take no target state from this page.
            Observable.just(new DeviceProtocol(requireContext()).changeMotherBaby(vDevice))
                    .flatMap(sendCommand)
                    .subscribe(render, throwable);
        }
        //智享
        else if (item == smartShareItem) {
            Observable.just(vDevice.changeSmartShareWind())
                    .flatMap(sendCommand)
                    .subscribe(render, throwable);
        }
    }

    private void renderAdditionalMenu() {

        // The no-support text appears only when both lists are empty. Otherwise the grid section
        // shows only while the device is on and the grid has items.
        if (adapter.getItemCount() == 0 && menuAdapter.getItemCount() == 0) {
            tvNoSupport.setVisibility(View.VISIBLE);
            layoutAdditional.setVisibility(View.GONE);
        } else {
            tvNoSupport.setVisibility(View.GONE);
            layoutAdditional.setVisibility(vDevice.isPowerOn() && (menuAdapter.getItemCount() != 0) ? View.VISIBLE : View.GONE);
        }

        // Flags are synced only when the device is on, or when the page is in virtual mode and
        // marked on. Otherwise the items keep their earlier flags and the adapter is not notified.
        if (vDevice.isPowerOn() || (isVirtualMode && isPowerOn)) {
            boolean noWindFeeling = vDevice.statusNoWindFeeling();
            // On Gua devices, breeze counts as selected when no-wind-feeling is on with breeze
            // status 0, or off with status 1. For example, no-wind-feeling true with status 0 is
            // selected, and false with status 0 is not. On other devices, statuses 1 to 3 count as
            // selected.
            boolean breeze = vDevice.isGuaDevice() ? ((vDevice.statusNoWindFeeling() && vDevice.statusBreezeWind() == 0) || (!vDevice.statusNoWindFeeling() && vDevice.statusBreezeWind() == 1)) :
                    (vDevice.statusBreezeWind() == 3 || vDevice.statusBreezeWind() == 2 || vDevice.statusBreezeWind() == 1);
            boolean breeze2 = vDevice.statusBreezeWind() == 3 || vDevice.statusBreezeWind() == 2 || vDevice.statusBreezeWind() == 1;
            boolean comfortWind = vDevice.statusComfort();
            boolean motherInfantWind = vDevice.statusMotherInfantWind();
            boolean smartShareWind = vDevice.statusSmartShareWind();

            noWindFeelingItem.select = noWindFeeling;
            breezeItem.select = breeze;
            breezeWindItem2.select = breeze2;
            comfortWindItem.select = comfortWind;
            comfortWindNewItem.select = comfortWind;
            motherInfantItem.select = motherInfantWind;
            smartShareItem.select = smartShareWind;


            FunctionEnum mode = vDevice.getMode();

            // Each listed mode sets every enable flag. A mode not listed leaves the flags as the
            // previous render left them.
            switch (mode) {
                case MODECOOL:
                    noWindFeelingItem.enable = true;
                    comfortWindItem.enable = true;
                    comfortWindNewItem.enable = true;
                    motherInfantItem.enable = true;
                    breezeItem.enable = true;
                    breezeWindItem2.enable = true;
                    smartShareItem.enable = true;

                    //如果风速为自动,舒风old禁用
                    if (vDevice.getRealWindSpeed() == WindSpeedEnum.WindSpeedAuto) {
                        comfortWindItem.enable = false;
                        comfortWindNewItem.enable = true;
                    }
                    break;
                case MODEHEAT:
                    noWindFeelingItem.enable = false;
                    comfortWindItem.enable = false;
                    comfortWindNewItem.enable = false;
                    // In heat mode, Gua devices lose smart share, mother-infant and the first
                    // breeze item, but the second breeze item stays enabled.
                    smartShareItem.enable = !vDevice.isGuaDevice();
                    motherInfantItem.enable = !vDevice.isGuaDevice();
                    breezeItem.enable = !vDevice.isGuaDevice();
                    breezeWindItem2.enable = true;
                    break;
                case MODEFAN:
                    noWindFeelingItem.enable = false;
                    smartShareItem.enable = false;
                    comfortWindItem.enable = false;
                    comfortWindNewItem.enable = true;
                    motherInfantItem.enable = false;
                    breezeItem.enable = false;
                    breezeWindItem2.enable = false;
                    break;
                case MODEWET:
                    noWindFeelingItem.enable = false;
                    comfortWindItem.enable = false;
                    comfortWindNewItem.enable = true;
                    smartShareItem.enable = true;
                    motherInfantItem.enable = false;
                    breezeItem.enable = false;
                    breezeWindItem2.enable = false;
                    break;
                case MODEAUTO:
                    noWindFeelingItem.enable = false;
                    comfortWindItem.enable = false;
                    comfortWindNewItem.enable = false;
                    smartShareItem.enable = true;
                    motherInfantItem.enable = false;
                    breezeItem.enable = false;
                    breezeWindItem2.enable = false;
                    break;
            }


            // The lock check runs after the mode switch so that it overrides any flag the mode
            // turned on.
            if (vDevice.isLock()) {
                noWindFeelingItem.enable = false;
                breezeItem.enable = false;
                comfortWindItem.enable = false;
                comfortWindNewItem.enable = false;
                motherInfantItem.enable = false;
                smartShareItem.enable = false;
                breezeWindItem2.enable = false;
            }

            // The adapter holds the same MenuItem objects that were changed above, so a full
            // refresh is enough to redraw them.
            menuAdapter.notifyDataSetChanged();
        }

    }

    //关闭sleepDiy
    public void closeSleepDiy(VDevice vDevice) {
        // Virtual devices and groups are skipped, as are devices without support code "0" in
        // appSupport.
        if (vDevice != null && !vDevice.isVirtual() && !vDevice.isGroup() && !vDevice.isGroupMulti()) {
            //仅适用于S+黄金舒睡
            if (!vDevice.getAppSupportBean().appSupport.contains("0"))
                return;

            //如果是旧设备
            if (vDevice.isOldDevice()) {
                // On old devices, sleepDiy is set to 0 on the control info returned by the device,
                // and that info is sent through DeviceControlService with a progress dialog.
                AUXACControlInfo info = vDevice.getSelfControlInfo();
                info.setSleepDiy(0);
                ARouter.getInstance().navigation(DeviceControlService.class)
                        .sendCommand(vDevice, info)
                        .compose(ComposeHelper.progress(new IProgressImpl(context)))
                        .compose(RxLife.with(this).bindToLifecycle())
                        .subscribe(Finelog::d, Finelog::e);
            }
            //如果是新设备
            else {
                // Newer devices close all sleep settings through a server call by device id, and a
                // failure shows a toast. Both paths are bound to the page lifecycle and only log
                // the result.
                AuxApi.getApi().sleepCloseall(vDevice.getDeviceId())
                        .compose(ComposeHelper.response(null, new OnToastDataFail()))
                        .compose(RxLife.with(this).bindToLifecycle())
                        .subscribe(Finelog::d, Finelog::e);
            }
        }
    }

    /**
     * Queries the server for the "air" tag of this device. The response is unwrapped by
     * ComposeHelper, cancelled with the page lifecycle, and errors go to MyThrowableAction1.
     */
    private void requestIndoorAirInfo() {
        CommonQueryDto dto = new CommonQueryDto();
        dto.setDeviceId(vDevice.getDeviceId());
        List<String> tags = new ArrayList<>();
        tags.add("air");
        dto.setTags(tags);
        AuxApi.getApi().commonQuery(dto)
                .compose(ComposeHelper.response(null, null))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(this::processIndoorAirInfo, new MyThrowableAction1());
    }

    /**
     * Each label is replaced only when its key is present, so a missing air section or a missing
     * label keeps the unknown placeholder set in onFinishedCreate.
     */
    private void processIndoorAirInfo(CommonQueryData data) {
        HashMap<String, String> map = data.status.get("air");
        if (map != null) {
            String airLevelLabel = map.get("airLevelLabel");
            if (airLevelLabel != null) {
                bindingView.setAirLevel(airLevelLabel);
            }
            String humidityLabel = map.get("humidityLabel");
            if (humidityLabel != null) {
                bindingView.setHumidity(humidityLabel);
            }
        }
    }

    @Override
    public int getlayout() {
        // onCreateView inflates this layout and binds it to the FragmentComfortPlusBinding fields
        // used throughout the page.
        return R.layout.fragment_comfort_plus;
    }
}
