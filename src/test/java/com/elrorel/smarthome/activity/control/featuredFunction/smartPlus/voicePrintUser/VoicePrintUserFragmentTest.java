package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voicePrintUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.base.BaseAuxActivity;
import com.elrorel.smarthome.R;

import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountPages;
import standin.DevicePages;
import standin.MainScreen;

/**
 * Voice-print users, from the mine tab's settings: the first 添加用户 shows the voice-print
 * declaration, and once agreed the edit page stays; a member added there (named in its rename
 * dialog) is kept by the cloud and listed on the user page; deleting it empties the list again.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePrintUserFragmentTest {

    private static final String PHONE = "13800006363";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    private static BaseAuxActivity next() throws Exception {
        return DevicePages.openStarted();
    }

    @Test
    public void anAddedMemberIsListedAndCanBeDeleted() throws Exception {
        BaseAuxActivity users = openUsers();
        until(() -> users.findViewById(R.id.container_no_user).getVisibility() == View.VISIBLE);

        users.findViewById(R.id.btn_add_user).performClick();
        BaseAuxActivity edit = next();
        Dialog consent = ShadowDialog.getLatestDialog();   // the voice-print declaration, first time
        assertEquals(edit.getString(R.string.voice_print_auth_declaration_title),
                ((TextView) consent.findViewById(R.id.tv_title)).getText().toString());
        consent.findViewById(com.elrorel.widget.R.id.btn2).performClick();
        assertFalse(consent.isShowing());
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.container_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(com.beldenix.basemodule.R.id.tv_input)).setText("Grandma");
        rename.findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Grandma", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        edit.findViewById(R.id.btn_save).performClick();
        until(edit::isFinishing);

        BaseAuxActivity reopened = openUsers();
        RecyclerView shown = reopened.findViewById(R.id.recyclerView);
        until(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1);
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 1080, 2000);
        assertEquals("Grandma", ((TextView) shown.getChildAt(0).findViewById(R.id.tv_user)).getText().toString());

        shown.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
        until(() -> shown.getAdapter().getItemCount() == 0);
    }

    /** Opens the user management page from the main screen: mine tab, 设置, 声纹设置. */
    private static BaseAuxActivity openUsers() throws Exception {
        MainScreen.routeHere();
        return AccountPages.tap(AccountPages.openSettings().findViewById(com.elrorel.smarthome.myprofile.R.id.tv_voice_print_setting));
    }
}
