/*
 * Spinner dialog that rotates an image while it is showing. The rotation is loaded once in the
 * constructor with a linear interpolator so the spin speed stays even. The view is found in
 * onCreate, and show and dismiss start and clear the animation.
 */
package com.elrorel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.beldenix.basemodule.R;

public class LoadingDialog extends Dialog  {

    private Animation mAnimation;
    private ImageView iv_loading;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        mAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Outside taps do not close it, but the back key still cancels.
        setCanceledOnTouchOutside(false);
        iv_loading = findViewById(R.id.iv_loading);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so iv_loading exists before the animation
        // starts.
        super.show();
        iv_loading.startAnimation(mAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the animation after dismiss stops the rotation, so the next show starts it
        // afresh.
        iv_loading.clearAnimation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
