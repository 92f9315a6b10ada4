/*
 * Checks a remote version file for a newer app build and, on confirmation, downloads the APK,
 * checks its signature against the installed package and hands it to the system installer.
 * checkApkUpdate starts CheckUpdateTask, whose onPostExecute compares the fetched version with the
 * installed versionCode and calls updateApk when the user picks the first alert button. updateApk
 * allows one UpdateTask at a time through mUpdateTask, which the task clears when it finishes and
 * stopUpdate clears on cancel. The volatile silently flag is read on the UI thread before and
 * after the check and suppresses the progress dialog and the up-to-date toast.
 */
package com.norvidor.quadano.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.DeviceActivity;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.HttpClientUtil;
import com.norvidor.quadano.common.Settings;
import com.norvidor.quadano.data.UpdateInfo;
import com.norvidor.quadano.data.http.ApkAccessor;
import com.norvidor.quadano.data.http.DownloadAccessor;
import com.norvidor.quadano.data.http.DownloadParameter;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.view.BLAlert;
import com.norvidor.quadano.view.MyProgressDialog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateUnit {
    public static final int NEW_APK_VERSION = 19;

    public static final int NEW_FIRMWATE_VERSION = 27;

    private Context mContext;

    private ManageDevice mControlDevice;

    private ManageDeviceDao mManageDeviceDao = null;

    private UpdateTask mUpdateTask;

    /**
     * Volatile so that a value set from another thread is seen when the check task reads it in
     * onPreExecute and onPostExecute.
     */
    private volatile boolean silently = false;

    /**
     * With a null device, and if any activity is registered, this shows a toast and opens
     * DeviceActivity while mManageDeviceDao stays null. The update methods do not use the device,
     * so they still work.
     */
    public UpdateUnit(ManageDevice deviceInfo, Context context) {
        mControlDevice = deviceInfo;
        mContext = context;
        if (deviceInfo == null) {
            if (AuxApplaction.getInstance().mActivityList.size() != 0) {
                CommonUnit.toastShow(context, R.string._select_another_deivce);
                CommonUnit.toActivity(context, DeviceActivity.class);
            }
        } else {
            mManageDeviceDao = ManageDeviceDao.getInstace(context);
        }
    }

    public void updateApk(String apkUrl) {
        // While a task is referenced, further calls are ignored, so repeated requests during a
        // download start nothing new.
        if (mUpdateTask == null) {
            mUpdateTask = new UpdateTask();
            mUpdateTask.execute(apkUrl);
        }
    }

    public void stopUpdate() {
        // Nulling the field lets the next updateApk start fresh. It also stops the old task's
        // onPostExecute from cancelling a newer task's notification, because that task no longer
        // equals mUpdateTask.
        if (mUpdateTask != null) {
            mUpdateTask.stop();
            mUpdateTask = null;
        }
    }

    public void checkApkUpdate() {
        // No guard here: each call builds a new task, so two checks can run at once.
        new CheckUpdateTask(mContext).execute();
    }

    public boolean isSilently() {
        return silently;
    }

    public void setSilently(boolean silently) {
        this.silently = silently;
    }

    public class UpdateTask extends AsyncTask<String, Integer, File> {
        /**
         * Initialised when the inner task is constructed, using the outer mContext.
         */
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        private Notification mNotification;

        private ApkAccessor mApkAccessor;

        public Notification getNotification() {
            return mNotification;
        }

        @Override
        protected void onPreExecute() {
            // Notification id 1 is shared by every notify and cancel call in this task.
            // FLAG_NO_CLEAR keeps the notification from being dismissed by the user while the
            // download runs.
            mNotification = new Notification(R.drawable.icon, mContext
                    .getString(R.string.update_title, 0), System
                    .currentTimeMillis());
            mNotification.flags = Notification.FLAG_NO_CLEAR;
            mNotification.contentView = new RemoteViews(mContext
                    .getPackageName(), R.layout.notification_layout);
            mNotification.contentView.setTextViewText(R.id.notify_text, mContext
                    .getString(R.string.update_content, 0));
            mNotification.contentView.setProgressBar(R.id.notify_pb, 100, 0,
                    false);
            Intent notificationIntent = new Intent(mContext,
                    DeviceActivity.class);
            // Needed because the context starting the activity may not be an Activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mNotification.contentIntent = PendingIntent.getActivity(mContext,
                    0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mNotificationManager.notify(1,
                    mNotification);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is a percentage from 0 to 100 and drives both the text and the bar.
            mNotification.contentView.setTextViewText(R.id.notify_text, mContext
                    .getString(R.string.update_content, values[0]));
            mNotification.contentView.setProgressBar(R.id.notify_pb, 100,
                    values[0], false);
            mNotificationManager.notify(1,
                    mNotification);
        }

        @Override
        protected void onPostExecute(File file) {
            // Only the task still registered as current clears the notification and the field.
            if (mUpdateTask == this) {
                mNotificationManager.cancel(1);
                mUpdateTask = null;
            }

            // file is null when the download failed or the signature check rejected it. Otherwise
            // ACTION_VIEW with the APK MIME type opens the package installer.
            if (file != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }

        @Override
        protected File doInBackground(String... params) {
            // The file checked below is built from the same directory and name, "update.apk", so
            // the two must change together.
            DownloadParameter para = new DownloadParameter();
            para.setTempFilePath(Settings.TEMP_PATH + File.separator
                    + "update.apk.tmp");
            para.setSaveFilePath(Settings.TEMP_PATH + File.separator
                    + "update.apk");

            mApkAccessor = new ApkAccessor(mContext);
            mApkAccessor
                    .setOnProgressListener(
                            new DownloadAccessor.OnProgressListener() {

                                @Override
                                public void onProgress(long loaded, long total) {
                                    // Multiplying before dividing keeps integer precision: 512000
                                    // of 2048000 bytes gives 51200000 / 2048000 = 25. Dividing
                                    // first would report 0 until the download completes.
                                    publishProgress((int) (100 * loaded / total));
                                }

                            }, 2000);
            Boolean bSuc = mApkAccessor.execute(params[0], para);
            // Sent whether or not the download succeeded, so the bar ends full in both cases.
            publishProgress(100);
            // execute returns a Boolean that may be null, and null and false both count as
            // failure.
            if (bSuc == null || !bSuc) {
                return null;
            }
            File apkFile = new File(Settings.TEMP_PATH, "update.apk");
            if (!hasSameSignature(apkFile)) {
                // The rejected file is deleted so it cannot be installed later.
                apkFile.delete();
                return null;
            }
            return apkFile;
        }

        /**
         * Requires the archive to be readable, signed and to carry this app's package name. It
         * then compares the installed and archive signatures as sets, so order does not matter but
         * both must have exactly the same signers. A missing installed package also yields false.
         */
        private boolean hasSameSignature(File apkFile) {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(
                    apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || archive.signatures.length == 0
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(
                        mContext.getPackageName(), PackageManager.GET_SIGNATURES);
                if (installed.signatures == null || installed.signatures.length == 0) {
                    return false;
                }
                return new HashSet<Signature>(Arrays.asList(installed.signatures))
                        .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        public void stop() {
            // mApkAccessor is still null if the background step has not begun, in which case only
            // the notification is removed.
            if (mApkAccessor != null) {
                mApkAccessor.stop();
            }
            mNotificationManager.cancel(1);
        }
    }

    public class CheckUpdateTask extends AsyncTask<Void, Void, UpdateInfo> {
        int currentVirson;

        MyProgressDialog myProgressDialog;

        /**
         * The argument is not stored; the task uses the outer class's mContext.
         */
        public CheckUpdateTask(Context mContext) {

        }

        private boolean checkIfFirmwareNeedUpdate(int updateVersion) {
            return currentVirson < NEW_APK_VERSION
                    && updateVersion >= NEW_APK_VERSION ? true : false;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Read on the UI thread before the fetch and compared against the fetched version in
            // onPostExecute.
            currentVirson = CommonUnit.getVersionCode(mContext);
            if (!silently) {
                myProgressDialog = MyProgressDialog.createDialog(mContext);
                myProgressDialog.show();

            }
        }

        /**
         * 获取更新信息
         */
        @Override
        protected UpdateInfo doInBackground(Void... params) {

            InputStream input = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();

                // Reads the whole response body into memory and parses it with Gson into
                // UpdateInfo. A non-200 status or any exception returns null.
                URL url = HttpClientUtil.serverFor(new URL("http://cloud.example/soft/app/version.html"));
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                // The same limit applies to connecting and to each read.
                conn.setConnectTimeout(4000);
                conn.setReadTimeout(4000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    input = conn.getInputStream();

                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = input.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    // Decoded with the platform default charset.
                    String result = new String(baos.toByteArray());
                    Gson mJson = new Gson();
                    UpdateInfo info = mJson.fromJson(result, UpdateInfo.class);
                    return info;
                } else {
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Both streams are closed here so they are released on the success, non-200 and
                // exception paths alike.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        protected void onPostExecute(final UpdateInfo result) {
            // myProgressDialog exists only when the check was not silent at start, so it is
            // dismissed only if it was created.
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            // An update is offered only when the fetched version is higher: installed 18 and
            // remote 19 shows the alert, while remote 18 does not. A null result from a failed
            // fetch also takes the else branch.
            if (result != null && currentVirson < result.getVersion()) {
                // 显示对话框
                BLAlert.showAlert(mContext, result.getUpdates(),
                        new BLAlert.OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                // Only button 0 starts the download; other values do nothing here.
                                if (whichButton == 0) {
                                    updateApk(result.getUrl());
                                }
                            }
                        });
            } else {
                if (!silently)
                    CommonUnit.toastShow(mContext, R.string.newest_app_hint);
            }
        }
    }
}
