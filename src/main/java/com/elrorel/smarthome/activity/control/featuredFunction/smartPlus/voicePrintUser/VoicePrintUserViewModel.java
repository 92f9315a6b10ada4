/*
 * Holds the state for a voice print user screen that either manages users or lets the user pick
 * some, and exposes the title, banner visibility and user list through LiveData. initData has to
 * run first: it reads the mode and any previously selected ids from the bundle and sets the title
 * and banner. requestVoicePrintUser fetches the list, and parseData marks earlier choices before
 * publishing it. updateSelectedList keeps the id list in step with the user's taps, and a
 * successful delete triggers a fresh fetch.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voicePrintUser;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.VoicePrintUser;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicePrintUserViewModel extends BaseViewModel {

    /**
     * Published user list; in select mode the entries already carry their selected flag when they
     * are posted.
     */
    public MutableLiveData<List<VoicePrintUser>> voicePrintUserLiveData = new MutableLiveData<>();

    public MutableLiveData<String> titleLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> showBannerLiveData = new MutableLiveData<>();

    public boolean isSelectMode;

    /**
     * Ids chosen on the previous screen; this list is created only in initData, and only when
     * select mode is on.
     */
    private List<String> selectedList;


    /**
     * When the bundle is null nothing is set, so select mode stays false and the title and banner
     * LiveData stay empty.
     */
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isSelectMode = savedInstanceState.getBoolean("isSelectMode");

            if (isSelectMode) {
                // 记录上个页面已经选中的声纹用户
                String[] ids = savedInstanceState.getStringArray("selectedIds");
                selectedList = new ArrayList<>(Arrays.asList(ids));

                titleLiveData.setValue(MyApplication.getInstance().getString(R.string.voice_print_select_user));
                showBannerLiveData.setValue(false);
            } else {
                titleLiveData.setValue(MyApplication.getInstance().getString(R.string.voice_print_user_management));
                showBannerLiveData.setValue(true);
            }
        }
    }

    /**
     * 更新已选中的声纹用户集合
     */
    public void updateSelectedList(String id, Boolean value) {
        // Adding never creates a duplicate, so a single remove is enough to clear an id
        // completely.
        if (value) {
            if (!selectedList.contains(id)) {
                selectedList.add(id);
            }
        } else {
            selectedList.remove(id);
        }
    }

    /**
     * 获取声纹用户列表
     */
    public void requestVoicePrintUser(Fragment fragment) {
        // Failures go to OnDataFail and MyThrowableAction1, and RxLife ties the subscription to
        // the fragment's lifecycle.
        AuxApi.getApi().getVoicePrintFamilyList()
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(this::parseData, new MyThrowableAction1());
    }

    private void parseData(List<VoicePrintUser> list) {
        // Example: selected ids [a, b] and a fetched list of a (entered), b (isEntered false) and
        // c; only a is marked, and the break stops scanning ids once a user matches.
        if (isSelectMode && !selectedList.isEmpty()) {
            // 标记之前已选中且已录入的用户
            for (VoicePrintUser user : list) {
                for (String id : selectedList) {
                    if (id.equals(user.getId()) && user.isEntered()) {
                        user.setSelected(true);
                        break;
                    }
                }
            }
        }

        voicePrintUserLiveData.setValue(list);
    }

    /**
     * 删除声纹用户
     */
    public void requestDeleteVoicePrintUser(Fragment fragment, String memberId) {
        // The server identifies the user to delete by the "id" key.
        Map map = new HashMap<>();
        map.put("id", memberId);

        AuxApi.getApi().deleteVoicePrintUser(map)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(o -> {
                    // Reloading republishes the list, and parseData applies the selection marks
                    // again.
                    MyToast.show(R.string.common_delete_success);
                    // 重新获取列表
                    requestVoicePrintUser(fragment);
                }, e -> MyToast.show(R.string.common_delete_fail));

    }

}
