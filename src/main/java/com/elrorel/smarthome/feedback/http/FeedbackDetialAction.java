/*
 * Interceptor that fetches one feedback item's details before the route goes on. It reads
 * feedbackId, page and size from the postcard and requests them through AuxApi. On success it
 * stores the FeedbackDetialBean on the postcard under "detials" and reports true to the callback.
 * When OnToastDataFail reports a failure, it reports false instead.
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
import com.elrorel.http.req.FeedbackDetialBean;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * 拦截器
 * 反馈详情
 */
public class FeedbackDetialAction implements IInterceptor<Boolean> {

    @Override
    public void process(Postcard postcard, InterceptorCallback<Boolean> callback) {

        Context context = postcard.getContext();
        // All three values are cast to String, so callers must put them as strings; any other type
        // fails the cast here, before the request is sent.
        String feedbackId = (String) postcard.getData("feedbackId");
        String page = (String) postcard.getData("page");
        String size = (String) postcard.getData("size");
        AuxApi.getApi().feedback_detial(feedbackId, page ,size)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        callback.onContinueData(false);
                    }
                }))
                .subscribe(new Action1<FeedbackDetialBean>() {
                    @Override
                    public void call(FeedbackDetialBean detialBean) {

                        postcard.putData("detials", detialBean);

                        callback.onContinueData(true);
                    }
                }, Finelog::e);
    }
}
