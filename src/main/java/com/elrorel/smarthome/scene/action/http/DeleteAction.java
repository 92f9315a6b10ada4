/*
 * Deletes a scene on the server and reports true or false to the interceptor callback. On success
 * it also broadcasts a refresh when the deleted scene is a location scene.
 */
package com.elrorel.smarthome.scene.action.http;

import android.content.Context;
import android.content.Intent;

import com.dormelor.AuxApp;
import com.dormelor.device.MyToast;
import com.dormelor.postcard.IInterceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.bean.scene.SceneItem;

import rx.functions.Action1;

import zz.base.lib.R;

public class DeleteAction implements IInterceptor<Boolean> {

    @Override
    public void process(Postcard postcard, final InterceptorCallback<Boolean> callback) {
        Context context = postcard.getContext();
        // The postcard's single data object must be a SceneItem, and only its sceneId goes into
        // the request.
        final SceneItem sceneItem = (SceneItem) postcard.getData();
        AuxApi.getApi().scenes_delete(sceneItem.sceneId)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        callback.onContinueData(false);
                    }
                }))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        MyToast.show(R.string.common_delete_success);
                        // The callback runs before the broadcast is sent, so the chain can
                        // continue even if the broadcast step comes later.
                        callback.onContinueData(true);
                        //判断是否为位置场景
                        if (sceneItem.isLocation()) {
                            // The broadcast goes out through the application context rather than
                            // the postcard's context.
                            Intent intent = new Intent("com.norvidor.quadano.action.mylocation_refresh");
                            AuxApp.getApp().sendBroadcast(intent);
                        }
                    }
                });
    }
}
