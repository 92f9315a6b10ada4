/*
 * Supplies BaseViewInter with the layout and view ids of the activity_base title-bar layout.
 * initBaseView registers the root view with click tracking, then makes the left bar view finish
 * the hosting screen. That cast requires the root view's context to be an Activity, and the left
 * bar view must exist in the inflated layout.
 */
package com.elrorel.smarthome.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.baseview.inter.BaseViewInter;
import com.elrorel.smarthome.R;

public abstract class BaseBaseView implements BaseViewInter {
    @Override
    public int getBaseLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    public int getBaseCenterLayoutId() {
        return R.id.ll_center_view;
    }

    @Override
    public int getBaseBarLeftId() {
        return R.id.tvBaseBarLeft;
    }

    @Override
    public int getBaseBarRightId() {
        return R.id.tvBaseBarRight;
    }

    @Override
    public int getBaseBarTitleId() {
        return R.id.tvBaseBarTitle;
    }

    @Override
    public void initBaseView(View rootView) {
        TrackInstrument.trackViewOnClick(this.getClass(),rootView);
        TextView tvLeftClick = getLeftView(rootView);
        tvLeftClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap is tracked before the Activity is finished.
                TrackInstrument.trackViewOnClick(v);
                ((Activity) rootView.getContext()).finish();
            }
        });
    }

    public TextView getLeftView(View rootView) {
        return (TextView) rootView.findViewById(getBaseBarLeftId());
    }
}
