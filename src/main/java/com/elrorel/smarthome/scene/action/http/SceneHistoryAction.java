/*
 * Loads one page of scene history and passes the SceneHistory result straight to the interceptor
 * callback. A flag chooses between the voice-scene history endpoint and the general one.
 */
package com.elrorel.smarthome.scene.action.http;

import android.content.Context;

import com.dormelor.postcard.IInterceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.bean.scene.SceneHistory;

import zz.base.lib.log.Finelog;

public class SceneHistoryAction implements IInterceptor<SceneHistory> {

    @Override
    public void process(Postcard postcard, final InterceptorCallback<SceneHistory> callback) {
        Context context = postcard.getContext();
        // page and size are read as Strings and passed to the request unchanged, with no parsing
        // or range check here.
        String page = (String) postcard.getData("page");
        String size = (String) postcard.getData("size");
        String deviceId = (String) postcard.getData("deviceId");
        // Unboxing the Boolean means "isVoiceScene" must be present in the postcard; a missing
        // value throws a NullPointerException at this line.
        boolean voiceScene = (Boolean) postcard.getData("isVoiceScene");
        if (voiceScene) {
            // deviceId is used only on the voice path; the general history request ignores it.
            AuxApi.getApi().getVoiceSceneHistory(deviceId, page, size)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(callback::onContinueData, Finelog::e);
        } else {
            AuxApi.getApi().scene_history(page, size)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(callback::onContinueData, Finelog::e);
        }
    }
}
