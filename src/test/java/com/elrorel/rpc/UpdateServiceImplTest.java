package com.elrorel.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;

import com.dormelor.AuxApp;
import com.kongzue.kongzueupdatesdk.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import cloud.CloudStandIn;
import cloud.ConfigApi;

/**
 * The update check: only a strictly newer build on the cloud is an update (its force flag kept); an APK already
 * downloaded and verified is offered for install; otherwise it is removed and downloaded again, unless its download
 * is still running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateServiceImplTest {

    /**
     * Writes the given text as the APK, so the test knows its MD5: the digest of exactly these
     * UTF-8 bytes.
     */
    private static File apk(Activity activity, String content) throws Exception {
        File file = new File(activity.getFilesDir(), "HomeLink.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static UpdateInfo info(File apk, String md5) {
        return new UpdateInfo().setVer("7.3.0").setInfo("fixes").setUpdateEnable(true).setMd5(md5)
                .setDownloadUrl("http://127.0.0.1:1/HomeLink.apk").setName("HomeLink").setApkLocation(apk);
    }

    /**
     * Counts the requests enqueued on DownloadManager so far, which shows whether a download was
     * started.
     */
    private static int downloads(Activity activity) {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(dm).getRequestCount();
    }

    @Test
    public void verifiedApkIsOfferedForInstallWithoutDownloading() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = apk(activity, "apk bytes");
        String md5 = toHex(MessageDigest.getInstance("MD5").digest("apk bytes".getBytes(StandardCharsets.UTF_8)));

        // The digest is passed in upper case while toHex yields lower case, so the match ignores
        // case. The last flag is false here, unlike in the forced case below.
        new UpdateServiceImpl().update(activity, info(file, md5.toUpperCase()), true, false);
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("新版本已下载", shadowOf(dialog).getTitle().toString());
        assertTrue(file.exists());
        assertEquals(0, downloads(activity));
    }

    @Test
    public void forcedUpdateWithStaleApkDeletesItAndDownloadsAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = apk(activity, "old build");

        // With a stale file and the last flag true, the file is deleted before the dialog shows,
        // and that dialog cannot be cancelled.
        new UpdateServiceImpl().update(activity, info(file, "00000000000000000000000000000000"), true, true);
        ShadowLooper.idleMainLooper();

        assertFalse(file.exists());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getTitle().toString().startsWith("发现新版本"));
        assertFalse(shadowOf(dialog).isCancelable());
        // Only the positive button starts the download, taking the count from 0 to 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, downloads(activity));
    }

    /** The main screen's own check that lands after the user started the download leaves it running and says so. */
    @Test
    public void aCheckWhileTheDownloadRunsKeepsItAndStartsNoOther() throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No file is written at this path, so the first call has nothing to verify and offers a
        // download.
        UpdateInfo info = info(new File(activity.getFilesDir(), "HomeLink.apk"), "00000000000000000000000000000000");
        new UpdateServiceImpl().update(activity, info, true, false);
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // A second check with the third flag false finds the first download still running. It
        // shows the toast about the download running in the background and enqueues nothing, so
        // the count stays at 1.
        new UpdateServiceImpl().update(activity, info, false, false);
        ShadowLooper.idleMainLooper();
        assertEquals("新版本正在后台下载", standin.DevicePages.toastText());
        assertEquals(1, downloads(activity));
    }

    /**
     * Subscribes to one update check, keeps the UpdateInfo it emits and ignores errors, then polls
     * until one has arrived.
     */
    private static UpdateInfo check() throws InterruptedException {
        AtomicReference<UpdateInfo> info = new AtomicReference<>();
        new UpdateServiceImpl().getUpdateInfo().subscribe(info::set, e -> { });
        until(() -> info.get() != null);
        return info.get();
    }

    @Test
    public void onlyANewerBuildOnTheCloudIsAnUpdate() throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        CloudStandIn.start();

        // Build 439 is not taken as an update while 440 is, and 440's force flag and build code
        // come through.
        ConfigApi.publishRelease(439, "7.2.8", false);
        assertFalse(check().updateEnable);

        ConfigApi.publishRelease(440, "7.2.9", true);
        UpdateInfo newer = check();
        assertTrue(newer.updateEnable);
        assertTrue(newer.forceUpdate);
        assertEquals(440, newer.buildCode);
        // Publishes 439 again so that later tests find no update waiting.
        ConfigApi.publishRelease(439, "7.2.8", false);
    }

    /**
     * Renders each byte as two lower-case hex digits. Formatter treats a negative byte as
     * unsigned, so -1 becomes "ff", and a 16-byte MD5 gives 32 characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
