/*
 * Drives the settings page's share sheet under Robolectric in two passes. The first pass opens the
 * sheet and picks the WeChat entry, then waits for the refusal toast. The second pass reopens the
 * sheet, picks the copy-link entry, and checks three things: the sheet has closed, the clipboard
 * holds an http link, and the confirming toast shows. Each pass reads the dialog Robolectric
 * showed last and waits for its list to lay out five entries before looking for one by title.
 */
package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.myprofile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountPages;

/**
 * Sharing the app from the settings page: the sheet lists the ways to share; WeChat is refused
 * while it is not installed, and copying the link puts the download link on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAppDialogTest {

    @After
    public void tearDown() {
        // JUnit runs @After methods after every test, even a failing one, so the pages opened here
        // are always closed.
        AccountPages.close();
    }

    @Test
    public void theShareSheetCopiesTheDownloadLinkAndRefusesAMissingWechat() throws Exception {
        Activity settings = AccountPages.settings("13800005581");

        settings.findViewById(R.id.tv_share_app).performClick();
        RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // The list fills after the dialog shows, and way() only sees children that are already
        // laid out, so searching earlier could miss the entry.
        until(() -> ways.getChildCount() == 5);
        way(ways, "微信").performClick();
        until(() -> AccountPages.toast().equals("未安装微信"));

        settings.findViewById(R.id.tv_share_app).performClick();
        // This is a fresh sheet, kept in a variable so that its isShowing state can be checked
        // after the pick.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView again = sheet.findViewById(R.id.recyclerview);
        until(() -> again.getChildCount() == 5);
        way(again, "复制链接").performClick();
        assertFalse(sheet.isShowing());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("http"));
        assertEquals("下载链接已复制", AccountPages.toast());
    }

    /**
     * Scans the laid-out rows and returns the first whose title view, the row's own tv_share_app,
     * matches exactly. If no row matches it throws AssertionError naming the title, which fails
     * the test.
     */
    private static View way(RecyclerView ways, String title) {
        for (int i = 0; i < ways.getChildCount(); i++) {
            View item = ways.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.tv_share_app)).getText().toString())) return item;
        }
        throw new AssertionError("no " + title);
    }
}
