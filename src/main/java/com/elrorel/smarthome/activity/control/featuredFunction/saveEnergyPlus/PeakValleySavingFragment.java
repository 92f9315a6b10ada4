/*
 * Shows and edits peak-valley saving settings: a master switch, a region, and default and custom
 * time slots. All of these are read from four LiveData fields of the view model and written back
 * only through its request methods. onCreate loads the arguments and subscribes the four render
 * methods; onViewCreated wires two adapters that share the same toggle, delete and edit handlers;
 * onResume refetches the whole state. A region arrives either from the region page through the
 * result launcher, or from a one-shot AMap location lookup started when the switch is turned on
 * without a region. Back navigation is intercepted, so leaving with the switch on but no active
 * slot needs confirmation.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.SelectTimePeriodBottomDialog;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.pages.web.H5Config;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.PeakValleyBean;
import com.elrorel.smarthome.databinding.FragmentPeakValleySavingBinding;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PeakValleySavingFragment extends BaseAuxPage<PeakValleySavingViewModel, FragmentPeakValleySavingBinding> {

    /**
     * Both adapters receive the same three handlers; they differ only in which LiveData list they
     * render.
     */
    private PeakValleyTimeSlotAdapter defaultAdapter;
    private PeakValleyTimeSlotAdapter customAdapter;

    /**
     * Non-null only while a location lookup is in flight. It is released by the listener after the
     * first callback, or by onDestroy.
     */
    private AMapLocationClient locationClient;

    /**
     * 选择地区回调
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

        // The launcher is registered as a field initializer because activity-result launchers must
        // be registered before the fragment is created. Only an OK result with data is applied. It
        // is forwarded when either region or adCode is non-empty, so a result carrying just one of
        // them still triggers a change.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent intent = result.getData();
            String region = intent.getStringExtra("region");
            String adCode = intent.getStringExtra("adCode");

            if (!TextUtils.isEmpty(region) || !TextUtils.isEmpty(adCode)) {
                viewModel.requestChangeRegion(region, adCode);
            }
        }

    });

    @Override
    protected int getLayout() {
        return R.layout.fragment_peak_valley_saving;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Invalid arguments are reported, but the observers below are still attached. They are
        // tied to the fragment's lifecycle rather than the view's.
        if (!viewModel.initData(getArguments())) {
            onReceiveBadArgument();
        }

        viewModel.onOffLiveData.observe(this, this::updateOnOffPeakValley);
        viewModel.regionLiveData.observe(this, this::updateRegion);
        viewModel.defaultTimeSlotLiveData.observe(this, this::updateDefaultTimeSlot);
        viewModel.customTimeSlotLiveData.observe(this, this::updateCustomTimeSlot);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SpannableString pv2 = new SpannableString(getString(R.string.prompt_peak_valley_2));
        // Colors the prompt from character index 8 to its end in the light primary yellow, then
        // appends it after any text the view already holds.
        pv2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_primary_yellow_light)), 8, pv2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindingView.tvBackground.append(pv2);

        bindingView.recyclerviewDefaultTimeSlot.setHasFixedSize(true);
        bindingView.recyclerviewDefaultTimeSlot.setLayoutManager(new LinearLayoutManager(requireContext()));
        // One MarginDecoration instance is added to both lists.
        MarginDecoration marginDecoration = new MarginDecoration(requireContext(), 1, true);
        bindingView.recyclerviewDefaultTimeSlot.addItemDecoration(marginDecoration);
        defaultAdapter = new PeakValleyTimeSlotAdapter(this::onOffTimeSlot, this::deleteCustomTimeSlot, this::editCustomTimeSlot);
        bindingView.recyclerviewDefaultTimeSlot.setAdapter(defaultAdapter);

        bindingView.recyclerviewCustomTimeSlot.setHasFixedSize(true);
        bindingView.recyclerviewCustomTimeSlot.setLayoutManager(new LinearLayoutManager(requireContext()));
        bindingView.recyclerviewCustomTimeSlot.addItemDecoration(marginDecoration);
        customAdapter = new PeakValleyTimeSlotAdapter(this::onOffTimeSlot, this::deleteCustomTimeSlot, this::editCustomTimeSlot);
        bindingView.recyclerviewCustomTimeSlot.setAdapter(customAdapter);

        bindingView.imvPeakValleyOnOff.setOnClickListener(v -> onOffPeakValley());
        bindingView.containerDefaultTimeSlot.setOnClickListener(v -> toSelectRegionPage());
        bindingView.containerPeakValleyPrice.setOnClickListener(v -> toPriceMenuPage());
        bindingView.containerAddTimeSlot.setOnClickListener(v -> addCustomTimeSlot());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengDataTagManager.onPageResume("page_peakValley");
        // Refetches every time the page resumes, including on return from the region or price
        // pages, so changes made there show up here.
        viewModel.requestPeakVallyInfo();
    }

    @Override
    protected boolean handleBackCallBack() {
        return true;
    }

    @Override
    protected void onBackCalled() {
        List<PeakValleyBean.PeakTimeSlot> defaultTimeSlots = viewModel.defaultTimeSlotLiveData.getValue();
        List<PeakValleyBean.PeakTimeSlot> customTimeSlots = viewModel.customTimeSlotLiveData.getValue();
        // When the switch is on, both lists are scanned for any slot with isOn(), and a null list
        // counts as having none. Example: with the switch on, both default slots off and the
        // custom list null, hasOn stays false, so the confirm dialog appears instead of finishing.
        if (Boolean.TRUE.equals(viewModel.onOffLiveData.getValue())) {
            // 峰谷电开关打开的状态
            boolean hasOn = false;
            if (defaultTimeSlots != null) {
                for (PeakValleyBean.PeakTimeSlot timeSlot : defaultTimeSlots) {
                    if (timeSlot.isOn()) {
                        hasOn = true;
                        break;
                    }
                }
            }
            if (customTimeSlots != null) {
                for (PeakValleyBean.PeakTimeSlot timeSlot : customTimeSlots) {
                    if (timeSlot.isOn()) {
                        hasOn = true;
                        break;
                    }
                }
            }
            // 是否有打开的时间段
            if (!hasOn) {
                // 没有打开的时间段
                showNoTimeTip();
            } else {
                // 有打开的时间段，直接返回
                requireActivity().finish();
            }
        } else {
            // 关闭的状态，直接返回
            requireActivity().finish();
        }
    }

    /**
     * 显示没有打开时间段的提示
     */
    private void showNoTimeTip() {
        // Only the confirm action is given a handler here, and that handler finishes the activity.
        new CancelConfirmDialog(requireContext()).setContent(getString(R.string.prompt_go_back_without_time)).setConfirm(getString(R.string.confirm), () -> {
            requireActivity().finish();
        }).show();
    }

    /**
     * 切换峰谷电开关状态
     *
     * @param on 开关
     */
    private void updateOnOffPeakValley(boolean on) {
        // The details container is removed from layout while the switch is off, and the switch
        // icon's selected state mirrors the flag.
        if (on) {
            bindingView.containerPeakValleyOn.setVisibility(View.VISIBLE);
            bindingView.imvPeakValleyOnOff.setSelected(true);
        } else {
            bindingView.containerPeakValleyOn.setVisibility(View.GONE);
            bindingView.imvPeakValleyOnOff.setSelected(false);
        }
    }

    /**
     * 修改地区
     *
     * @param region 地区名称
     */
    private void updateRegion(String region) {
        // A null or empty region shows a placeholder prompt instead.
        if (!TextUtils.isEmpty(region)) {
            bindingView.tvProvince.setText(region);
        } else {
            bindingView.tvProvince.setText("选择地区");
        }
    }

    /**
     * 修改默认时间段
     *
     * @param defaultTimeSlots 默认时间段
     */
    private void updateDefaultTimeSlot(List<PeakValleyBean.PeakTimeSlot> defaultTimeSlots) {
        defaultAdapter.updateList(defaultTimeSlots);
    }

    /**
     * 修改自定义时间段
     *
     * @param customTimeSlots 自定义时间段
     */
    private void updateCustomTimeSlot(List<PeakValleyBean.PeakTimeSlot> customTimeSlots) {
        customAdapter.updateList(customTimeSlots);
    }

    /**
     * 切换峰谷错时状态
     */
    private void onOffPeakValley() {
        // Location is looked up only when turning the switch on (the current value is not TRUE)
        // and no region is set. Coarse location permission is requested first if it is not yet
        // granted.
        if (!Boolean.TRUE.equals(viewModel.onOffLiveData.getValue()) && TextUtils.isEmpty(viewModel.regionLiveData.getValue())) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The grant action starts the location lookup. If permission is already granted,
                // the lookup is started directly.
                new AuxPermissionManager(this).setPermission(Manifest.permission.ACCESS_COARSE_LOCATION).setDescriptionDialog(getString(R.string.description_location_permission), getString(R.string.content_location_permission_weather)).setActionGrant(this::requestLocation).requestPermission();
            } else {
                requestLocation();
            }
        }
        // The toggle request is sent at once, without waiting for the permission grant or the
        // location result, which arrives later through requestChangeRegion.
        viewModel.requestOnOffPeakValley();
    }

    /**
     * 某个时间段开关
     *
     * @param peakTimeSlot 时间段
     */
    private void onOffTimeSlot(PeakValleyBean.PeakTimeSlot peakTimeSlot) {
        viewModel.requestOnOffTimeSlot(peakTimeSlot);
    }

    /**
     * 添加时间段
     */
    private void addCustomTimeSlot() {
        List<PeakValleyBean.PeakTimeSlot> timeSlotList = viewModel.customTimeSlotLiveData.getValue();
        // Custom slots are capped at three. A null list is treated as empty, and the dialog opens.
        if (timeSlotList != null && timeSlotList.size() == 3) {
            MyToast.show(getString(R.string.prompt_time_slot_limit));
            return;
        }

        // The picker starts at indices 16 and 20 of viewModel.times. The confirmed period and its
        // strings are passed unchanged to the view model.
        new SelectTimePeriodBottomDialog(requireContext()).setTitle(getString(R.string.add_time_slot)).setPickerTimeList(new ArrayList<>(Arrays.asList(viewModel.times))).setStartTimeIndex(16).setEndTimeIndex(20).setConfirm(getString(R.string.confirm), (timePeriod, strings) -> viewModel.requestAddCustomTimeSlot(timePeriod, strings)).show();
    }

    /**
     * 删除自定义时间段
     * @param timeSlot 时间段
     */
    private void deleteCustomTimeSlot(PeakValleyBean.PeakTimeSlot timeSlot) {
        new CancelConfirmDialog(requireContext()).setContent(getString(R.string.confirm_delete_time_slot)).setConfirm(getString(R.string.confirm), () -> viewModel.requestDeleteCustomTimeSlot(timeSlot)).show();
    }

    /**
     * 修改自定义时间段
     * @param timeSlot 时间段
     */
    private void editCustomTimeSlot(PeakValleyBean.PeakTimeSlot timeSlot) {
        // Preselects the slot's current start and end through getIndexByTime. Confirming edits the
        // slot by its id, not by its position in the list.
        new SelectTimePeriodBottomDialog(requireContext()).setTitle(getString(R.string.edit_time_slot)).setPickerTimeList(new ArrayList<>(Arrays.asList(viewModel.times))).setStartTimeIndex(viewModel.getIndexByTime(timeSlot.getPeakStartHour(), timeSlot.getPeakStartMinute(), 2)).setEndTimeIndex(viewModel.getIndexByTime(timeSlot.getPeakEndHour(), timeSlot.getPeakEndMinute(), 4)).setConfirm(getString(R.string.confirm), (timePeriod, strings) -> viewModel.requestEditCustomTimeSlot(timeSlot.getId(), timePeriod, strings)).show();
    }

    /**
     * 跳转到地区选择页面
     */
    private void toSelectRegionPage() {
        Bundle args = new Bundle();
        args.putString("region", viewModel.regionLiveData.getValue());
        args.putString("adCode", viewModel.adCode);
        // Passes the current region and adCode to the region page; the choice comes back through
        // launcher.
        AuxRouter.toAuxActivityForResult(SelectRegionFragment.class, args, launcher);
    }

    private void toPriceMenuPage() {
        Bundle bundle = new Bundle();
        // The guide page URL is the H5 base address from H5Config plus a fixed relative path.
        bundle.putString("url", H5Config.getAddress() + "views/help/peakvalleyGuide.html");
        AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
    }

    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only a result with error code 0 updates the region. Province and adCode come from
            // the fix, which relies on the address option set in requestLocation.
            if (aMapLocation != null){
                if (aMapLocation.getErrorCode() == 0) {
                    String adCode = aMapLocation.getAdCode();
                    String province = aMapLocation.getProvince();
                    viewModel.requestChangeRegion(province, adCode);
                }
            }
            // The client is stopped and destroyed after the first callback whether or not it
            // succeeded, which matches the once-only option.
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
                locationClient = null;
            }
        }
    };

    private void requestLocation() {
        try {
            // A new client is created for each lookup. The constructor can throw, in which case
            // the failure is only printed and no region is set.
            locationClient = new AMapLocationClient(requireContext());
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            // Asks for a single GPS-first, high-accuracy fix that includes address data.
            clientOption.setGpsFirst(true);
            clientOption.setNeedAddress(true);
            clientOption.setOnceLocation(true);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(clientOption);
            locationClient.setLocationListener(aMapLocationListener);
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageResume under the same page name.
        UmengDataTagManager.onPagePause("page_peakValley");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a client whose lookup has not yet called back, so it does not outlive the
        // fragment.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
