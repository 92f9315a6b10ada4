/*
 * Gets an image for a WebView file-chooser callback, either from a camera photo taken once the
 * camera permission is granted or from the system document picker. Both paths store the pending
 * ValueCallback in mUploadMessage and start the shared launcher. On success the launcher answers
 * with a one-element Uri array. On a cancelled or failed result it answers null, and it clears the
 * callback after answering. The camera writes into output_image.jpg in the external cache
 * directory through imageUri, and the launcher also saves a decoded copy of the chosen image to
 * that same file. requestCameraPermissionNow or pickFromAlbum must run before a result arrives,
 * because that is where mUploadMessage is set.
 */
package com.elrorel.smarthome.eshop.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.smarthome.eshop.R;
import com.elrorel.utils.BitmapUtil;
import com.elrorel.utils.permissionx.PermissionXUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * 此类解决权限并获取图片。
 *       图片文件保存地址：{@link android.content.Context#getExternalCacheDir()} /output_image.jpg
 *
 */
public class WebViewPermissionFragment extends Fragment {

    // 用于本地存储图片
    private Uri imageUri;

    /**
     * The pending WebView callback. It is set by the public entry points, answered once by the
     * launcher or an error path, and then set back to null. A successful result that arrives while
     * it is null is ignored.
     */
    private ValueCallback<Uri[]> mUploadMessage;

    /**
     * Runs when the user comes back from the settings page opened after a camera refusal. If the
     * permission is now granted it takes the photo; otherwise it answers the callback stored by
     * the settings-confirm action with null.
     */
    private final ActivityResultLauncher<Intent> forwardToCameraSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (PermissionXUtil.isGranted(this,Manifest.permission.CAMERA)) {
                    takePhoto();
                }else {
                    mUploadMessage.onReceiveValue(null);
                }

            });

    /**
     * Shared result handler for the camera and the picker. On RESULT_OK with a pending callback,
     * it reads the image, writes a decoded copy and answers with the source Uri. Any other result
     * code answers null.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && mUploadMessage != null) {
            if (result.getData()!=null && result.getData().getData() != null) {
                // Replaces the camera target Uri with the album choice whenever the result carries
                // a data Uri.
                imageUri = result.getData().getData();
            }
            // For a camera result with no data Uri, imageUri still holds the target Uri that
            // takePhoto handed to the camera.
            if (imageUri != null) {
                try (InputStream input = requireContext().getContentResolver().openInputStream(imageUri)) {
                    // If decoding returns null the save is skipped, but the callback still
                    // receives the Uri.
                    Bitmap bitmap = BitmapFactory.decodeStream(input, null,
                            BitmapUtil.getBitmapOption(3));
                    if (bitmap!=null) {
                        BitmapUtil.saveBitmapFile(bitmap, requireContext().getExternalCacheDir() + "/output_image.jpg");
                    }
                    // The callback gets the source Uri (camera target or picked document), not a
                    // Uri of the saved copy.
                    Uri[] uris = {imageUri};
                    mUploadMessage.onReceiveValue(uris);
                    // Cleared after answering; if opening the stream fails, the callback is
                    // answered with null instead.
                    mUploadMessage = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
            }

        }else if (result.getResultCode() != Activity.RESULT_OK){
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    });

    /**
     * 请求相机权限并打开本地相机
     */
    public void requestCameraPermissionNow(ValueCallback<Uri[]> uploadMessage){
        // On grant, the callback is stored and the photo is taken. After a lasting refusal,
        // confirming the settings dialog stores the callback for forwardToCameraSettingsLauncher,
        // and cancelling it answers null directly without storing anything.
        AuxPermissionManager auxPermissionManager = new AuxPermissionManager(this);
        auxPermissionManager.setPermission(Manifest.permission.CAMERA)
                .setDescriptionDialog(getString(R.string.description_camera_permission), getString(R.string.prompt_content_permission_avatar))
                .setActionGrant(() -> {
                    mUploadMessage = uploadMessage;
                    takePhoto();
                })
                .setForwardSettingDialog(getString(R.string.common_refuse_camare_permission_to_take_photo))
                .setForwardSettingLauncher(forwardToCameraSettingsLauncher)
                .setActionForwardSettingConfirm(() -> mUploadMessage = uploadMessage)
                .setActionForwardSettingCancel(() -> {
                    uploadMessage.onReceiveValue(null);
                })
                .requestPermission();
    }

    /**
     * 打开本地相册
     */
    public void pickFromAlbum(ValueCallback<Uri[]> uploadMessage) {
        // Stored before launching so the shared launcher can answer it when the picker returns.
        mUploadMessage = uploadMessage;
        pickFromAlbum();
    }

    /**
     * 拍照保存图片到本地
     */
    private void takePhoto() {
        try {
            // Deleting and recreating the file gives the camera an empty file at a fixed name, so
            // each photo replaces the previous one.
            File file = new File(requireContext().getExternalCacheDir(),"/output_image.jpg");
            if (file.exists()){
                file.delete();
            }
            file.createNewFile();
            // android N 以上使用FileProvider文件保存
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(requireContext(), "com.norvidor.quadano.fileProvider", file);
            } else{
                imageUri = Uri.fromFile(file);
            }
            Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to imageUri, so its result
            // usually carries no data Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);

            launcher.launch(intent);

        } catch (IOException e) {
            // No activity was started, so the callback is answered with null here instead.
            Log.e("", "Unable to create Image File", e);
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    /**
     * 从相册中选取
     */
    private void pickFromAlbum() {
        // ACTION_OPEN_DOCUMENT returns the chosen content Uri in the result data, and the launcher
        // then uses it in place of imageUri.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        launcher.launch(intent);
    }
}
