/*
 * Edits a timed air-wind schedule passed in as page data, or creates one if it has no id. The time
 * picker, the repeat-day options and two option lists (device operation and wind speed) each write
 * straight into the one shared airWindSchedule object as the user changes them. The title bar's
 * right button sends that object to the create or edit API and closes the page once the response
 * succeeds. Setup order matters: containerAssistWind must be found before initNewWind, and
 * llCustom must be set by initDatePicker before the save handler can read it.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.elrorel.adapter.MenuAction;
import com.elrorel.adapter.MenuActionAdapter;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.NewAirWindSchedule;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.timing.detail.Step1TimeSelectPage;
import com.elrorel.smarthome.scene.pages.scene.time_detail.comp.WeekPane;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.RecyclerViewLinearDecoration;
import com.elrorel.widget.pickers.picker.TimePicker;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class NewAirWindTimerEditPage extends AuxFineFragment {
    /**
     * Holds the custom weekday selection, which is read into the repeat rule only at save time.
     */
    public WeekPane weekPane;
    /**
     * Index of the repeat option last passed to changeSelect: 0 none, 1 every day, 2 weekend, 3
     * work days, 4 custom.
     */
    protected int position = 0;
    /**
     * The single model that every handler changes in place and that is sent as the request body on
     * save.
     */
    private NewAirWindSchedule airWindSchedule;
    /**
     * Adapters are kept so the click handlers can refresh their lists after changing selection
     * flags.
     */
    private MenuActionAdapter adapterNewWind;
    private MenuActionAdapter adapterNewWindSpeed;
    private View containerAssistWind;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // A missing or null payload closes the page at once, because every later step dereferences
        // the schedule.
        this.airWindSchedule = (NewAirWindSchedule) getData();
        if (airWindSchedule == null) {
            finish();
            return;
        }

        containerAssistWind = findViewById(R.id.container_assist_wind);
        SuperTitlebar titlebar = findViewById(R.id.titlebar);

        initTimePicker();
        initDatePicker();
        initNewWind();

        titlebar.getRightTV().setOnClickListener(v -> {

            // The custom pane is visible only in custom mode, where no repeat rule has been
            // written yet, so it is built from the week pane here; an empty selection shows a
            // toast and stops the save.
            if (llCustom.getVisibility() == View.VISIBLE) {
                airWindSchedule.setRepeatRule(weekPane.getSelectIndexsString());
                if (TextUtils.isEmpty(airWindSchedule.getRepeatRule())) {
                    MyToast.show(R.string.common_scene_time_repeat_time);
                    return;
                }
            }


            // A null id marks an unsaved schedule, so it is created; otherwise the existing one is
            // updated by id.
            if (airWindSchedule.getId() == null) {//新建

                // ComposeHelper shows a progress dialog during the call and a toast on a failed
                // response; other errors are only logged by Finelog.
                AuxApi.getApi().createAirWindSchedule(airWindSchedule)
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .subscribe(s -> {
                            MyToast.show(R.string.common_save_success);

                            finish();
                        }, Finelog::e);
            } else {
                AuxApi.getApi().editAirWindSchedule(airWindSchedule.getId(), airWindSchedule)
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .subscribe(s -> {
                            MyToast.show(R.string.common_save_success);

                            finish();
                        }, Finelog::e);
            }
        });
    }

    /**
     * Builds the operation list: four options (values 3, 2, 1, 0) when newWindType is 1, otherwise
     * only 2 and 0. Each item starts selected if its value equals the schedule's current
     * deviceOperate.
     */
    private void initNewWind() {
        int newWindType = airWindSchedule.getNewWindType();
        List<MenuAction> actionList = new ArrayList<>();
        if (newWindType == 1) {
            actionList.add(new MenuAction().setName("智慧").setValue("3").setSelected(3 == airWindSchedule.getDeviceOperate()).setOnClickListener(v -> {
                onNewWindClicked(3, actionList);
            }));
            actionList.add(new MenuAction().setName("新风").setValue("2").setSelected(2 == airWindSchedule.getDeviceOperate()).setOnClickListener(v -> {
                onNewWindClicked(2, actionList);
            }));
            actionList.add(new MenuAction().setName("排风").setValue("1").setSelected(1 == airWindSchedule.getDeviceOperate()).setOnClickListener(v -> {
                onNewWindClicked(1, actionList);
            }));
            actionList.add(new MenuAction().setName("关闭").setValue("0").setSelected(airWindSchedule.getDeviceOperate() == 0).setOnClickListener(v -> {
                onNewWindClicked(0, actionList);
            }));
        } else {
            actionList.add(new MenuAction().setName("新风").setValue("2").setSelected(2 == airWindSchedule.getDeviceOperate()).setOnClickListener(v -> {
                onNewWindClicked(2, actionList);
            }));
            actionList.add(new MenuAction().setName("关闭").setValue("0").setSelected(airWindSchedule.getDeviceOperate() == 0).setOnClickListener(v -> {
                onNewWindClicked(0, actionList);
            }));
        }
        RecyclerView recyclerviewNewWind = findViewById(R.id.recyclerview_new_wind);
        recyclerviewNewWind.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerviewNewWind.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 5));
        recyclerviewNewWind.setAdapter(adapterNewWind = new MenuActionAdapter(actionList, requireContext()));

        // Wind speed values 1 to 3 are always offered; value 4 is added only when isGuaDevice is
        // false.
        List<MenuAction> windSpeedList = new ArrayList<>();
        windSpeedList.add(new MenuAction().setName("低风").setValue("1").setSelected(1 == airWindSchedule.getWindSpeed()).setOnClickListener(v -> {
            onWindSpeedClicked(1, windSpeedList);
        }));
        windSpeedList.add(new MenuAction().setName("中风").setValue("2").setSelected(2 == airWindSchedule.getWindSpeed()).setOnClickListener(v -> {
            onWindSpeedClicked(2, windSpeedList);
        }));
        windSpeedList.add(new MenuAction().setName("高风").setValue("3").setSelected(3 == airWindSchedule.getWindSpeed()).setOnClickListener(v -> {
            onWindSpeedClicked(3, windSpeedList);
        }));
        if (!airWindSchedule.isGuaDevice()) {
            windSpeedList.add(new MenuAction().setName("自动").setValue("4").setSelected(4 == airWindSchedule.getWindSpeed()).setOnClickListener(v -> {
                onWindSpeedClicked(4, windSpeedList);
            }));
        }
        RecyclerView recyclerviewWindSpeed = findViewById(R.id.recyclerview_new_wind_speed);
        recyclerviewWindSpeed.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerviewWindSpeed.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 5));
        recyclerviewWindSpeed.setAdapter(adapterNewWindSpeed = new MenuActionAdapter(windSpeedList, requireContext()));

        // The assist-wind section is hidden when the operation value is 0 and shown for any other
        // value.
        containerAssistWind.setVisibility(String.valueOf(airWindSchedule.getDeviceOperate()).equals("0") ? View.GONE : View.VISIBLE);
    }

    /**
     * Marks the clicked value as the only selected item and records whether any flag actually
     * flipped. For example, with values 3,2,1,0 and 2 already selected, clicking 2 leaves changed
     * false, so nothing is refreshed. Clicking 0 sets changed true when item 2 is deselected, then
     * hides the assist section and stores 0.
     */
    private void onNewWindClicked(int operate, List<MenuAction> recyclerviewNewWind) {
        boolean changed = false;
        for (MenuAction action : recyclerviewNewWind) {
            if (action.getValue().equals(String.valueOf(operate))) {
                // Once changed is true it stays true; the loop still runs to the end so that every
                // flag gets reset.
                if (!changed) {
                    changed = !action.isSelected();
                }
                action.setSelected(true);
            } else {
                if (!changed) {
                    changed = action.isSelected();
                }
                action.setSelected(false);
            }
        }
        if (changed) {
            containerAssistWind.setVisibility(String.valueOf(operate).equals("0") ? View.GONE : View.VISIBLE);

            airWindSchedule.setDeviceOperate(operate);
            adapterNewWind.notifyDataSetChanged();
        }
    }

    /**
     * Same single-selection logic as onNewWindClicked, applied to the wind speed list passed in;
     * the schedule's windSpeed is only updated when some flag flipped.
     */
    private void onWindSpeedClicked(int windSpeed, List<MenuAction> recyclerviewNewWind) {
        boolean changed = false;
        for (MenuAction action : recyclerviewNewWind) {
            if (action.getValue().equals(String.valueOf(windSpeed))) {
                if (!changed) {
                    changed = !action.isSelected();
                }
                action.setSelected(true);
            } else {
                if (!changed) {
                    changed = action.isSelected();
                }
                action.setSelected(false);
            }
        }
        if (changed) {
            airWindSchedule.setWindSpeed(windSpeed);

            adapterNewWindSpeed.notifyDataSetChanged();
        }
    }

    /**
     * The picker covers 00:00 to 23:59 without wrapping and starts at the schedule's stored hour
     * and minute.
     */
    private void initTimePicker() {
        TimePicker timePicker = new TimePicker(context, 3);
        timePicker.setRangeStart(0, 0);
        timePicker.setRangeEnd(23, 59);
        timePicker.setCanLoop(false);
        timePicker.setSelectedItem(airWindSchedule.getHourSetting(), airWindSchedule.getMinuteSetting());
        timePicker.setLabel("", "");
        timePicker.setWeightEnable(true);
        timePicker.setTopLineVisible(false);
        timePicker.setLineVisible(false);
        timePicker.setSelectedTextColor(Color.parseColor("#ff3A8AE9"));
        timePicker.setTextSize(28);
        timePicker.setWheelModeEnable(false);
        timePicker.setOnWheelListener(new TimePicker.OnWheelListener() {
            // The wheel passes the shown text, so it is parsed back to an int before it is stored
            // in the schedule.
            @Override
            public void onHourWheeled(int index, String hour) {
                airWindSchedule.setHourSetting(Integer.parseInt(hour));
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
                airWindSchedule.setMinuteSetting(Integer.parseInt(minute));
            }
        });
        LinearLayout llTime = findViewById(R.id.ll_time);
        llTime.addView(timePicker.getContentView());
    }

    /**
     * The five repeat option views; llCustom is also read by the save handler.
     */
    private View repeatCustom, repeatNo, repeatEveryday, repeatTwoWeekend, repeatWorkDay, llCustom;

    /**
     * The four fixed repeat options write their rule at once as comma-separated day numbers 1 to 7
     * and hide the custom pane. The custom option only shows the pane; its rule is built later
     * from weekPane on save.
     */
    private void initDatePicker() {
        repeatCustom = findViewById(R.id.repeat_custom);
        repeatNo = findViewById(R.id.repeat_no);
        repeatEveryday = findViewById(R.id.repeat_everyday);
        repeatTwoWeekend = findViewById(R.id.repeat_two_weekend);
        repeatWorkDay = findViewById(R.id.repeat_work_day);
        weekPane = new WeekPane(findViewById(R.id.repeatWeekPane));
        llCustom = findViewById(R.id.ll_custom);
        View llRepeatCustom = findViewById(R.id.ll_repeat_custom);

        repeatNo.setOnClickListener(v -> {
            airWindSchedule.setRepeatRule("");
            llCustom.setVisibility(View.GONE);
            llRepeatCustom.setVisibility(View.VISIBLE);
            changeSelect(0);

        });
        repeatEveryday.setOnClickListener(v -> {
            airWindSchedule.setRepeatRule("1,2,3,4,5,6,7");
            llCustom.setVisibility(View.GONE);
            llRepeatCustom.setVisibility(View.VISIBLE);
            changeSelect(1);

        });
        repeatTwoWeekend.setOnClickListener(v -> {
            airWindSchedule.setRepeatRule("6,7");
            llCustom.setVisibility(View.GONE);
            llRepeatCustom.setVisibility(View.VISIBLE);
            changeSelect(2);

        });
        repeatWorkDay.setOnClickListener(v -> {
            airWindSchedule.setRepeatRule("1,2,3,4,5");
            changeSelect(3);

            llCustom.setVisibility(View.GONE);
            llRepeatCustom.setVisibility(View.VISIBLE);
        });
        repeatCustom.setOnClickListener(v -> {
            llCustom.setVisibility(View.VISIBLE);
            llRepeatCustom.setVisibility(View.GONE);
            changeSelect(4);

        });
        if (airWindSchedule.getRepeatRule() != null) {


            // Turns the stored rule into the same option index that changeSelect uses, so the
            // matching option is highlighted.
            int repeatType = Step1TimeSelectPage.getTimeNum(airWindSchedule.getRepeatRule());
            changeSelect(repeatType);

            // For a custom rule, days numbered from 1 are turned into zero-based week pane
            // indices, e.g. "1,3" gives [0, 2]. Each part must be an integer, or parseInt throws.
            if (repeatType == 4) {
                String[] split = airWindSchedule.getRepeatRule().split(",");


                ArrayList<Integer> weekList = new ArrayList<>();
                for (String s : split) {

                    weekList.add(Integer.parseInt(s) - 1);
                }
                Finelog.d(weekList.size());
                // The click shows the custom pane and selects option 4 before the saved days are
                // rendered into it.
                repeatCustom.performClick();
                weekPane.render(weekList);
            }

        } else {
            // With no stored rule, "no repeat" is highlighted, but the rule stays null unless an
            // option is tapped.
            changeSelect(0);

        }
    }

    /**
     * Only the view whose index matches is marked selected, so exactly one repeat option is
     * highlighted for indices 0 to 4.
     */
    protected void changeSelect(int position) {
        this.position = position;
        repeatNo.setSelected(position == 0);
        repeatEveryday.setSelected(position == 1);
        repeatTwoWeekend.setSelected(position == 2);
        repeatWorkDay.setSelected(position == 3);
        repeatCustom.setSelected(position == 4);
    }


    @Override
    public boolean onBackPressedSupport() {
        // An unsaved new schedule asks for confirmation before leaving: confirm finishes the page
        // and cancel does nothing. Returning true consumes the back press.
        if (airWindSchedule.getId() == null) {

            DialogNewUtils.showCommonDialog(context, "放弃预约", R.string.common_device_fresh_out_remid, true,
                    this::finish, () -> {

                    });
            return true;
        }

        // An existing schedule falls back to the default back handling without a prompt.
        return false;
    }


    @Override
    public int getlayout() {
        return R.layout.air_wind_timer_page;
    }


}
