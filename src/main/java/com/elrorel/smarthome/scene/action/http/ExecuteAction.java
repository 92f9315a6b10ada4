/*
 * Runs a scene on the server, picking one of two endpoints from the scene's type. Both paths show
 * a progress dialog, report false through onFail and true after a success toast. Errors that reach
 * the subscriber are passed to Finelog::e.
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
import com.elrorel.smarthome.bean.scene.SceneItem;

import rx.functions.Action1;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

public class ExecuteAction implements IInterceptor<Boolean> {

    @Override
    public void process(Postcard postcard, final InterceptorCallback<Boolean> callback) {
        Context ct = postcard.getContext();
        // The postcard's data must be a SceneItem; its sceneType chooses the branch and its
        // sceneId goes into the request.
        final SceneItem data = (SceneItem) postcard.getData();
        // A scene with type 5 takes the scenes_nfc call with a fixed second argument of 1. Any
        // other type, for example 0, goes to scenes_Manual.
        if (data.sceneType == 5) {
            AuxApi.getApi().scenes_nfc(data.sceneId, 1)
                    .compose(ComposeHelper.response(new IProgressImpl(ct), new OnToastDataFail() {
                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                            callback.onContinueData(false);
                        }
                    }))
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            MyToast.show(R.string.common_device_control_success);
                            callback.onContinueData(true);
                        }
                    }, Finelog::e);
        } else {
            AuxApi.getApi().scenes_Manual(data.sceneId)
                    .compose(ComposeHelper.response(new IProgressImpl(ct), new OnToastDataFail() {
                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                            callback.onContinueData(false);
                        }
                    }))
                    .subscribe(new Action1<SceneItem>() {
                        @Override
                        public void call(SceneItem sceneItem) {
                            MyToast.show(R.string.common_device_control_success);
                            callback.onContinueData(true);
                        }
                    }, Finelog::e);
        }
    }
}
