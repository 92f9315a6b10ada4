/*
 * Computes the total unread feedback count by summing unreadNum over the feedback list from
 * AuxApi, with ComposeHelper.inBackground applied to the resulting stream.
 */
package com.elrorel.smarthome.rpc;

import android.content.Context;

import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.req.FeedbackBean;
import com.elrorel.rpc.FeedbackModuleService;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 反馈
 */
public class FeedbackModuleServiceImpl implements FeedbackModuleService {

    @Override
    public void init(Context context) {
    }

    /**
     * 获取反馈未读数量
     */
    @Override
    public Observable<Integer> getFeedbackCount() {
        return AuxApi.getApi()
                .feedback_list()
                .map(new Func1<MyResponse<List<FeedbackBean>>, Integer>() {
                    @Override
                    public Integer call(
                            MyResponse<List<FeedbackBean>> listAuxData) {
                        // An unsuccessful response maps to 0, the same value as a successful list
                        // with nothing unread; for example, per-item counts of 2, 0 and 3 give 5.
                        if (listAuxData.isSuccess()) {
                            int unreadCount = 0;
                            List<FeedbackBean> list = listAuxData.getData();
                            for (FeedbackBean bean : list) {
                                unreadCount += bean.unreadNum;
                            }
                            return unreadCount;
                        }
                        return 0;
                    }
                })
                .compose(ComposeHelper.inBackground());
    }
}
