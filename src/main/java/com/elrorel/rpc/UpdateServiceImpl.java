/*
 * Checks the server for a newer app build and drives the kongzue update SDK's download and install
 * dialogs. getUpdateInfo maps the latest-version response into an UpdateInfo whose APK path lies
 * under the app's external downloads folder. update runs through
 * MainLooper.runOnUiThreadimmediately and either offers to install an already downloaded,
 * MD5-verified file or offers a fresh download. checkForUpdate subscribes to getUpdateInfo and
 * feeds each result into update; the class keeps no state of its own.
 */
package com.elrorel.rpc;

import android.content.Context;
import android.os.Environment;

import com.dormelor.AuxApp;
import com.dormelor.device.DeviceInfo;
import com.dormelor.device.MyToast;
import com.dormelor.postcard.MainLooper;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.kongzue.kongzueupdatesdk.R;
import com.kongzue.kongzueupdatesdk.UpdateInfo;
import com.kongzue.kongzueupdatesdk.UpdateUtil;

import java.io.File;

import rx.Observable;

import zz.base.lib.log.Finelog;

public class UpdateServiceImpl implements UpdateService {

    /**
     * ARouter calls init when it creates the provider; nothing here needs setting up.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Observable<UpdateInfo> getUpdateInfo() {
        return AuxApi.getApi().getLatestVersion()
                .compose(ComposeHelper.response(null, null))
                .map(bean -> {
                    // An update is offered only when the server build is strictly greater than the
                    // installed version code: server 120 against local 118 enables it, 118 against
                    // 118 does not.
                    int serverVersion = bean.getBuild();
                    int localVersion = DeviceInfo.getVerCode();
                    boolean enableUpdate = serverVersion > localVersion;
                    // The null check treats a missing force flag as false instead of failing on
                    // unboxing.
                    boolean force = bean.getForceUpdate() != null && bean.getForceUpdate();
                    // getExternalFilesDir can return null; then no apk subfolder is made and the
                    // APK file below is resolved from its name alone.
                    File dir = AuxApp.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    if (null != dir) {
                        dir = new File(dir.getAbsoluteFile() + "/apk");
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                    }
                    // The file name is fixed, so every download targets the same path, and update
                    // can check that file's MD5 to see whether it is already complete.
                    return new UpdateInfo()//
                            .setInfo(bean.getDescription())//
                            .setBuildCode(serverVersion)//
                            .setVer(bean.getVersion())//
                            .setName("HomeLink")//
                            .setType(bean.getType())//
                            .setMd5(bean.md5)//
                            .setUpdateEnable(enableUpdate)
                            .setForceUpdate(force)
                            .setDownloadUrl(bean.getLink())//
                            .setPackageName(DeviceInfo.getPackageName())//
                            .setApkLocation(new File(dir, "HomeLink.apk"));
                });
    }

    @Override
    public void update(
            Context context,
            UpdateInfo info,
            boolean showInstallDialog,
            boolean showForceUpdateDialog) {
        // Without a Context no dialog can be built, so the call is logged and dropped.
        if (context == null) {
            Finelog.d("context is not null");
            return;
        }
        MainLooper.runOnUiThreadimmediately(() -> {
            // A null info, or one whose updateEnable is false, does nothing.
            if (info != null && info.updateEnable) {
                info.isBackground = false;
                UpdateUtil updateUtil = new UpdateUtil(context, info);
                // Start and progress events are ignored; only a finished download leads on to the
                // install dialog, with the same two flags.
                updateUtil.setOnDownloadListener(new UpdateUtil.OnDownloadListener() {
                    @Override
                    public void onStart(long downloadId) {

                    }

                    @Override
                    public void onDownloading(long downloadId, int progress) {

                    }

                    @Override
                    public void onSuccess(long downloadId) {
                        updateUtil.showInstallUpdateDialog3(showInstallDialog, showForceUpdateDialog);
                    }
                });
                // A file at the fixed path that matches the server MD5 is reused, and the install
                // dialog is shown without downloading again.
                if (updateUtil.verify(info.apkLocation, info.md5)) {
                    updateUtil.showInstallUpdateDialog3(showInstallDialog, showForceUpdateDialog);
                } else {
                    // Otherwise the old task and file are removed before a new download is
                    // offered.
                    updateUtil.deleteTaskAndFile(info.apkLocation);
                    // A forced update returns here with true as the second flag, before the
                    // running-download check is made.
                    if (showForceUpdateDialog) {
                        updateUtil.showNormalUpdateDialog3(showInstallDialog, true);
                        return;
                    }
                    boolean isDownloadRunning = updateUtil.isDownloadRunning();
                    Finelog.d("isDownloadRunning: " + isDownloadRunning);
                    // For a normal update, a running download gets a toast instead of a second
                    // dialog.
                    if (isDownloadRunning) {
                        MyToast.show(R.string.common_already_download_background);
                    } else {
                        updateUtil.showNormalUpdateDialog3(showInstallDialog, false);
                    }
                }
            }
        });
    }

    /**
     * Chains getUpdateInfo into update, with showInstallDialog always false and the force flag
     * taken from the server's answer.
     */
    @Override
    public void checkForUpdate(Context context) {
        // A failed version request is logged and the check is skipped.
        getUpdateInfo()
                .subscribe(info -> update(
                        context,
                        info,
                        false,
                        info.forceUpdate),
                        throwable -> Finelog.d("checkForUpdate failed: " + throwable));
    }
}
