/*
 * Binds one list row that shows a title and a time, with an optional repeat line. The two-argument
 * init hides the repeat text, and the three-argument init fills and shows it. The constructor
 * registers the row's view for click tracking.
 */
package com.elrorel.smarthome.scene.pages.scene.time_detail.comp;

import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.scene.R;

import quick.adapter.recycler.AdapterHelper;

public class RvInfoArrowTwoLinePane extends AdapterHelper {

    public RvInfoArrowTwoLinePane(View itemView) {
        super(itemView);
        TrackInstrument.trackViewOnClick(getClass(), itemView);
    }

    /**
     * Hides the repeat line so a row reused from the three-argument form shows no stale repeat
     * text.
     */
    public void init(String title, String time) {
        setText(R.id.name, title);
        setText(R.id.tv_time, time);
        setViewVisibility(R.id.tv_time, View.VISIBLE);
        setViewVisibility(R.id.tv_repeat, View.GONE);
    }

    public void init(String title, String repeat, String time) {
        setText(R.id.name, title);
        setText(R.id.tv_repeat, repeat);
        setText(R.id.tv_time, time);
        setViewVisibility(R.id.tv_time, View.VISIBLE);
        setViewVisibility(R.id.tv_repeat, View.VISIBLE);
    }
}
