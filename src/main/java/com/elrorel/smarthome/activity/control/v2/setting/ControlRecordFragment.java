/*
 * Shows one device's daily usage report and a paged control log that can be filtered by date.
 * onCreate hands the fragment arguments to the view model and starts both requests.
 * onFinishedCreate wires the views and observes the view model's deviceDayReport and controlRecord
 * data, which drive updateDeviceDayReport and updateDeviceControlLog. Pull-to-refresh, load-more
 * and the search button all call requestDeviceControlLog with different flags. The search range
 * comes from viewModel.currentStartDate and currentEndDate as yyyy-MM-dd strings, which the date
 * picker dialog writes. The delete-all action is offered only when the userTag argument is 0.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.device.MyToast;
import com.dormelor.utils.ViewUtils;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.ControlRecordResp;
import com.elrorel.smarthome.bean.DeviceDayReportResp;
import com.elrorel.smarthome.databinding.FragmentControlRecordBinding;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.RefreshFooter;
import com.elrorel.widget.RefreshHeader;

import java.util.List;
import java.util.Locale;

public class ControlRecordFragment extends BaseAuxPage<ControlRecordViewModel, FragmentControlRecordBinding> {

    private ControlRecordAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_control_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must reach the view model before the requests below. onFinishedCreate also
        // reads viewModel.argument for isBLDevice and userTag.
        viewModel.setArgument(getArguments());
        viewModel.requestDeviceDayReport(this);
        viewModel.requestDeviceControlLog(
                this,
                false,
                true,
                null
        );
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        ViewUtils.setStrokeWidth(bindingView.tvTitle, 1.2f);
        bindingView.containerUsePower.setVisibility(viewModel.supportUsePower ? View.VISIBLE : View.GONE);
        bindingView.containerTitle.setOnClickListener(v -> showHideDatePicker());
        bindingView.llDatePickerEmpty.setOnClickListener(v->showHideDatePicker());
        bindingView.containerStartTime.setOnClickListener(v -> showDatePickerDialog(true));
        bindingView.containerEndTime.setOnClickListener(v -> showDatePickerDialog(false));
        bindingView.tvSearch.setOnClickListener(v -> searchControlRecord());
        bindingView.btnBack.setOnClickListener(v -> context.onBackPressed());
        // With no isBLDevice argument, the default false keeps the day report visible.
        bindingView.containerDayReport.setVisibility(viewModel.argument.getBoolean("isBLDevice", false) ? View.GONE : View.VISIBLE);
        // A missing userTag defaults to 1, which hides delete-all. Only an explicit 0 shows it.
        bindingView.btnDeleteAll.setVisibility(viewModel.argument.getInt("userTag", 1) == 0 ? View.VISIBLE : View.GONE);
        bindingView.btnDeleteAll.setOnClickListener(v -> showDeleteControlLogDialog());
        // The empty view shows until a page with content arrives in updateDeviceControlLog.
        bindingView.llEmpty.setVisibility(View.VISIBLE);
        bindingView.refreshLayout.setRefreshHeader(new RefreshHeader(context));
        bindingView.refreshLayout.setRefreshFooter(new RefreshFooter(context));
        // Refresh passes false for both flags and ends the spinner with success whatever value the
        // callback receives.
        bindingView.refreshLayout.setOnRefreshListener(refreshLayout -> viewModel.requestDeviceControlLog(
                this,
                false,
                false,
                success -> refreshLayout.finishRefresh(true)
        ));
        // Load-more is the only caller that passes true as the first flag. Its spinner ends the
        // same way as refresh.
        bindingView.refreshLayout.setOnLoadMoreListener(refreshLayout -> viewModel.requestDeviceControlLog(
                this,
                true, false,
                success -> refreshLayout.finishLoadMore(true)
        ));

        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        bindingView.recyclerView.setLayoutManager(manager);
        adapter = new ControlRecordAdapter();
        bindingView.recyclerView.setAdapter(adapter);

        // Both observers are bound to this fragment's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.deviceDayReport.observe(this, this::updateDeviceDayReport);
        viewModel.controlRecord.observe(this, this::updateDeviceControlLog);
    }

    /**
     * The three metrics follow the same pattern. A should-show flag of false hides the whole
     * percentage container. A sign of 0 shows only the unchanged label. A positive sign shows the
     * percentage in green with the rise icon, and a negative one uses red with the decline icon.
     */
    private void updateDeviceDayReport(DeviceDayReportResp resp) {
        // 使用时段
        bindingView.tvUsePeriod.setText(resp.getUITodayUsePeriod());
        // 开关次数
        bindingView.tvOnOffTime.setText(resp.getUITodayOnOffTime());
        // 使用电量
        bindingView.tvUsePower.setText(resp.getUITodayUsePower());

        // 使用时段
        if (!resp.isUIUsePeriodShouldShow()) {
            bindingView.containerUsePeriodPercentage.setVisibility(View.GONE);
        } else {
            bindingView.containerUsePeriodPercentage.setVisibility(View.VISIBLE);
            if (resp.getUIUsePeriodSign() == 0) {
                bindingView.tvUsePeriodPercentage.setVisibility(View.GONE);
                bindingView.imvUsePeriodPercentage.setVisibility(View.GONE);
                bindingView.tvUsePeriodUnchanged.setVisibility(View.VISIBLE);
            } else {
                bindingView.tvUsePeriodPercentage.setVisibility(View.VISIBLE);
                bindingView.imvUsePeriodPercentage.setVisibility(View.VISIBLE);
                bindingView.tvUsePeriodUnchanged.setVisibility(View.GONE);

                bindingView.tvUsePeriodPercentage.setText(resp.getUIUsePeriodPercentage());
                bindingView.tvUsePeriodPercentage.setTextColor(getResources().getColor(resp.getUIUsePeriodSign() > 0 ? com.elrorel.widget.R.color.color_primary_green : com.elrorel.widget.R.color.color_primary_red));
                bindingView.imvUsePeriodPercentage.setImageResource(resp.getUIUsePeriodSign() > 0 ? com.elrorel.widget.R.mipmap.common_icon_rise : com.elrorel.widget.R.mipmap.common_icon_decline);
            }
        }

        // 开关次数
        if (!resp.isUIOnOffShouldShow()) {
            bindingView.containerOnOffTimePercentage.setVisibility(View.GONE);
        } else {
            bindingView.containerOnOffTimePercentage.setVisibility(View.VISIBLE);
            // This is the same sign handling as the usage period block, applied to the on/off
            // count.
            if (resp.getUIOnOffSign() == 0) {
                bindingView.tvOnOffTimePercentage.setVisibility(View.GONE);
                bindingView.imvOnOffTimePercentage.setVisibility(View.GONE);
                bindingView.tvOnOffTimeUnchanged.setVisibility(View.VISIBLE);
            } else {
                bindingView.tvOnOffTimePercentage.setVisibility(View.VISIBLE);
                bindingView.imvOnOffTimePercentage.setVisibility(View.VISIBLE);
                bindingView.tvOnOffTimeUnchanged.setVisibility(View.GONE);

                bindingView.tvOnOffTimePercentage.setText(resp.getUIOnOffTimePercentage());
                bindingView.tvOnOffTimePercentage.setTextColor(getResources().getColor(resp.getUIOnOffSign() > 0 ? com.elrorel.widget.R.color.color_primary_green : com.elrorel.widget.R.color.color_primary_red));
                bindingView.imvOnOffTimePercentage.setImageResource(resp.getUIOnOffSign() > 0 ? com.elrorel.widget.R.mipmap.common_icon_rise : com.elrorel.widget.R.mipmap.common_icon_decline);
            }
        }

        // 使用电量
        if (!resp.isUIUsePowerShouldShow()) {
            bindingView.containerUsePowerPercentage.setVisibility(View.GONE);
        } else {
            bindingView.containerUsePowerPercentage.setVisibility(View.VISIBLE);
            // This is the same sign handling again, applied to power usage.
            if (resp.getUIUsePowerSign() == 0) {
                bindingView.tvUsePowerPercentage.setVisibility(View.GONE);
                bindingView.imvUsePowerPercentage.setVisibility(View.GONE);
                bindingView.tvUsePowerUnchanged.setVisibility(View.VISIBLE);
            } else {
                bindingView.tvUsePowerPercentage.setVisibility(View.VISIBLE);
                bindingView.imvUsePowerPercentage.setVisibility(View.VISIBLE);
                bindingView.tvUsePowerUnchanged.setVisibility(View.GONE);

                bindingView.tvUsePowerPercentage.setText(resp.getUIUsePowerPercentage());
                bindingView.tvUsePowerPercentage.setTextColor(getResources().getColor(resp.getUIUsePowerSign() > 0 ? com.elrorel.widget.R.color.color_primary_green : com.elrorel.widget.R.color.color_primary_red));
                bindingView.imvUsePowerPercentage.setImageResource(resp.getUIUsePowerSign() > 0 ? com.elrorel.widget.R.mipmap.common_icon_rise : com.elrorel.widget.R.mipmap.common_icon_decline);
            }
        }
    }

    private void updateDeviceControlLog(ControlRecordResp resp) {
        // An empty page 0 switches to the empty view. An empty later page leaves the rows already
        // shown untouched.
        if (resp.getContent()==null || resp.getContent().size() <= 0) {
            if (resp.getPage() == 0) {
                bindingView.llEmpty.setVisibility(View.VISIBLE);
                bindingView.llData.setVisibility(View.GONE);
            }
        } else {
            bindingView.llEmpty.setVisibility(View.GONE);
            bindingView.llData.setVisibility(View.VISIBLE);
            List<ControlRecordResp.ControlRecord> list = resp.getContent();
            adapter.updateData(list, resp.getPage());
            int total = resp.getTotal();
            // getListSize counts records only, not date headers, so it compares directly with the
            // server total. For example, with a total of 25, page 0 brings 20 and page 1 brings 5.
            // Then 25 >= 25 and load-more is switched off.
            if (adapter.getListSize() >= total) {
                bindingView.refreshLayout.finishLoadMoreWithNoMoreData();
            } else if (resp.getPage() == 0) {
                bindingView.refreshLayout.setNoMoreData(false);
            }
        }
    }

    private void showDeleteControlLogDialog() {
        new CancelConfirmDialog(requireContext())
                .setContent(getString(R.string.confirm_delete_control_log))
                .setConfirm("确认", () -> {

                    // The callback passed here re-requests the day report and resets the list to
                    // the empty state without another log request.
                    viewModel.requestDeleteControlLog(this, () -> {
                        viewModel.requestDeviceDayReport(this);
                        adapter.clearData();
                        bindingView.llEmpty.setVisibility(View.VISIBLE);
                        bindingView.llData.setVisibility(View.GONE);
                    });

                })
                .setCancel("取消", null)
                .show();
    }


    private void searchControlRecord() {
        // Dropping the dashes from yyyy-MM-dd gives an eight-digit yyyyMMdd number whose numeric
        // order matches calendar order. The picker pads month and day to two digits, which keeps
        // this comparison valid. Equal dates pass.
        if (Integer.parseInt(viewModel.currentStartDate.replace("-", "")) > Integer.parseInt(viewModel.currentEndDate.replace("-", ""))) {
            MyToast.show(R.string.common_start_later_than_end);
            return;
        }
        // Search uses the same flags as the first load in onCreate, then collapses the date panel.
        viewModel.requestDeviceControlLog(this, false, true, null);
        showHideDatePicker();
    }

    private void showHideDatePicker() {
        // Toggles the date panel, the search button and the expand icon together. For userTag 0,
        // delete-all is hidden while the panel is open and shown again when it closes.
        if (bindingView.containerDatePicker.getVisibility() == View.VISIBLE) {
            bindingView.containerDatePicker.setVisibility(View.GONE);
            bindingView.tvSearch.setVisibility(View.GONE);
            bindingView.imvExpand.setImageResource(com.elrorel.widget.R.mipmap.common_icon_launch);
            if (viewModel.argument.getInt("userTag", 1) == 0) {
                bindingView.btnDeleteAll.setVisibility(View.VISIBLE);
            }
        } else {
            bindingView.containerDatePicker.setVisibility(View.VISIBLE);
            bindingView.tvSearch.setVisibility(View.VISIBLE);
            bindingView.imvExpand.setImageResource(com.elrorel.widget.R.mipmap.common_icon_packup);
            if (viewModel.argument.getInt("userTag", 1) == 0) {
                bindingView.btnDeleteAll.setVisibility(View.GONE);
            }
            // The panel is filled from the view model each time it opens, so earlier picks stay
            // visible.
            bindingView.tvStartTime.setText(viewModel.currentStartDate);
            bindingView.tvEndTime.setText(viewModel.currentEndDate);
        }
    }

    private void showDatePickerDialog(boolean isStart) {
        String title = getResources().getString(isStart ? R.string.common_speech_disturb_start_time : R.string.common_speech_disturb_end_time);
        int year, month, day;
        // Both stored dates must be in yyyy-MM-dd form, because each part is parsed as an int to
        // preset the picker.
        if (isStart) {
            year = Integer.parseInt(viewModel.currentStartDate.split("-")[0]);
            month = Integer.parseInt(viewModel.currentStartDate.split("-")[1]);
            day = Integer.parseInt(viewModel.currentStartDate.split("-")[2]);
        } else {
            year = Integer.parseInt(viewModel.currentEndDate.split("-")[0]);
            month = Integer.parseInt(viewModel.currentEndDate.split("-")[1]);
            day = Integer.parseInt(viewModel.currentEndDate.split("-")[2]);
        }
        DialogUtils.showThreeSelectDialog1(
                context, 2018,
                year,
                month,
                day,
                title,
                "确定",
                chart -> {
                    // Month and day are zero-padded so the string keeps the yyyy-MM-dd shape that
                    // searchControlRecord and this method parse.
                    String date = String.format(Locale.PRC, "%02d", chart.getYear()).concat("-").concat(String.format(Locale.PRC, "%02d", chart.getMonth())).concat("-").concat(String.format(Locale.PRC, "%02d", chart.getDay()));
                    if (isStart) {
                        viewModel.currentStartDate = date;
                        bindingView.tvStartTime.setText(date);
                    } else {
                        viewModel.currentEndDate = date;
                        bindingView.tvEndTime.setText(date);
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page-resume tag pairs with the page-pause call in onPause under the same page name.
        UmengDataTagManager.onPageResume("page_deviceLog");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_deviceLog");
    }


}
