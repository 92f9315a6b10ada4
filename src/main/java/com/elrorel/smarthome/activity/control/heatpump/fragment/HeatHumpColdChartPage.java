/*
 * Shows the device's two-point cooling curve as an editable line chart and writes edits back into
 * the curve bean held by the shared view model. onFinishedCreate first reads both points from the
 * bean into dataX and dataY, then clamps them to the fixed axis ranges and builds the chart.
 * initEditDiy must run before initLineView, or the lists are null. When the chart reports new
 * values, the callback stores them as strings in the same bean and raises hasChangeLiveData.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.http.req.HeatPumpSmartTcCurveBean;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.AutoTempAddCureViewModel;
import com.elrorel.smarthome.databinding.FragmentHeatHumpChartBinding;
import com.elrorel.smarthome.widget.LineChartView1;

import java.util.ArrayList;
import java.util.List;

public class HeatHumpColdChartPage extends BaseAuxPage<AutoTempAddCureViewModel, FragmentHeatHumpChartBinding> {

    private LineChartView1 lineChartView;
    /**
     * Each list holds two entries: index 0 is point C1 and index 1 is point C2.
     */
    private List<Integer> dataX, dataY;

    @Override
    protected int getLayout() {
        return R.layout.fragment_heat_hump_chart;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        initEditDiy();
        initLineView();
    }

    public void initEditDiy() {
        // The bean fields are strings, so Integer.valueOf throws NumberFormatException if any of
        // the four is null or not a whole number.
        HeatPumpSmartTcCurveBean segmentBean = viewModel.diyAddDto.getCurveBean();
        dataX = new ArrayList<>();
        dataY = new ArrayList<>();
        dataX.add(Integer.valueOf(segmentBean.getCoolTao_C1()));
        dataY.add(Integer.valueOf(segmentBean.getCoolTsetAC_C1()));
        dataX.add(Integer.valueOf(segmentBean.getCoolTao_C2()));
        dataY.add(Integer.valueOf(segmentBean.getCoolTsetAC_C2()));
    }

    // 初始化折线图所需的数据
    public void initLineView() {
        //x轴对应环境温度集合,y轴对应设定温度集合
        List<Integer> listX = new ArrayList<>();
        // The clamp below uses the first and last entries of each list as its bounds, so both
        // lists must stay in ascending order.
        listX.add(-5);
        listX.add(6);
        listX.add(17);
        listX.add(28);
        listX.add(39);
        listX.add(50);
        List<Integer> listY = new ArrayList<>();
        listY.add(5);
        listY.add(8);
        listY.add(11);
        listY.add(14);
        listY.add(17);
        listY.add(20);
        int minAmbientTemp = listX.get(0);
        int maxAmbientTemp = listX.get(listX.size() - 1);
        int minTemp = listY.get(0);
        int maxTemp = listY.get(listY.size() - 1);
        //创建在正常区间内的临时数据
        for (int i = 0; i < dataX.size(); i++) {
            // Clamps x into [-5, 50], so 60 becomes 50 and -10 becomes -5. Only the local lists
            // change, and the bean keeps its original values until the chart callback fires.
            dataX.set(i, Math.max(minAmbientTemp, Math.min(maxAmbientTemp, dataX.get(i))));
        }
        for (int i = 0; i < dataY.size(); i++) {
            // Clamps y into [5, 20]. For example, 3 becomes 5 and 25 becomes 20.
            dataY.set(i, Math.max(minTemp, Math.min(maxTemp, dataY.get(i))));
        }
        //绘制表格图形
        bindingView.sleepLineRlt.removeAllViews();
        // The container was emptied just above, so a repeated call replaces the chart instead of
        // stacking a second one. The callback rereads the bean from the view model on every call
        // and overwrites all four cooling fields together.
        lineChartView = new LineChartView1(context, bindingView.sleepLineRlt, dataX, dataY, listX, listY, false,
                (coolTao_C1, coolTsetAC_C1, coolTao_C2, coolTsetAC_C2) -> {
                    HeatPumpSmartTcCurveBean segmentBean = viewModel.diyAddDto.getCurveBean();
                    segmentBean.setCoolTao_C1(String.valueOf(coolTao_C1));
                    segmentBean.setCoolTsetAC_C1(String.valueOf(coolTsetAC_C1));
                    segmentBean.setCoolTao_C2(String.valueOf(coolTao_C2));
                    segmentBean.setCoolTsetAC_C2(String.valueOf(coolTsetAC_C2));
                    // Raised on every callback without comparing the new values with the stored
                    // ones.
                    viewModel.hasChangeLiveData.setValue(true);
                });
        // 将图形绘制到控件上
        bindingView.sleepLineRlt.addView(lineChartView);
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
