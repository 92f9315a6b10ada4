/*
 * Shows the power-on preset list: arguments are checked in onCreate, the list is fetched again on
 * every resume, and each update from the view model replaces the adapter's contents, while a tap
 * hands the item to the view model. Page analytics are reported in matching resume and pause
 * pairs.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentPowerOnPresetBinding;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;

/**
 * 开机预设 页面
 */
public class PowerOnPresetFragment extends BaseAuxPage<PowerOnPreSetViewModel, FragmentPowerOnPresetBinding> {
    private TlsAdapter tlsAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_power_on_preset;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bad arguments go to the base class's onReceiveBadArgument, and the observer below is
        // registered all the same.
        if(!viewModel.initData(getArguments())){
            onReceiveBadArgument();
        }
        // tlsAdapter is created in onViewCreated. LiveData only notifies once the fragment is
        // started, which comes after onViewCreated, so the adapter exists by the first callback.
        viewModel.getTlsLiveData().observe(this, list -> {
            tlsAdapter.updateList(list);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.recyclerview.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        bindingView.recyclerview.setHasFixedSize(true);
        tlsAdapter = new TlsAdapter(tls -> viewModel.clickTls(requireActivity(), tls));
        bindingView.recyclerview.setAdapter(tlsAdapter);
        //设置分割线
        MarginDecoration recycleViewDivider = new MarginDecoration(
                requireContext(), RecyclerView.VERTICAL, false);
        bindingView.recyclerview.addItemDecoration(recycleViewDivider);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.requestPowerOnPreset();
        // onPause must use the same tag so the page visit is paired.
        UmengDataTagManager.onPageResume("page_turnonPreset");
    }
    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_turnonPreset");

    }
}
