/*
 * ARouter provider contract for app updates: fetch an UpdateInfo, or act on one with two dialog
 * flags. UpdateServiceImpl's checkForUpdate chains the two.
 */
package com.elrorel.rpc;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.kongzue.kongzueupdatesdk.UpdateInfo;

import rx.Observable;

public interface UpdateService extends IProvider {
    Observable<UpdateInfo> getUpdateInfo();

    void update(
            Context mContext,
            UpdateInfo info,
            boolean showInstallDialog,
            boolean showForceUpdateDialog);

    void checkForUpdate(Context context);
}
