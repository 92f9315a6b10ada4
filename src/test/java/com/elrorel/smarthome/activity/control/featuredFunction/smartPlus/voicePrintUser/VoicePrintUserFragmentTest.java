package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voicePrintUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import standin.AcControlPage;
import standin.AccountPages;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * Voice-print users, from the mine tab's settings: the first 添加用户 shows the voice-print
 * declaration, and once agreed the edit page stays; a member added there (named in its rename
 * dialog) is kept by the cloud and listed on the user page; deleting it empties the list again. Held, 按住录制
 * records the first take, and released, the take is uploaded; the word 关闭 closes the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePrintUserFragmentTest {

    private static final String PHONE = "13800006363";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    /** The declaration agreed is kept in the app's preferences' memory, which outlives the test. */
    @After
    public void forgetDeclaration() {
        SpHelper.getInstance().putIntValue("voice_print_auth_flag", 0);
    }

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
        assertTrue(MainScreen.shows(edit.findViewById(R.id.container_name), "用户名称"));   // the name row says what it sets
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

    @Test
    public void holdingRecordRecordsATakeAndReleasingUploadsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 32);   // a microphone gives 16 kHz of 16-bit samples: 32 bytes a millisecond
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        openUsers().findViewById(R.id.btn_add_user).performClick();
        BaseAuxActivity edit = next();
        ShadowDialog.getLatestDialog().findViewById(com.elrorel.widget.R.id.btn2).performClick();   // the declaration agreed
        edit.findViewById(R.id.container_record).performClick();
        Dialog record = ShadowDialog.getLatestDialog();
        TextView prompt = record.findViewById(R.id.tv_prompt);
        View hold = record.findViewById(R.id.btn_record);
        DevicePages.idle(200);   // the dialog's window laid out

        Screens.forgetLastTap();
        Screens.touch(hold, MotionEvent.ACTION_DOWN);
        assertEquals("松开完成第1次录制", prompt.getText().toString());
        assertEquals(View.VISIBLE, record.findViewById(R.id.imv_record).getVisibility());
        DevicePages.idle(500);
        Screens.touch(hold, MotionEvent.ACTION_UP);
        until(() -> "第1次录制完成，请录制第2次".equals(prompt.getText().toString()));
        Screens.tap(AcControlPage.rowShowing((ViewGroup) record.findViewById(R.id.btn_close).getParent(), "关闭"));   // the word on the close disc
        assertFalse(record.isShowing());
    }

    /** Opens the user management page from the main screen: mine tab, 设置, 声纹设置. */
    private static BaseAuxActivity openUsers() throws Exception {
        MainScreen.routeHere();
        return AccountPages.tap(AccountPages.openSettings().findViewById(com.elrorel.smarthome.myprofile.R.id.tv_voice_print_setting));
    }
}
