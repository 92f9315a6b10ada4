/*
 * Fault and filter page backed by ErrorInfoViewModel and data binding. onCreate hands the
 * arguments to the view model, asks it for fault details, and observes the title, the fault list
 * and the filter list. onViewCreated builds the two adapters those observers fill and wires the
 * two buttons. Report repair sends the first fault to the repair route after a phone login check.
 * The washed button confirms in a dialog before the view model cleans the air filter. Resume and
 * pause are reported to UmengDataTagManager under the page name.
 */
package com.elrorel.smarthome.activity.control;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.baseadapter.BaseRecyclerViewAdapter;
import com.dormelor.baseadapter.BaseViewHolderImpl;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.PassportService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.ErrorBean;
import com.elrorel.smarthome.databinding.FragmentErrorInfoBinding;
import com.elrorel.utils.UmengDataTagManager;

import java.util.ArrayList;

import zz.base.lib.log.Finelog;

public class ErrorInfoFragment extends BaseAuxPage<ErrorInfoViewModel, FragmentErrorInfoBinding> {

    private BaseRecyclerViewAdapter<ErrorBean> errorAdapter;
    private BaseRecyclerViewAdapter<ErrorBean> filterAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_error_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If initData rejects the arguments, onReceiveBadArgument is called, and the fault request
        // below still runs.
        if (!viewModel.initData(getArguments())) {
            onReceiveBadArgument();
        }
        viewModel.requestFaultDetail(this);

        // Registered before the view exists, but LiveData only delivers to a started owner, which
        // comes after onViewCreated has created the adapters.
        viewModel.titleLiveData.observe(this, s -> bindingView.titlebar.setTitle(s));
        viewModel.errorListLiveData.observe(this, l -> {
            // The binding's hasError flag is true only for a non-empty list; the adapter gets the
            // list either way.
            bindingView.setHasError(!l.isEmpty());
            errorAdapter.setData(l);
        });
        viewModel.filterListLiveData.observe(this, l -> {
            bindingView.setHasFilter(!l.isEmpty());
            filterAdapter.setData(l);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        errorAdapter = new BaseRecyclerViewAdapter<ErrorBean>(new ArrayList<>()) {
            @Override
            protected int bindLayoutId(int viewType) {
                return R.layout.item_error_info;
            }
            @Override
            protected void initView(ErrorBean itemData, BaseViewHolderImpl holder) {
                holder.setText(R.id.tv_error_name, itemData.getFaultReason());
            }
        };
        bindingView.recyclerViewError.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        bindingView.recyclerViewError.setAdapter(errorAdapter);

        filterAdapter = new BaseRecyclerViewAdapter<ErrorBean>(new ArrayList<>()) {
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
        bindingView.recyclerViewFilter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        bindingView.recyclerViewFilter.setAdapter(filterAdapter);

        bindingView.btnReportRepair.setOnClickListener(v -> reportRepair());

        bindingView.btnAlreadyWashed.setOnClickListener(v -> showConfirmWashedDialog());
    }

    private void reportRepair() {
        // Takes the first fault, so errorListLiveData must already hold a non-empty list when the
        // button is tapped.
        ErrorBean errorBean = viewModel.errorListLiveData.getValue().get(0);

        Bundle bundle = new Bundle();
        bundle.putString("error", errorBean.getFaultReason());

        // The repair page opens only when the phone interceptor emits true; errors are only
        // logged.
        ARouter.getInstance().navigation(PassportService.class)
                .interceptorPhone(context)
                .subscribe(login -> {
                    if (login) {
                        AuxRouter.toAuxFineActivity("/aftersale/repair", bundle);
                    }
                }, Finelog::e);
    }

    private void showConfirmWashedDialog() {
        // Only the confirm action calls cleanAirFilter; cancel passes no callback.
        new CancelConfirmDialog(requireContext())
                .setContent(getString(R.string.common_device_already_clean_filter))
                .setConfirm("确认", () -> viewModel.cleanAirFilter(this))
                .setCancel("取消", null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume and pause tags use the same page name.
        UmengDataTagManager.onPageResume("page_errorInfo");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_errorInfo");
    }
}
