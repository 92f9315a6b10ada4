/*
 * Shows heat pump fault descriptions for the codes passed in the page data and lets the user
 * contact the device's dealer to report them. On creation it sets up a vertical list and requests
 * the fault details through the response transformer and lifecycle binding. The report row is made
 * visible only when at least one fault comes back. Tapping the row fetches the bound dealer, then
 * either asks the user to bind one first or offers to open the phone dialer with the dealer's
 * number.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.HeatPumpErrorBean;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.PageDeviceErrorInfoBinding;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.velrodex.rxlife1.RxLife;

import java.util.Arrays;
import java.util.HashMap;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import zz.base.lib.log.Finelog;

public class DeviceErrorInfoPage1 extends BaseAuxPage<NoViewModel, PageDeviceErrorInfoBinding> {
    /**
     * It is created in onFinishedCreate before the request is sent, so the response callback
     * always has an adapter to fill.
     */
    private RecyclerAdapter<HeatPumpErrorBean> errorAdapter;

    @Override
    protected int getLayout() {
        return R.layout.page_device_error_info;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        errorAdapter = new RecyclerAdapter<HeatPumpErrorBean>(R.layout.item_error_info) {
            @Override
            protected void convert(AdapterHelper helper, HeatPumpErrorBean item, int position) {
                // Each row shows only the fault label of its item.
                helper.setText(R.id.tv_error_name, item.getFaultLabel());
            }
        };
        bindingView.recyclerViewError.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        bindingView.recyclerViewError.setAdapter(errorAdapter);
        bindingView.llyError.setOnClickListener(v -> oneKeyReport());

        requestFaultInfo();
    }

    private void requestFaultInfo() {
        // fault holds comma-separated codes; for example "E1,E2" becomes the list [E1, E2], sent
        // as faultCodes.
        String fault = (String) getData("fault");
        HashMap<String, Object> params = new HashMap<>();
        params.put("faultCodes", Arrays.asList(fault.split(",")));
        params.put("pk", "00010005");

        AuxApi.getApi().getFaults(params)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(errorInfo -> {
                    // The report row is only ever made visible here, so an empty result leaves it
                    // at its layout visibility while the adapter still receives the empty list.
                    if (!errorInfo.isEmpty()) {
                        bindingView.llyError.setVisibility(View.VISIBLE);
                    }
                    errorAdapter.setData(errorInfo);
                });
    }

    private void oneKeyReport() {
        String deviceId = (String) getData("deviceId");
        // Errors that reach the subscriber are logged by the second callback.
        AuxApi.getApi().getDealer(deviceId)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(dealerBind -> {
                    // A null dealer means none is bound, so the user is asked to bind one before
                    // reporting.
                    if (dealerBind == null) {
                        MyToast.show("请先绑定经销商再进行报修");
                    } else {
                        DialogNewUtils.showCommonDialog(requireActivity(), String.format("请联系经销商：%s 进行报修", dealerBind.getPhone()), () -> {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call, and it runs only from the dialog's confirm action.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dealerBind.getPhone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            requireActivity().startActivity(intent);
                        });
                    }
                }, Finelog::e);
    }
}
