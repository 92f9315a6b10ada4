/*
 * Renames a scene on the server and reports true or false to the interceptor callback. Unlike the
 * sibling actions, it shows no success toast.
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
import com.elrorel.smarthome.bean.scene.SceneItem;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class UpdateNameAction implements IInterceptor<Boolean> {

    @Override
    public void process(Postcard postcard, final InterceptorCallback<Boolean> callback) {
        Context ct = postcard.getContext();
        // The postcard's data must be a SceneItem that already carries the new sceneName along
        // with its sceneId.
        final SceneItem data = (SceneItem) postcard.getData();
        // Only the name is sent, as a one-entry map under "sceneName"; other fields of the item
        // are left out of the request.
        Map<String, Object> map = new HashMap<>();
        map.put("sceneName", data.sceneName);
        AuxApi.getApi().scenes_rename(data.sceneId, map)
                .compose(ComposeHelper.response(new IProgressImpl(ct), new OnToastDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // Failure reaches the callback as false after the base onFail handling.
                        callback.onContinueData(false);
                    }
                }))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem sceneItem) {
                        // The SceneItem the server returns is ignored, and success is reported
                        // only as true.
                        callback.onContinueData(true);
                    }
                }, Finelog::e);
    }
}
