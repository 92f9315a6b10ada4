/*
 * Drives the add/edit screen for a time-triggered scene on top of the repeat options it inherits.
 * onFinishedCreate loads the SceneItem from the arguments or creates a run-once default. It then
 * builds an hour/minute picker seeded from the stored time or the current time, restores the
 * repeat option and checked days, and keeps a copy in initSceneItem. The title bar's right button
 * commits the choice: a custom rule is taken from the checked days and must not be empty, and the
 * action time comes from the picker. In edit mode the item goes back to the caller as the activity
 * result; otherwise the flow moves on to device selection.
 */
package com.elrorel.smarthome.scene.pages.scene.time_detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.GsonManager;
import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.action.ScenePageAction;
import com.elrorel.widget.pickers.picker.TimePicker;

import java.util.ArrayList;
import java.util.Date;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

/**
 * 新场景 添加/编辑 页面
 */
@TitlebarStyle("white")
public class PageTimeAdd1 extends PageTime1 {

    @Override
    protected void onInit() {
        super.onInit();
        superTitlebar.getRightTV().setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            // Index 4 is the custom option, whose rule is only now built from the checked days;
            // every preset has already written its rule on click.
            if (position == 4) {
                selectSceneItem.repeatRule = weekPane.getSelectIndexsString();
                // No day checked gives an empty string, so the page shows a toast and stays open
                // instead of saving a rule that would read as run once.
                if (TextUtils.isEmpty(selectSceneItem.repeatRule)) {
                    MyToast.show(R.string.common_scene_time_repeat_time);
                    return;
                }
            }
            selectSceneItem.actionType = "0";
            // The untouched values are unpadded numbers, so an item loaded from "07:05" is saved
            // back as "7:5" unless a wheel moves.
            selectSceneItem.actionTime = selectHour + ":" + selectMinute;

            // Bundle.getBoolean returns false when the key is absent, so a missing flag takes the
            // new-scene path.
            if (getArguments().getBoolean("isEdit")) {
                Intent intent = new Intent();
                intent.putExtra("data", selectSceneItem);
                getActivity().setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }
            ScenePageAction.toDeviceSelectPage(selectSceneItem, true, null);
        });
    }

    @Override
    protected void onFinishedCreate() {
        // A null argument means a new scene; otherwise the edited item is used directly as the
        // working copy.
        SceneItem sceneItemByIntentData = (SceneItem) getArguments().getSerializable("sceneItem");
        if (sceneItemByIntentData != null) {
            selectSceneItem = sceneItemByIntentData;
        } else {
            // A new item starts as scene type 2 with the run-once rule, so the repeat restore
            // below selects index 0.
            selectSceneItem = new SceneItem();
            selectSceneItem.sceneType = 2;
            selectSceneItem.repeatRule = "";
        }

        picker = new TimePicker(context, 3);
        Date currentTime = new Date();
        int hour = currentTime.getHours();
        int minute = currentTime.getMinutes();
        // A stored "07:30" splits into 7 and 30; a part that is not a number makes
        // Integer.parseInt throw.
        if (TextUtils.isNotEmpty(selectSceneItem.actionTime) && selectSceneItem.actionTime.contains(":")) {
            String[] strings = selectSceneItem.actionTime.split(":");
            hour = Integer.parseInt(strings[0]);
            minute = Integer.parseInt(strings[1]);
            picker.setSelectedItem(hour, minute);
        }
        selectHour = hour + "";
        selectMinute = minute + "";

        // The range covers the whole day, 0:00 to 23:59, and looping is turned off so the wheels
        // stop at either end.
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        picker.setCanLoop(false);
        // Setting the selection again after the range is set keeps the shown time inside it,
        // whether it came from the item or the clock.
        picker.setSelectedItem(hour, minute);
        picker.setLabel("", "");
        picker.setWeightEnable(true);
        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#ff3A8AE9"));
        picker.setTextSize(28);
        picker.setWheelModeEnable(false);
        // From here on, the picker's own strings replace the numbers stored above in selectHour
        // and selectMinute.
        picker.setOnWheelListener(new TimePicker.OnWheelListener() {
            @Override
            public void onHourWheeled(int index, String hour) {
                selectHour = hour;
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
                selectMinute = minute;
            }
        });
        View view = picker.getContentView();
        LinearLayout llTime = findViewById(com.elrorel.smarthome.scene.R.id.ll_time);
        llTime.addView(view);
        // A null rule would crash getTimeNum's string switch, so it falls back to the run-once
        // option instead.
        if (selectSceneItem.repeatRule != null) {
            int timeNum = getTimeNum(selectSceneItem.repeatRule);
            changeSelect(timeNum);
            if (timeNum == 4) {
                // Rules are 1-based day numbers and the week panel uses 0-based indices, so
                // "1,3,5" becomes [0, 2, 4].
                String[] strings = selectSceneItem.repeatRule.split(",");
                Finelog.d(strings.length);
                ArrayList<Integer> ints = new ArrayList<>();
                for (String string : strings) {
                    ints.add(Integer.parseInt(string) - 1);
                }
                Finelog.d(ints.size());
                // performClick runs the inherited custom handler, which opens the day panel,
                // before render checks the stored days.
                repeatCustom.performClick();
                weekPane.render(ints);
            }
        }else{
            changeSelect(0);
        }
        //保存初始副本
        initSceneItem = (SceneItem)GsonManager.clone(selectSceneItem,SceneItem.class);

    }

}
