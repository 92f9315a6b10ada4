/*
 * Lets the user choose which functions appear on the voiceprint edit list. One list shows enabled
 * functions with a delete button, and the other shows the rest with an add button.
 * VoicePrintFunctionViewModel owns both lists: initData reads the arguments passed in by the edit
 * page, and the two adapters render whatever enableFunctionLiveData and unableFunctionLiveData
 * publish. Tapping a row hands that function to removeFunction or addFunction, and the title's
 * right text calls save.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.VoicePrintFunction;
import com.elrorel.smarthome.databinding.FragmentVoicePrintEditFunctionBinding;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

public class VoicePrintFunctionEditFragment extends BaseAuxPage<VoicePrintFunctionViewModel, FragmentVoicePrintEditFunctionBinding> {

    /**
     * Both adapters are created in onViewCreated. The observers registered in onCreate deliver
     * only after the fragment has started, when the adapters already exist.
     */
    private  RecyclerMAdapter enabledAdapter;
    private  RecyclerMAdapter unabledAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_voice_print_edit_function;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel.initData(getArguments());
        viewModel.enableFunctionLiveData.observe(this,functionList -> {
            enabledAdapter.setData(functionList);
        });
        viewModel.unableFunctionLiveData.observe(this,functionList -> {
            unabledAdapter.setData(functionList);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindingView.recyclerViewEnabled.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Both lists use the same 1dp divider drawable, each with its own decoration instance.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(requireContext(), com.elrorel.smarthome.device.R.drawable.divider_list_item_1dp_1);
        dividerItemDecoration.setDrawable(divider);
        bindingView.recyclerViewEnabled.addItemDecoration(dividerItemDecoration);
        enabledAdapter = RecyclerMAdapter.create().register(R.layout.item_additional_func,new AdapterHelperInjector<VoicePrintFunction>() {
            @Override
            public void onInject(VoicePrintFunction item, AdapterHelper helper, int position) {
                helper.setText(R.id.tv_name,item.getKeyN());
                helper.setVisible(R.id.tv_desc,false);
                helper.setImageResource(R.id.iv_action,com.elrorel.widget.R.mipmap.common_btn_delete);
                // Tapping anywhere on an enabled row passes its function to removeFunction.
                helper.setOnClickListener(v->{
                    viewModel.removeFunction(item);
                });
            }
        });
        bindingView.recyclerViewEnabled.setAdapter(enabledAdapter);
        bindingView.recyclerViewUnabled.setLayoutManager(new LinearLayoutManager(requireContext()));
        DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Drawable divider1 = ContextCompat.getDrawable(requireContext(), com.elrorel.smarthome.device.R.drawable.divider_list_item_1dp_1);
        dividerItemDecoration1.setDrawable(divider1);
        bindingView.recyclerViewUnabled.addItemDecoration(dividerItemDecoration1);
        unabledAdapter = RecyclerMAdapter.create().register(R.layout.item_additional_func,new AdapterHelperInjector<VoicePrintFunction>() {
            @Override
            public void onInject(VoicePrintFunction item, AdapterHelper helper, int position) {
                helper.setText(R.id.tv_name,item.getKeyN());
                helper.setVisible(R.id.tv_desc,false);
                helper.setImageResource(R.id.iv_action,com.elrorel.widget.R.mipmap.common_btn_add);
                // Tapping anywhere on an unused row passes its function to addFunction.
                helper.setOnClickListener(v->{
                    viewModel.addFunction(item);
                });
            }
        });
        bindingView.recyclerViewUnabled.setAdapter(unabledAdapter);

        // Saving is triggered from the title bar's right text view, with this fragment passed to
        // save.
        bindingView.tvTitle.getRightTV().setOnClickListener(v->{
            viewModel.save(this);
        });
    }
}
