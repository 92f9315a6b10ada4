/*
 * Supplies the files a WebView page asks for, either by capturing a photo or video with the camera
 * after a CAMERA permission check, or by picking an image through the system document picker. The
 * page's ValueCallback is kept in mUploadMessage, answered from the shared result launcher with
 * the chosen Uri or with null on failure, and then cleared. Capture writes into a fresh file in
 * the external cache and keeps its Uri in imageUri, so the result handler can use it when the
 * result intent carries no Uri. If the permission was denied and the user confirms going to app
 * settings, the settings launcher checks the permission again on return and either resumes capture
 * or answers null.
 */
package com.elrorel.pages.web.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.utils.BitmapUtil;

import java.io.File;
import java.io.IOException;

import zz.base.lib.R;

public class WebViewPermissionFragment extends Fragment {

    /**
     * Output target of the last capture, or the document returned by the picker; it outlives a
     * single request, so the handler falls back to it whenever the result intent has no Uri.
     */
    private Uri imageUri;
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * Written only by the settings-confirm action; read on return from settings to choose video or
     * photo.
     */
    private boolean mIsVideoCapture;
    /**
     * The result code from settings is ignored; only the permission state at return decides
     * whether capture resumes.
     */
    private final ActivityResultLauncher<Intent> forwardToCameraSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if (mIsVideoCapture) {
                        takeVideo();
                    } else {
                        takePhoto();
                    }
                } else {
                    mUploadMessage.onReceiveValue(null);
                }
            });
    /**
     * Shared by photo capture, video capture and album picking, so one handler answers all three.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Handle the returned Uri
                if (result.getResultCode() == Activity.RESULT_OK && mUploadMessage != null) {
                    // A Uri in the result intent, as the document picker returns, replaces the
                    // capture target set before launch.
                    if (result.getData() != null && result.getData().getData() != null) {
                        imageUri = result.getData().getData();
                    }
                    if (imageUri != null) {
                        // The decoded image is re-saved to output_image.jpg in the external cache,
                        // but the page still receives imageUri, not that saved copy.
                        Bitmap bitmap = BitmapUtil.decodeBitmapFromUri(requireContext(), imageUri);
                        if (bitmap != null) {
                            // 保存 Bitmap 到文件中
                            String outputPath = requireContext().getExternalCacheDir() + "/output_image.jpg";
                            BitmapUtil.saveBitmapFile(bitmap, outputPath);
                        }
                        Uri[] results = new Uri[]{imageUri};
                        mUploadMessage.onReceiveValue(results);
                        // Cleared so that a later result with no pending request finds nothing to
                        // answer.
                        mUploadMessage = null;
                    }
                } else {
                    // A cancelled or failed result answers the page with null so the chooser is
                    // released.
                    if (result.getResultCode() != Activity.RESULT_OK && mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
            });

    /**
     * The callback is stored only when capture really starts (grant) or settings are confirmed;
     * cancelling the settings dialog answers null directly without storing it.
     */
    public void requestCameraPermissionNow(ValueCallback<Uri[]> uploadMessage, boolean isVideoCapture) {
        new AuxPermissionManager(this)
                .setPermission(Manifest.permission.CAMERA)
                .setDescriptionDialog(getString(R.string.description_camera_permission), getString(R.string.content_camera_permission_photo))
                .setActionGrant(() -> {
                    mUploadMessage = uploadMessage;
                    if (isVideoCapture) {
                        takeVideo();
                    } else {
                        takePhoto();
                    }
                })
                .setForwardSettingDialog(getString(R.string.common_refuse_camare_permission_to_take_photo))
                .setForwardSettingLauncher(forwardToCameraSettingsLauncher)
                .setActionForwardSettingConfirm(() -> { mUploadMessage = uploadMessage; mIsVideoCapture = isVideoCapture; })
                .setActionForwardSettingCancel(() -> uploadMessage.onReceiveValue(null))
                .requestPermission();
    }

    /**
     * Stores the callback before launching so the shared result handler can answer it.
     */
    public void pickFromAlbum(ValueCallback<Uri[]> uploadMessage) {
        mUploadMessage = uploadMessage;
        pickFromAlbum();
    }

    /**
     * The old file is deleted and recreated so the camera writes into an empty file at a fixed
     * path.
     */
    private void takePhoto() {
        try {
            // Create an image file name
            File photoFile = new File(requireContext().getExternalCacheDir(), "/output_image.jpg");
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(requireContext(), "com.norvidor.quadano.fileProvider", photoFile);
            } else {
                imageUri = Uri.fromFile(photoFile);
            }
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            launcher.launch(takePictureIntent);
        } catch (IOException ex) {
            Log.e("", "Unable to create Image File", ex);
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Same steps as takePhoto with an mp4 target; the video Uri is also kept in imageUri, which
     * the shared handler reads.
     */
    private void takeVideo() {
        try {
            // Create video file name
            File videoFile = new File(requireContext().getExternalCacheDir(), "/output_video.mp4");
            if (videoFile.exists()) {
                videoFile.delete();
            }
            videoFile.createNewFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(requireContext(), "com.norvidor.quadano.fileProvider", videoFile);
            } else {
                imageUri = Uri.fromFile(videoFile);
            }
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            launcher.launch(takeVideoIntent);
        } catch (IOException ex) {
            Log.e("", "Unable to create Image File", ex);
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    /**
     * The picked document comes back as the result intent's data, which the handler takes over
     * imageUri.
     */
    private void pickFromAlbum() {
        // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
        // browser.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Filter to show only images, using the image MIME data type.
        // If one wanted to search for ogg vorbis files, the type would be "audio/ogg".
        // To search for all documents available via installed storage providers,
        // it would be "*/*".
        intent.setType("image/*");
        launcher.launch(intent);
    }
}
