/*
 * Interceptor that submits a reply. It takes the postcard's main data as a FeedbackReplyBean and
 * posts it through AuxApi. It reports true on success, or false when OnToastDataFail reports a
 * failure. Nothing from the response is kept.
 */
package com.elrorel.smarthome.feedback.http;

import android.content.Context;

import com.dormelor.postcard.IInterceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.FeedbackReplyBean;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * 拦截器
 * 回复
 */
public class FeedbackReplyAction implements IInterceptor<Boolean> {

    @Override
    public void process(Postcard postcard, InterceptorCallback<Boolean> callback) {

        Context context = postcard.getContext();
        // The postcard's data must be a FeedbackReplyBean; any other type fails this cast before
        // the request is made.
        FeedbackReplyBean replyBean = (FeedbackReplyBean) postcard.getData();
        AuxApi.getApi().feedback_reply(replyBean)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        callback.onContinueData(false);
                    }
                }))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object s) {

                        callback.onContinueData(true);
                    }
                }, Finelog::e);
    }
}
