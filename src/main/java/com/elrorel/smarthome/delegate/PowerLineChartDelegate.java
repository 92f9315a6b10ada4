/*
 * Drives the power consumption chart screen. initWidget binds the chart, the day/month/year
 * selector buttons, the date label and the totals panel into public fields that callers use
 * directly. setDateText and setTotalElc then fill the date label and the totals summary. Both
 * write to views looked up in initWidget, so they need it to have run first.
 */
package com.elrorel.smarthome.delegate;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.base.BaseDelegate;
import com.elrorel.smarthome.base.BaseViewTitle2;
import com.elrorel.smarthome.bean.ElectricityConsumption;
import com.elrorel.smarthome.widget.ControlChartView;
import com.flyco.roundview.RoundTextView;

import java.util.List;

public class PowerLineChartDelegate extends BaseDelegate<BaseViewTitle2> {

    public ControlChartView chartView;
    public LinearLayout lly_day_month_year_select;
    public RoundTextView tvDay;
    public RoundTextView tvMonth;
    public RoundTextView tvYear;
    public TextView tvDate;
    public TextView tv_total_title;
    public LinearLayout lly_total;
    public TextView tvTips;
    @Override
    public int getRootLayoutId() {
        return R.layout.view_control_chart_line;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Each lookup is cast to its expected widget type, so a different view type under that id
        // in the layout fails here with a ClassCastException.
        lly_day_month_year_select = (LinearLayout) rootView.findViewById(R.id.lly_day_month_year_select);
        chartView = (ControlChartView) rootView.findViewById(R.id.chart_view);
        tvDay = (RoundTextView) rootView.findViewById(R.id.tv_day);
        tvMonth = (RoundTextView) rootView.findViewById(R.id.tv_month);
        tvYear = (RoundTextView) rootView.findViewById(R.id.tv_year);
        tvDate = (TextView) rootView.findViewById(R.id.tv_date);
        tv_total_title = (TextView) rootView.findViewById(R.id.tv_total_title);
        lly_total = (LinearLayout) rootView.findViewById(R.id.lly_total);
        tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
        initBaseTitleBar(zz.base.lib.R.string.power_user_chart_title);
    }

    public void hideTotal() {

    }
    public void showTotal() {

    }
    /**
     * The year is always shown, and month and day are added only when non-null. Year "X", month
     * "Y" and a null day give "X年Y月". A null year prints as "null年".
     */
    public void setDateText( String year, String month, String day) {
        String date = year + "年" ;
        if(month != null) {
            date += month + "月";
        }

        if (day != null) {
            date += day + "日";
        }
        tvDate.setText(date);
    }

    /**
     * Adds up only the positive concave, plane and rush readings over every entry, so zero or
     * negative readings are skipped rather than subtracted. An empty list shows all four fields as
     * 0.
     */
    public void setTotalElc(int type, List<ElectricityConsumption> list) {
        float total = 0;
        float concave = 0;
        float rush = 0;
        float plane = 0;
        for(ElectricityConsumption elc : list)
        {
            if(elc.getConcave()>0){
                total += elc.getConcave();
                concave += elc.getConcave();
            }

            if(elc.getPlane()>0){
                total += elc.getPlane();
                plane += elc.getPlane();
            }

            if(elc.getRush()>0){
                total += elc.getRush();
                rush += elc.getRush();
            }
        }

        // The int cast truncates each float sum, so concave 1.6 plus rush 2.7 shows a total of 4,
        // not 5.
        setTextViewText(R.id.tv_power_total_year, (int) total+"");
        setTextViewText(R.id.tv_concave,  (int) concave + "");
        setTextViewText(R.id.tv_rush,  (int) rush + "");
        setTextViewText(R.id.tv_plane,  (int) plane + "");

        // A type of 1, 2 or 3 picks the day, month or year title, and any other value leaves the
        // previous title text in place.
        if(type == 1){
            tv_total_title.setText("日用电总量：");
        }

        if(type == 2){
            tv_total_title.setText("月用电总量：");
        }

        if(type == 3){
            tv_total_title.setText("年用电总量：");
        }
    }


}
