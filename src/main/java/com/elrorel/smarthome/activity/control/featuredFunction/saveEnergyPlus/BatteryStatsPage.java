/*
 * Shows one device's energy use as a horizontal bar chart for a week, a month or a year, and lets
 * the user step back through earlier periods. The tab, picker and arrow listeners share three
 * fields: selectTimeUnit, before (how many periods back from now) and selectPosition (the
 * highlighted bar). They change these fields and then call requestData with a period key and a
 * date string built by the get*Time helpers. requestData fetches the chart points and pads them so
 * every weekday, day or month has a bar. It also finds the largest bar total, which scales the
 * bars and the axis labels, and sums energy and minutes into the totals. Tapping a bar fills the
 * detail panel for it, and the adapter must exist before any of this runs.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.PowerCurveData;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.SelectDialog;
import com.elrorel.smarthome.databinding.PageBarreryStatsBindingImpl;
import com.elrorel.smarthome.widget.BarGraphItem;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.RecyclerViewLinearDecoration;
import com.velrodex.rxlife1.RxLife;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import zz.base.lib.log.Finelog;

/**
 * The page argument is the device MAC; every request sends the did of the device found for it.
 */
public class BatteryStatsPage extends BaseAuxPage<NoViewModel, PageBarreryStatsBindingImpl> {

    /**
     * Looked up once in onFinishedCreate; requestData reads its did, so it must be set before the
     * first request.
     */
    private VDevice vDevice;

    /**
     * Largest eco0+eco1 total in the latest response, reset to 0 on each response; bars read it as
     * their scale and the axis labels are fractions of it.
     */
    private Float max;
    /**
     * Built in onFinishedCreate before selectPosition(0) and the first request, both of which call
     * notifyDataSetChanged on it.
     */
    private RecyclerAdapter<PowerCurveData.PowerCureBean> recyclerAdapter;

    //当前周期往前偏移的数量，0为当前周期
    private int before;
    //当前选择周期 0周，1月，2年
    private int selectTimeUnit;
    //当前周期选择项目位置
    private int selectPosition;

    /**
     * Sizes handed to the week and month decorations; int casts truncate, giving 25 and 16.
     */
    private int weekWidth;
    private int monthWidth;
    /**
     * Both decorations are built once and swapped per response; currentDecoration remembers the
     * attached one so it can be removed before the next is added.
     */
    private RecyclerViewLinearDecoration weekDecoration;
    private RecyclerViewLinearDecoration monthDecoration;
    private RecyclerViewLinearDecoration currentDecoration;

    /**
     * Starts on the current week (unit 0, offset 0) with no bar selected (-1).
     */
    public BatteryStatsPage(){
        before=0;
        selectTimeUnit=0;
        selectPosition=-1;
    }

    @Override
    protected int getLayout() {
        return R.layout.page_barrery_stats;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // Horizontal so the bars of a period run left to right and scroll sideways when they don't
        // fit.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        bindingView.recyclerView.setLayoutManager(linearLayoutManager);
        // 27.5-2 and 29.5-13.137 are truncated by the int cast to 25 and 16.
        weekWidth= (int) (27.5f-2f);
        monthWidth= (int) (29.5f-13.137f);
        weekDecoration = new RecyclerViewLinearDecoration(requireContext(), weekWidth);
        monthDecoration = new RecyclerViewLinearDecoration(requireContext(), monthWidth);

        // One row per bar; convert runs on every rebind, so the marker and bar ratio follow
        // selectPosition and max as they stand at that time.
        recyclerAdapter = new RecyclerAdapter<PowerCurveData.PowerCureBean>(R.layout.item_battery_stats1) {
            @Override
            protected void convert(AdapterHelper helper, PowerCurveData.PowerCureBean item, int position) {
                Float electricEco0 = item.getElectricEco0();
                Float electricEco1 = item.getElectricEco1();
                BarGraphItem barGraphItem = helper.getView(R.id.barGraphItem);
                // Hands the bar its eco1 part, its eco0+eco1 total and the shared max from the
                // latest response.
                barGraphItem.setRatio(electricEco1, electricEco0+electricEco1,max);
                // Only the row whose adapter position equals selectPosition shows the marker; -1
                // hides every marker.
                helper.setViewVisibility(R.id.iv_sign,position==selectPosition?View.VISIBLE:View.INVISIBLE);
                helper.setText(R.id.tv_day,item.getText());

                // The position captured here is the bind-time adapter position, stored as the new
                // selection when the bar is tapped.
                helper.setOnClickListener(v -> {
                    // A point with no timestamp can't be labelled with a date, so tapping it
                    // leaves the selection and detail panel as they were.
                    if(item.getTs()==null){
                        return;
                    }
                    selectPosition=position;
                    bindingView.llShowDetail.setVisibility(View.VISIBLE);
                    // Year view shows year and month, month view adds the day, and week view also
                    // appends the weekday name.
                    bindingView.tvSelectDate.setText(getTime(selectTimeUnit,item.getTs()));

                    // "#.00" drops the integer zero below 1, so 0.5 formats as ".50" and the
                    // branch below prefixes "0" to give "0.50"; 3.456 formats as "3.46".
                    DecimalFormat decimalFormat=new DecimalFormat("#.00");
                    if(null==item.getElectricEco0()||item.getElectricEco0()<1){
                        bindingView.tvNormalBattery.setText("0"+decimalFormat.format(item.getElectricEco0()));

                    }else {
                        bindingView.tvNormalBattery.setText(decimalFormat.format(item.getElectricEco0()));
                    }
                    if(null==item.getElectricEco1()||item.getElectricEco1()<1){
                        bindingView.tvEcoBattery.setText("0"+decimalFormat.format(item.getElectricEco1()));

                    }else {
                        bindingView.tvEcoBattery.setText(decimalFormat.format(item.getElectricEco1()));
                    }

                    // Minutes are shown as whole minutes under 60. Under 1440 (one day) they
                    // become hours, e.g. 90 gives "1.50" 小时. From 1440 they become days, e.g. 2880
                    // gives "2.00" 天. Null or 0 shows "0" minutes.
                    Integer normalTime= item.getTimeEco0();
                    if(null==normalTime||normalTime==0){
                        bindingView.tvNormalTime.setText("0");
                        bindingView.tvNormalUnit.setText("分");
                    }else {
                        if(normalTime<60){
                            DecimalFormat decimalFormat1=new DecimalFormat("0");
                            bindingView.tvNormalTime.setText(decimalFormat1.format(normalTime));
                            bindingView.tvNormalUnit.setText("分");
                        }else if(normalTime<1440){
                            bindingView.tvNormalTime.setText(decimalFormat.format(normalTime/60.0f));
                            bindingView.tvNormalUnit.setText("小时");
                        }else {
                            bindingView.tvNormalTime.setText(decimalFormat.format(normalTime/60.0f/24.0f));
                            bindingView.tvNormalUnit.setText("天");
                        }
                    }

                    // Same minute, hour and day scheme as the normal-mode time above, applied to
                    // the eco-mode minutes.
                    Integer ecoTime= item.getTimeEco1();
                    if(null==ecoTime||ecoTime==0){
                        bindingView.tvEcoTime.setText("0");
                        bindingView.tvEcoUnit.setText("分");
                    }else {
                        if(ecoTime<60){
                            DecimalFormat decimalFormat1=new DecimalFormat("0");
                            bindingView.tvEcoTime.setText(decimalFormat1.format(ecoTime));
                            bindingView.tvEcoUnit.setText("分");
                        }else if(ecoTime<1440){
                            bindingView.tvEcoTime.setText(decimalFormat.format(ecoTime/60.0f));
                            bindingView.tvEcoUnit.setText("小时");
                        }else {
                            bindingView.tvEcoTime.setText(decimalFormat.format(ecoTime/60.0f/24.0f));
                            bindingView.tvEcoUnit.setText("天");
                        }
                    }

                    // A full rebind is needed because both the old row (marker off) and the new
                    // row (marker on) change.
                    notifyDataSetChanged();
                });


            }
        };
        bindingView.recyclerView.setAdapter(recyclerAdapter);


        // The page data is cast to a String and used as the MAC key for the device lookup.
        final String udid = (String) getData();
        this.vDevice = VDeviceManager.getVDeviceByMac(udid);
        // Captured once, so the month and year tabs request the period holding the page's creation
        // time, not the time of the tap.
        Date date = new Date();
        // Highlights the week tab and clears any bar selection to match the initial week request
        // at the end of this method.
        selectPosition(0);
        // Tapping the whole chart area clears the selection and hides the detail panel without
        // refetching.
        bindingView.llAll.setOnClickListener(v -> {
            selectPosition=-1;
            recyclerAdapter.notifyDataSetChanged();
            bindingView.llShowDetail.setVisibility(View.GONE);
        });
        // Each option's index equals its number of periods back, because entry 0 is the current
        // period and entry k is k periods back. Week offers ranges 7 to 28 days back, so 0..4.
        // Month lists only earlier months of this year: Calendar.MONTH is 0-based, so in April (3)
        // it lists three months back to January. Year lists the current year, then each earlier
        // year down to 2017.
        bindingView.tvSelectTime.setOnClickListener(v -> {
            ArrayList<String> list = new ArrayList<>();
            if(selectTimeUnit==0){
                list.add("本周");
                list.add(getWeekRange(7));
                list.add(getWeekRange(14));
                list.add(getWeekRange(21));
                list.add(getWeekRange(28));
            }else if(selectTimeUnit==1){
                list.add("本月");
                //只列出本年内已过去的月份
                int curMonth= Calendar.getInstance().get(Calendar.MONTH);
                for(int i=1;i<=curMonth;i++){
                    list.add(getMonthName(i));
                }
            }else{
                list.add("本年");
                int year=Calendar.getInstance().get(Calendar.YEAR);
                for(int i = year-1; i>=2017; i--){
                    list.add(i+"年");
                }
            }
            // The dialog gets the label now shown along with the options, and the emitted value is
            // used as an index into list.
            SelectDialog.showTimeSelect(context,list,bindingView.tvSelectTime.getText().toString())
                    .subscribe(i -> {
                        // The chosen index becomes the period offset used by the arrow buttons
                        // afterwards.
                        before=i;
                        Finelog.d("before："+ before);
                        bindingView.tvSelectTime.setText(list.get(i));
                        if(selectTimeUnit==0){
                            // Fetches the week whose Monday is before*7 days back; at offset 0 the
                            // next arrow is dimmed, and at 4 (the last option) the previous arrow
                            // is dimmed.
                            requestData("WEEK",getMondayTime(before*7));
                            if(before==0){
                                bindingView.btnAfter.setImageAlpha(100);
                                bindingView.btnBefore.setImageAlpha(255);
                            }else if(before==4){
                                bindingView.btnBefore.setImageAlpha(100);
                                bindingView.btnAfter.setImageAlpha(255);
                            }else {
                                bindingView.btnBefore.setImageAlpha(255);
                                bindingView.btnAfter.setImageAlpha(255);
                            }
                        }else if(selectTimeUnit==1){
                            // At curMonth-before==0 the selection has reached January, the last
                            // option, so the previous arrow is dimmed.
                            requestData("MONTH",getMonthTime(i));
                            int curMonth=Calendar.getInstance().get(Calendar.MONTH);

                            if(before==0){
                                bindingView.btnAfter.setImageAlpha(100);
                                bindingView.btnBefore.setImageAlpha(255);
                            }else if(curMonth-before==0){
                                bindingView.btnBefore.setImageAlpha(100);
                                bindingView.btnAfter.setImageAlpha(255);
                            }else {
                                bindingView.btnBefore.setImageAlpha(255);
                                bindingView.btnAfter.setImageAlpha(255);
                            }
                        }else {
                            requestData("YEAR",getYearTime(i));
                            int year=Calendar.getInstance().get(Calendar.YEAR);
                            if(before==0){
                                bindingView.btnAfter.setImageAlpha(100);
                                bindingView.btnBefore.setImageAlpha(255);
                            }else if(year-before==2017){
                                bindingView.btnBefore.setImageAlpha(100);
                                bindingView.btnAfter.setImageAlpha(255);
                            }else {
                                bindingView.btnBefore.setImageAlpha(255);
                                bindingView.btnAfter.setImageAlpha(255);
                            }
                        }
                    });
        });
        // Resets to the current week: offset 0, next arrow dimmed, selection cleared, axis unit by
        // day, tip hidden.
        bindingView.tvWeek.setOnClickListener(v -> {
            before=0;
            bindingView.btnBefore.setImageAlpha(255);
            bindingView.btnAfter.setImageAlpha(100);
            selectTimeUnit=0;
            selectPosition(0);
            requestData("WEEK",getMondayTime(0));
            bindingView.tvSelectTime.setText("本周");
            bindingView.tvTimeUnit.setText("(日)");
            bindingView.tvTip.setVisibility(View.INVISIBLE);
        });


        // Same reset for the current month; only this view shows the tip.
        bindingView.tvMonth.setOnClickListener(v -> {
            before=0;
            bindingView.btnBefore.setImageAlpha(255);
            bindingView.btnAfter.setImageAlpha(100);
            selectTimeUnit=1;
            selectPosition(1);
            // Formats the creation-time date as yyyyMM, which matches getMonthTime(0) while the
            // month hasn't changed.
            requestData("MONTH",new SimpleDateFormat("yyyyMM").format(date));
            bindingView.tvSelectTime.setText("本月");
            bindingView.tvTimeUnit.setText("(日)");
            bindingView.tvTip.setVisibility(View.VISIBLE);
        });

        // Same reset for the current year; its axis unit is by month.
        bindingView.tvYear.setOnClickListener(v -> {
            before=0;
            bindingView.btnBefore.setImageAlpha(255);
            bindingView.btnAfter.setImageAlpha(100);
            selectTimeUnit=2;
            selectPosition(2);
            requestData("YEAR",new SimpleDateFormat("yyyy").format(date));
            bindingView.tvSelectTime.setText("本年");
            bindingView.tvTimeUnit.setText("(月)");
            bindingView.tvTip.setVisibility(View.INVISIBLE);
        });
        // The page opens in week view at offset 0, so only the next arrow starts dimmed.
        if(selectTimeUnit==0){
            bindingView.btnBefore.setImageAlpha(255);
            bindingView.btnAfter.setImageAlpha(100);
        }
        // Moves one period further back if the limit isn't reached, fetches it and relabels, then
        // dims the previous arrow at the limit. The limit is 4 weeks, January of this year, or
        // 2017. E.g. in week view, offset 3 goes to 4, fetches the Monday 28 days back and dims
        // the previous arrow.
        bindingView.btnBefore.setOnClickListener(v -> {
            if(selectTimeUnit==0){
                if(before<4){
                    before++;

                    requestData("WEEK",getMondayTime(before*7));
                    bindingView.tvSelectTime.setText(getWeekRange(before*7));
                }
                if(before==4){
                    bindingView.btnBefore.setImageAlpha(100);
                }else {
                    bindingView.btnBefore.setImageAlpha(255);
                    bindingView.btnAfter.setImageAlpha(255);
                }
            }else if(selectTimeUnit==1){
                // In March (MONTH 2), offset 0 can step to 1 and then 2; at 2, month-before is 0
                // and the previous arrow is dimmed.
                int month=Calendar.getInstance().get(Calendar.MONTH);
                if((month-before)>0){
                    before++;
                    requestData("MONTH",getMonthTime(before));
                    bindingView.tvSelectTime.setText(getMonthName(before));
                }
                if((month-before)==0){
                    bindingView.btnBefore.setImageAlpha(100);
                }else {
                    bindingView.btnBefore.setImageAlpha(255);
                    bindingView.btnAfter.setImageAlpha(255);
                }
            }else {
                // The label reuses the requested yyyy string with "年" appended.
                int year=Calendar.getInstance().get(Calendar.YEAR);
                if((year-before)>2017){
                    before++;
                    bindingView.btnBefore.setImageAlpha(255);
                    bindingView.btnAfter.setImageAlpha(255);
                    requestData("YEAR",getYearTime(before));
                    bindingView.tvSelectTime.setText(getYearTime(before)+"年");
                }
                if((year-before)==2017){
                    bindingView.btnBefore.setImageAlpha(100);
                }else {
                    bindingView.btnBefore.setImageAlpha(255);
                    bindingView.btnAfter.setImageAlpha(255);
                }
            }
            Finelog.d("before："+ before);
        });
        // Moves one period toward the present while the offset is above 0. At offset 0 the label
        // returns to the "current period" text and the next arrow is dimmed.
        bindingView.btnAfter.setOnClickListener(v -> {
            if(before>0){
                before--;
                Finelog.d("before："+ before);
                if(selectTimeUnit==0){
                    requestData("WEEK",getMondayTime(before*7));
                    if(before==0){
                        bindingView.tvSelectTime.setText("本周");
                    }else {
                        bindingView.tvSelectTime.setText(getWeekRange(before*7));
                    }
                }else if(selectTimeUnit==1){
                    int month=Calendar.getInstance().get(Calendar.MONTH);
                    // Fetches only while the offset still lies within this year's earlier months.
                    if((month-before)>=0){
                        requestData("MONTH",getMonthTime(before));
                        if(before==0){
                            bindingView.tvSelectTime.setText("本月");
                        }else {
                            bindingView.tvSelectTime.setText(getMonthName(before));
                        }
                    }
                }else {
                    requestData("YEAR",getYearTime(before));
                    if(before==0){
                        bindingView.tvSelectTime.setText("本年");
                    }else {
                        bindingView.tvSelectTime.setText(getYearTime(before)+"年");
                    }
                }
            }
            if(before==0){
                bindingView.btnAfter.setImageAlpha(100);
            }else {
                bindingView.btnBefore.setImageAlpha(255);
                bindingView.btnAfter.setImageAlpha(255);
            }
        });
        // First load: the current week, matching the week tab highlighted above.
        requestData("WEEK",getMondayTime(0));
    }

    /**
     * i is the tab index (0 week, 1 month, 2 year). It clears the bar selection and detail panel
     * and marks that tab, but fetches nothing by itself.
     */
    private void selectPosition(int i){
        selectPosition=-1;
        recyclerAdapter.notifyDataSetChanged();
        bindingView.llShowDetail.setVisibility(View.GONE);
        bindingView.tvWeek.setSelected(i==0);
        bindingView.tvMonth.setSelected(i==1);
        bindingView.tvYear.setSelected(i==2);
    }

    /**
     * timeSelect is "WEEK", "MONTH" or "YEAR" with times as yyyyMMdd (the Monday), yyyyMM or yyyy.
     * The selection is cleared first so the detail panel never shows a bar from the previous data
     * set. The response passes through ComposeHelper.response with a progress and a toast-failure
     * handler, and RxLife ties the subscription to the page's destroy. Errors that reach the
     * subscriber are only logged.
     */
    public void requestData(String timeSelect,String times){
        selectPosition=-1;
        recyclerAdapter.notifyDataSetChanged();
        bindingView.llShowDetail.setVisibility(View.GONE);
        AuxApi.getApi().getPowerChartV2(timeSelect,vDevice.getDid(),times)
                .compose(ComposeHelper.response(new IProgressImpl(context),new OnToastDataFail()))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(data -> {
                    List<PowerCurveData.PowerCureBean> powerCurveDatas = data.getPowerCurveDatas();
                    List<PowerCurveData.PowerCureBean> newPowerCurveDatas=new ArrayList<>();
                    // Reset per response so the scale and axis labels never carry over from the
                    // previous period.
                    max=0f;
                    float sumUseBattery = 0;
                    int sumUseTime=0;
                    // With no points, placeholder bars are built: seven weekdays from Monday, one
                    // per day of the month from getDaysInMonth(times), or twelve months. Any other
                    // key leaves the list empty.
                    if(null==powerCurveDatas||powerCurveDatas.size()==0){
                        if(TextUtils.equals("WEEK",timeSelect)){
                            newPowerCurveDatas.add(new PowerCurveData.PowerCureBean("周一"));
                            newPowerCurveDatas.add(new PowerCurveData.PowerCureBean("周二"));
                            newPowerCurveDatas.add(new PowerCurveData.PowerCureBean("周三"));
                            newPowerCurveDatas.add(new PowerCurveData.PowerCureBean("周四"));
                            newPowerCurveDatas.add(new PowerCurveData.PowerCureBean("周五"));
                            newPowerCurveDatas.add(new PowerCurveData.PowerCureBean("周六"));
                            newPowerCurveDatas.add(new PowerCurveData.PowerCureBean("周日"));
                        }else if(TextUtils.equals("MONTH",timeSelect)){
                            //通过times计算该月有几天
                            int daysInMonth = getDaysInMonth(times);
                            for(int i=0;i<daysInMonth;i++){
                                newPowerCurveDatas.add(new PowerCurveData.PowerCureBean((i+1)+""));
                            }
                        }else if(TextUtils.equals("YEAR",timeSelect)){
                            for(int i=0;i<12;i++){
                                newPowerCurveDatas.add(new PowerCurveData.PowerCureBean((i+1)+""));
                            }
                        }
                    }else {
                        // Each point's total feeds the energy sum, minute sum and max, and it is
                        // labelled from its timestamp. WEEK gives a weekday name, MONTH the day of
                        // month (5th gives "5") and YEAR the 1-based month (Calendar.MONTH 0 gives
                        // "1").
                        for(PowerCurveData.PowerCureBean bean:powerCurveDatas){
                            Float electricEco0 = bean.getElectricEco0();
                            Float electricEco1 = bean.getElectricEco1();;
                            float f = electricEco0 + electricEco1;
                            sumUseBattery+=f;
                            sumUseTime+=(bean.getTimeEco0()+bean.getTimeEco1());
                            max=f>max?f:max;
                            bean.setText(TextUtils.equals(timeSelect,"WEEK")?getWeekName(bean.getTs()):(TextUtils.equals(timeSelect,"MONTH")?getMonthName(bean.getTs()):(TextUtils.equals(timeSelect,"YEAR")?getYearName(bean.getTs()):"")));
                        }

                        // Reorders points into fixed Monday-to-Sunday slots by matching labels; a
                        // slot with no point gets a placeholder, and two points with the same
                        // label are both added, so the bar count can exceed seven.
                        if(TextUtils.equals(timeSelect,"WEEK")){
                            List<String> nameList=new ArrayList<>();
                            nameList.add("周一");
                            nameList.add("周二");
                            nameList.add("周三");
                            nameList.add("周四");
                            nameList.add("周五");
                            nameList.add("周六");
                            nameList.add("周日");
                            for(String text:nameList){
                                boolean isAdd=false;
                                for(PowerCurveData.PowerCureBean bean:powerCurveDatas){
                                    if(TextUtils.equals(text,bean.getText())){
                                        newPowerCurveDatas.add(bean);
                                        isAdd=true;
                                    }
                                }
                                if(!isAdd){
                                    newPowerCurveDatas.add(new PowerCurveData.PowerCureBean(text));
                                }
                            }
                        }else if(TextUtils.equals(timeSelect,"MONTH")){

                            //通过times计算该月有几天
                            int daysInMonth = getDaysInMonth(times);
                            for(int i=0;i<daysInMonth;i++){
                                String newTimes=(i+1)+"";
                                boolean isAdd=false;
                                for(PowerCurveData.PowerCureBean bean:powerCurveDatas){
                                    if(TextUtils.equals(newTimes,bean.getText())){
                                        newPowerCurveDatas.add(bean);
                                        isAdd=true;
                                    }
                                }
                                if(!isAdd){
                                    newPowerCurveDatas.add(new PowerCurveData.PowerCureBean(newTimes));
                                }
                            }
                        }else if(TextUtils.equals(timeSelect,"YEAR")){
                            // Twelve slots "1" to "12", filled the same way as the month view.
                            for(int i=0;i<12;i++){
                                String newTimes=(i+1)+"";
                                boolean isAdd=false;
                                for(PowerCurveData.PowerCureBean bean:powerCurveDatas){
                                    if(TextUtils.equals(newTimes,bean.getText())){
                                        newPowerCurveDatas.add(bean);
                                        isAdd=true;
                                    }
                                }
                                if(!isAdd){
                                    newPowerCurveDatas.add(new PowerCurveData.PowerCureBean(newTimes));
                                }
                            }
                        }
                    }

                    // Week uses its own spacing and month and year share the other; removing the
                    // current one first keeps decorations from stacking across requests.
                    if(TextUtils.equals(timeSelect,"WEEK")){
                        bindingView.recyclerView.removeItemDecoration(currentDecoration);
                        currentDecoration=weekDecoration;
                        bindingView.recyclerView.addItemDecoration(currentDecoration);
                    }else {
                        bindingView.recyclerView.removeItemDecoration(currentDecoration);
                        currentDecoration=monthDecoration;
                        bindingView.recyclerView.addItemDecoration(currentDecoration);
                    }
                    recyclerAdapter.setData(newPowerCurveDatas);
                    // "#0.00" keeps the leading zero, so 0.5 shows as "0.50", unlike the detail
                    // panel's "#.00".
                    DecimalFormat decimalFormat=new DecimalFormat("#0.00");
                    // Axis labels are max, 3/4, 1/2 and 1/4 of max, e.g. max 10 gives 10.00, 7.50,
                    // 5.00 and 2.50. With no usage, the fixed labels 8/6/4/2 are shown instead.
                    if(max==0f){
                        bindingView.tvBarrery1.setText("8.00");
                        bindingView.tvBarrery2.setText("6.00");
                        bindingView.tvBarrery3.setText("4.00");
                        bindingView.tvBarrery4.setText("2.00");
                    }else {
                        bindingView.tvBarrery1.setText(decimalFormat.format(max));
                        bindingView.tvBarrery2.setText(decimalFormat.format((max/4*3)));
                        bindingView.tvBarrery3.setText(decimalFormat.format((max/2)));
                        bindingView.tvBarrery4.setText(decimalFormat.format((max/4)));
                    }

                    bindingView.tvUseBattery.setText(decimalFormat.format(sumUseBattery));
                    //时间转换 分,小时,天,月,年
                    Finelog.e("测试-测试","useTimeSum="+sumUseTime);
                    // Thresholds are 60 minutes, 1440 (a day), 43200 (30 days) and 525600 (365
                    // days); a month counts as 30 days and a year as 365. E.g. 50000 minutes is
                    // 50000/43200 ≈ 1.16 月.
                    if(sumUseTime==0){
                        bindingView.tvUseTime.setText("0");
                        bindingView.tvUseTimeUnit.setText("分");
                    }else {
                        if(sumUseTime<60){
                            DecimalFormat decimalFormat1=new DecimalFormat("0");
                            bindingView.tvUseTime.setText(decimalFormat1.format(sumUseTime));
                            bindingView.tvUseTimeUnit.setText("分");
                        }else if(sumUseTime<1440){
                            bindingView.tvUseTime.setText(decimalFormat.format(sumUseTime/60.0f));
                            bindingView.tvUseTimeUnit.setText("小时");
                        }else if(sumUseTime<43200){
                            bindingView.tvUseTime.setText(decimalFormat.format(sumUseTime/60.0f/24.0f));
                            bindingView.tvUseTimeUnit.setText("天");
                        }else if(sumUseTime<525600){
                            bindingView.tvUseTime.setText(decimalFormat.format(sumUseTime/60.0f/24.0f/30.0f));
                            bindingView.tvUseTimeUnit.setText("月");
                        }else {
                            bindingView.tvUseTime.setText(decimalFormat.format(sumUseTime/60.0f/24.0f/365.0f));
                            bindingView.tvUseTimeUnit.setText("年");
                        }
                    }

                    }, e -> Finelog.e(e));

    }


    /**
     * Day is set to 1 before shifting so the month change can't spill past a short month's end. A
     * negative month rolls back into the previous year, e.g. March with i=1 gives February as
     * yyyyMM.
     */
    public String getMonthTime(int i){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)-i);
        return new SimpleDateFormat("yyyyMM").format(calendar.getTimeInMillis());
    }

    /**
     * Same month shift as getMonthTime but formatted as a two-digit month label such as "02月". The
     * int overload gives a month label, while the Long overload below gives a day-of-month number.
     */
    public String getMonthName(int i){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)-i);
        return new SimpleDateFormat("MM月").format(calendar.getTimeInMillis());
    }

    /**
     * Year i back as yyyy, used both as the request parameter and, with "年" appended, as the
     * label.
     */
    public String getYearTime(int i){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,calendar.get(Calendar.YEAR)-i);
        return new SimpleDateFormat("yyyy").format(calendar.getTimeInMillis());
    }



    /**
     * Calendar.DAY_OF_WEEK runs Sunday=1 to Saturday=7. On other days, MONDAY-day lands on this
     * week's Monday. On Sunday, 2-1-7 = -6 reaches the Monday six days earlier, so Sunday counts
     * as the week's last day. Then i more days are subtracted. E.g. Wednesday (4) with i=7 adds
     * 2-4-7 = -9, the previous week's Monday.
     */
    public String getMondayTime(int i){
        Calendar calendar = Calendar.getInstance();
        int day=calendar.get(Calendar.DAY_OF_WEEK);
        if(day!= Calendar.SUNDAY){
            calendar.add(Calendar.DAY_OF_WEEK, (Calendar.MONDAY-day)-i);
        }else {
            calendar.add(Calendar.DAY_OF_WEEK, (Calendar.MONDAY-day-7)-i);
        }
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTimeInMillis());
    }

    /**
     * Finds the same Monday as getMondayTime, then adds six days to reach Sunday and returns
     * "MM/dd-MM/dd".
     */
    public String getWeekRange(int i){
        Calendar calendar = Calendar.getInstance();
        int day=calendar.get(Calendar.DAY_OF_WEEK);
        if(day!= Calendar.SUNDAY){
            calendar.add(Calendar.DAY_OF_WEEK, (Calendar.MONDAY-day)-i);
        }else {
            calendar.add(Calendar.DAY_OF_WEEK, (Calendar.MONDAY-day-7)-i);
        }
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM/dd");
        String start = simpleDateFormat.format(calendar.getTimeInMillis());
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        String end = simpleDateFormat.format(calendar.getTimeInMillis());
        return start+"-"+end;
    }
    /**
     * Unit 2 (year) formats year and month. Units 0 and 1 add the day, and unit 0 also appends the
     * weekday name.
     */
    public String getTime(int timeUnit,long timeStamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        SimpleDateFormat simpleDateFormat;
        if(timeUnit==2){
            simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINESE);
        }else {
            simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
        }
        if (timeUnit==0){
            return simpleDateFormat.format(calendar.getTimeInMillis())+" "+getWeekName(timeStamp);
        }else {
            return simpleDateFormat.format(calendar.getTimeInMillis());
        }
    }
    /**
     * Converts a timestamp to its weekday name; requestData matches these names against the
     * Monday-to-Sunday slots.
     */
    public String getWeekName(long dateInMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        int day=calendar.get(Calendar.DAY_OF_WEEK);
        return getWeekNameByValue(day);
    }


    /**
     * Maps Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday); any other value gives an empty
     * string.
     */
    private String getWeekNameByValue(int dayOfWeek) {
        switch (dayOfWeek) {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
            default:
                return "";
        }
    }

    /**
     * Unpadded day of month, e.g. "5", so it matches the "1".."31" slot labels built in
     * requestData.
     */
    private String getMonthName(Long dateInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Calendar.MONTH is 0-based, so 1 is added to match the "1".."12" slot labels.
     */
    private String getYearName(Long dateInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        return String.valueOf(calendar.get(Calendar.MONTH)+1);
    }



    /**
     * 通过日期字符串获取该月有多少天
     * @param yearMonth 传入的字符串月份，格式yyyyMM，用于计算该月有多少天
     * @return 返回月天数
     */
    public int getDaysInMonth(String yearMonth) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        try {
            Date date = sdf.parse(yearMonth);
            calendar.set(date.getYear(), date.getMonth(), 1);
        } catch (ParseException e) {
            // A string that doesn't parse as yyyyMM falls back to 30 days.
            return 30;
        }
        // getActualMaximum gives the last day number of the month the calendar holds.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Resume and pause report the same page key, so the two calls bracket the time the page is
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengDataTagManager.onPageResume("page_elecStatistics");

    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_elecStatistics");

    }
}
