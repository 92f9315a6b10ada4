/*
 * Supplies a loading view made of a white frame with a large indeterminate spinner, centred and
 * tinted with the app's primary blue colour resource. The host later removes that view through
 * onCloseSplash. getSplashView stores the frame in a field that onCloseSplash reads, so the close
 * must follow a get on the same instance. The three string parameters are ignored.
 */
package com.elrorel.smarthome.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.elrorel.widget.R;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

/**
 * 当 5+App 启动到加载5+引擎时候的loading信息界面
 */



public class MySplashBlueView implements IDCUniMPAppSplashView {
    /**
     * Only the latest frame is held; a second getSplashView call replaces it, and onCloseSplash
     * then removes only that newest one.
     */
    FrameLayout    splashView;

    @Override
    public View getSplashView(Context context, String s, String s1, String s2) {
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(Color.WHITE);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        // SRC_IN keeps the spinner's shape but replaces its colours with the tint.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.color_primary_blue), PorterDuff.Mode.SRC_IN);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        splashView.addView(progressBar, params);
        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeView(splashView);
        }
    }
}
