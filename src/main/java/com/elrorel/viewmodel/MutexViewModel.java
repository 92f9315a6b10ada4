/*
 * Builds two in-memory lookups from server configuration: a map from key to SpeechControlBean and
 * a list of IntroBean entries. requestMutex fills the map from the mutex config response. On a
 * failure callback or a stream error it passes null to parseMutexData, which loads the bundled
 * all_function.json asset instead. requestIntroConfig replaces the intro list only when a complete
 * response arrives.
 */
package com.elrorel.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;

import com.dormelor.AuxApp;
import com.dormelor.device.GsonManager;
import com.dormelor.utils.AuxFileUtils;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.IntroBean;
import com.elrorel.smarthome.bean.MutexConfigBean;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zz.base.lib.log.Finelog;

public class MutexViewModel extends AndroidViewModel {
    /**
     * Emptied at the start of every parseMutexData call, so it holds entries from one source only:
     * the server bean or the asset.
     */
    public final HashMap<String, SpeechControlBean> jsonMap = new HashMap<>();
    public final List<IntroBean> introList = new ArrayList<>();

    public MutexViewModel(Application application) {
        super(application);
    }

    public void requestMutex() {
        AuxApi.getApi().getMutexConfig()
                .compose(ComposeHelper.response(null, new OnDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        parseMutexData(null);
                    }
                }))
                .subscribe(this::parseMutexData, e -> parseMutexData(null));
    }

    public void requestIntroConfig() {
        AuxApi.getApi().getIntroConfig()
                .compose(ComposeHelper.response(null, null))
                .subscribe(introRsp -> {
                    if (introRsp != null &&
                            introRsp.getConfigContent() != null &&
                            introRsp.getConfigContent().getList() != null) {
                        // Clearing happens only after the nested list is known to be non-null. A
                        // null response or a missing list leaves the previous entries in place.
                        introList.clear();
                        introList.addAll(introRsp.getConfigContent().getList());
                    }
                });
    }


    public void parseMutexData(MutexConfigBean bean) {
        // Clearing before either branch means stale keys from an earlier load never survive a
        // reload.
        jsonMap.clear();
        if (bean != null) {
            jsonMap.putAll(bean.getConfigContent());
        } else {
            Finelog.i("read file mutex");
            String content = AuxFileUtils.readAssetsFile(AuxApp.getApp(),"all_function.json");
            if (!TextUtils.isEmpty(content)) {
                JsonObject jsonObject = GsonManager.fromJson(content, JsonObject.class);
                // Each top-level key of the asset must map to a JSON object, which is
                // re-serialised and bound to SpeechControlBean. An empty or unreadable file leaves
                // the map empty.
                for (String key : jsonObject.keySet()) {
                    JsonObject jsonElement = jsonObject.getAsJsonObject(key);
                    SpeechControlBean speechBean = GsonManager.fromJson(jsonElement.toString(), SpeechControlBean.class);
                    jsonMap.put(key, speechBean);
                }
            }
        }
    }
}
