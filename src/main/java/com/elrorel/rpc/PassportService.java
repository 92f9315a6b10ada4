/*
 * ARouter provider contract for account checks and logout. The three checks each emit a Boolean
 * through an Observable for a given Context. The other methods remove the account or log out and
 * return nothing.
 */
package com.elrorel.rpc;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;

public interface PassportService extends IProvider {

    Observable<Boolean> needLogin(Context context);

    Observable<Boolean> needBindPhone2(Context context);

    void removeAccount(Context context);

    Observable<Boolean> interceptorPhone(Context context);

    void logoutLocal(Context context);

    void logoutWithoutDialog(Context context);
}
