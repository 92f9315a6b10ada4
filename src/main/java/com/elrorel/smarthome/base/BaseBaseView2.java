package com.elrorel.smarthome.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.baseview.inter.BaseViewInter;
import com.elrorel.smarthome.R;

/**
 * Same contract as BaseBaseView but backed by the activity_base2 layout, with extra getters for
 * the right, title and center views by their ids. Its left bar view finishes the hosting Activity
 * without recording a click event on each tap.
 */
public abstract class BaseBaseView2 implements BaseViewInter {
    @Override
    public int getBaseLayoutId() {
        return R.layout.activity_base2;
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
        TextView textView = getLeftView(rootView);
        textView.setOnClickListener(view -> {
            ((Activity) rootView.getContext()).finish();
        });
    }

    public TextView getLeftView(View rootView) {
        return (TextView) rootView.findViewById(getBaseBarLeftId());
    }

    public TextView getRightView(View rootView) {
        return (TextView) rootView.findViewById(getBaseBarRightId());
    }

    public TextView getTitleView(View rootView) {
        return (TextView) rootView.findViewById(getBaseBarTitleId());
    }

    /**
     * The center id is cast to TextView here, so this works only when that view in activity_base2
     * is a TextView.
     */
    public TextView getCenterView(View rootView) {
        return (TextView) rootView.findViewById(getBaseCenterLayoutId());
    }
}
