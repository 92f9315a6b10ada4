package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.elrorel.app.MyUser;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.v2.index.LoginRegisterPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.AcControlPage;
import standin.DevicePages;
import standin.Screens;

/**
 * Settings, reached from the mine tab of a signed-in user: logging out asks first (the question above its two
 * buttons side by side, no empty field), then signs the user out, goes back to the main screen and offers the
 * login page. On a phone's screen its first row shows under the title bar. 关于 shows its title and its rows by
 * their labels; the 用户协议 row opens the agreement. It offers a newer release the cloud publishes, whose package
 * the update downloads from the release's link; 安装 then hands the installer the downloaded package's content:// address.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Phone of the account every test here signs in with.
     */
    private static final String PHONE = "13800004444";

    /** SpHelper and WorkManager are process-wide: the next test starts signed out, as the app would. */
    @After
    public void tearDown() {
        DevicePages.close();
    }

    /**
     * The qualifiers fix a phone-sized screen, 360 dp wide and 780 dp high at xxhdpi, for the
     * dialog geometry below.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void loggingOutInSettingsSignsTheUserOutAfterTheConfirmation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = DevicePages.openMain(PHONE, 3);
        Screens.tap(main.findViewById(R.id.tv_setting_v2));
        FragmentActivity settings = DevicePages.openStarted();

        Screens.tap(settings.findViewById(com.elrorel.smarthome.myprofile.R.id.tv_out));
        // Tapping log out only shows this dialog. The user stays signed in until 确定 is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("logging out asks first", confirm);
        assertTrue(MyUser.isLogin());
        android.widget.TextView question = confirm.findViewById(R.id.tv_content);
        View cancel = confirm.findViewById(R.id.btn_cancel);
        View ok = confirm.findViewById(R.id.btn_ok);
        // getLocationOnScreen fills x at index 0 and y at index 1. The question is above 取消 when
        // its top plus its height is no lower than 取消's top.
        int[] q = new int[2], c = new int[2], o = new int[2];
        question.getLocationOnScreen(q);
        cancel.getLocationOnScreen(c);
        ok.getLocationOnScreen(o);
        assertTrue("the question " + question.getText() + " at " + q[1] + " above 取消 at " + c[1],
                question.isShown() && question.length() > 0 && q[1] + question.getHeight() <= c[1]);
        // Side by side means same top and 取消's right edge not past 确定's left. The non-zero height
        // keeps an unlaid button from passing.
        assertTrue("取消 at " + c[0] + "," + c[1] + " and 确定 at " + o[0] + "," + o[1] + " side by side",
                c[1] == o[1] && c[0] + cancel.getWidth() <= o[0] && cancel.getHeight() > 0);
        // tv_input is the dialog's optional field, which stays hidden for a question-only dialog.
        assertFalse("no empty field", confirm.findViewById(R.id.tv_input).isShown());
        Screens.tap(ok);
        until(() -> !MyUser.isLogin());
        // Idling after sign-out lets the starts queued by logging out happen before they are read.
        idle();

        StringBuilder started = new StringBuilder();
        // getNextStartedActivity removes each intent it returns, so the loop drains every start
        // into one text used by both assertions and their messages.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.append(i.getComponent().getClassName()).append(' ').append(i.getExtras()).append('\n');
        }
        assertTrue(started.toString(), started.toString().contains(MainActivity.class.getName()));
        assertTrue("the login page is offered: " + started, started.toString().contains(LoginRegisterPage.class.getName()));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void settingsShowsItsFirstRowWithinThePhoneScreen() throws Exception {
        MainActivity main = DevicePages.openMain(PHONE, 3);
        main.findViewById(R.id.tv_setting_v2).performClick();
        FragmentActivity settings = DevicePages.openStarted();
        idle();

        View first = settings.findViewById(com.elrorel.smarthome.myprofile.R.id.tv_account_safety);
        int[] at = new int[2];
        first.getLocationOnScreen(at);
        // heightPixels is the display height. For 780 dp at xxhdpi's factor of 3 that is about
        // 2340 px.
        int screen = settings.getResources().getDisplayMetrics().heightPixels;
        // The row must be shown, have height, and lie fully between the screen's top and bottom.
        assertTrue("账号与安全 at " + at[1] + ", " + first.getHeight() + " px high, on a screen " + screen + " px high",
                first.isShown() && first.getHeight() > 0 && at[1] >= 0 && at[1] + first.getHeight() <= screen);
    }

    @Test
    public void theAboutPageShowsItsTitleAndItsRowsByTheirLabels() throws Exception {
        // Rows are looked up under the title bar's parent, the container holding both the title
        // and the rows.
        ViewGroup about = (ViewGroup) ((ViewGroup) AcControlPage.laidOut(aboutPage().getWindow().getDecorView())
                .findViewById(com.elrorel.smarthome.myprofile.R.id.titlebar).getParent());

        assertNotNull(AcControlPage.rowShowing(about, "关于"));
        for (String label : new String[]{"隐私政策", "官网", "客服电话"}) {
            assertTrue(label, AcControlPage.rowShowing(about, label).getHeight() > 0);
        }
        AcControlPage.rowShowing(about, "用户协议").performClick();
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The agreement opens as the web page fragment with a url ending in the agreement path.
        assertEquals("/base/webpage", agreement.getStringExtra("fragment"));
        assertTrue(agreement.getStringExtra("url"), agreement.getStringExtra("url").endsWith("/user/agreement.html"));
    }

    @Test
    public void aboutOffersTheNewerReleaseAndDownloadsItFromItsLink() throws Exception {
        // Release 7.3.5 is published before the page opens, so the about page's check finds it
        // newer. The finally block republishes 7.2.8 for the tests that follow.
        cloud.ConfigApi.publishRelease(440, "7.3.5", false);
        try {
            FragmentActivity about = aboutPage();
            android.widget.TextView update = about.findViewById(com.elrorel.smarthome.myprofile.R.id.btn_update_version);
            // The button's text changes only after the page's version check finishes, so the test
            // waits for it.
            until(() -> "更新至7.3.5".contentEquals(update.getText()) && update.isShown());
            update.performClick();
            idle();
            // the about page's offer, not the main screen's own (its check, 1 s after its start, installs without asking)
            android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.AlertDialog
                    && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == about).findFirst().get();
            // The dialog picked above is the about page's own, matched by its base context.
            assertEquals("发现新版本 7.3.5", shadowOf(offer).getTitle().toString());
            offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            android.app.DownloadManager downloads = (android.app.DownloadManager) about.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
            // Confirming the offer makes exactly one download request.
            assertEquals(1, shadowOf(downloads).getRequestCount());
            // The update keeps its download id in its own preferences. A missing id gives -1,
            // which matches no request.
            long task = about.getSharedPreferences("kongzue_update", 0).getLong("download_id", -1); // the update's task
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(downloads).getRequest(task));
            String link = download.getUri().toString();
            // the download service saves what the link serves where the update asked; 安装 hands the installer its content:// address
            java.nio.file.Path saved = java.nio.file.Paths.get(download.getDestination().getPath());
            // Standing in for the download service, the test fetches the link and writes what it
            // serves to the destination the request named.
            try (java.io.InputStream in = new java.net.URL(link).openStream()) {
                java.nio.file.Files.copy(in, saved);
            }
            // Marking the request successful lets the update notice the finished download and
            // offer 新版本已下载.
            download.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            until(() -> "新版本已下载".contentEquals(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("content://com.norvidor.quadano.fileProvider", install.getData().getScheme() + "://" + install.getData().getAuthority());
            try (java.io.InputStream in = about.getContentResolver().openInputStream(install.getData())) {
                // Reading through the content resolver must return exactly the bytes that were
                // saved.
                assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(saved), in.readAllBytes()));
            }
            assertTrue(link, link.startsWith("http://127.0.0.1:"));
        } finally {
            // Runs even when an assertion fails, so no later test sees 7.3.5.
            cloud.ConfigApi.publishRelease(439, "7.2.8", false);
        }
    }

    /** Signed in, the mine tab's settings, and its 关于 page. */
    private static FragmentActivity aboutPage() throws Exception {
        // Each page is taken with openStarted after the click that starts it.
        MainActivity main = DevicePages.openMain(PHONE, 3);
        main.findViewById(R.id.tv_setting_v2).performClick();
        FragmentActivity settings = DevicePages.openStarted();
        settings.findViewById(com.elrorel.smarthome.myprofile.R.id.tv_about_aux).performClick();
        return DevicePages.openStarted();
    }

    private static void idle() {
        // Runs all main-looper work that is due, so clicks and posted updates take effect before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
