/*
 * Runs the page for adding a new voiceprint user or editing an existing one. The view model holds
 * all the state, and this page renders it and opens dialogs. onCreate loads the arguments into the
 * view model, shows the authorization declaration if it has not been accepted, and binds the name,
 * lock and entered LiveData to the layout. onViewCreated then wires each row and button to a
 * dialog or a view-model call. Recording passes a microphone permission check before the recording
 * dialog opens. Leaving with changes asks whether to save, and discarding also asks the server to
 * delete audio recorded in this session.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voicePrintUser;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.RenameBottomDialog;
import com.elrorel.dialog.SelectBottomDialog;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.privacy.VoicePrintAuthDialog;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint.RecordVoicePrintDialog;
import com.elrorel.smarthome.bean.VoicePrintLock;
import com.elrorel.smarthome.databinding.FragmentVoicePrintUserEditBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 声纹用户编辑页
 */
public class VoicePrintUserEditFragment extends BaseAuxPage<VoicePrintUserEditViewModel, FragmentVoicePrintUserEditBinding> {

    /**
     * Registered as a field so the launcher exists before the fragment is created, as the Activity
     * Result API requires. The empty callback does nothing when the user returns from system
     * settings; the next tap on the record row checks the permission again.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
            });

    @Override
    protected int getLayout() {
        return R.layout.fragment_voice_print_user_edit;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData returns false when there are no arguments, or when edit mode has no user.
        // onReceiveBadArgument handles that case, and the steps below still run afterwards.
        boolean isSuccess = viewModel.initData(requireContext(), getArguments());
        if (!isSuccess) {
            onReceiveBadArgument();
        }
        // Called on every creation, but the dialog only appears while the declaration has not been
        // accepted.
        showAuthDialog();
        viewModel.nameLiveData.observe(this, s -> {
            bindingView.setName(s);
            // In edit mode the title follows the current name, so a rename shows in the title at
            // once. In add mode the title is left as the layout sets it.
            if (viewModel.isEditMode) {
                bindingView.tvTitle.setTitle(s);
            }
        });
        viewModel.voiceLockLiveData.observe(this, s -> bindingView.setVoiceLock(s));
        viewModel.enteredLiveData.observe(this, entered -> {
            bindingView.setIsEntered(entered);
            // Once a voiceprint is entered the record row is disabled. Recording again first needs
            // a delete, which sets entered back to false.
            bindingView.containerRecord.setEnabled(!entered);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title's back pane goes through the unsaved-changes check instead of closing the page
        // directly.
        bindingView.tvTitle.getLeftPane().setOnClickListener(v -> checkContentChanged());
        bindingView.containerName.setOnClickListener(v -> renameUser());
        bindingView.containerLock.setOnClickListener(v -> onClickVoicePrintLock());
        bindingView.containerRecord.setOnClickListener(v -> checkAudioPermission());
        bindingView.btnDeleteVoicePrint.setOnClickListener(v -> deleteVoicePrint());
        bindingView.btnSave.setOnClickListener(v -> viewModel.save(this));
    }

    /**
     * 检查声纹用户内容是否修改，若有修改提示用户是否保存，否直接关闭页面
     */
    private void checkContentChanged() {
        // Edit mode compares against the user passed in. For example, an original name "Mom" with
        // lock 1, a current name "Mom", the lock row showing the lock-1 label and no new recording
        // counts as unchanged, so the page closes. Add mode treats an empty name, lock 0 and no
        // recording as nothing entered.
        if (viewModel.isEditMode) {
            if (Objects.equals(viewModel.nameLiveData.getValue(), viewModel.originalUser.getName())
                    && viewModel.getVoiceLockByName() == viewModel.originalUser.getVoiceLock() && !viewModel.hasRecorded) {
                requireActivity().finish();
            } else {
                showConfirmGoBackDialog();
            }
        } else {
            if (viewModel.nameLiveData.getValue().isEmpty() && viewModel.getVoiceLockByName() == 0 && !viewModel.hasRecorded) {
                requireActivity().finish();
            } else {
                showConfirmGoBackDialog();
            }
        }
    }

    /**
     * 确认返回弹框
     */
    private void showConfirmGoBackDialog() {
        new CancelConfirmDialog(requireContext())
                .setContent(getString(R.string.content_not_saved_yet))
                .setConfirm(getString(R.string.save), () -> viewModel.save(this))
                .setCancel(getString(R.string.do_not_save), () -> {
                    // Discarding asks the server to delete audio uploaded under this session's
                    // memberId, and the page closes without waiting for the reply.
                    viewModel.tryDeleteVoicePrintOnBackPressed(this);
                    requireActivity().finish();
                }).show();
    }

    /**
     * 重命名用户
     */
    private void renameUser() {
        // The dialog caps input at 20 characters and checks the length on confirm. Confirming only
        // updates nameLiveData; nothing is sent until save.
        new RenameBottomDialog(requireContext())
                .setTitle(getString(R.string.voice_print_user_name))
                .setHint(getString(R.string.enter_voice_print_user_name))
                .setInputLengthLimit(20)
                .validateLengthOnClickConfirm(true)
                .setText(viewModel.nameLiveData.getValue())
                .setConfirm(getString(R.string.complete), data -> viewModel.nameLiveData.setValue(data))
                .setCancel(getString(R.string.cancel), null).show();
    }

    /**
     * 用户锁
     */
    private void onClickVoicePrintLock() {
        List<String> voicePrintLockNames = new ArrayList<>();
        // The selected index is the lock's own index, 0 to 2. It matches the lock's list position
        // because initData adds the locks in index order. 0 is used when none is flagged.
        int voicePrintLockSelectedIndex = 0;
        for (VoicePrintLock voicePrintLock : viewModel.voicePrintLocks) {
            voicePrintLockNames.add(voicePrintLock.getName());
            if (voicePrintLock.isSelected()) {
                voicePrintLockSelectedIndex = voicePrintLock.getIndex();
            }
        }
        new SelectBottomDialog<VoicePrintLock>(requireContext())
                .setData(viewModel.voicePrintLocks, voicePrintLockNames, voicePrintLockSelectedIndex)
                .setConfirm(voicePrintLock -> {
                    // The choice is kept both as flags on the lock list, which seed the next
                    // dialog, and as the label in voiceLockLiveData. getVoiceLockByName turns that
                    // label back into the number.
                    for (VoicePrintLock lock : viewModel.voicePrintLocks) {
                        if (voicePrintLock.getIndex() == lock.getIndex()) {
                            lock.setSelected(true);
                            viewModel.voiceLockLiveData.setValue(voicePrintLock.getName());
                        } else {
                            lock.setSelected(false);
                        }
                    }
                }).show();
    }

    /**
     * 删除声纹
     */
    private void deleteVoicePrint() {
        // Confirming removes only the recorded audio on the server and clears entered. The user
        // record itself changes only on save.
        new CancelConfirmDialog(requireContext())
                .setContent(getString(R.string.voice_print_prompt_confirm_delete))
                .setConfirm(getString(R.string.btn_confirm), () -> viewModel.deleteVoicePrint(this))
                .setCancel(getString(R.string.cancel), null).show();
    }

    /**
     * 未同意过声纹授权声明时展示声明弹窗，同意后记录标记，不同意则关闭页面
     */
    private void showAuthDialog() {
        // The flag is stored through SpHelper under voice_print_auth_flag. Once it is set to 1,
        // later visits skip the dialog; declining closes the page.
        if (SpHelper.getInstance().getIntValue("voice_print_auth_flag", 0) != 1) {
            new VoicePrintAuthDialog(context)
                    .setTitle(context.getString(R.string.voice_print_auth_declaration_title))
                    .setContent(context.getString(R.string.voice_print_auth_declaration_content))
                    .setConfirm(context.getString(R.string.agree_and_continue), () -> SpHelper.getInstance().putIntValue("voice_print_auth_flag", 1))
                    .setCancel(context.getString(R.string.disagree), () -> requireActivity().finish())
                    .show();
        }
    }

    private void checkAudioPermission() {
        // If RECORD_AUDIO is already granted, the recording dialog opens directly. Otherwise
        // AuxPermissionManager requests it and opens the dialog on grant. After a refusal it
        // offers a way to system settings through the launcher above.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            new AuxPermissionManager(this)
                    .setPermission(Manifest.permission.RECORD_AUDIO)
                    .setDescriptionDialog(context.getString(R.string.description_record_permission),
                            context.getString(R.string.content_record_permission))
                    .setActionGrant(this::showRecordVoicePrintDialog)
                    .setForwardSettingDialog(context.getString(R.string.common_refuse_audio_permission))
                    .setForwardSettingLauncher(forwardToSettingsLauncher)
                    .requestPermission();
        } else {
            showRecordVoicePrintDialog();
        }
    }

    /**
     * 展示声纹录制弹窗
     */
    private void showRecordVoicePrintDialog() {
        RecordVoicePrintDialog recordVoicePrintDialog = new RecordVoicePrintDialog(requireActivity());
        // Each finished clip is uploaded with its index. Success marks that step done in the
        // dialog and failure marks it failed. Only a successful upload for index 5 sets entered to
        // true and hasRecorded. From then on, save and delete use the memberId generated for this
        // session.
        recordVoicePrintDialog.setOnFinishOneTimeRecord((path, index) -> viewModel.uploadVoicePrint(this, path, index,
                () -> {
                    recordVoicePrintDialog.updateRecordProgress(index, true);
                    if (index == 5) {
                        viewModel.enteredLiveData.setValue(true);
                        viewModel.hasRecorded = true;
                        MyToast.show(R.string.voice_print_prompt_record_finished);
                    }
                }, () -> recordVoicePrintDialog.updateRecordProgress(index, false))).show();
    }
}
