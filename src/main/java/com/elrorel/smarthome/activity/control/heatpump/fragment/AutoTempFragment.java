/*
 * Lists a device's temperature curves, both preset and custom, and lets the user switch them, open
 * details, add, rename or delete. onCreate resolves the device from the MAC page data and observes
 * the view model's list. onResume reloads the list each time, so edits made on other pages appear
 * on return. The adapter renders three item kinds by registered layout: preset CommonSmartTcDiyVo
 * rows, an add row typed String, and swipeable custom HeatPumpSmartTcDiyAddDto rows. Switching
 * needs the device's heat pump info; without it the page shows an offline toast and closes.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.req.CommonSmartTcDiyVo;
import com.elrorel.http.req.HeatPumpSmartTcDiyAddDto;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.AutoTempListViewModel;
import com.elrorel.smarthome.databinding.FragmentAutoTemperatureBinding;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.smarthome.utils.DialogUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

/**
 * 自动温度曲线列表页面
 */
public class AutoTempFragment extends BaseAuxPage<AutoTempListViewModel, FragmentAutoTemperatureBinding> {

    private RecyclerMAdapter recyclerViewAdapter;


    @Override
    protected int getLayout() {
        return R.layout.fragment_auto_temperature;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, before the view exists. If no device matches, the observer is
        // never attached and render never runs.
        VDevice data = VDeviceManager.getVDeviceByMac((String) getData());
        if (data == null) {
            return;
        }
        viewModel.setDevice(data);
        viewModel.listMutableLiveData.observe(this, this::render);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.getAutoTempList();
    }

    private void initView() {
        bindingView.rvSleepDiy.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), com.elrorel.smarthome.device.R.drawable.divider_list_item_8dp));
        bindingView.rvSleepDiy.addItemDecoration(dividerItemDecoration);

        recyclerViewAdapter = new RecyclerMAdapter();
        // Preset row: tapping the switch requests the opposite of its selected state, and tapping
        // the row opens the read-only default page with this item.
        recyclerViewAdapter.register(R.layout.item_heat_hump_curve_common, new AdapterHelperInjector<CommonSmartTcDiyVo>() {
            @Override
            public void onInject(CommonSmartTcDiyVo data, AdapterHelper helper, int position) {
                helper.setText(R.id.sleep_diy_name_tv, data.getName());
                helper.setSelect(R.id.sleep_diy_open_iv, data.getOn());
                helper.setOnClickListener(R.id.sleep_diy_open_iv, v -> {
                    if (viewModel.vDevice.getSelfHeatHumpInfo() == null) {
                        MyToast.show(R.string.common_device_offline);
                        context.finish();
                        return;
                    }
                    viewModel.switchDefault(data, !v.isSelected());
                });
                helper.setOnClickListener(v -> {
                    // 查看默认的详情
                    AuxRouter.toAuxActivity(AutoTempDefaultFragment.class,data);
                });
            }
        });
        // The add row starts the editor with a null curve, which makes it seed the default points.
        recyclerViewAdapter.register(R.layout.item_heat_hump_diy_add, new AdapterHelperInjector<String>() {
            @Override
            public void onInject(String data, AdapterHelper helper, int position) {
                helper.setOnClickListener(v -> {
                    AutoTempDetailFragment.start(viewModel.vDevice.mac, null);
                });
            }
        });
        recyclerViewAdapter.register(R.layout.item_heat_hump_curve_diy, new AdapterHelperInjector<HeatPumpSmartTcDiyAddDto>() {
            @Override
            public void onInject(HeatPumpSmartTcDiyAddDto data, AdapterHelper helper, int position) {
                // Rename and delete close the swipe menu first, so the row is not left open behind
                // the dialog.
                SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe_layout);
                helper.setText(R.id.sleep_diy_name_tv, data.getName());
                helper.setSelect(R.id.sleep_diy_open_iv, data.getOn());
                helper.setOnClickListener(R.id.rl_view, v -> {
                    // 去详情页
                    gotoDetailPage(data);
                });
                helper.setOnClickListener(R.id.rename_order_tv, v -> {
                    swipeMenuLayout.smoothClose();
                    renameDiy(data);
                });
                helper.setOnClickListener(R.id.delete_order_tv, v -> {
                    swipeMenuLayout.smoothClose();
                    deleteDiy(data);
                });
                helper.setOnClickListener(R.id.sleep_diy_open_iv, v -> {
                    // !v.isSelected() is the requested new state; for example, a selected (on)
                    // switch asks to turn off.
                    switchDiy(data, !v.isSelected());
                });
            }
        });

        bindingView.rvSleepDiy.setAdapter(recyclerViewAdapter);

    }

    /**
     * An empty list shows the placeholder and hides the scroll view without clearing the adapter,
     * so earlier rows stay in it, only hidden.
     */
    private void render(List e) {
        if (e.size() > 0) {
            recyclerViewAdapter.setData(e);
            bindingView.noSleepDiyRlt.setVisibility(View.GONE);
            bindingView.scrollView.setVisibility(View.VISIBLE);
        } else {
            bindingView.noSleepDiyRlt.setVisibility(View.VISIBLE);
            bindingView.scrollView.setVisibility(View.GONE);
        }
    }

    private void switchDiy(HeatPumpSmartTcDiyAddDto data, Boolean b) {
        // Null heat pump info is treated as offline: a toast shows and the page closes instead of
        // sending the switch.
        if (viewModel.vDevice.getSelfHeatHumpInfo() == null) {
            MyToast.show(R.string.common_device_offline);
            context.finish();
            return;
        }
        viewModel.switchDiy(data, b);
    }

    private void gotoDetailPage(HeatPumpSmartTcDiyAddDto data) {
        // A curve that is on cannot be edited until it is turned off.
        if (data.getOn()) {
            MyToast.show(R.string.common_device_heat_hump_curve_close_to_edit);
            return;
        }
        AutoTempDetailFragment.start(viewModel.vDevice.mac, data);
    }

    private void renameDiy(HeatPumpSmartTcDiyAddDto data) {
        // Uses the same bottom dialog as the editor; the view model gets the dialog together with
        // the new name.
        DialogNewUtils.showBottomDialog(context, getString(R.string.common_device_heat_hump_curve_name),
                data.getName(), 20, (dialog, result) -> {
                    viewModel.renameDiy(data, result, dialog);
                });
    }

    private void deleteDiy(HeatPumpSmartTcDiyAddDto data) {
        // A curve that is on cannot be deleted; a curve that is off needs confirmation before
        // deleteDiy runs.
        if (data.getOn()) {
            MyToast.show(R.string.common_device_heat_hump_curve_close_to_delete);
            return;
        }
        DialogUtils.showCancelSureDialog(context, R.string.common_delete_remid, () -> {
            viewModel.deleteDiy(data);
        });
    }

}
