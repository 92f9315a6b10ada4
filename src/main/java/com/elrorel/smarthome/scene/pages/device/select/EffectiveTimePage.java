/*
 * Edits when a scene is in effect: an "always" toggle, a start and end hour picker and a
 * repeat-day choice, and returns the edited SceneItem to the calling activity. onFinishedCreate
 * loads the scene and sets the toggle, then initAlways, initTime and initRepeat build the controls
 * that the title bar's right button reads on save. changeSelect records the chosen repeat option
 * in position (0 none, 1 every day, 2 weekend, 3 workdays, 4 custom). Preset options write
 * repeatRule at once, while a custom rule is read from weekPane only on save. On save, "always"
 * overwrites both fields with all seven days and 00:00-24:00.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.time_detail.PageTime1;
import com.elrorel.smarthome.scene.pages.scene.time_detail.comp.WeekPane;
import com.elrorel.widget.pickers.picker.LinkagePicker2;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class EffectiveTimePage extends AuxFineFragment {

    /**
     * The scene being edited and returned; a new empty SceneItem when none is passed.
     */
    public SceneItem selectSceneItem;
    private ImageView ivTime;
    /**
     * Starts true, so the toggle logic treats the scene as always in effect until the loaded
     * values say otherwise.
     */
    private boolean isAlways = true;
    /**
     * Index of the selected repeat option, -1 until changeSelect runs.
     */
    protected int position = -1;
    private View repeatCustom;
    private View repeatNo;
    private View repeatEveryday;
    private View repeatTwoWeekend;
    private View repeatWorkDay;
    private SuperTitlebar superTitlebar;
    private WeekPane weekPane;
    private LinkagePicker2 picker;

    @Override
    public int getlayout() {
        return R.layout.effective_time_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The argument key here is "sceneItem", while the result is returned under "data".
        SceneItem sceneItem = (SceneItem) getArguments().getSerializable("sceneItem");
        if (sceneItem != null) {
            selectSceneItem = sceneItem;
        } else {
            selectSceneItem = new SceneItem();
        }
        ivTime = (ImageView) findViewById(R.id.iv_time);
        superTitlebar = (SuperTitlebar) (findViewById(R.id.titlebar));
        weekPane = new WeekPane(findViewById(R.id.repeatWeekPane));
        // A scene counts as always in effect only when the rule is all seven days and the time is
        // 00:00-24:00. The repeat and time areas are then made INVISIBLE, so they keep their
        // layout space.
        if (selectSceneItem.effectiveTime != null) {
            //是否是长期
            if (TextUtils.equals(sceneItem.repeatRule, "1,2,3,4,5,6,7") && TextUtils.equals(sceneItem.effectiveTime, "00:00-24:00")) {
                isAlways = true;
                ivTime.setImageResource(com.elrorel.widget.R.mipmap.icon_turn_on_v2);

                findViewById(R.id.ll_repeat).setVisibility(View.INVISIBLE);
                findViewById(R.id.rv_time).setVisibility(View.INVISIBLE);
            } else {
                isAlways = false;
                ivTime.setImageResource(com.elrorel.widget.R.mipmap.icon_turn_off_v2);

                findViewById(R.id.ll_repeat).setVisibility(View.VISIBLE);
                findViewById(R.id.rv_time).setVisibility(View.VISIBLE);
            }
        }
        initAlways();
        initTime();
        initRepeat();
        superTitlebar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Custom repeat is read from the week pane only when "always" is off. An empty
                // pick shows a toast and keeps the page open.
                if (position == 4 && !isAlways) {
                    selectSceneItem.repeatRule = weekPane.getSelectIndexsString();
                    if (TextUtils.isEmpty(selectSceneItem.repeatRule)) {
                        MyToast.show(zz.base.lib.R.string.common_scene_time_repeat_time);
                        return;
                    }
                }
                String startTime = picker.getSelectedFirstItem();
                String endTime = picker.getSelectedSecondItem();
                // Builds the time range from the two picker items, e.g. "08:00" and "18:00" give
                // "08:00-18:00".
                selectSceneItem.effectiveTime = startTime + "-" + endTime;
                // Runs after the picker values are stored, so "always" wins over whatever the
                // picker shows.
                if (isAlways) {
                    selectSceneItem.repeatRule = "1,2,3,4,5,6,7";
                    selectSceneItem.effectiveTime = "00:00-24:00";
                }

                // Returns the edited scene to the calling activity under "data" and closes the
                // page.
                Intent intent = new Intent();
                intent.putExtra("data", selectSceneItem);
                getActivity().setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Flips isAlways on each tap, swaps the toggle icon and shows or hides the repeat and time
     * areas to match.
     */
    private void initAlways() {
        ivTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                if (isAlways) {
                    isAlways = false;
                    ivTime.setImageResource(com.elrorel.widget.R.mipmap.icon_turn_off_v2);
                    findViewById(R.id.ll_repeat).setVisibility(View.VISIBLE);
                    findViewById(R.id.rv_time).setVisibility(View.VISIBLE);
                } else {
                    isAlways = true;
                    ivTime.setImageResource(com.elrorel.widget.R.mipmap.icon_turn_on_v2);
                    findViewById(R.id.ll_repeat).setVisibility(View.INVISIBLE);
                    findViewById(R.id.rv_time).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Each preset button sets repeatRule directly, hides the custom week pane and shows the custom
     * button again. The custom button does the reverse and leaves repeatRule untouched until save.
     */
    private void initRepeat() {
        repeatCustom = findViewById(R.id.repeat_custom);
        repeatNo = findViewById(R.id.repeat_no);
        repeatEveryday = findViewById(R.id.repeat_everyday);
        repeatTwoWeekend = findViewById(R.id.repeat_two_weekend);
        repeatWorkDay = findViewById(R.id.repeat_work_day);


        repeatNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // "No repeat" is stored as an empty string, not null.
                selectSceneItem.repeatRule = "";
                findViewById(R.id.ll_custom).setVisibility(View.GONE);
                findViewById(R.id.repeat_custom).setVisibility(View.VISIBLE);
                changeSelect(0);
            }
        });
        repeatEveryday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                selectSceneItem.repeatRule = "1,2,3,4,5,6,7";
                findViewById(R.id.ll_custom).setVisibility(View.GONE);
                findViewById(R.id.repeat_custom).setVisibility(View.VISIBLE);
                changeSelect(1);
            }
        });
        repeatTwoWeekend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                selectSceneItem.repeatRule = "6,7";
                findViewById(R.id.ll_custom).setVisibility(View.GONE);
                findViewById(R.id.repeat_custom).setVisibility(View.VISIBLE);
                changeSelect(2);
            }
        });
        repeatWorkDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                selectSceneItem.repeatRule = "1,2,3,4,5";
                changeSelect(3);
                findViewById(R.id.ll_custom).setVisibility(View.GONE);
                findViewById(R.id.repeat_custom).setVisibility(View.VISIBLE);
            }
        });
        repeatCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                findViewById(R.id.ll_custom).setVisibility(View.VISIBLE);
                findViewById(R.id.repeat_custom).setVisibility(View.GONE);
                changeSelect(4);
            }
        });
        //初始化
        if (selectSceneItem.repeatRule != null) {
            int timeNum = PageTime1.getTimeNum(selectSceneItem.repeatRule);
            changeSelect(timeNum);
            if (timeNum == 4) {
                String[] ins = selectSceneItem.repeatRule.split(",");
                ArrayList<Integer> selectIndexs = new ArrayList<>();
                for (String index : ins) {
                    selectIndexs.add(Integer.parseInt(index) - 1);
                }
                Finelog.d(selectIndexs.size());
                repeatCustom.performClick();
                weekPane.render(selectIndexs);
            }
        }
    }

    /**
     * Builds a two-column hour picker for start and end and adds its view to ll_time.
     */
    private void initTime() {
        LinearLayout llTime = (LinearLayout) findViewById(R.id.ll_time);
        LinkagePicker2.DataProvider provider = new LinkagePicker2.DataProvider() {

            @Override
            public List<String> provideFirstData() {
                // Start column: 24 zero-padded whole hours, "00:00" to "23:00".
                ArrayList<String> firstList = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    if (i < 10) {
                        firstList.add("0" + i + ":00");
                    } else {
                        firstList.add(i + ":00");
                    }
                }
                return firstList;
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                ArrayList<String> secondList = new ArrayList<>();
                // End column starts one hour after the chosen start and runs to "24:00", so the
                // end is always later. For example, start index 8 ("08:00") gives "09:00" to
                // "24:00".
                for (int i = firstIndex + 1; i < 25; i++) {
                    if (i < 10) {
                        secondList.add("0" + i + ":00");
                    } else {
                        secondList.add(i + ":00");
                    }
                }
                return secondList;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                // Not used, since isOnlyTwo returns true and the picker shows only two columns.
                return null;
            }

            @Override
            public boolean isOnlyTwo() {
                return true;
            }
        };
        picker = new LinkagePicker2(context, provider);
        picker.setCanLoop(false);//禁止循环
        picker.setLabel("", "");//设置单位
        picker.setWheelModeEnable(false);
        picker.setSelectTextSize(28);
        picker.setSelectedTextColor(Color.parseColor("#3A8AE9"));
        picker.setLineVisible(false);
        picker.setWeightEnable(true);
        // Preselects by the hour part of the stored range, e.g. "08:00-18:00" gives "08" and "18".
        // Any parse exception, such as a value without "-", falls back to "0" and "24".
        if (selectSceneItem.effectiveTime != null) {
            try {
                String[] time = selectSceneItem.effectiveTime.split("-");
                picker.setSelectedItem(time[0].split(":")[0], time[1].split(":")[0]);
            } catch (Exception ex) {
                picker.setSelectedItem("0", "24");
            }
        } else {
            picker.setSelectedItem("0", "24");
        }
        llTime.addView(picker.getContentView());
    }

    /**
     * Stores the index and marks only the matching option as selected; any value outside 0 to 4
     * leaves all five unselected.
     */
    protected void changeSelect(int index) {
        position = index;
        repeatNo.setSelected(index == 0);
        repeatEveryday.setSelected(index == 1);
        repeatTwoWeekend.setSelected(index == 2);
        repeatWorkDay.setSelected(index == 3);
        repeatCustom.setSelected(index == 4);
    }

}
