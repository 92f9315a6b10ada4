/*
 * Lets the user pick how a timed scene repeats, using five mutually exclusive option views and a
 * custom week panel. Each preset handler writes its rule string into selectSceneItem, hides the
 * custom day panel and calls changeSelect. The custom handler only shows the panel and leaves the
 * rule to be read from weekPane later. selectSceneItem must be assigned before any option is
 * clicked, because every preset handler writes to it. getTimeNum maps a stored rule back to an
 * option index, so a saved scene can be shown again.
 */
package com.elrorel.smarthome.scene.pages.scene.time_detail;

import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.time_detail.comp.WeekPane;
import com.elrorel.widget.pickers.picker.TimePicker;
import com.elrorel.widget.supert.SuperTitlebar;

import rx.functions.Action1;

public class PageTime1 extends AuxFineFragment {
    public SuperTitlebar superTitlebar;
    public WeekPane weekPane;

    private View repeatNo, repeatEveryday, repeatTwoWeekend, repeatWorkDay;
    protected View repeatCustom;// 自行选择
    /**
     * Stays -1 until changeSelect first runs; subclasses test it against 4 to decide whether the
     * rule must be rebuilt from the checked days.
     */
    protected int position = -1;
    /**
     * Holds the hour as text so it can be joined with selectMinute into an "H:M" action time; the
     * subclass fills both fields.
     */
    protected String selectHour;
    protected String selectMinute;
    protected TimePicker picker;
    public SceneItem initSceneItem;
    public SceneItem selectSceneItem;


    @Override
    public int getlayout() {
        return R.layout.scene_page_time_detail1;
    }

    @Override
    protected void onInit() {
        weekPane = new WeekPane(findViewById(R.id.repeatWeekPane));
        superTitlebar = findViewById(R.id.titlebar);
        weekPane.weekInfo.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
            }
        });

        // Each option view is kept in a field so changeSelect can flip all five selected states
        // together.
        repeatCustom = findViewById(R.id.repeat_custom);
        repeatNo = findViewById(R.id.repeat_no);
        repeatEveryday = findViewById(R.id.repeat_everyday);
        repeatTwoWeekend = findViewById(R.id.repeat_two_weekend);
        repeatWorkDay = findViewById(R.id.repeat_work_day);
        //仅执行一次
        repeatNo.setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            // An empty rule is the stored form of the run-once option; getTimeNum turns it back
            // into index 0.
            selectSceneItem.repeatRule = "";
            // Each preset closes the custom day panel and shows the custom option row again,
            // undoing what the custom handler does.
            findViewById(R.id.ll_custom).setVisibility(View.GONE);
            findViewById(R.id.repeat_custom).setVisibility(View.VISIBLE);
            changeSelect(0);
        });
        //每天
        repeatEveryday.setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            selectSceneItem.repeatRule = "1,2,3,4,5,6,7";
            findViewById(R.id.ll_custom).setVisibility(View.GONE);
            findViewById(R.id.repeat_custom).setVisibility(View.VISIBLE);
            changeSelect(1);
        });
        //双休日
        repeatTwoWeekend.setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            selectSceneItem.repeatRule = "6,7";
            findViewById(R.id.ll_custom).setVisibility(View.GONE);
            findViewById(R.id.repeat_custom).setVisibility(View.VISIBLE);
            changeSelect(2);
        });
        //工作日
        repeatWorkDay.setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            selectSceneItem.repeatRule = "1,2,3,4,5";
            // Calls changeSelect before the visibility changes, unlike the other presets, but the
            // end state is the same because the steps are independent.
            changeSelect(3);
            findViewById(R.id.ll_custom).setVisibility(View.GONE);
            findViewById(R.id.repeat_custom).setVisibility(View.VISIBLE);
        });
        //自定义
        repeatCustom.setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            // Writes no rule here, because the days are read from weekPane only when the page is
            // confirmed.
            findViewById(R.id.ll_custom).setVisibility(View.VISIBLE);
            findViewById(R.id.repeat_custom).setVisibility(View.GONE);
            changeSelect(4);
        });
    }

    /**
     * Exactly one option ends up selected, because each view is compared with the single index; an
     * index outside 0–4 leaves all five unselected.
     */
    protected void changeSelect(int position) {
        this.position = position;
        repeatNo.setSelected(position == 0);
        repeatEveryday.setSelected(position == 1);
        repeatTwoWeekend.setSelected(position == 2);
        repeatWorkDay.setSelected(position == 3);
        repeatCustom.setSelected(position == 4);
    }

    //重复规则 0:一次,1:每天,2:周末,3:工作日,4:自定义
    public static int getTimeNum(String repeatRule) {
        // Matching is on the exact string, so "7,6" or "1,3" fall to the default and count as
        // custom; a null rule would throw NullPointerException in the switch, so callers check for
        // null first.
        switch (repeatRule) {
            case "":
                return 0;
            case "1,2,3,4,5,6,7":
                return 1;
            case "6,7":
                return 2;
            case "1,2,3,4,5":
                return 3;
            default:
                return 4;
        }

    }


}
