/*
 * Loads a device's daily usage report and its paged control log for a screen, and can clear that
 * log. setArgument must run first. It stores the Bundle from which every request reads deviceId
 * (and did), and it sets both query dates to today. Day-report responses are turned into display
 * strings and percentage changes against yesterday before they are posted to deviceDayReport.
 * Control-log pages are posted unchanged to controlRecord. All network calls are bound to the
 * given Fragment's destroy event.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.os.Bundle;
import android.text.format.Time;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.ControlRecordResp;
import com.elrorel.smarthome.bean.DeviceDayReportResp;
import com.velrodex.rxlife1.RxLife;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class ControlRecordViewModel extends BaseViewModel {
    /**
     * Zero-based page index of the control log. requestDeviceControlLog advances or resets it, and
     * rolls it back when a next-page request fails.
     */
    private int page = 0;
    public boolean supportUsePower;
    /**
     * Dates in yyyy-MM-dd form. The dashes are removed before the dates are sent as the log's date
     * range.
     */
    public String currentStartDate;
    public String currentEndDate;
    public Bundle argument;
    public MutableLiveData<DeviceDayReportResp> deviceDayReport = new MutableLiveData<>();
    public MutableLiveData<ControlRecordResp> controlRecord = new MutableLiveData<>();

    public void setArgument(Bundle argument) {
        this.argument = argument;
        Time time = new Time();
        time.setToNow();
        // android.text.format.Time counts months from 0, hence the +1, so the first month is
        // formatted as "01". Both dates start as today, so the first log query covers a single
        // day.
        currentEndDate = currentStartDate = String.format(Locale.PRC, "%02d", (time.year)).concat("-") + String.format(Locale.PRC, "%02d", (time.month + 1)).concat("-") + String.format(Locale.PRC, "%02d", (time.monthDay));
    }

    public void requestDeviceDayReport(Fragment fragment) {
        if (argument == null) {
            return;
        }
        String deviceId = argument.getString("deviceId", "");
        String did = argument.getString("did", "");
        supportUsePower = argument.getBoolean("supportUsePower", false);
        // Either identifier is enough for the day report. A request is skipped only when both are
        // missing or empty.
        if (deviceId.isEmpty() && did.isEmpty()) {
            return;
        }
        AuxApi.getApi().getDeviceDayReport(deviceId, did)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindOnDestroy())
                .subscribe(this::parseDayReportData);
    }

    /**
     * Fills the response's UI fields in place for use time, on/off count and power use. For each
     * it sets today's value as text, whether a change percentage is shown, the sign of the change
     * from signum, and the rounded size of the change.
     */
    private void parseDayReportData(DeviceDayReportResp resp) {
        if (resp == null) {
            return;
        }
        resp.setUITodayUsePeriod(String.valueOf(resp.getTodayUseTime()));
        resp.setUITodayOnOffTime(String.valueOf(resp.getTodayOnOffNumber()));
        resp.setUITodayUsePower(String.valueOf(resp.getTodayElectricityConsumption()));

        // A zero yesterday value would make the division below fail, so the percentage is hidden
        // instead.
        if (resp.getYesterdayUseTime().compareTo(BigDecimal.ZERO) == 0) {
            //昨日数据为零 百分比不显示
            resp.setUIUsePeriodShouldShow(false);
        } else {
            //百分比的算法：
            // （今日-昨日）*100 除以 昨日的
            resp.setUIUsePeriodShouldShow(true);
            BigDecimal abs = resp.getTodayUseTime().subtract(resp.getYesterdayUseTime());
            resp.setUIUsePeriodSign(abs.signum());
            BigDecimal diff = abs.multiply(new BigDecimal(100));
            // The division keeps the dividend's scale and rounds away from zero. Then abs and
            // setScale(0, UP) give a whole number. Example: today 1 and yesterday 3 give -200 / 3
            // = -67, shown as "67%" with sign -1.
            BigDecimal percent = diff.divide(resp.getYesterdayUseTime(), RoundingMode.UP).abs().setScale(0, RoundingMode.UP);
            resp.setUIUsePeriodPercentage(String.valueOf(percent).concat("%"));
        }

        if (resp.getYesterdayOnOffNumber() == 0) {
            resp.setUIOnOffShouldShow(false);
        } else {
            resp.setUIOnOffShouldShow(true);
            // The counts are ints, wrapped in BigDecimal so that the same percentage rule applies.
            // Example: today 5 and yesterday 4 give 100 / 4 = 25, shown as "25%" with sign 1.
            BigDecimal abs = new BigDecimal(resp.getTodayOnOffNumber()).subtract(new BigDecimal(resp.getYesterdayOnOffNumber()));
            resp.setUIOnOffSign(abs.signum());
            BigDecimal diff = abs.multiply(new BigDecimal(100));
            BigDecimal percent = diff.divide(new BigDecimal(resp.getYesterdayOnOffNumber()), RoundingMode.UP).abs().setScale(0, RoundingMode.UP);
            resp.setUIOnOffTimePercentage(String.valueOf(percent).concat("%"));
        }

        //用电量百分比
        if (resp.getYesterdayElectricityConsumption().compareTo(BigDecimal.ZERO) == 0) {
            //昨日数据为零 百分比不显示
            resp.setUIUsePowerShouldShow(false);
        } else {
            //百分比的算法：
            // （今日-昨日）*100 除以 昨日的
            resp.setUIUsePowerShouldShow(true);
            BigDecimal abs = resp.getTodayElectricityConsumption().subtract(resp.getYesterdayElectricityConsumption());
            resp.setUIUsePowerSign(abs.signum());
            BigDecimal diff = abs.multiply(new BigDecimal(100));
            BigDecimal percent = diff.divide(resp.getYesterdayElectricityConsumption(), RoundingMode.UP).abs().setScale(0, RoundingMode.UP);
            resp.setUIUsePowerPercentage(String.valueOf(percent).concat("%"));
        }
        // LiveData.setValue must run on the main thread, so the response pipeline has to deliver
        // here on that thread.
        deviceDayReport.setValue(resp);
    }

    /**
     * start true loads the next page, and false restarts at page 0. The callback gets true
     * whenever the request ends, on success or failure, so callers can end their loading state
     * either way.
     */
    public void requestDeviceControlLog(Fragment fragment, boolean start, boolean noProgress, Action1<Boolean> callback) {
        if (argument == null) {
            return;
        }
        String deviceId = argument.getString("deviceId", "");
        if (deviceId.isEmpty()) {
            return;
        }
        if (start) {
            page = page + 1;
        } else {
            page = 0;
        }
        // A progress dialog is built only when noProgress is true. Otherwise
        // ComposeHelper.response receives null.
        IProgressImpl progress = null;
        if (noProgress) {
            progress = new IProgressImpl(fragment.requireContext());
        }
        // Asks for 20 entries per page between the two dates, each sent in yyyyMMdd form.
        AuxApi.getApi().getControlList(deviceId, page, 20, currentStartDate.replace("-", ""), currentEndDate.replace("-", ""))
                .compose(ComposeHelper.response(progress, new OnToastDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // Undoes the increment so that a retry asks for the same page again.
                        if (start) {
                            page = page - 1;
                        }
                        if (callback != null) {
                            callback.call(true);
                        }
                    }
                }))
                .compose(RxLife.with(fragment).bindOnDestroy())
                .subscribe(resp -> {
                    if (callback != null) {
                        callback.call(true);
                    }
                    // A null page is not posted, so observers keep the list they already have.
                    if (resp != null) {
                        controlRecord.setValue(resp);
                    }
                });
    }

    /**
     * Clears the whole control log of the device named in the Bundle. A success toast is shown and
     * the callback runs only after the server call succeeds.
     */
    public void requestDeleteControlLog(Fragment fragment, Action0 callback) {
        if (argument == null) {
            return;
        }
        String deviceId = argument.getString("deviceId", "");
        if (deviceId.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        AuxApi.getApi().deleteControlLog(params)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindOnDestroy())
                .subscribe(resp -> {
                    MyToast.show(R.string.common_delete_success);
                    if (callback != null) {
                        callback.call();
                    }
                });
    }

}
