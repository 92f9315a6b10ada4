/*
 * Lists the voiceprint users and, when opened in select mode, lets the caller pick some of them.
 * The list is fetched again on every resume, so returning from the edit page shows added or
 * changed users. The LiveData observer switches the empty state and feeds the adapter. Adapter
 * callbacks open the edit page, confirm deletion by memberId, or record selections in the view
 * model. In select mode the title's right text returns the chosen users to the calling activity in
 * the "selectedUsers" extra.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voicePrintUser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.pages.web.H5Config;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.VoicePrintUser;
import com.elrorel.smarthome.databinding.FragmentVoicePrintUserBinding;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;

import java.util.ArrayList;

/**
 * 声纹用户管理
 */
public class VoicePrintUserFragment extends BaseAuxPage<VoicePrintUserViewModel, FragmentVoicePrintUserBinding> {

    /**
     * Created in onViewCreated. List data only arrives from the request made in onResume, which
     * runs after the adapter exists.
     */
    private VoicePrintUserAdapter voicePrintUserAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_voice_print_user;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel.initData(getArguments());
        viewModel.titleLiveData.observe(this, s -> bindingView.tvTitle.setTitle(s));
        viewModel.voicePrintUserLiveData.observe(this, voicePrintUsers -> {
            onUserListChanged(voicePrintUsers.size());
            voicePrintUserAdapter.updateList(voicePrintUsers);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Select mode shows the right text as a finish button and hides the help icon; normal mode
        // does the reverse.
        bindingView.tvTitle.getRightTV().setVisibility(viewModel.isSelectMode ? View.VISIBLE : View.GONE);
        bindingView.tvTitle.setRightIcon(ContextCompat.getDrawable(requireContext(), com.elrorel.widget.R.mipmap.common_icon_help_black));
        bindingView.tvTitle.getRightIconIV().setVisibility(viewModel.isSelectMode ? View.GONE : View.VISIBLE);
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        MarginDecoration marginDecoration = new MarginDecoration(requireContext(), 8);
        bindingView.recyclerView.addItemDecoration(marginDecoration);
        voicePrintUserAdapter = new VoicePrintUserAdapter(new ArrayList<>(),
                viewModel.isSelectMode, this::editVoicePrintUser, this::deleteVoicePrint);
        // Each tick or untick is passed to the view model together with the user's memberId.
        voicePrintUserAdapter.setActionSelect((memberId, isSelected) -> {
            viewModel.updateSelectedList(memberId, isSelected);
        });
        bindingView.recyclerView.setAdapter(voicePrintUserAdapter);
        // 声纹用户管理说明
        bindingView.tvTitle.getRightIconIV()
                .setOnClickListener(v -> AuxRouter.toAuxFineWeb(
                        "/feedback/webpage&url=" + Uri.encode(H5Config.getVoicePrintUserGuide())));
        // 指引页
        bindingView.imvBanner.setOnClickListener(view1 -> AuxRouter.toAuxFineWeb(
                "/feedback/webpage&url=" + Uri.encode(H5Config.getSmartRecognition())));
        bindingView.btnAddUser.setOnClickListener(v -> addVoicePrintUser());
        bindingView.tvTitle.getRightTV().setOnClickListener(v -> finishSelect());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here picks up changes made on the edit page, which opens as its own activity.
        viewModel.requestVoicePrintUser(this);
    }

    private void onUserListChanged(int listCount) {
        // With no users the right text is cleared, so there is nothing to tap. Otherwise it reads
        // save.
        if (listCount == 0) {
            bindingView.containerNoUser.setVisibility(View.VISIBLE);
            bindingView.recyclerView.setVisibility(View.GONE);
            bindingView.tvTitle.setRightString("");
        } else {
            bindingView.containerNoUser.setVisibility(View.GONE);
            bindingView.recyclerView.setVisibility(View.VISIBLE);
            bindingView.tvTitle.setRightString(getString(R.string.save));
        }
    }

    /**
     * 添加用户
     */
    private void addVoicePrintUser() {
        // At most six users: with six already listed, a prompt shows instead of the add page.
        if (voicePrintUserAdapter.getItemCount() >= 6) {
            MyToast.show(R.string.voice_print_user_prompt_limit);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEditMode", false);
            AuxRouter.toAuxActivity(VoicePrintUserEditFragment.class, bundle);
        }
    }

    /**
     * 进入用户编辑页
     */
    private void editVoicePrintUser(VoicePrintUser voicePrintUser) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditMode", true);
        // The edit page reads these two keys in initData. The user travels in the Bundle as a
        // Serializable.
        bundle.putSerializable("voicePrintUser", voicePrintUser);
        AuxRouter.toAuxActivity(VoicePrintUserEditFragment.class, bundle);
    }

    /**
     * 删除声纹用户
     */
    private void deleteVoicePrint(String memberId) {
        new CancelConfirmDialog(requireContext())
                .setTitle(getString(R.string.voice_print_user_prompt_confirm_delete_title))
                .setContent(getString(R.string.voice_print_user_prompt_confirm_delete_content))
                .setConfirm(getString(R.string.btn_confirm),
                        () -> viewModel.requestDeleteVoicePrintUser(this, memberId))
                .setCancel(getString(R.string.cancel), null)
                .show();
    }

    /**
     * 完成选择
     */
    private void finishSelect() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<VoicePrintUser> selectedVoicePrintUsers = new ArrayList<>();
        // The selection comes from each listed user's isSelected flag. An empty list is still
        // returned when nothing is selected or no list has loaded.
        if (viewModel.voicePrintUserLiveData.getValue() != null) {
            for (VoicePrintUser voicePrintUser : viewModel.voicePrintUserLiveData.getValue()) {
                if (voicePrintUser.isSelected()) {
                    selectedVoicePrintUsers.add(voicePrintUser);
                }
            }
        }
        bundle.putSerializable("selectedUsers", selectedVoicePrintUsers);
        intent.putExtras(bundle);
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
    }
}
