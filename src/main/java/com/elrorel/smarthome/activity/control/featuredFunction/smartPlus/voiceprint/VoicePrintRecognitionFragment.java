/*
 * Shows the voice-print startup entries of one device in a list, with a placeholder when there are
 * none, and routes to an edit page for adding or changing one. The fragment passes itself to
 * VoicePrintViewModel for each request, and the view model pushes each fetched list into
 * voicePrintStartupLiveData, which this page observes to switch between list and placeholder and
 * to refill the adapter. Each toggle or delete makes the view model fetch the list again, and
 * onResume refetches too, so the list is current after coming back from the edit page.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentVoicePrintRecognitionBinding;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;

import java.util.ArrayList;

public class VoicePrintRecognitionFragment extends BaseAuxPage<VoicePrintViewModel, FragmentVoicePrintRecognitionBinding> {
    private VoicePrintAdapter voicePrintAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_voice_print_recognition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A false result means no bundle, no device or no device id, and the base page's
        // onReceiveBadArgument deals with it.
        if (!viewModel.initData(getArguments())) onReceiveBadArgument();

        // Observed with the fragment as owner, so values arrive only once it is started, which is
        // after onViewCreated has created voicePrintAdapter.
        viewModel.voicePrintStartupLiveData.observe(this, voicePrintStartups -> {
            onDataSizeChanged(voicePrintStartups.size());
            voicePrintAdapter.updateList(voicePrintStartups);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindingView.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        MarginDecoration decoration = new MarginDecoration(requireContext(), 8);
        bindingView.recyclerView.addItemDecoration(decoration);
        // The three callbacks are the toggle, delete and edit actions raised by rows of the list.
        voicePrintAdapter = new VoicePrintAdapter(new ArrayList<>(), this::onOffVoicePrintStartup, this::deleteVoicePrintStartup, this::toEditPage);
        bindingView.recyclerView.setAdapter(voicePrintAdapter);

        bindingView.btnNewVoicePrint.setOnClickListener(v -> addVoicePrint());
    }


    @Override
    public void onResume() {
        super.onResume();

        viewModel.requestVoicePrintList(this);
    }

    private void onDataSizeChanged(int count) {
        if (count == 0) {
            bindingView.containerNoData.setVisibility(View.VISIBLE);
            bindingView.recyclerView.setVisibility(View.GONE);
        } else {
            bindingView.containerNoData.setVisibility(View.GONE);
            bindingView.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转到新增界面
     */
    private void addVoicePrint() {
        // Writes into the fragment's own argument bundle; clearing the detail keeps a detail left
        // there by an earlier edit from reaching the add page.
        Bundle arguments = getArguments();
        if (arguments == null) return;
        arguments.putBoolean("isEditMode", false);
        arguments.putSerializable("voicePrintStartupDetail", null);
        AuxRouter.toAuxActivity(VoicePrintEditFragment.class, getArguments());
    }

    /**
     * 跳转到编辑界面
     */
    private void toEditPage(String id) {
        // The detail is fetched before routing, so the edit page receives the full record and
        // isEditMode set to true.
        viewModel.requestVoicePrintStartupDetail(this, id, voicePrintStartupDetail -> {
            Bundle arguments = getArguments();
            if (arguments == null) return;
            arguments.putBoolean("isEditMode", true);
            arguments.putSerializable("voicePrintStartupDetail", voicePrintStartupDetail);
            AuxRouter.toAuxActivity(VoicePrintEditFragment.class, arguments);
        });
    }

    /**
     * 更改声纹启动开关状态
     */
    private void onOffVoicePrintStartup(String id, int on) {
        // on is the row's current state; the view model sends the opposite value.
        viewModel.requestSwitchVoicePrintStartUp(this, id, on);
    }

    /**
     * 删除声纹启动
     */
    private void deleteVoicePrintStartup(String id, String name) {
        String formatString = "是否确认删除%s？";
        String content = String.format(formatString, name);
        // The delete request is made only from the confirm button, and the cancel button is given
        // no action.
        new CancelConfirmDialog(requireContext())
                .setContent(content)
                .setConfirm(getString(R.string.btn_confirm), () -> {
                    viewModel.requestDeleteVoicePrintStartup(this, id);
                })
                .setCancel(getString(R.string.cancel), null)
                .show();
    }

}
