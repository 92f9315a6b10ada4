package com.elrorel.widget.banner.transformer;

import android.view.View;

/**
 * Y轴旋转
 */
public class RotateYTransformer extends BasePageTransformer {
    /**
     * Rotation in degrees reached at position ±1 and kept for pages further out.
     */
    private static final float DEFAULT_MAX_ROTATE = 35.0F;
    private float mMaxRotate = DEFAULT_MAX_ROTATE;

    public RotateYTransformer() {
    }

    public RotateYTransformer(float mMaxRotate) {
        this.mMaxRotate = mMaxRotate;
    }

    @Override
    public void transformPage(View view, float position) {
        // Integer division: an odd height places the pivot half a pixel above centre.
        view.setPivotY(view.getHeight() / 2);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setRotationY(mMaxRotate * (-1));
            view.setPivotX(view.getWidth());

        } else if (position <= 1) { // [-1,1]
            // Linear: with the default 35°, position -0.5 gives -17.5° and 0.5 gives 17.5°.
            view.setRotationY(mMaxRotate * position);
            if (position < 0) { //[-1，0]
                view.setPivotX(view.getWidth() * (0.5f + 0.5f * (-position ) ));
                // Overrides the line above, so a page on the left always pivots on its right edge.
                view.setPivotX(view.getWidth());
            } else {
                // This page is moving out to the right
                view.setPivotX(view.getWidth() * 0.5f * (1 - position));
                // Overrides the line above, so a page on the right always pivots on its left edge.
                view.setPivotX(0);
            }
        } else {  // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setRotationY(mMaxRotate * 1);
            view.setPivotX(0);

        }
    }
}
