/*
 * Encodes drawables to WebP for session replay and hands each new image to a listener once.
 * encodeDrawable takes a bitmap from a BitmapDrawable or draws any other drawable into one,
 * shrinks it, compresses it and names it by an MD5 hex digest. publish then checks the in-memory
 * set and the optional hash store before offering the image. If the listener refuses it, the image
 * is not recorded, so a later encode of the same bytes offers it again. The setters may be called
 * at any time; each later encode reads the current values.
 */
package com.tordenix.rum.android.sdk.resource2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tordenix.rum.android.sdk.log.Logger;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Encodes the images that session replay shows as WebP, at most maxImageSize pixels on the longer
 * side. An image's identifier is the MD5 of its bytes; an image seen for the first time (in this
 * run and in the hash store) is handed to the removal listener for upload. onResourceRemoved makes
 * an identifier new again.
 */
public class ImageEncoder {
    private static final String TAG = "ImageEncoder";
    private static final String MIME_TYPE = "image/webp";

    /**
     * Identifiers already offered in this run. The set is synchronized because encodes may run
     * while onResourceRemoved or clearCache change it.
     */
    private final Set<String> sent = Collections.synchronizedSet(new HashSet<String>());
    private volatile ResourceHashStore hashStore;
    private volatile ResourceFilter removalListener;
    private volatile int maxImageSize = 1024;
    private volatile int webpQuality = 75;

    public void setHashStore(ResourceHashStore hashStore) {
        this.hashStore = hashStore;
    }

    public void setRemovalListener(ResourceFilter listener) {
        this.removalListener = listener;
    }

    public void setMaxImageSize(int maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    public void setWebpQuality(int webpQuality) {
        this.webpQuality = webpQuality;
    }

    public void clearCache() {
        sent.clear();
    }

    public void onResourceRemoved(String resourceId) {
        sent.remove(resourceId);
    }

    /**
     * Draws the drawable now into a bitmap of its own, so it can be encoded later on another
     * thread. Null when it has no size.
     */
    public Drawable copyDrawable(Drawable drawable, String name) {
        Bitmap bitmap = render(drawable);
        return bitmap == null ? null : new BitmapDrawable(null, bitmap);
    }

    public ImageResource encodeDrawable(Drawable drawable, String name) {
        // A BitmapDrawable with a bitmap is only scaled, not redrawn; every other drawable, and a
        // BitmapDrawable without a bitmap, goes through render.
        Bitmap bitmap = drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                ? scale(((BitmapDrawable) drawable).getBitmap()) : render(drawable);
        if (bitmap == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A false result from compress is treated like any other failure: no resource and
            // nothing published.
            if (!bitmap.compress(Bitmap.CompressFormat.WEBP, webpQuality, out)) {
                return null;
            }
            byte[] data = out.toByteArray();
            ImageResource resource = new ImageResource(md5(data), data, bitmap.getWidth(), bitmap.getHeight(), MIME_TYPE);
            // The resource is returned whether or not it was new; only the listener call depends
            // on that.
            publish(resource);
            return resource;
        } catch (Exception e) {
            Logger.logWarning(TAG, "encode %s failed: %s", name, e.getMessage());
            return null;
        }
    }

    private void publish(ImageResource resource) {
        String id = resource.getIdentifier();
        // The volatile fields are read once into locals, so a concurrent setter cannot swap them
        // between the check and the use.
        ResourceHashStore store = hashStore;
        // add returns false for an identifier already in the set. An identifier found only in the
        // store is added to the set here, so later calls stop at the set check.
        if (!sent.add(id) || (store != null && store.contains(id))) {
            return;
        }
        ResourceFilter listener = removalListener;
        if (listener == null || !listener.accept(resource)) {
            // Removing it undoes the add above, so an image that no listener accepted is offered
            // again the next time it is encoded.
            sent.remove(id);
        } else if (store != null) {
            store.add(id);
        }
    }

    private Bitmap render(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Falls back to the current bounds when the drawable reports no intrinsic size, such as a
        // plain color drawable.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : drawable.getBounds().width();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : drawable.getBounds().height();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The longer side is capped at maxImageSize and the image is never enlarged. For example,
        // 2048x1024 with a cap of 1024 gives ratio 0.5 and a 1024x512 bitmap, while 300x200 keeps
        // ratio 1.
        float ratio = Math.min(1f, (float) maxImageSize / Math.max(width, height));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * ratio)), Math.max(1, (int) (height * ratio)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(ratio, ratio);
        android.graphics.Rect old = new android.graphics.Rect(drawable.getBounds());
        // Draws at full size into the scaled canvas. The old bounds are restored afterwards so the
        // view that owns the drawable still lays it out as before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }

    private Bitmap scale(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxImageSize) {
            return bitmap;
        }
        // For example, 3000x1500 with a cap of 1024 gives ratio about 0.341 and 1024x512. The
        // max(1, ...) keeps a side of a very thin image from reaching 0, which createScaledBitmap
        // would reject.
        float ratio = (float) maxImageSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)), Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
    }

    private static String md5(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x writes each byte as two lowercase hex digits, negative bytes included, so an
            // identifier is always 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
