package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for DCloud uni-MP's IDCUniMPAppSplashView (not served): the splash view a mini-program shows while it starts. */
public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appId, String name, String icon);

    void onCloseSplash(ViewGroup rootView);
}
