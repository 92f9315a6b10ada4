/*
 * Updates a scene's central settings on the server and reports true or false to the interceptor
 * callback. It shows an edit-success toast when the update succeeds.
 */
package com.elrorel.smarthome.scene.action.http;

import android.content.Context;

import com.dormelor.device.MyToast;
import com.dormelor.postcard.IInterceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.bean.scene.SceneCentralItem;
import com.elrorel.smarthome.bean.scene.SceneItem;

import rx.functions.Action1;

import zz.base.lib.R;

public class SceneCentralUpdateAction implements IInterceptor<Boolean> {

    @Override
    public void process(Postcard postcard, final InterceptorCallback<Boolean> callback) {
        Context ct = postcard.getContext();
        // Two separate keys must be set in the postcard: "sceneId" as a String and
        // "sceneCentralItem" as a SceneCentralItem. A value of the wrong type fails at the cast.
        String sceneId = (String) postcard.getData("sceneId");
        SceneCentralItem sceneCentralItem = (SceneCentralItem) postcard.getData("sceneCentralItem");
        // The id and the central item go as two separate arguments to the request.
        AuxApi.getApi().scenes_central_update(sceneId, sceneCentralItem)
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
                        sceneItem.isLocation();
                        MyToast.show(R.string.common_account_edit_success);
                        // Success always yields true, whatever the returned SceneItem contains.
                        callback.onContinueData(true);
                    }
                });
    }

}
