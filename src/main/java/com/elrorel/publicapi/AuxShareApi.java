/*
 * Offers the share actions for the app's download QR code and link. It can share to QQ or WeChat
 * after a confirm dialog, save the bundled QR image to the photo album, or copy the download link
 * to the clipboard. Each share first checks that the target app is installed, and shows a toast
 * instead when it is not. From Android 10 (Q) up, the album save writes through MediaStore on a
 * worker thread; below that, it uses the older insertImage call on the calling thread.
 */
package com.elrorel.publicapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dormelor.AuxApp;
import com.dormelor.device.MyToast;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.thirdparty.QQHelp;
import com.elrorel.thirdparty.WXHelp;
import com.elrorel.utils.PackageUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.OutputStream;

import zz.base.lib.R;

/**
 * Aux对外实现api
 * <p>描述:分享</p>
 */
public class AuxShareApi {

    /**
     * Passed to every QQ share. Each callback returns without action, so the share's outcome
     * reaches no caller.
     */
    private final IUiListener tencentListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int i) {
        }
    };



    public void shareQrCodeToQQ(Activity activity) {
        if (PackageUtils.isPackageInstalled(activity, "com.tencent.mobileqq")) {
            // The share bundle is built only when the dialog's confirm callback runs, so nothing
            // is shared if the user backs out.
            new CancelConfirmDialog(activity)
                    .setContent(activity.getString(R.string.aux_try_to_open_qq))
                    .setConfirm("打开", () -> {
                        Bundle bundle = new Bundle();
                        bundle.putInt("req_type", 1);
                        bundle.putString("title", activity.getString(R.string.app_name) + "，创领智能生活");
                        bundle.putString("summary", "下载智享家，让家人与你一起开启智能生活");
                        bundle.putString("targetUrl", "https://download.example/app_down/index.html");
                        bundle.putString("imageUrl", "https://images.example/logo.png");
                        bundle.putString("appName", activity.getString(R.string.app_name));
                        // A new QQHelp is created and registered for each share.
                        new QQHelp().register().shareToQQ(activity, bundle, tencentListener);
                    })
                    .show();
        } else {
            MyToast.show(R.string.common_qq_not_installed);
        }
    }

    public void shareToWechat(Context context, boolean isShareUrl) {
        if (PackageUtils.isWXInstalled()) {
            new CancelConfirmDialog(context).setContent(context.getString(R.string.aux_try_to_open_wechat))
                  .setConfirm("打开", () -> WXHelp.shareLink(isShareUrl)).show();
        } else {
            MyToast.show(R.string.common_wechat_not_installed);
        }
    }

    public void saveImageToAlbum(Fragment fragment) {
        Context context = fragment.requireContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A plain thread per call does the decode and the disk write, so the caller's thread
            // is not blocked by them.
            new Thread(() -> {
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), com.elrorel.widget.R.mipmap.background_share_qr_code);
                    ContentValues contentValues = new ContentValues();
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // A null or empty Uri counts as a failed insert and ends the task after the
                    // failure toast.
                    if (uri == null || TextUtils.isEmpty(uri.toString())) {
                        // A toast from this worker thread is posted to the main thread to be
                        // shown.
                        mainHandler.post(() -> MyToast.show("保存失败!"));
                        return;
                    }
                    // try-with-resources closes the stream whether or not compress succeeds. The
                    // JPEG quality is 90 out of 100.
                    try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                        boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);

                        if (success) {
                            // The message is resolved on the worker thread before posting.
                            // fragment.getString needs the fragment attached; if it is not, the
                            // exception is caught below and only printed, and no toast appears.
                            String message = fragment.getString(R.string.common_share_qrcode_downloaded);
                            mainHandler.post(() -> MyToast.show(message));
                        } else {
                            mainHandler.post(() -> MyToast.show("保存失败!"));
                        }
                    }
                } catch (Exception e) {
                    // Any failure lands here and is only printed, so the user sees no toast. This
                    // includes a null stream from openOutputStream, which makes compress throw.
                    e.printStackTrace();
                }
            }).start();
        } else {
            save(context);
        }
    }

    private void save(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), com.elrorel.widget.R.mipmap.background_share_qr_code);
        // insertImage returns null when the insert fails, and that selects the failure toast
        // below. Empty strings are passed as the title and description.
        String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
        // The bitmap is recycled right after the insert, since nothing reads it afterwards.
        bitmap.recycle();
        if (insertImage == null) {
            MyToast.show("保存失败");
        } else {
            MyToast.show(context.getString(R.string.common_share_qrcode_downloaded));
        }
    }

    public void copyLink(Context context) {
        String url = "https://download.example/app_down/index.html";
        // The clipboard comes from the app-wide context. The context argument is used only to
        // resolve the toast text.
        ClipboardManager cm = (ClipboardManager) AuxApp.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData;
        mClipData = ClipData.newPlainText("appDownloadLink", url);
        cm.setPrimaryClip(mClipData);
        MyToast.show(context.getString(R.string.common_share_link));
    }
}
