/*
 * Binds a date header row into the scene_item_date layout, showing the date text and, when
 * present, the weekday.
 */
package com.elrorel.smarthome.scene.pages.scene.scene_log;

import android.view.View;
import android.widget.TextView;

import com.elrorel.smarthome.scene.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

public class DateAdapter extends AdapterHelperInjector<Date> {

    @Override
    public int getLayout() {
        return R.layout.scene_item_date;
    }

    @Override
    public void onInject(Date item, AdapterHelper helper, int position) {
        helper.setText(R.id.tv_scene_date, item.getDate());
        TextView weekdayView = helper.getView(R.id.tv_scene_weekday);
        // A null or empty weekday hides its view. The else branch sets VISIBLE again because a
        // recycled row may have been hidden by an earlier bind.
        if (item.getWeekday() == null || item.getWeekday().isEmpty()) {
            weekdayView.setVisibility(View.GONE);
        } else {
            weekdayView.setText(item.getWeekday());
            weekdayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init(AdapterHelper adapterHelper) {

    }
}
