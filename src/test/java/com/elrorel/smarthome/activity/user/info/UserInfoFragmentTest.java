package com.elrorel.smarthome.activity.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AccountPages.tap;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.elrorel.AuxBaseApplication;
import com.elrorel.smarthome.R;
import com.elrorel.viewmodel.UserInfoViewModel;
import com.elrorel.widget.supert.SuperTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import cloud.Users;
import standin.AccountPages;
import standin.DevicePages;

/**
 * The profile, opened from the mine tab's header: the nickname (an empty one refused) and the
 * gender are stored at the cloud, a picture picked from the album becomes the avatar (uploaded,
 * then named in the profile), and the page shows them again when it opens anew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar is decoded as Glide decodes it, so its pixels can be read
public class UserInfoFragmentTest {
    private static final String PHONE = "13800005551";

    @After
    public void tearDown() {
        AccountPages.close();
    }

    @Test
    public void nicknameGenderAndAvatarReachTheCloudAndShowAgain() throws Exception {
        Activity main = AccountPages.signedIn(PHONE);
        Activity info = tap(main.findViewById(R.id.container_user_info));
        SuperTextView nickname = info.findViewById(R.id.tv_nickname);
        until(() -> "用户5551".equals(nickname.getViewDelegate().getRightTV().getText().toString()));

        nickname.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(com.beldenix.basemodule.R.id.tv_input);
        input.setText("");
        rename.findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
        assertEquals("请输入设置昵称", AccountPages.toast());
        input.setText("小明");
        rename.findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
        until(() -> "小明".equals(Users.find(PHONE).profile.get("nickName").getAsString()));
        // each edit copies the page's current profile: the next one starts from the cloud's answer
        UserInfoViewModel profile = ((AuxBaseApplication) info.getApplication()).getUserInfoViewModel();
        until(() -> "小明".equals(profile.appUserLiveData.getValue().getNickName()));

        info.findViewById(R.id.tv_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_women).performClick();
        assertEquals("女", ((SuperTextView) info.findViewById(R.id.tv_sex)).getViewDelegate().getRightTV().getText().toString());
        until(() -> Users.find(PHONE).profile.has("gender")
                && "F".equals(Users.find(PHONE).profile.get("gender").getAsString()));
        until(() -> "F".equals(profile.appUserLiveData.getValue().getGender()));

        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        info.findViewById(R.id.ll_user_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.tv_gallery).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        until(() -> Users.find(PHONE).profile.has("headImg"));
        String avatar = Users.find(PHONE).profile.get("headImg").getAsString();
        try (InputStream in = new URL(avatar).openStream()) {
            assertTrue("the uploaded picture is served back", in.read() >= 0);
        }

        // 拍照: the camera writes into the content:// address the app hands it, and that picture becomes the avatar
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        info.findViewById(R.id.ll_user_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.norvidor.quadano.fileProvider", output.getScheme() + "://" + output.getAuthority());
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (OutputStream out = info.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        until(() -> !avatar.equals(Users.find(PHONE).profile.get("headImg").getAsString()));
        // the profile shows the uploaded picture as Glide loads it back (round), not the default icon_user
        ImageView head = info.findViewById(R.id.iv_user_head);
        until(() -> {
            if (!(head.getDrawable() instanceof BitmapDrawable)) return false; // none while Glide loads
            Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
            int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2); // red, as the app's JPEG keeps it
            return Color.red(centre) > 240 && Color.green(centre) < 16 && Color.blue(centre) < 16;
        });

        info.finish();
        Activity again = tap(main.findViewById(R.id.container_user_info));
        SuperTextView shown = again.findViewById(R.id.tv_nickname);
        until(() -> "小明".equals(shown.getViewDelegate().getRightTV().getText().toString()));
        assertEquals("小明", Users.find(PHONE).profile.get("nickName").getAsString());
        // the row names the gender the cloud gives back ("F") as the page writes it on choosing
        assertEquals("女", ((SuperTextView) again.findViewById(R.id.tv_sex)).getViewDelegate().getRightTV().getText().toString());
    }
}
