/*
 * Saves changes to an existing scene and reports true or false to the interceptor callback. It
 * shows an edit-success toast and triggers a location refresh for location scenes.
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

public class SceneUpdataAction implements IInterceptor<Boolean> {

    @Override
    public void process(Postcard postcard, final InterceptorCallback<Boolean> callback) {
        Context context = postcard.getContext();
        SceneItem item = (SceneItem) postcard.getData();
        // The id is taken from the item itself, and the full item is sent as the body.
        AuxApi.getApi().scenes_update(item.sceneId, item)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // Failure reports false after the base onFail handling.
                        callback.onContinueData(false);
                    }
                }))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem sceneItem) {
                        MyToast.show(R.string.common_account_edit_success);
                        // The callback gets true before the location refresh is sent.
                        callback.onContinueData(true);
                        // The refresh depends on the SceneItem the server returns, not on the item
                        // that was submitted.
                        if (sceneItem.isLocation()) {
                            MylocationHelp.sendBroadcastRefresh();
                        }
                    }
                }, Finelog::e);
    }
}
