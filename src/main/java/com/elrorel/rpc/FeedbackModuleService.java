/*
 * ARouter provider contract that emits the feedback count as an Observable Integer.
 */
package com.elrorel.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;

public interface FeedbackModuleService extends IProvider {
    Observable<Integer> getFeedbackCount();
}
