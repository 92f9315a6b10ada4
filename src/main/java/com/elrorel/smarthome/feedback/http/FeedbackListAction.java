/*
 * Interceptor that loads the feedback list through AuxApi. It stores the returned List of
 * FeedbackBean on the postcard under "list", then reports true to the callback. A failure reported
 * through OnToastDataFail reports false instead.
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
import com.elrorel.http.req.FeedbackBean;

import java.util.List;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * 拦截器
 * 反馈列表
 */
public class FeedbackListAction implements IInterceptor<Boolean> {

    @Override
    public void process(Postcard postcard, InterceptorCallback<Boolean> callback) {

        Context context = postcard.getContext();
        AuxApi.getApi().feedback_list()
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public void onFail(String error) {
                        // The base onFail handling runs first, and only then is the callback told
                        // not to continue.
                        super.onFail(error);
                        callback.onContinueData(false);
                    }
                }))
                .subscribe(new Action1<List<FeedbackBean>>() {
                    @Override
                    public void call(List<FeedbackBean> list) {

                        // The list is stored before the callback fires, so whatever runs next can
                        // already read it.
                        postcard.putData("list", list);

                        callback.onContinueData(true);
                    }
                }, Finelog::e);
    }
}
