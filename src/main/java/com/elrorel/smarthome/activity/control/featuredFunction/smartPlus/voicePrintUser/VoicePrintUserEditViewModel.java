/*
 * Holds the state of the voiceprint user edit page and makes its server calls through AuxApi.
 * initData must run first: it builds the three lock choices, creates a new memberId, and seeds the
 * name, lock label and entered flag from the passed user or from empty defaults. Uploads and
 * deletes of recorded audio are keyed by memberId. save builds a VoicePrintUser whose memberId
 * depends on whether audio is entered and whether it was recorded in this session. The lock is
 * kept as a label and turned back into 0, 1 or 2 by getVoiceLockByName.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voicePrintUser;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.VoicePrintLock;
import com.elrorel.smarthome.bean.VoicePrintUser;
import com.velrodex.rxlife1.RxLife;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action0;

public class VoicePrintUserEditViewModel extends BaseViewModel {

    /**
     * These three are observed by the edit page. voiceLockLiveData holds the displayed label, not
     * the numeric lock.
     */
    public MutableLiveData<String> nameLiveData = new MutableLiveData<>();
    public MutableLiveData<String> voiceLockLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> enteredLiveData = new MutableLiveData<>();
    public boolean isEditMode;
    public VoicePrintUser originalUser;
    public List<VoicePrintLock> voicePrintLocks;
    public String memberId;
    /**
     * Set only after the upload for index 5 succeeds. It means audio now exists on the server
     * under memberId rather than under originalUser's memberId.
     */
    public boolean hasRecorded;

    public boolean initData(Context context, Bundle arguments) {
        if (arguments == null) {
            return false;
        }
        // If the key is missing, the page runs in add mode.
        isEditMode = arguments.getBoolean("isEditMode", false);
        voicePrintLocks = new ArrayList<>();
        voicePrintLocks.add(new VoicePrintLock(0, context.getString(R.string.unlimited)));
        voicePrintLocks.add(new VoicePrintLock(1, context.getString(R.string.only_on_off)));
        voicePrintLocks.add(new VoicePrintLock(2, context.getString(R.string.on_off_and_entertainment)));
        // 每次进入页面重新生成成员唯一标识
        memberId = UUID.randomUUID().toString().replace("-", "");
        // In edit mode a missing serialized user is a failure. Any stored lock other than 1 or 2,
        // for example 0 or 5, shows as unlimited and selects lock 0.
        if (isEditMode) {
            originalUser = (VoicePrintUser) arguments.getSerializable("voicePrintUser");
            if (originalUser == null) {
                return false;
            }
            nameLiveData.setValue(originalUser.getName());
            String voiceLockName;
            if (originalUser.getVoiceLock() == 1) {
                voiceLockName = context.getString(R.string.only_on_off);
                voicePrintLocks.get(1).setSelected(true);
            } else if (originalUser.getVoiceLock() == 2) {
                voiceLockName = context.getString(R.string.on_off_and_entertainment);
                voicePrintLocks.get(2).setSelected(true);
            } else {
                voiceLockName = context.getString(R.string.unlimited);
                voicePrintLocks.get(0).setSelected(true);
            }
            voiceLockLiveData.setValue(voiceLockName);
            enteredLiveData.setValue(originalUser.isEntered());
        } else {
            nameLiveData.setValue("");
            voiceLockLiveData.setValue(context.getString(R.string.unlimited));
            enteredLiveData.setValue(false);
        }
        return true;
    }

    /**
     * 保存声纹用户信息
     */
    public void save(Fragment fragment) {
        // A null or empty name stops here with a prompt, and no request is sent.
        if (nameLiveData.getValue() == null || nameLiveData.getValue().isEmpty()) {
            MyToast.show(fragment.requireContext().getString(R.string.voice_print_prompt_name_user));
            return;
        }
        if (isEditMode) {
            requestUpdateVoicePrintUser(fragment);
        } else {
            requestAddVoicePrintUser(fragment);
        }
    }

    /**
     * 请求更新声纹用户
     */
    private void requestUpdateVoicePrintUser(Fragment fragment) {
        VoicePrintUser updatedUser = new VoicePrintUser();
        updatedUser.setId(originalUser.getId());
        // When entered is true, the original memberId is kept unless a new recording was made this
        // session. When entered is false, after a delete, memberId is sent as null. When entered
        // is null, memberId is left unset.
        if (Boolean.TRUE.equals(enteredLiveData.getValue())) {
            if (hasRecorded) {
                updatedUser.setMemberId(memberId);
            } else {
                updatedUser.setMemberId(originalUser.getMemberId());
            }
        } else if (Boolean.FALSE.equals(enteredLiveData.getValue())) {
            updatedUser.setMemberId(null);
        }
        updatedUser.setName(nameLiveData.getValue());
        updatedUser.setVoiceLock(getVoiceLockByName());
        AuxApi.getApi().updateVoicePrintUser(updatedUser)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(o -> {
                    fragment.requireActivity().finish();
                    MyToast.show(R.string.common_save_success);
                }, e -> MyToast.show(R.string.common_save_fail));
    }

    /**
     * 请求添加声纹用户
     */
    private void requestAddVoicePrintUser(Fragment fragment) {
        VoicePrintUser newUser = new VoicePrintUser();
        // A new user gets a memberId only when audio is entered; in add mode that audio can only
        // come from this session's recording.
        if (Boolean.TRUE.equals(enteredLiveData.getValue())) {
            newUser.setMemberId(memberId);
        }
        newUser.setName(nameLiveData.getValue());
        newUser.setVoiceLock(getVoiceLockByName());
        AuxApi.getApi().addVoicePrintUser(newUser)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(o -> {
                    fragment.requireActivity().finish();
                    MyToast.show(R.string.common_save_success);
                }, e -> MyToast.show(R.string.common_save_fail));
    }

    /**
     * 获取声纹锁
     *
     * @return [0,2]
     */
    public int getVoiceLockByName() {
        // Compares the label with the app's string resources, so the only-on-off label yields 1.
        // Any other text, including the unlimited label, yields 0.
        if (voiceLockLiveData.getValue().equals(MyApplication.getInstance().getString(R.string.only_on_off))) {
            return 1;
        } else if (voiceLockLiveData.getValue().equals(MyApplication.getInstance().getString(R.string.on_off_and_entertainment))) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 上传声纹
     */
    public void uploadVoicePrint(Fragment fragment, String path, Integer index, Action0 action, Action0 actionFail) {
        // Sends one clip as a multipart form with two parts. The params part carries JSON with
        // index and memberId, and the audio part carries the file under its own name.
        File audio = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), audio);

        Map<String, Object> param = new HashMap<>();
        param.put("index", index);
        param.put("memberId", memberId);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("params", new Gson().toJson(param))
                .addFormDataPart("audio", audio.getName(), requestBody)
                .build();

        // Failures reported through onFail show the default toast and then run actionFail. Success
        // runs action.
        AuxApi.getApi().uploadAudio(multipartBody)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail() {
                    @Override
                    public void onFail(String errMessage) {
                        super.onFail(errMessage);
                        // 请求失败，调用上传失败处理
                        actionFail.call();
                    }
                })).subscribe(commonUrlResp -> action.call());
    }

    /**
     * 删除声纹
     */
    public void deleteVoicePrint(Fragment fragment) {
        Map<String, Object> param = new HashMap<>();
        // The memberId is chosen as in an update. Edit mode without a new recording targets the
        // stored user's audio; every other case uses this session's memberId. On success, entered
        // becomes false.
        if (isEditMode) {
            if (hasRecorded) {
                param.put("memberId", memberId);
            } else {
                param.put("memberId", originalUser.getMemberId());
            }
        } else {
            param.put("memberId", memberId);
        }
        AuxApi.getApi().deleteAudio(param)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail() {
                    @Override
                    public void onFail(String errMessage) {
                        super.onFail(errMessage);
                    }
                }))
                .subscribe(o -> enteredLiveData.setValue(false));
    }

    /**
     * Only audio recorded in this session is removed. A user's earlier voiceprint is left alone,
     * and the reply is ignored.
     */
    public void tryDeleteVoicePrintOnBackPressed(Fragment fragment) {
        Map<String, Object> param = new HashMap<>();
        if (hasRecorded) {
            param.put("memberId", memberId);
            // 该情况下,即便请求失败,不对录制声纹用户做处理
            AuxApi.getApi().deleteAudio(param)
                    .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnDataFail()))
                    .subscribe(o -> {
                    });
        }
    }
}
