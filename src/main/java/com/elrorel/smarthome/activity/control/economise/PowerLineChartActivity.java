/*
 * Shows a device's electricity use as a chart by day, month or year and lets the user move between
 * periods. Two fields hold the state: dateMode (1, 2 or 3) and dateChart (the selected year,
 * 1-based month and day). The tab, arrow and dialog handlers change them, refresh the date label
 * with setDateText, and then call setVirtual for generated test data when Constant.isVirtual is
 * set, or getDateData otherwise. getDateData copies the state into Constant, then calls the
 * per-mac power endpoints for old devices or the did-based chart request for newer ones; every
 * response or error path either fills the total and chart or falls back to empty values.
 * checkDayOut stops forward moves and mode switches from going past today.
 */
package com.elrorel.smarthome.activity.control.economise;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.base.BaseActivity;
import com.elrorel.smarthome.bean.BLPower;
import com.elrorel.smarthome.bean.BLTodayPower;
import com.elrorel.smarthome.bean.DateChart;
import com.elrorel.smarthome.bean.ElectricityConsumption;
import com.elrorel.smarthome.bean.PowerChartBean;
import com.elrorel.smarthome.delegate.PowerLineChartDelegate;
import com.elrorel.smarthome.utils.DeviceControlCheckHelp;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.statusbar.StatusBarHelp;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class PowerLineChartActivity extends BaseActivity<PowerLineChartDelegate> {
    /**
     * The response callbacks in getDateData read this field when they run, not when the request
     * was sent. A mode switch made before a response arrives therefore changes how that response
     * is drawn.
     */
    int dateMode = 1; // 1 日 ，2 月  ，3年
    /**
     * The month is stored 1-based and converted to Calendar's 0-based month wherever a Calendar is
     * built. sycnDate shares this same object with Constant, so later setter calls are seen there;
     * the day-mode dialog replaces the object instead.
     */
    DateChart dateChart; // 日期
    /**
     * Read from the intent extras in onCreate. It stays null in virtual mode, where getDateData is
     * never reached from onCreate.
     */
    private VDevice vDevice;
    @Override
    protected void initStatusBar() {
        StatusBarHelp.tintStatusBarWhite(this);
    }

    /**
     * X-axis unit label. Each mode switch rewrites it to hours, days or months.
     */
    private TextView xunit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the helper rejects the saved state, the rest of setup is skipped, so the views,
        // date and listeners are never bound.
        if (!DeviceControlCheckHelp.checkSavedInstanceState(this, savedInstanceState)) {
            return;
        }
        xunit = findViewById(R.id.xunit);
        Time t = new Time();
        t.setToNow();
        int nowYear = t.year;
        // Time.month is 0-based, so 1 is added to match the 1-based month that DateChart holds
        // everywhere else.
        int nowMonth = t.month+1;
        int nowDay = t.monthDay;
        dateChart = new DateChart();
        dateChart.setYear(nowYear);
        dateChart.setMonth(nowMonth);
        dateChart.setDay(nowDay);
        dateMode = 1; // 1 日 ，2 月  ，3年
        // Highlights the day tab to match the starting mode before any data is loaded.
        setDateChart(dateMode);
        setDateText();
        String str = "用电量可能因为统计存在误差，数据<font color='#10BFCA'>仅供参考</font>，不作为电费依据。";
        // Html.fromHtml is needed so the font span colours the highlighted phrase instead of
        // showing as raw tags.
        viewDelegate.tvTips.setText(Html.fromHtml(str));
        // In virtual mode the chart is filled from generated data, and the method returns before
        // vDevice is read and before any click listener is attached.
        if (Constant.isVirtual){
           setVirtual();
           return;
       }
        vDevice = new ControlTypeHelper(getIntent().getExtras()).getVDevice();
        // Without a device there is nothing to request, so the chart stays as set above and no
        // listeners are attached.
        if (vDevice==null)
            return;
        getDateData();

        // Seven levels, the same count that every setEmptyValues call in getDateData passes.
        viewDelegate.chartView.setLevelNum(7);
        // The three lly_text_ rows are hidden (space kept, since INVISIBLE is used) for old
        // devices and shown for the rest.
        if (vDevice.isOldDevice()) {
            viewDelegate.setVisibility(R.id.lly_text_peak, View.INVISIBLE);
            viewDelegate.setVisibility(R.id.lly_text_valley, View.INVISIBLE);
            viewDelegate.setVisibility(R.id.lly_text_plane, View.INVISIBLE);
        } else {
            viewDelegate.setVisibility(R.id.lly_text_peak, View.VISIBLE);
            viewDelegate.setVisibility(R.id.lly_text_plane, View.VISIBLE);
            viewDelegate.setVisibility(R.id.lly_text_valley, View.VISIBLE);
        }
        viewDelegate.tvDay.setOnClickListener(view -> toDatChart());
        viewDelegate.tvMonth.setOnClickListener(view -> toMonChart());
        viewDelegate.tvYear.setOnClickListener(view -> toYearChart());
        viewDelegate.tvDate.setOnClickListener(view -> showDateSelectDialog());
        // The arrow buttons are looked up on the delegate's root view, since the delegate exposes
        // no fields for them.
        viewDelegate.rootView.findViewById(R.id.iv_reduce).setOnClickListener(view -> reduceDate());
        viewDelegate.rootView.findViewById(R.id.iv_increase).setOnClickListener(view -> increaseDate());

    }

    /**
     * Builds test consumption data in place of a network request. sycnDate runs first so Constant
     * holds the current date and mode when the list is made. Day mode asks for 23 entries, sets a
     * fixed time-bucket string, device type 1 and chart mode 1. Month mode asks for 15 entries and
     * year mode for 12, both with chart mode 2.
     */
    private void setVirtual() {
        sycnDate();
        List<ElectricityConsumption> list ;
        if (this.dateMode==1) {
            viewDelegate.chartView.setTimeBucket("5,11|15,21");
            list = ElectricityConsumption.getTestOld(this.dateChart, dateMode, 23);
            viewDelegate.chartView.setDeviceType(1);
            viewDelegate.chartView.setMode(1);
        }else if (this.dateMode == 2){
            list = ElectricityConsumption.getTestOld(this.dateChart, dateMode, 15);
            viewDelegate.chartView.setMode(2);

        }else {
            list = ElectricityConsumption.getTestOld(this.dateChart, dateMode, 12);
            viewDelegate.chartView.setMode(2);

        }

        Finelog.d(list);
        viewDelegate.chartView.setLevelNum(7);
        // The same list feeds both the chart and the total, so they always agree.
        viewDelegate.chartView.addValues(list);
        viewDelegate.setTotalElc(this.dateMode, list);

    }

    /**
     * 转到 日 图表
     */
    public void toDatChart() {
        // A tap on the tab that is already active returns at once, so it sends no repeat request.
        if (dateMode == 1)
            return;
        dateMode = 1;
        xunit.setText("(时)");
        setDateChart(dateMode);

        // A day kept from an earlier selection can lie after today. For example, if today is the
        // 10th of the current month and dateChart holds the 25th of that month, checkDayOut
        // returns true and the day is reset to 1.
        if (checkDayOut(dateMode, dateChart)) {
            // 超出当前时间 当前月日
            dateChart.setDay(1);
        }
        setDateText();
        if (Constant.isVirtual) {
            setVirtual();
            return;
        }
        getDateData();
    }

    /**
     * 转到 月 图表
     */
    public void toMonChart() {
        // Month mode ignores the day field for display, so no future-day check is needed here.
        if (dateMode == 2)
            return;
        dateMode = 2;
        xunit.setText("(日)");
        setDateChart(dateMode);
        setDateText();
        if (Constant.isVirtual) {
            setVirtual();
            return;
        }
        getDateData();
    }

    /**
     * 转到 年 图表
     */
    public void toYearChart() {
        // Year mode compares only the year, so no adjustment is needed before the request.
        if (dateMode == 3)
            return;
        dateMode = 3;
        xunit.setText("(月)");
        setDateChart(dateMode);
        setDateText();
        if (Constant.isVirtual) {
            setVirtual();
            return;
        }
        getDateData();
    }

    /**
     * 设置 类型的背景设置
     *
     * @param mode
     */
    private void setDateChart(int mode) {
        int white = Color.parseColor("#ffffff");
        int grey = Color.parseColor("#f7f7f7");
        int blue = Color.parseColor("#ff1878eb");
        int deep_grew = Color.parseColor("#ff666666");

        viewDelegate.tvDay.getDelegate().setBackgroundColor(mode == 1 ? white : grey);
        viewDelegate.tvDay.setTextColor(mode == 1 ? blue : deep_grew);
        viewDelegate.tvMonth.getDelegate().setBackgroundColor(mode == 2 ? white : grey);
        viewDelegate.tvMonth.setTextColor(mode == 2 ? blue : deep_grew);
        viewDelegate.tvYear.getDelegate().setBackgroundColor(mode == 3 ? white : grey);
        viewDelegate.tvYear.setTextColor(mode == 3 ? blue : deep_grew);

    }

    public void showDateSelectDialog() {
        Time t = new Time();
        t.setToNow();
        int nowYear = t.year;
        int nowMonth = t.month;
        int nowDay = t.monthDay;
        // The year list ends no earlier than 2017, so at least 2015 to 2017 are offered even if
        // the device clock reads an earlier year. From 2017 on, the loop adds (current year −
        // 2014) entries. Only the year dialog uses this list.
        int maxyear = Math.max(2017, nowYear);
        ArrayList years = new ArrayList();
        ArrayList months = new ArrayList();
        ArrayList days = new ArrayList();
        for (int i = 0; i <= maxyear - 2015; i++) {
            years.add(i + 2015 + "");
        }
        for (int i = 1; i < 13; i++) {
            months.add(i + "");
        }
        if (dateMode == 1) {   // 年 月 日
            // Day mode opens a year/month/day picker that starts at 2015 and is preset to the
            // current selection. The callback replaces dateChart with the returned object and does
            // not check it against today.
            DialogUtils.showThreeSelectDialog1(this,
                    2015,
                    dateChart.getYear(),
                    dateChart.getMonth(),
                    dateChart.getDay(), "日期", "确定", new Action1<DateChart>() {
                        @Override
                        public void call(DateChart choseDate) {
                            Finelog.d(choseDate);
                            dateChart = choseDate;
                            setDateText();
                            if (Constant.isVirtual) {
                                setVirtual();
                                return;
                            }
                            getDateData();
                        }
                    });
        } else if (dateMode == 2) {

            // Month mode copies only the year and month into the existing dateChart, so the old
            // day is kept for a later switch back to day mode.
            DialogUtils.showTwoSelectDialog(this, "日期", dateChart.getYear(), dateChart.getMonth(), new Action1<DateChart>() {
                @Override
                public void call(DateChart choseDate) {
                    Finelog.d(choseDate);
                    dateChart.setYear(choseDate.getYear());
                    dateChart.setMonth(choseDate.getMonth());
                    setDateText();
                    if (Constant.isVirtual) {
                        setVirtual();
                        return;
                    }
                    getDateData();
                }
            });

        } else if (dateMode == 3) {
            // Year mode copies only the chosen year. The month and day stay as they were.
            DialogUtils.showSelectDialog2(this, years,dateChart.getYear(), "日期", "年", new Action1<DateChart>() {
                @Override
                public void call(DateChart choseDate) {
                    Finelog.d(choseDate);
                    dateChart.setYear(choseDate.getYear());
                    setDateText();
                    if (Constant.isVirtual) {
                        setVirtual();
                        return;
                    }
                    getDateData();
                }
            });
        }
    }

    /**
     * 时间减少
     */
    public void reduceDate() {

        // Calendar months are 0-based, hence getMonth() - 1. Calendar handles month and year
        // borders, so in day mode moving back from day 1 of a month lands on the last day of the
        // month before.
        Calendar calendar = Calendar.getInstance();
        calendar.set(dateChart.getYear(), dateChart.getMonth() - 1, dateChart.getDay());
        Finelog.d(calendar.get(Calendar.YEAR) + " " +
                calendar.get(Calendar.MONTH) + " " +
                calendar.get(Calendar.DAY_OF_MONTH) + " ");
        if (dateMode == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        } else if (dateMode == 2) {
            // Pinning the day to 1 before subtracting a month keeps Calendar from clamping, for
            // example day 31 moving into a 30-day month. The month then changes cleanly.
            dateChart.setDay(1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, -1);
        } else if (dateMode == 3) {
            // 2015 is the earliest year offered, so in year mode the step back stops there and
            // nothing changes.
            if (dateChart.getYear() == 2015)
                return;
            dateChart.setMonth(1);
            dateChart.setDay(1);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.YEAR, -1);
        }
        Finelog.d(calendar.get(Calendar.YEAR) + " " +
                calendar.get(Calendar.MONTH) + " " +
                calendar.get(Calendar.DAY_OF_MONTH) + " ");
        // This bound also covers the day and month modes. Stepping back from day 1 of month 1 of
        // 2015 gives 2014, and the move is dropped.
        if (calendar.get(Calendar.YEAR) < 2015)
            return;
        // The new date is written only after the bound check passes.
        dateChart.setDatefromCalendar(calendar);
        setDateText();
        if (Constant.isVirtual) {
            setVirtual();
            return;
        }
        getDateData();


    }

    /**
     * 时间增加
     */
    public void increaseDate() {
        // Same stepping as reduceDate but forward, and the bound here is today's date rather than
        // 2015.
        Calendar calendar = Calendar.getInstance();
        calendar.set(dateChart.getYear(), dateChart.getMonth() - 1, dateChart.getDay());
        Finelog.d(calendar.get(Calendar.YEAR) + " " +
                calendar.get(Calendar.MONTH) + " " +
                calendar.get(Calendar.DAY_OF_MONTH) + " ");
        if (dateMode == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else if (dateMode == 2) {
            dateChart.setDay(1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1);
        } else if (dateMode == 3) {
            dateChart.setMonth(1);
            dateChart.setDay(1);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.YEAR, 1);
        }
        Finelog.d(calendar.get(Calendar.YEAR) + " " +
                calendar.get(Calendar.MONTH) + " " +
                calendar.get(Calendar.DAY_OF_MONTH) + " ");
        // A local candidate shadows the field, so the step can be tested with checkDayOut before
        // this.dateChart is touched. In day mode, stepping forward from today gives tomorrow,
        // checkDayOut returns true, and the method returns with nothing changed.
        DateChart dateChart = new DateChart();
        dateChart.setDatefromCalendar(calendar);
        if (checkDayOut(dateMode, dateChart)) {
            Finelog.d("超出选择");
            return;
        }
        this.dateChart.setDatefromCalendar(calendar);
        setDateText();
        if (Constant.isVirtual) {
            setVirtual();
            return;
        }
        getDateData();
    }

    private void sycnDate() {
        // Assigns the reference, not a copy, so setter calls on dateChart show through Constant
        // until the object is replaced.
        Constant.dateChart = this.dateChart;
        Constant.dateMode = dateMode;
    }

    /**
     * Passes null for the parts the current mode does not display, so the label shows
     * year/month/day, year/month or year alone.
     */
    public void setDateText() {
        if (dateMode == 1) {
            viewDelegate.setDateText(dateChart.getYear() + "", dateChart.getMonth() + "", dateChart.getDay() + "");
        } else if (dateMode == 2) {
            viewDelegate.setDateText(dateChart.getYear() + "", dateChart.getMonth() + "", null);
        } else if (dateMode == 3) {
            viewDelegate.setDateText(dateChart.getYear() + "", null, null);
        }
    }

    public void getDateData() {
        sycnDate();
        Time t = new Time();
        // Time.set takes a 0-based month. getActualMaximum(MONTH_DAY) then gives the number of
        // days in the selected month, for example 30 for month 4. This value is passed to the
        // new-device conversion.
        t.set(dateChart.getDay() + 1, dateChart.getMonth() - 1, dateChart.getYear());
        int dayMax = t.getActualMaximum(Time.MONTH_DAY);
        // The old-device branch reads the current device's mac, so without a current device the
        // activity closes instead of sending a request.
        if (myApplication.getCurrDevice() == null){
            finish();
            return;
        }
        // Old devices read data from per-mac power endpoints. Newer devices use the did-based
        // power chart request below, and the return ending this branch keeps the two apart.
        if (vDevice.isOldDevice()) { // 旧
            // The device source is passed to the chart before any response so the chart can apply
            // its per-type rules.
            viewDelegate.chartView.setDeviceType(vDevice.getSource());
            if (dateMode == 1) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Builds the selected day as yyyy-MM-dd with zero padding, so it can be compared
                // with today formatted by the same pattern. Month 3 and day 7 become "-03-07".
                String chDate = "" + dateChart.getYear() + "-";
                if (dateChart.getMonth() < 10) {
                    chDate += "0" + dateChart.getMonth() + "-";
                } else {
                    chDate += dateChart.getMonth() + "-";
                }
                if (dateChart.getDay() < 10) {
                    chDate += "0" + dateChart.getDay() + "";
                } else {
                    chDate += dateChart.getDay() + "";
                }
                // A past day is fetched with getBlPower for the "day" period, using dateChart as
                // both range arguments. The current day uses the separate today endpoint.
                if (!simpleDateFormat.format(new Date()).equals(chDate)) {
                    AuxApi.getInstance().getBlPower(this, myApplication.getCurrDevice().getMac(), "day", dateChart, dateChart)
                            .subscribe(new Action1<BLPower>() {
                                @Override
                                public void call(BLPower blPower) {
                                    try {
                                        // An empty list, or a first entry with a null dtval,
                                        // counts as no data: the total is cleared and a 7-level
                                        // empty day chart is drawn.
                                        if (blPower.getList().size() == 0 || blPower.getList().get(0).getDtval() == null) {
                                            // 数据为空
                                            viewDelegate.setTotalElc(dateMode, new ArrayList());
                                            viewDelegate.chartView.setEmptyValues(1, 7, dateChart);
                                        } else {
                                            List<ElectricityConsumption> list = ElectricityConsumption.fromDayBLPower(blPower);
                                            viewDelegate.setTotalElc(dateMode, list);
                                            viewDelegate.chartView.addValues(list);
                                        }
                                        viewDelegate.chartView.setMode(1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        viewDelegate.setTotalElc(dateMode, new ArrayList());
                                        viewDelegate.chartView.setEmptyValues(1, 7, dateChart);
                                    }
                                }
                            }, new MyThrowableAction1() {
                                @Override
                                public void call(Throwable throwable) {
                                    super.call(throwable);
                                    // The views are touched only while the delegate still exists;
                                    // the message of the throwable is shown as a toast.
                                    if (viewDelegate != null) {
                                        MyToast.show(throwable.getMessage());
                                        viewDelegate.setTotalElc(dateMode, new ArrayList());
                                        viewDelegate.chartView.setEmptyValues(1, 7, dateChart);
                                    }
                                }
                            });
                } else {
                    // Today's values come from a mac-only endpoint that takes no date arguments.
                    AuxApi.getInstance().getBlTodayPower(this, myApplication.getCurrDevice().getMac())
                            .subscribe(new Action1<BLTodayPower>() {
                                @Override
                                public void call(BLTodayPower bltodayPower) {
                                    try {
                                        if (bltodayPower.getList().size() == 0 || bltodayPower.getList().get(0).getDtval() == null) {
                                            // 数据为空
                                            viewDelegate.setTotalElc(dateMode, new ArrayList());
                                            viewDelegate.chartView.setEmptyValues(1, 7, dateChart);

                                        } else {
                                            List<ElectricityConsumption> list = ElectricityConsumption.fromDayBLTodayPower(bltodayPower);
                                            Finelog.d(list.size() + "");
                                            viewDelegate.setTotalElc(dateMode, list);

                                            viewDelegate.chartView.addValues(list);
                                        }
                                        viewDelegate.chartView.setMode(1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new MyThrowableAction1() {
                                @Override
                                public void call(Throwable throwable) {
                                    super.call(throwable);
                                    if (viewDelegate != null) {
                                        MyToast.show(throwable.getMessage());
                                        viewDelegate.setTotalElc(dateMode, new ArrayList());
                                        viewDelegate.chartView.setEmptyValues(1, 7, dateChart);

                                    }
                                }
                            });
                }

            } else if (dateMode == 2) {
                // Month mode uses the "month" period with the same date passed as both range
                // arguments.
                AuxApi.getInstance().getBlPower(this, myApplication.getCurrDevice().getMac(), "month", dateChart, dateChart)
                        .subscribe(new Action1<BLPower>() {
                            @Override
                            public void call(BLPower blPower) {
                                // Logs the whole response as JSON before parsing.
                                Finelog.json(new Gson().toJson(blPower));
                                try {
                                    if (blPower.getList().size() == 0 || blPower.getList().get(0).getDtval() == null) {
                                        viewDelegate.setTotalElc(dateMode, new ArrayList());
                                        viewDelegate.chartView.setEmptyValues(2, 7, dateChart);
                                    } else {
                                        // The month conversion also takes dateChart, the only one
                                        // of the three old-device conversions that does.
                                        List<ElectricityConsumption> list = ElectricityConsumption.fromMonthBLPower(blPower, dateChart);
                                        Finelog.d(list);
                                        viewDelegate.setTotalElc(dateMode, list);
                                        viewDelegate.chartView.addValues(list);
                                    }
                                    // Old-device results use chart mode 1 in every period, while
                                    // the did-based branch below uses mode 2 for month and year.
                                    viewDelegate.chartView.setMode(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new MyThrowableAction1() {
                            @Override
                            public void call(Throwable throwable) {
                                super.call(throwable);
                                if (viewDelegate != null) {
                                    MyToast.show(throwable.getMessage());
                                    viewDelegate.setTotalElc(dateMode, new ArrayList());
                                    viewDelegate.chartView.setEmptyValues(2, 7, dateChart);
                                }
                            }
                        });
            } else if (dateMode == 3) {
                // Mode 3 compares only the year, so this resets the day only when the selected
                // year is after the current one.
                if (checkDayOut(dateMode, dateChart)) {
                    dateChart.setDay(1);
                }
                AuxApi.getInstance().getBlPower(this, myApplication.getCurrDevice().getMac(), "year", dateChart, dateChart)
                        .subscribe(new Action1<BLPower>() {
                            @Override
                            public void call(BLPower blPower) {
                                try {
                                    if (blPower.getList().size() == 0 || blPower.getList().get(0).getDtval() == null) {
                                        // 数据为空
                                        viewDelegate.chartView.setEmptyValues(3, 7, dateChart);
                                        viewDelegate.setTotalElc(dateMode, new ArrayList());
                                    } else {
                                        List<ElectricityConsumption> list = ElectricityConsumption.fromYearBLPower(blPower);
                                        Finelog.d(list.size() + "");
                                        viewDelegate.setTotalElc(dateMode, list);
                                        viewDelegate.chartView.addValues(list);
                                    }
                                    viewDelegate.chartView.setMode(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new MyThrowableAction1() {
                            @Override
                            public void call(Throwable throwable) {
                                super.call(throwable);
                                if (viewDelegate != null) {
                                    MyToast.show(throwable.getMessage());
                                    viewDelegate.chartView.setEmptyValues(3, 7, dateChart);
                                    viewDelegate.setTotalElc(dateMode, new ArrayList());
                                }
                            }
                        });
            }
            // Ends the old-device path so the did-based request below is not also sent.
            return;
        }

        String did = vDevice.getDid();
        String time = "";
        String dateType = "";
        if (dateMode == 1) {
            // The did-based API takes a compact time string: yyyyMMdd for day, yyyyMM for month
            // and yyyy for year. %02d pads, so month 3 and day 7 add "0307" after the year.
            time = "" + dateChart.getYear() + String.format("%02d", dateChart.getMonth()) + String.format("%02d", dateChart.getDay());
            dateType = "DAY";
        } else if (dateMode == 2) {
            time = "" + dateChart.getYear() + String.format("%02d", dateChart.getMonth());
            dateType = "MONTH";
        } else if (dateMode == 3) {
            time = "" + dateChart.getYear();
            dateType = "YEAR";
        }

        // 按电量曲线规则设置
        viewDelegate.chartView.setDeviceType(vDevice.getSource());

        // The device id, time string and period type are sent as the request parameters.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("did", did);
        paramMap.put("time", time);
        paramMap.put("dateType", dateType);
        // The response passes through ComposeHelper.response with an OnToastDataFail handler
        // before it reaches the callbacks.
        AuxApi.getApi().getPowerChart(paramMap)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .subscribe(new Action1<PowerChartBean>() {
                    @Override
                    public void call(PowerChartBean powerChartBean) {
                        try {
                            // One conversion serves all three modes; it takes the selected date,
                            // the mode and the month length worked out above.
                            List<ElectricityConsumption> list = ElectricityConsumption.fromYearPowerChartBean(dateChart, dateMode, powerChartBean, dayMax);
                            viewDelegate.setTotalElc(dateMode, list);
                            // Only day mode uses the server's time bucket. An empty bucket hides
                            // the total row, and chart mode 1 is used. Month and year always show
                            // the total and use chart mode 2.
                            if (dateMode == 1) {
                                viewDelegate.chartView.setTimeBucket(powerChartBean.getTimeBucket());
                                if (powerChartBean.getTimeBucket().isEmpty()) {
                                    viewDelegate.hideTotal();
                                } else {
                                    viewDelegate.showTotal();
                                }
                                viewDelegate.chartView.setMode(1);

                            } else {
                                viewDelegate.showTotal();
                                viewDelegate.chartView.setMode(2);
                            }

                            // A null or empty list resets the total and draws a 7-level empty
                            // chart for the current mode. Day mode also hides the total, and the
                            // return skips addValues.
                            if (list == null || list.size() == 0) {
                                if (dateMode == 1) {
                                    viewDelegate.hideTotal();
                                    viewDelegate.setTotalElc(dateMode, new ArrayList());
                                    viewDelegate.chartView.setEmptyValues(1, 7, dateChart);
                                } else if (dateMode == 2) {
                                    viewDelegate.showTotal();
                                    viewDelegate.setTotalElc(dateMode, new ArrayList());
                                    viewDelegate.chartView.setEmptyValues(2, 7, dateChart);
                                } else if (dateMode == 3) {
                                    viewDelegate.showTotal();
                                    viewDelegate.setTotalElc(dateMode, new ArrayList());
                                    viewDelegate.chartView.setEmptyValues(3, 7, dateChart);
                                }
                                return;
                            }
                            viewDelegate.chartView.addValues(list);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            viewDelegate.setTotalElc(dateMode, new ArrayList<>());
                            viewDelegate.chartView.setEmptyValues(dateMode, 7, dateChart);
                        }
                    }
                }, new MyThrowableAction1() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        // On a request error the throwable is shown as a toast, and the total and
                        // chart are reset for the current mode.
                        MyToast.show(throwable);
                        if (dateMode == 1) {

                            viewDelegate.setTotalElc(dateMode, new ArrayList<>());
                            viewDelegate.chartView.setEmptyValues(1, 7, dateChart);
                        } else if (dateMode == 2) {


                            viewDelegate.setTotalElc(dateMode, new ArrayList<>());
                            viewDelegate.chartView.setEmptyValues(2, 7, dateChart);
                        } else if (dateMode == 3) {

                            viewDelegate.setTotalElc(dateMode, new ArrayList<>());
                            viewDelegate.chartView.setEmptyValues(3, 7, dateChart);
                        }

                    }
                });
    }

    /**
     * Compares the given date with today, field by field from the year down, to the precision of
     * the mode: year, month and day for 1; year and month for 2; year only otherwise. Both months
     * are 1-based. If today is day 10 of month 5, day mode returns true for day 11 of month 5,
     * while month mode returns false for any day of month 5.
     */
    public boolean checkDayOut(int dateMode, DateChart dateChart) {
        Time t = new Time();
        t.setToNow();
        int nowYear = t.year;
        int nowMonth = t.month + 1;
        int nowDay = t.monthDay;
        Finelog.json(new Gson().toJson(dateChart));
        Finelog.d(nowYear + "," + nowMonth + "," + nowDay);
        if (dateMode == 1) {
            return dateChart.getYear() > nowYear ||
                    (dateChart.getYear() == nowYear && (dateChart.getMonth() > nowMonth ||
                            (dateChart.getMonth() == nowMonth && dateChart.getDay() > nowDay)));
        } else if (dateMode == 2) {
            return dateChart.getYear() > nowYear ||
                    (dateChart.getYear() == nowYear && dateChart.getMonth() > nowMonth);
        } else {
            return dateChart.getYear() > nowYear;
        }
    }
}
