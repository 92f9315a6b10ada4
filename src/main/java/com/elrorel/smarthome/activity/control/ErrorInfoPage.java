/*
 * Fragment page that shows a device's faults and filter notice and lets the user report a repair
 * or confirm the filter was washed. The device is looked up by the MAC passed as page data. With
 * no match, the page falls back to the devAlias and fault extras and shows that single fault under
 * the alias. With a match, initErrorList rebuilds both lists from device state: a broken-down
 * device gets its fault label from the server, and a new device that needs washing gets a filter
 * item. Confirming the wash calls the single- or multi-device clean API, sets an OK result on the
 * activity and empties the filter list.
 */
package com.elrorel.smarthome.activity.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.baseadapter.BaseRecyclerViewAdapter;
import com.dormelor.baseadapter.BaseViewHolderImpl;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.PassportService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.ErrorBean;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ErrorInfoPage extends AuxFineFragment {

    private final List<ErrorBean> errorBeans = new ArrayList<>();
    private final List<ErrorBean> strainerBeans = new ArrayList<>();
    private BaseRecyclerViewAdapter errorAdapter;
    private BaseRecyclerViewAdapter strainerAdapter;
    private RecyclerView lv_device_error;
    private RecyclerView lv_strainer_info;
    private TextView tv_error;
    private TextView tv_stainer;
    private SuperTitlebar titlebar;
    private View lly_error;
    private View lly_strainer;

    private VDevice vDevice;

    @Override
    public int getlayout() {
        return R.layout.activity_error_info;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        Finelog.e("bunlde data",getArguments().toString());
        // getData() is expected to hold the device MAC as a String; an unknown MAC leaves vDevice
        // null.
        vDevice = VDeviceManager.getVDeviceByMac((String) getData());
        // Views are bound before both branches below, since each of them updates titles and lists.
        initView();

        // No device found: show the pushed alias and fault as a single entry, much like the
        // notification path.
        if (vDevice == null) {
            String devAlias = (String) getData("devAlias");
            String fault = (String) getData("fault");
            // Without an alias there is nothing to title the page with, so it closes.
            if (TextUtils.isEmpty(devAlias)) {
                finish();
                return;
            }
            titlebar.setTitle(devAlias);
            errorBeans.add(new ErrorBean(fault));
            updateErrorList();
        }else {
            initErrorList();
        }
    }

    private void initView() {
        titlebar = findViewById(R.id.titlebar);
        lv_device_error = findViewById(R.id.lv_device_error);
        lv_strainer_info = findViewById(R.id.lv_strainer_info);
        tv_error = findViewById(R.id.tv_error);
        tv_stainer = findViewById(R.id.tv_stainer);
        lly_error = findViewById(R.id.lly_error);
        lly_strainer = findViewById(R.id.lly_strainer);

        // Reads the first fault; this row is only made visible when errorBeans has an item.
        lly_error.setOnClickListener(v -> {
            ErrorBean errorBean = errorBeans.get(0);
            Bundle bundle = new Bundle();
            bundle.putString("error", errorBean.getFaultReason());
            ARouter.getInstance().navigation(PassportService.class)
                    .interceptorPhone(context)
                    .subscribe(login -> {
                        if (login) {
                            AuxRouter.toAuxFineActivity("/aftersale/repair", bundle);
                        }
                    }, Finelog::e);
        });
        // The clean request runs only after the user confirms the dialog.
        lly_strainer.setOnClickListener(v -> DialogUtils.showCancelSureDialog(context, R.string.common_device_already_clean_filter, () -> {
            // A single device is identified by deviceId alone; otherwise the request also names
            // this unit's address as dst.
            if (vDevice.isSingle()) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("deviceId", vDevice.getDeviceId());
                AuxApi.getApi().cleanAirFilter(params)
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .compose(RxLife.with(this).bindToLifecycle())
                        .subscribe(it -> {
                            // Sets RESULT_OK with an empty Intent on the hosting activity, so
                            // whoever opened it for a result sees the cleaning succeed.
                            context.setResult(Activity.RESULT_OK, new Intent());
                            strainerBeans.clear();
                            updateErrorList();
                        });
            } else {
                HashMap params = new HashMap<>();
                params.put("deviceId", vDevice.getDeviceId());
                params.put("dst", vDevice.address);
                AuxApi.getApi().multiCleanAirFilter(params)
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .compose(RxLife.with(this).bindToLifecycle())
                        .subscribe(it -> {
                            context.setResult(Activity.RESULT_OK, new Intent());
                            strainerBeans.clear();
                            // Drops this address's entry from the device's filterCleanMap before
                            // the filter section is hidden.
                            vDevice.getAuxACDevice().filterCleanMap.remove(vDevice.address);
                            updateErrorList();
                        });
            }
        }));

        errorAdapter = new BaseRecyclerViewAdapter<ErrorBean>(errorBeans) {
            @Override
            protected int bindLayoutId(int viewType) {
                return R.layout.item_error_info;
            }

            @Override
            protected void initView(ErrorBean itemData, BaseViewHolderImpl holder) {
                holder.setText(R.id.tv_error_name, itemData.getFaultReason());
            }
        };
        lv_device_error.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        lv_device_error.setAdapter(errorAdapter);

        strainerAdapter = new BaseRecyclerViewAdapter<ErrorBean>(strainerBeans) {
            @Override
            protected int bindLayoutId(int viewType) {
                return R.layout.item_error_info1;
            }

            @Override
            protected void initView(ErrorBean itemData, BaseViewHolderImpl holder) {
                holder.setText(R.id.tv_error_strainer, itemData.getFaultReason());
                holder.setVisibility(R.id.tv_error_strainer, View.VISIBLE);
                holder.setVisibility(R.id.tv_error_name, View.GONE);
            }
        };
        lv_strainer_info.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        lv_strainer_info.setAdapter(strainerAdapter);
    }

    // 更新整个故障列表
     public void updateErrorList() {
        if (errorBeans.size() == 0) {
            tv_error.setVisibility(View.GONE);
            lly_error.setVisibility(View.GONE);
            lv_device_error.setVisibility(View.GONE);
        } else {
            tv_error.setVisibility(View.VISIBLE);
            lly_error.setVisibility(View.VISIBLE);
            lv_device_error.setVisibility(View.VISIBLE);
            errorAdapter.setData(errorBeans);
        }
        if (strainerBeans.size() == 0) {
            lly_strainer.setVisibility(View.GONE);
            tv_stainer.setVisibility(View.GONE);
            lv_strainer_info.setVisibility(View.GONE);
        } else {
            lly_strainer.setVisibility(View.VISIBLE);
            tv_stainer.setVisibility(View.VISIBLE);
            lv_strainer_info.setVisibility(View.VISIBLE);
            strainerAdapter.setData(strainerBeans);
        }
    }

    private void initErrorList() {
        // Device state is read from the AC device object, so the page closes when there is none.
        if (vDevice.getAuxACDevice() == null) {
            finish();
            return;
        }
        // Both lists are emptied so the rebuild below starts from the current device state.
        errorBeans.clear();
        strainerBeans.clear();
        Finelog.e("errorCode",""+vDevice.isBreakdown());
        if (vDevice.isBreakdown()) {
            int faultCode = vDevice.getFaultCode();
            int moduleProtectFault = vDevice.getModuleProtectFault();
            int type;
            // Fault lookup type: a single gua device gives 1, another single device 2, anything
            // else 3; for example a non-single device with fault code 5 requests (3,
            // moduleProtectFault, 5).
            if (vDevice.isSingle()){
                type = vDevice.isGuaDevice() ? 1 : 2;
            }else {
                type = 3;
            }
            AuxApi.getApi().getFaultDetail(type,moduleProtectFault,faultCode)
                    .compose(ComposeHelper.response(new IProgressImpl(context),new OnToastDataFail()))
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(it -> {
                        // Runs after the request returns, so the fault row can appear after the
                        // filter row added below; each response adds one entry tagged with the
                        // device MAC.
                        ErrorBean bean = new ErrorBean();
                        bean.setFaultReason(it.getFaultLabel());
                        bean.setMac(vDevice.getMac());
                        errorBeans.add(bean);
                        updateErrorList();
                    });
        }
        // The filter item is added only for new devices that report isWash(); updateErrorList
        // still runs for any new device, which hides an empty filter section.
        if (vDevice.isNewDevice()){
            if (vDevice.isWash()) {
                ErrorBean errorBean = new ErrorBean();
                errorBean.setFaultReason("需要清洗滤网");
                strainerBeans.add(errorBean);
            }
            updateErrorList();
        }
    }
}
