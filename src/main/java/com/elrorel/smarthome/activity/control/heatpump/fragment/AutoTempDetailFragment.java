/*
 * Edits one custom cooling/heating temperature curve: either a new one seeded with default points,
 * or an existing one whose stored curve JSON is parsed back into a bean. onFinishedCreate resolves
 * the device from the MAC in the page data and wires the view model's LiveData. It then runs
 * initSleep, initView and initFragment in that order, so the view model holds the curve before the
 * two chart pages are created. The cooling and heating chart pages share one container and are
 * toggled by show/hide. Saving either updates the curve, when it has an id, or asks for a name and
 * adds it.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.req.HeatPumpSmartTcCurveBean;
import com.elrorel.http.req.HeatPumpSmartTcDiyAddDto;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.AutoTempAddCureViewModel;
import com.elrorel.smarthome.databinding.FragmentAutoTempDetailBinding;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.google.gson.Gson;

public class AutoTempDetailFragment extends BaseAuxPage<AutoTempAddCureViewModel, FragmentAutoTempDetailBinding> {

    private FragmentManager fragmentManager;

    private HeatHumpColdChartPage coldChartPage;
    private HeatHumpHotChartPage hotChartPage;

    /**
     * Puts the device MAC under "data" and the curve under "curve". A null item means a new curve,
     * which initSleep detects through getData("curve").
     */
    public static void start(String mac, HeatPumpSmartTcDiyAddDto item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mac);
        bundle.putSerializable("curve", item);
        AuxRouter.toAuxActivity(AutoTempDetailFragment.class, bundle);
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // If no device matches the MAC, the method returns before any observer, listener or chart
        // page is set up.
        VDevice vDevice = VDeviceManager.getVDeviceByMac((String) getData());
        if (vDevice == null) {
            return;
        }
        viewModel.setDevice(vDevice);
        // A successful add shows a toast and closes the page.
        viewModel.addLiveData.observe(this, e -> {
            MyToast.show(R.string.common_add_success);
            context.finish();
        });
        // After the view model reports a change, the text action replaces the info icon, so the
        // user can save but can no longer open the info page.
        viewModel.hasChangeLiveData.observe(this, e -> {
            bindingView.titlebar.getRightTV().setVisibility(View.VISIBLE);
            bindingView.titlebar.getRightIconIV().setVisibility(View.GONE);
        });
        initSleep();
        initView();
        initFragment();
    }

    /**
     * For a new curve it builds a DTO with default points: cooling C1 25/16 and C2 35/10, heating
     * C1 -5/35 and C2 7/28. The points are stored both as a bean and as JSON, and only the text
     * action stays visible. For an existing curve only the icon stays visible and the title shows
     * its name.
     */
    private void initSleep() {
        HeatPumpSmartTcDiyAddDto smartTcDiy = (HeatPumpSmartTcDiyAddDto) getData("curve");
        if (smartTcDiy == null) {
            smartTcDiy = new HeatPumpSmartTcDiyAddDto();
            // getVDeviceByMac is called again here; onFinishedCreate has already returned if it
            // gave null.
            smartTcDiy.setDeviceId(VDeviceManager.getVDeviceByMac((String) getData()).getDeviceId());
            HeatPumpSmartTcCurveBean curveBean = new HeatPumpSmartTcCurveBean();
            curveBean.setCoolTao_C1("25");
            curveBean.setCoolTsetAC_C1("16");
            curveBean.setCoolTao_C2("35");
            curveBean.setCoolTsetAC_C2("10");
            curveBean.setHeatTao_C1("-5");
            curveBean.setHeatTsetAC_C1("35");
            curveBean.setHeatTao_C2("7");
            curveBean.setHeatTsetAC_C2("28");
            smartTcDiy.setCurveBean(curveBean);
            smartTcDiy.setCurveJson(new Gson().toJson(curveBean));
            bindingView.titlebar.getRightIconIV().setVisibility(View.GONE);
        } else {
            bindingView.titlebar.getRightTV().setVisibility(View.GONE);
            bindingView.titlebar.setTitle(smartTcDiy.getName());
            // The stored curveJson is parsed into a bean and attached to the same DTO, so both
            // branches hand the view model a DTO carrying a bean and JSON.
            HeatPumpSmartTcCurveBean curveBean = new Gson().fromJson(smartTcDiy.getCurveJson(), HeatPumpSmartTcCurveBean.class);
            smartTcDiy.setCurveBean(curveBean);
        }
        viewModel.setSmartTcDiy(smartTcDiy);
    }

    private void initView() {
        // 制冷制热选择
        bindingView.tvCold.setOnClickListener(v -> {
            bindingView.tvCold.setSelected(true);
            bindingView.tvHot.setSelected(false);
            changeItem(0);
        });

        bindingView.tvHot.setOnClickListener(v -> {
            bindingView.tvCold.setSelected(false);
            bindingView.tvHot.setSelected(true);
            changeItem(1);
        });

        // Opens the info page with the view model's DTO and waits for its result through
        // activityResultLauncher.
        bindingView.titlebar.getRightIconIV().setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", viewModel.diyAddDto);
            AuxRouter.toAuxActivityForResult(AutoTempDetailInfoFragment.class, bundle, activityResultLauncher);
        });

        bindingView.titlebar.getRightTV().setOnClickListener(v -> {
            // A non-null id means the curve already exists, so it is updated in place; otherwise
            // the user names it first and it is added.
            if (viewModel.diyAddDto.getId() != null) {
                viewModel.updateDiy();
            } else {
                showNameDialog();
            }
        });
        bindingView.tvCold.setSelected(true);
    }

    private void showNameDialog() {
        // On confirm the name is set before saveDiy runs, so the add carries it.
        DialogNewUtils.showBottomDialog(context, getString(R.string.common_device_heat_hump_curve_name),
                viewModel.diyAddDto.getName(), 20, (dialog, result) -> {
                    viewModel.diyAddDto.setName(result);
                    viewModel.saveDiy();
                    dialog.dismiss();
                });
    }

    private void initFragment() {
        coldChartPage = new HeatHumpColdChartPage();
        hotChartPage = new HeatHumpHotChartPage();
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both pages were just created, so both are added to the same container. The cold page is
        // shown first to match tvCold being preselected in initView.
        if (!coldChartPage.isAdded()) {
            transaction.add(R.id.chartFragment, coldChartPage);
        }
        if (!hotChartPage.isAdded()) {
            transaction.add(R.id.chartFragment, hotChartPage);
        }
        transaction.show(coldChartPage).hide(hotChartPage);
        transaction.commit();
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_auto_temp_detail;
    }

    /**
     * Position 0 shows the cooling chart and 1 the heating chart; any other value commits an empty
     * transaction.
     */
    private void changeItem(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (position == 0) {
            // 显示制冷设置曲线图
            transaction.show(coldChartPage).hide(hotChartPage);
        } else if (position == 1) {
            // 显示制暖设置曲线图
            transaction.show(hotChartPage).hide(coldChartPage);
        }
        transaction.commit();
    }

    @Override
    public boolean onBackPressed() {
        // Unsaved changes bring up a give-up-edit dialog, and returning true consumes the back
        // press. A null or false value returns false and lets normal back handling run.
        if (viewModel.hasChangeLiveData.getValue() == Boolean.TRUE) {
            DialogNewUtils.showCommonDialog(context, R.string.common_giveup_edit, () -> {
                context.finish();
            });
            return true;
        }
        return false;
    }

    /**
     * Registered as a field initializer, which is early enough for registerForActivityResult. A
     * "delete" event closes this page; a "rename" event copies the new name into the DTO and the
     * title.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent intent = result.getData();
            String event = intent.getStringExtra("event");
            if (TextUtils.equals("delete", event)) {
                // 如果是从详情页回来，且被删除了，则关闭本页面
                context.finish();
            } else if (TextUtils.equals("rename", event)) {
                String name = intent.getStringExtra("name");
                viewModel.diyAddDto.setName(name);
                bindingView.titlebar.setTitle(name);
            }
        }
    });
}
