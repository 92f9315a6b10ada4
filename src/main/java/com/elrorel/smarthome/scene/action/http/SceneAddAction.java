/*
 * Creates a scene on the server from the SceneItem in the postcard and reports true or false to
 * the interceptor callback. On success it shows a save toast and triggers a location refresh when
 * needed.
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
import com.elrorel.location.MylocationHelp;
import com.elrorel.smarthome.bean.scene.SceneItem;

import rx.functions.Action1;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

public class SceneAddAction implements IInterceptor<Boolean> {

    @Override
    public void process(Postcard postcard, final InterceptorCallback<Boolean> callback) {
        Context context = postcard.getContext();
        SceneItem character = (SceneItem) postcard.getData();
        // The whole item is sent as the request body, not just its id.
        AuxApi.getApi().scenes_add(character)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // Failure is reported as false after the base onFail handling.
                        callback.onContinueData(false);
                    }
                }))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem sceneItem) {
                        // The location check uses the SceneItem returned by the server, not the
                        // one that was sent.
                        if (sceneItem.isLocation()) {
                            MylocationHelp.sendBroadcastRefresh();
                        }
                        MyToast.show(R.string.common_save_success);
                        // Logs the name of the thread the success callback runs on.
                        Finelog.d(Thread.currentThread().getName());
                        callback.onContinueData(true);
                    }
                });
    }
}
