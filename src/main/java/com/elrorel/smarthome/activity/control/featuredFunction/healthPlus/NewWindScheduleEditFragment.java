/*
 * Edits one fresh-air or purify schedule passed in the arguments and saves it through the view
 * model. The view model parses the bundle in onCreate. onFinishedCreate then binds the view
 * model's LiveData flags to the layout, builds the time wheel and the weekday pane from the
 * schedule's current values, and attaches two horizontal option lists that the view model
 * refreshes through callbacks. Saving first copies the weekday selection into the schedule's
 * repeat rule, and on success shows a toast and closes the activity.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.device.MyToast;
import com.elrorel.adapter.MenuActionAdapter;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentNewWindScheduleEditBinding;
import com.elrorel.smarthome.scene.pages.scene.time_detail.comp.WeekPane;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.RecyclerViewLinearDecoration;
import com.elrorel.widget.pickers.picker.TimePicker;

import java.util.ArrayList;

import zz.base.lib.log.Finelog;

public class NewWindScheduleEditFragment extends BaseAuxPage<NewWindScheduleEditViewModel, FragmentNewWindScheduleEditBinding> {
    private MenuActionAdapter adapterNewWind;
    private MenuActionAdapter adapterNewWindSpeed;
    private WeekPane weekPane;


    @Override
    protected int getLayout() {
        return R.layout.fragment_new_wind_schedule_edit;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //数据异常
        if (!viewModel.initData(getArguments())) {
            Finelog.e(simpleName,"传入bundle有误");
            onReceiveBadArgument();
        }
        // These callbacks read the adapter fields only when they run, and those fields are
        // assigned later in onFinishedCreate. They therefore work only for refreshes that happen
        // after that point.
        viewModel.initNewWind(() -> adapterNewWind.notifyDataSetChanged());
        viewModel.initAssistWind(() -> adapterNewWindSpeed.notifyDataSetChanged());
    }


    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // supportPurify picks both the layout variant and the title. It also turns off the
        // analytics in onResume and onPause.
        bindingView.setSupportPurify(viewModel.supportPurify);
        bindingView.titleBar.setTitle(getString(viewModel.supportPurify ? R.string.purify_schedule : R.string.new_wind_schedule));
        bindingView.titleBar.getRightTV().setOnClickListener(v -> viewModel.save(requireContext(),
                () -> viewModel.airWindSchedule.setRepeatRule(weekPane.getSelectIndexsString()), () -> {
            MyToast.show(R.string.common_save_success);
            requireActivity().finish();
        }));
        // The click handlers only call the view model. These observers push its LiveData flags
        // back into the binding, so the highlighted repeat option follows the view model's state.
        viewModel.newWindClose.observe(this, bindingView::setIsClose);
        bindingView.tvNoRepeat.setOnClickListener(v -> viewModel.selectNoRepeat());
        bindingView.tvEveryday.setOnClickListener(v -> viewModel.selectEveryday());
        bindingView.tvWeekend.setOnClickListener(v -> viewModel.selectWeekend());
        bindingView.tvWorkday.setOnClickListener(v -> viewModel.selectWorkday());
        bindingView.tvCustom.setOnClickListener(v -> viewModel.selectCustom());
        viewModel.selectNoRepeat.observe(this, bindingView::setSelectNoRepeat);
        viewModel.selectEveryday.observe(this, bindingView::setSelectEveryday);
        viewModel.selectWeekend.observe(this, bindingView::setSelectWeekend);
        viewModel.selectWorkday.observe(this, bindingView::setSelectWorkday);
        viewModel.selectCustom.observe(this, bindingView::setSelectCustom);

        initTimePicker();
        initDatePicker();

        bindingView.recyclerviewNewWind.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        bindingView.recyclerviewNewWind.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 5));
        adapterNewWind = new MenuActionAdapter(viewModel.newWindList, requireContext());
        bindingView.recyclerviewNewWind.setAdapter(adapterNewWind);

        bindingView.recyclerviewNewWindSpeed.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        bindingView.recyclerviewNewWindSpeed.addItemDecoration(new RecyclerViewLinearDecoration(requireContext(), 5));
        adapterNewWindSpeed = new MenuActionAdapter(viewModel.assistWindList, requireContext());
        bindingView.recyclerviewNewWindSpeed.setAdapter(adapterNewWindSpeed);
    }

    /**
     * 初始化时间选择部分
     */
    private void initTimePicker() {
        // 3: 24-hour mode
        TimePicker picker = new TimePicker(context, 3);
        picker.setRangeStart(0, 0);//00:00
        picker.setRangeEnd(23, 59);//23:59
        picker.setCanLoop(false);
        // The wheels start at the schedule's stored time; for a new schedule, that is the time the
        // list page built it.
        picker.setSelectedItem(viewModel.airWindSchedule.getHourSetting(), viewModel.airWindSchedule.getMinuteSetting());
        picker.setLabel("", "");
        picker.setWeightEnable(true);
        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#ff3A8AE9"));
        picker.setTextSize(24);
        picker.setWheelModeEnable(false);
        picker.setOnWheelListener(new TimePicker.OnWheelListener() {
            @Override
            public void onHourWheeled(int index, String hour) {
                // The wheel reports its item as text, so the value is parsed back to an int and
                // written straight into the schedule. This listener is the only place the chosen
                // time reaches the schedule.
                viewModel.airWindSchedule.setHourSetting(Integer.parseInt(hour));
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
                viewModel.airWindSchedule.setMinuteSetting(Integer.parseInt(minute));
            }
        });
        bindingView.llTime.addView(picker.getContentView());
    }

    /**
     * 初始化日期选择部分
     */
    private void initDatePicker() {
        weekPane = new WeekPane(bindingView.llCustom);
        // A null rule skips all repeat setup. New schedules from the list page carry an empty
        // string, so they still reach setRepeatRule.
        if (viewModel.airWindSchedule.getRepeatRule() != null) {
            viewModel.setRepeatRule();
            if (Boolean.TRUE.equals(viewModel.selectCustom.getValue())) {
                // Custom rules are stored as comma-separated day numbers starting at 1, while
                // WeekPane takes indices from 0. For example, "1,3,5" renders days 0, 2 and 4.
                String[] arr = viewModel.airWindSchedule.getRepeatRule().split(",");
                ArrayList<Integer> days = new ArrayList<>();
                for (String dayIndex : arr) {
                    days.add(Integer.parseInt(dayIndex) - 1);
                }
                weekPane.render(days);
            }
        }

    }


    @Override
    protected boolean handleBackCallBack() {
        return true;
    }

    @Override
    protected void onBackCalled() {
        // A null id marks a schedule that has not been saved yet. Leaving it shows a discard
        // dialog whose cancel action does nothing, while an existing schedule closes without
        // asking.
        if (viewModel.airWindSchedule.getId() == null) {
            DialogNewUtils.showCommonDialog(context, "放弃预约", R.string.common_device_fresh_out_remid, true, () -> {
                requireActivity().finish();
            }, () -> {
            });
        } else {
            requireActivity().finish();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // As on the list page, analytics are recorded only in fresh-air mode, and onPause repeats
        // the same check.
        if (viewModel != null && !viewModel.supportPurify) {
            UmengDataTagManager.onPageResume("page_freshAirApptSet");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null && !viewModel.supportPurify) {
            UmengDataTagManager.onPagePause("page_freshAirApptSet");
        }
    }


}
