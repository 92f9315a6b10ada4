/*
 * Lets the user pick a region from a server-supplied list, either by scrolling, by filtering with
 * a search box, or by seeing the province found through a one-shot AMap location fix. The
 * ViewModel owns the list and the location text. This fragment observes both LiveData fields,
 * renders them, and sends keystrokes and location results back into the ViewModel. Picking a row
 * returns the region's name and code to the calling activity and closes it. The location client
 * lives only from a request until its first callback or the fragment's destruction.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.RegionBean;
import com.elrorel.smarthome.databinding.FragmentSelectRegionBinding;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;

import java.util.List;

import zz.base.lib.log.Finelog;

public class SelectRegionFragment extends BaseAuxPage<SelectRegionViewModel, FragmentSelectRegionBinding> {

    /**
     * Created in onViewCreated. The LiveData observers only run after the fragment has started,
     * which follows onViewCreated, so the adapter exists when updateRegions is called.
     */
    private SelectRegionAdapter adapter;

    /**
     * Non-null only while a location request is in flight. It is cleared by the listener after one
     * result, or by onDestroy.
     */
    private AMapLocationClient locationClient;

    @Override
    protected int getLayout() {
        return R.layout.fragment_select_region;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData returns false only when no arguments were passed. In that case the host
        // activity is closed instead of showing an empty picker.
        if (!viewModel.initData(getArguments())) {
            requireActivity().finish();
        }

        viewModel.regionsLiveData.observe(this, this::updateRegions);
        viewModel.locationLiveData.observe(this, this::updateLocation);

        // Locates automatically only when coarse location is already granted. Otherwise the
        // location label waits for a tap, so opening the page never starts with a permission
        // prompt.
        setInitialRegion();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置区域列表属性，设置LinearLayoutManager为列表布局，将适配器添加到RecyclerView中显示。
        bindingView.recyclerviewRegion.setHasFixedSize(true);
        bindingView.recyclerviewRegion.setLayoutManager(new LinearLayoutManager(requireContext()));
        // 设置列表间距
        MarginDecoration marginDecoration = new MarginDecoration(requireContext(), 1, true);
        bindingView.recyclerviewRegion.addItemDecoration(marginDecoration);

        adapter = new SelectRegionAdapter(this::onRegionSelected);
        bindingView.recyclerviewRegion.setAdapter(adapter);

        bindingView.tvLocation.setOnClickListener(v -> requestPermission());

        bindingView.etSearch.addTextChangedListener(textWatcher);
        // Clearing the text also fires afterTextChanged with an empty string. That hides this
        // button and republishes the full list again.
        bindingView.imvDelete.setOnClickListener(v -> {
            bindingView.etSearch.setText("");
            viewModel.initializeRegions();
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty query shows the clear button. An empty one hides it and restores the
            // unfiltered list.
            if (s.toString().length() > 0) {
                bindingView.imvDelete.setVisibility(View.VISIBLE);
            } else {
                bindingView.imvDelete.setVisibility(View.GONE);
                viewModel.initializeRegions();
            }
            // Runs for empty text too. String.contains("") is true for every name, so an empty
            // keyword publishes every region.
            viewModel.filterByKeyword(s.toString());
        }
    };

    private void updateRegions(List<RegionBean> regionBeans) {
        adapter.updateList(regionBeans);
        // selectIndex is the position of the preselected region in the full list from the server.
        bindingView.recyclerviewRegion.scrollToPosition(viewModel.selectIndex);
    }

    private void updateLocation(String location) {
        // An empty string is the ViewModel's initial "no location yet" value. The label then
        // becomes a clickable blue prompt; once a province arrives it turns black and unclickable,
        // so no further requests start.
        if (TextUtils.isEmpty(location)) {
            bindingView.tvLocation.setText("开启定位获取地区");
            bindingView.tvLocation.setTextColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_primary_blue));
            bindingView.tvLocation.setClickable(true);
        } else {
            bindingView.tvLocation.setText(location);
            bindingView.tvLocation.setTextColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_primary_black));
            bindingView.tvLocation.setClickable(false);
        }
    }

    private void onRegionSelected(RegionBean regionBean) {
        Intent intent = new Intent();
        // These extra keys are the same ones initData reads, so the result can be passed back in
        // as arguments on the next open.
        intent.putExtra("region", regionBean.getName());
        intent.putExtra("adCode", regionBean.getCode());
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
    }

    private void setInitialRegion() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
    }

    private void requestPermission() {
        // 权限
        AuxPermissionManager permissionManager = new AuxPermissionManager(this);
        // The description dialog explains the request before the system prompt. requestLocation
        // runs only from the grant action, so no location is attempted without permission.
        permissionManager.setPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .setDescriptionDialog(getString(R.string.description_location_permission),
                        getString(R.string.content_location_permission_weather))
                .setActionGrant(this::requestLocation)
                .requestPermission();
    }

    private void requestLocation() {
        try {
            // Each call stops and releases any earlier client before creating a new one, so
            // repeated taps before a result arrives leave only one client running.
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            // Construction is inside the try because the AMap client constructor can throw. Any
            // failure is printed, and the label keeps its prompt.
            locationClient = new AMapLocationClient(requireContext());
            // 初始化定位
            // 初始化AMapLocationClientOption对象
            AMapLocationClientOption option = new AMapLocationClientOption();
            // 设置是否优先返回GPS定位结果
            option.setGpsFirst(true);
            // 设置是否返回地址信息
            option.setNeedAddress(true);
            // 设置是否只定位一次
            option.setOnceLocation(true);
            // Hight_Accuracy is the library's own enum spelling. With setOnceLocation(true) the
            // client reports a single result, and setNeedAddress(true) is what fills in the
            // province and adCode read in the listener.
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(option);
            // 回调监听
            locationClient.setLocationListener(aMapLocationListener);
            // 启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // An error code of 0 means success. Only the province is published; the adCode is only
            // logged.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // 定位成功，可以获取地址信息
                String adCode = aMapLocation.getAdCode();
                String province = aMapLocation.getProvince();

                Finelog.i("onLocationChanged " + province + adCode);
                viewModel.locationLiveData.setValue(province);
            } else {
                // 定位失败
                Finelog.e("定位失败，错误码: " + (aMapLocation != null ? aMapLocation.getErrorCode() : "null"));
            }

            // 结束定位
            if (locationClient != null) {
                // Runs after success and after failure alike, because the client was set for a
                // single fix. Nulling the field stops onDestroy from releasing it a second time.
                locationClient.stopLocation();
                locationClient.onDestroy();
                locationClient = null;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消定位并释放资源
        if (locationClient != null) {
            // Covers a request still pending when the fragment is destroyed, so the client does
            // not call back into a dead view.
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
