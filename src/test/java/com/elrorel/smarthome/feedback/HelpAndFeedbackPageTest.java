/*
 * Goes from the mine tab to the help page and follows its feedback link into the submit form. It
 * fills in text, takes one picture through the camera Intent and commits. The picture is written
 * by hand into the content URI the app supplied, and the result is delivered back. The help page's
 * records list then shows the entry, and the stored feedback's img field holds one uploaded file
 * address.
 */
package com.elrorel.smarthome.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.myprofile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.ArrayList;

import cloud.Users;
import standin.DevicePages;

/**
 * Help and feedback from the mine tab: the help page's feedback link opens the form, the feedback sent reaches
 * the cloud stand-in, and the page's record list shows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackPageTest {
    private static final String PHONE = "13800006161";

    @After
    public void tearDown() {
        DevicePages.close();
    }

    @Test
    public void feedbackSentFromTheHelpPageIsListedAgain() throws Exception {
        MainActivity main = DevicePages.openMain(PHONE, 3);
        main.findViewById(com.elrorel.smarthome.R.id.tv_help_feedback_v2).performClick();
        HelpAndFeedbackPage help = page(DevicePages.openStarted(), HelpAndFeedbackPage.class);
        WebView web = help.mAgentWeb.getWebCreator().getWebView();

        // the help centre's "功能异常" link
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, DevicePages.webLink("quadano://help/feedback?type=4"));
        FragmentActivity form = DevicePages.openStarted();
        page(form, FeedbackSubmitFragment.class);
        ((EditText) form.findViewById(R.id.et_feedback)).setText("空调遥控无反应");
        // 拍照: the camera writes into the content:// address the app hands it, and the picture goes with the feedback
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.imgPaneAdd).performClick();
        ArrayList<View> take = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(take, "拍照", View.FIND_VIEWS_WITH_TEXT);
        take.get(0).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must use the app's FileProvider authority, since the picture is written
        // through it.
        assertEquals("content://com.norvidor.quadano.fileProvider", output.getScheme() + "://" + output.getAuthority());
        // Writes a 48x48 PNG to the given URI, as a camera app would, before the OK result is
        // returned.
        try (OutputStream out = form.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        TextView added = form.findViewById(R.id.imgPaneAddText);
        // The counter reads added/limit, so 1/4 means the one picture was accepted out of at most
        // four.
        until(() -> "1/4".contentEquals(added.getText()));
        form.findViewById(R.id.tv_commit).performClick();
        until(form::isFinishing);

        // the help centre's title shows the records button
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "帮助与反馈");
        help.getView().findViewById(R.id.imv_top_right).performClick();
        RecyclerView rows = DevicePages.openStarted().findViewById(R.id.recyclerview);
        until(() -> rows.getAdapter().getItemCount() == 1);
        // A fixed 1080x1920 layout makes the RecyclerView create its visible rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("功能异常", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("空调遥控无反应", ((TextView) rows.getChildAt(0).findViewById(R.id.content)).getText().toString());
        String picture = Users.find(PHONE).list("feedback").values().iterator().next().get("img").getAsString();
        // The stored img must be a single uploaded file address under /app/alicloud/files/, not
        // the local content URI, and the pattern allows no comma.
        assertTrue(picture, picture.matches("http://[^/]+/app/alicloud/files/[^,]+"));
    }

    /**
     * Returns the first fragment of the given type in the host, and fails the test with the host's
     * name if there is none.
     */
    private static <F> F page(FragmentActivity host, Class<F> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown in " + host);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
