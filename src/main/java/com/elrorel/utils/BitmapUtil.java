package com.elrorel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Decoding, scaling and saving pictures the user picks or takes. */
public class BitmapUtil {

    /** Longest side of an avatar, in pixels. */
    private static final int AVATAR_SIZE = 480;
    /** Longest side of other pictures, in pixels. */
    private static final int PICTURE_SIZE = 1280;

    public interface SaveCallBack {
        void onSaved();
    }

    /** Decode options that keep one pixel in inSampleSize along each side. */
    public static BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    public static Bitmap decodeBitMapForAvatar(Context context, Uri uri) {
        return decode(context, uri, AVATAR_SIZE);
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri) {
        return decode(context, uri, PICTURE_SIZE);
    }

    /** Decodes the picture scaled down by powers of two until its longest side fits maxSize; null if unreadable. */
    private static Bitmap decode(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSize) {
                sample *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, getBitmapOption(sample));
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Writes the bitmap as JPEG to the path; false when it can't be written. */
    public static boolean saveBitmapFile(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the bitmap, then tells the callback (only when it was written). */
    public static void saveBitmapFile(Bitmap bitmap, String path, SaveCallBack callBack) {
        if (saveBitmapFile(bitmap, path) && callBack != null) {
            callBack.onSaved();
        }
    }

    /** Adds the bitmap to the pictures album; emits true when it was stored (on the main thread). */
    public static Observable<Boolean> saveBitmapToAlbum(Context context, Bitmap bitmap) {
        return Observable.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
