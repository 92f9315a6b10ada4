/*
 * Shows the device's two-point heating curve as an editable line chart and writes edits back into
 * the curve bean held by the shared view model. onFinishedCreate reads both heating points from
 * the bean, clamps them to fixed axis ranges and builds the chart. initEditDiy has to run first,
 * because it creates dataX and dataY. The chart's callback stores the four edited values as
 * strings in the same bean and raises hasChangeLiveData. Apart from the fixed axis values, the
 * heating bean fields and the true flag, the logic matches the cooling page.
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

public class HeatHumpHotChartPage extends BaseAuxPage<AutoTempAddCureViewModel, FragmentHeatHumpChartBinding> {

    private LineChartView1 lineChartView;
    /**
     * Each list holds two entries: index 0 is point C1 and index 1 is point C2.
     */
    private ArrayList<Integer> dataX, dataY;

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
        // Integer.valueOf throws NumberFormatException if any heating field is null or not a whole
        // number, and the page then fails to build.
        HeatPumpSmartTcCurveBean segmentBean = viewModel.diyAddDto.getCurveBean();
        dataX = new ArrayList<>();
        dataY = new ArrayList<>();
        dataX.add(Integer.valueOf(segmentBean.getHeatTao_C1()));
        dataY.add(Integer.valueOf(segmentBean.getHeatTsetAC_C1()));
        dataX.add(Integer.valueOf(segmentBean.getHeatTao_C2()));
        dataY.add(Integer.valueOf(segmentBean.getHeatTsetAC_C2()));
    }

    // 初始化折线图所需的数据
    public void initLineView() {
        //x轴对应环境温度集合,y轴对应设定温度集合
        List<Integer> listX = new ArrayList<>();
        // The first and last entries bound the clamp below, so each list must stay ascending.
        listX.add(-35);
        listX.add(-21);
        listX.add(-7);
        listX.add(7);
        listX.add(21);
        listX.add(35);
        List<Integer> listY = new ArrayList<>();
        listY.add(25);
        listY.add(32);
        listY.add(39);
        listY.add(46);
        listY.add(53);
        listY.add(60);
        int minAmbientTemp = listX.get(0);
        int maxAmbientTemp = listX.get(listX.size() - 1);
        int minTemp = listY.get(0);
        int maxTemp = listY.get(listY.size() - 1);
        //创建在正常区间内的临时数据
        for (int i = 0; i < dataX.size(); i++) {
            // Clamps x into [-35, 35], so -40 becomes -35 and 50 becomes 35. The bean itself is
            // untouched until the chart reports an edit.
            dataX.set(i, Math.max(minAmbientTemp, Math.min(maxAmbientTemp, dataX.get(i))));
        }
        for (int i = 0; i < dataY.size(); i++) {
            // Clamps y into [25, 60]. For example, 20 becomes 25 and 65 becomes 60.
            dataY.set(i, Math.max(minTemp, Math.min(maxTemp, dataY.get(i))));
        }
        //绘制表格图形
        bindingView.sleepLineRlt.removeAllViews();
        // The callback fetches the bean again from the view model and overwrites all four heating
        // fields at once.
        lineChartView = new LineChartView1(context, bindingView.sleepLineRlt, dataX, dataY, listX, listY, true,
                (heatTao_C1, heatTsetAC_C1, heatTao_C2, heatTsetAC_C2) -> {
                    HeatPumpSmartTcCurveBean segmentBean = viewModel.diyAddDto.getCurveBean();
                    segmentBean.setHeatTao_C1(String.valueOf(heatTao_C1));
                    segmentBean.setHeatTsetAC_C1(String.valueOf(heatTsetAC_C1));
                    segmentBean.setHeatTao_C2(String.valueOf(heatTao_C2));
                    segmentBean.setHeatTsetAC_C2(String.valueOf(heatTsetAC_C2));
                    // Raised on every callback, even when the values are unchanged.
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
