/*
 * ARouter provider contract that emits the message count as an Observable Integer.
 */
package com.elrorel.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;

public interface PushModuleService extends IProvider {

    Observable<Integer> getMessageCount();
}
