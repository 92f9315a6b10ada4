/*
 * Lets the user pick a time of day and a repeat rule for a scene, and writes both back to the
 * SceneViewModel shared at activity scope. onCreate reads the current (rule, time) pair from that
 * view model. onCreateView builds the week pane, the five repeat options and a time wheel, then
 * restores the selection from that pair. Clicks and wheel callbacks update repeatRule, selectHour,
 * selectMinute and position. save joins them into a new pair, stores it in the view model and pops
 * the navigation back stack.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_time;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneViewModel;
import com.elrorel.smarthome.scene.pages.scene.time_detail.comp.WeekPane;
import com.elrorel.widget.pickers.picker.TimePicker;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.Date;

import zz.base.lib.log.Finelog;

public class SelectTimeFragment extends Fragment {

    public WeekPane weekPane;
    public SuperTitlebar superTitlebar;

    private View repeatCustom;
    private View llCustom;

    private View repeatNo;
    private View repeatEveryday;
    private View repeatTwoWeekend;
    private View repeatWorkDay;

    /**
     * Comma-separated day numbers such as "6,7", or "" for no repeat; for the custom option it is
     * replaced from the week pane only inside save.
     */
    private String repeatRule;
    /**
     * The "hour:minute" string read from the view model; it is used only to seed the time wheel.
     */
    private String repeatTime;

    protected SceneViewModel viewModel;

    protected TimePicker picker;

    /**
     * Hour and minute kept as strings, as the wheel reports them; save joins them with ":" and
     * adds no zero padding.
     */
    protected String selectHour;
    protected String selectMinute;

    /**
     * Index of the selected option, 0 to 4, matching getTimeNum; it stays -1 until changeSelect
     * first runs.
     */
    protected int position = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope makes this the same view model instance as the page that opened this one,
        // so that page can read the result after popBackStack.
        viewModel = new ViewModelProvider(requireActivity()).get(SceneViewModel.class);
        viewModel.updateEditStatus();
        Pair<String, String> pair = viewModel.getSelectedTime();

        // A null pair becomes two empty strings, so the later isNotEmpty check and getTimeNum see
        // "no repeat" instead of null.
        if (pair != null) {
            repeatRule = pair.first;
            repeatTime = pair.second;
        } else {
            repeatRule = "";
            repeatTime = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scene_page_time_detail1, container, false);
        // Pads the header by the status bar height so the title bar sits below the status bar.
        view.findViewById(R.id.head_view).setPadding(0, SystemBarHelper.getStatusBarHeight(requireContext()), 0, 0);
        weekPane = new WeekPane(view.findViewById(R.id.repeatWeekPane));
        superTitlebar = view.findViewById(R.id.titlebar);
        // FILL_AND_STROKE with a stroke width of 1 draws the centre title thicker than the plain
        // fill.
        superTitlebar.getCenterTV().getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        superTitlebar.getCenterTV().getPaint().setStrokeWidth(1);


        weekPane.weekInfo.subscribe(pair -> {

        });

        repeatCustom = view.findViewById(R.id.repeat_custom);
        llCustom = view.findViewById(R.id.ll_custom);

        repeatNo = view.findViewById(R.id.repeat_no);
        repeatEveryday = view.findViewById(R.id.repeat_everyday);
        repeatTwoWeekend = view.findViewById(R.id.repeat_two_weekend);
        repeatWorkDay = view.findViewById(R.id.repeat_work_day);

        // Each preset option sets the rule directly, collapses the custom week pane and shows the
        // custom row again.
        repeatNo.setOnClickListener(v -> {
            repeatRule = "";
            llCustom.setVisibility(View.GONE);
            repeatCustom.setVisibility(View.VISIBLE);
            changeSelect(0);
        });
        repeatEveryday.setOnClickListener(v -> {
            repeatRule = "1,2,3,4,5,6,7";
            llCustom.setVisibility(View.GONE);
            repeatCustom.setVisibility(View.VISIBLE);
            changeSelect(1);
        });
        repeatTwoWeekend.setOnClickListener(v -> {
            repeatRule = "6,7";
            llCustom.setVisibility(View.GONE);
            repeatCustom.setVisibility(View.VISIBLE);
            changeSelect(2);
        });
        repeatWorkDay.setOnClickListener(v -> {
            repeatRule = "1,2,3,4,5";
            changeSelect(3);
            llCustom.setVisibility(View.GONE);
            repeatCustom.setVisibility(View.VISIBLE);
        });
        // Choosing custom leaves repeatRule unchanged; save reads the days from the week pane
        // instead.
        repeatCustom.setOnClickListener(v -> {

            llCustom.setVisibility(View.VISIBLE);
            repeatCustom.setVisibility(View.GONE);
            changeSelect(4);
        });

        // The title bar's right text acts as the save button.
        superTitlebar.getRightTV().setOnClickListener(v -> {
            save();
        });


        picker = new TimePicker(requireActivity(), 3);
        int hour;
        int minute;

        // For example, "07:30" splits into hour 7 and minute 30; a part that is not a number makes
        // parseInt throw NumberFormatException.
        if (TextUtils.isNotEmpty(repeatTime) && repeatTime.contains(":")) {
            String[] spl = repeatTime.split(":");
            hour = Integer.parseInt(spl[0]);
            minute = Integer.parseInt(spl[1]);
            picker.setSelectedItem(hour, minute);
        } else {
            // With no stored time, the wheel falls back to the current local hour and minute.
            Date date = new Date(System.currentTimeMillis());
            hour = date.getHours();
            minute = date.getMinutes();
        }
        // Seeds the selection so that saving without touching the wheel still gives a time, e.g. 7
        // and 30 become "7:30".
        selectHour = hour + "";
        selectMinute = minute + "";
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);

        picker.setCanLoop(false);
        picker.setSelectedItem(hour, minute);
        picker.setLabel("", "");
        picker.setWeightEnable(true);
        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#ff1878eb"));
        picker.setTextSize(28);
        picker.setWheelModeEnable(false);

        // Wheel moves replace the seeded values with the strings the picker passes in.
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
        View v = picker.getContentView();
        LinearLayout linearLayout = view.findViewById(R.id.ll_time);
        linearLayout.addView(v);

        // getTimeNum maps the stored rule to an option, e.g. "6,7" gives 2 and "1,3" gives 4
        // (custom).
        if (repeatRule != null) {

            int num = getTimeNum(repeatRule);
            changeSelect(num);
            //自定义
            if (num == 4) {
                // Each day number is lowered by 1 for the week pane, so "1,3" renders as [0, 2];
                // an entry that is not a number throws.
                String[] split = repeatRule.split(",");
                Finelog.d(split.length);
                ArrayList<Integer> datas = new ArrayList<>();
                for (String repeat : split) {
                    datas.add(Integer.parseInt(repeat) - 1);
                }
                Finelog.d(datas.size());
                weekPane.render(datas);
            }

        } else {
            changeSelect(0);
        }

        return view;
    }


    /**
     * Marks exactly one of the five options as selected. Only position 4 also expands the week
     * pane; the preset click handlers collapse it themselves.
     */
    protected void changeSelect(int position) {
        this.position = position;
        repeatNo.setSelected(position == 0);
        repeatEveryday.setSelected(position == 1);
        repeatTwoWeekend.setSelected(position == 2);
        repeatWorkDay.setSelected(position == 3);
        if (position == 4) {
            llCustom.setVisibility(View.VISIBLE);
            repeatCustom.setVisibility(View.GONE);
        }
        repeatCustom.setSelected(position == 4);
    }

    private void save() {

        // Only the custom option reads the week pane; with no day chosen it shows a toast and
        // returns without saving or leaving the page.
        if (position == 4) {
            repeatRule = weekPane.getSelectIndexsString();
            if (TextUtils.isEmpty(repeatRule)) {
                MyToast.show(R.string.common_scene_time_repeat_time);
                return;
            }
        }

        // The saved pair is (rule, "hour:minute").
        Pair<String, String> stringStringPair = new Pair<>(repeatRule, selectHour + ":" + selectMinute);
        viewModel.setSelectedTime(stringStringPair);
        Navigation.findNavController(getView()).popBackStack();
    }


    /**
     * Uses exact string matching, so any rule other than the three presets and "" counts as custom
     * (4), including a reordered "7,6"; a null rule throws NullPointerException in the string
     * switch.
     */
    public static int getTimeNum(String repeatRule) {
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
