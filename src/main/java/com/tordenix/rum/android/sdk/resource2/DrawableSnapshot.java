package com.tordenix.rum.android.sdk.resource2;

import android.graphics.drawable.Drawable;

import com.tordenix.rum.capture.sessionreplay.model.ImageWireframe;

/**
 * Pairs an image wireframe with the drawable it came from and a name; release has an empty body
 * here.
 */
public class DrawableSnapshot {
    public final ImageWireframe sessionNode;
    public final Drawable drawable;
    public final String name;

    public DrawableSnapshot(ImageWireframe sessionNode, Drawable drawable, String name) {
        this.sessionNode = sessionNode;
        this.drawable = drawable;
        this.name = name;
    }

    public void release() {}
}
