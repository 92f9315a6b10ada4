/*
 * Builds the same white frame with a centred large indeterminate spinner as the blue variant. Here
 * the tint comes from a fixed hex colour parsed at runtime rather than a colour resource. The
 * frame is kept in a field so onCloseSplash can remove it from the host's group. The string
 * parameters go unused.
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

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

/**
 * 当 5+App 启动到加载5+引擎时候的loading信息界面
 */



public class MySplashView implements IDCUniMPAppSplashView {
	/**
	 * Holds only the most recently built frame, which is the one onCloseSplash removes.
	 */
	FrameLayout    splashView;

	@Override
	public View getSplashView(Context context, String s, String s1, String s2) {
		splashView = new FrameLayout(context);
		splashView.setBackgroundColor(Color.WHITE);
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FF69B4"), PorterDuff.Mode.SRC_IN);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		splashView.addView(progressBar, params);
		return splashView;
	}

	@Override
	public void onCloseSplash(ViewGroup viewGroup) {
		// A null group is skipped, so closing without a host container does nothing.
		if (viewGroup != null) {
			viewGroup.removeView(splashView);
		}
	}
}
