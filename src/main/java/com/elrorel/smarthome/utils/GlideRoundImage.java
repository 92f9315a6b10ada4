/*
 * A Glide transformation that rounds corners through TransformationUtils.roundedCorners. The pixel
 * radius is its only state and feeds the cache key, equals and hashCode, so equal radii share
 * cached results.
 */
package com.elrorel.smarthome.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Rounds a picture's corners by the given dp. */
public class GlideRoundImage extends BitmapTransformation {

    private final int radius;

    public GlideRoundImage(int radiusDp) {
        // 8 dp at density 2.75 gives 22 px. Math.max keeps at least 1 px, even for 0 or negative
        // dp.
        this.radius = Math.max(1, Math.round(radiusDp * Resources.getSystem().getDisplayMetrics().density));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is in the key, so different roundings never share a disk cache entry.
        messageDigest.update(("GlideRoundImage" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundImage && ((GlideRoundImage) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return radius;
    }
}
