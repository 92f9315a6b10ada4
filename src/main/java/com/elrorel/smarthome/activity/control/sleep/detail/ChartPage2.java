/*
 * Reads the sleep-curve settings from the shared SleepViewModel and draws them as two line charts,
 * one for cold and one for hot. onFinishedCreate binds the views, parses both JSON arrays into
 * SleepTimeBean lists and time-keyed maps, builds the chart views from those lists, then calls
 * refresh to push the data again. Each list holds the points in drawing order, and its map holds
 * the same beans keyed by their 1-based time. setColdLineData and setHotLineData rebuild a list to
 * exactly getDefiniteTime points, filling gaps with 26. If the view model holds no
 * SleepDiyDefault, the page finishes.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.finefragment.fragment.BaseFragment;
import com.elrorel.device.VDevice;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SleepDiyDefault;
import com.elrorel.smarthome.bean.SleepTimeBean;
import com.elrorel.smarthome.widget.LineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ChartPage2 extends BaseFragment {
    /**
     * These four fields are filled by ButterKnife through ChartPage2_ViewBinding. initLineView
     * adds the charts into the two inner layouts.
     */
    @BindView(R.id.sleep_line_parent_rlt)
    public RelativeLayout rlt_sleep_parent;
    @BindView(R.id.sleep_line_rlt)
    RelativeLayout rlt_sleep_line;
    @BindView(R.id.sleep_line_parent_rlt1)
    public RelativeLayout rlt_sleep_parent1;
    @BindView(R.id.sleep_line_rlt1)
    RelativeLayout rlt_sleep_line1;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private LineChartView lineChartView;
    private LineChartView lineChartView1;
    private SleepViewModel sleepViewModel;
    private VDevice vDevice;
    private SleepDiyDefault editSleepDiy;
    /**
     * Lists give drawing order. The maps below index the same beans by time so the pad methods can
     * find a point by time.
     */
    List<SleepTimeBean> sleepColdList = new ArrayList<>();
    List<SleepTimeBean> sleepHotList = new ArrayList<>();
    HashMap<Integer, SleepTimeBean> sleepColdData = new HashMap<>();
    HashMap<Integer, SleepTimeBean> sleepHotData = new HashMap<>();

    @Override
    protected void onFinishedCreate() {
        // The view model must be fetched first, because initEditSleepDiy and the later steps read
        // from it.
        sleepViewModel = getViewModel(SleepViewModel.class);
        vDevice = sleepViewModel.vDeviceMutableLiveData.getValue();
        // Views must be bound before initLineView, which adds charts into rlt_sleep_line and
        // rlt_sleep_line1.
        ButterKnife.bind(this, mainView);
        // Parsing runs before initLineView so the charts are built from the filled lists.
        initEditSleepDiy();
        ButterKnife.bind(mainView);
        // A null listener means the charts report no line moves to this page.
        initLineView(null);

        // This check repeats the one in initEditSleepDiy, because that finish only returns from
        // the helper. This one stops before isSmart and refresh run.
        editSleepDiy = sleepViewModel.sleepDiyDefaultLiveData.getValue();
        if (editSleepDiy == null) {
            finish();
            return;
        }
        lineChartView.isSmart = true;
        lineChartView1.isSmart = true;
        refresh();
    }

    /**
     * Rebuilds both charts' data from the current lists. The null checks let it run before
     * initLineView has created the charts. It clears the mask and resets the checked point to -1.
     */
    public void refresh() {
        //冷
        if (lineChartView != null) {
            lineChartView.isMaskShow = false;
            lineChartView.setCheckedPoint(-1);
            List<Integer> lstTime = new ArrayList<>();
            List<Integer> lstValue = new ArrayList<>();
            //设置画图数据
            for (SleepTimeBean sleepTimeBean : sleepColdList) {
                lstTime.add(sleepTimeBean.getTime());
                lstValue.add(sleepTimeBean.getValue());
            }
            // setData takes values first and times second, the opposite order from the
            // LineChartView constructor in initLineView.
            lineChartView.setData(lstValue, lstTime);
        }
        //热
        if (lineChartView1 != null) {
            lineChartView1.isMaskShow = false;
            lineChartView1.setCheckedPoint(-1);
            List<Integer> lstTime = new ArrayList<>();
            List<Integer> lstValue = new ArrayList<>();
            //设置画图数据
            for (SleepTimeBean sleepTimeBean : sleepHotList) {
                lstTime.add(sleepTimeBean.getTime());
                lstValue.add(sleepTimeBean.getValue());
            }
            lineChartView1.setData(lstValue, lstTime);
        }
    }

    /**
     * Appends to the lists without clearing them, so each call adds another set of points. The
     * maps are keyed by time, so their entries are replaced instead.
     */
    public void initEditSleepDiy() {
        SleepDiyDefault editSleepDiy = sleepViewModel.sleepDiyDefaultLiveData.getValue();
        if (editSleepDiy == null) {
            finish();
            return;
        }
        String coldElectricControl = editSleepDiy.getColdElectricControl();
        /*
         * 取出集合的值,裁成数列[{"temperature":"26"},{"temperature":"26"}]
         * 遍历数组装订成SleepTimBean,放入listArray
         * */
        try {
            // Malformed text throws JSONException, which is printed and caught. Points parsed
            // before the error are kept, and the hot array is still parsed.
            JSONArray jsonArray = new JSONArray(coldElectricControl);
            for (int i = 0; i < jsonArray.length(); i++) {
                SleepTimeBean sleepTimeBean = new SleepTimeBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getDouble also accepts numeric strings such as "26" from the example above. The
                // cast truncates, so 26.7 becomes 26.
                int temp = (int) jsonObject.getDouble("temperature");
                sleepTimeBean.setValue(temp);
                sleepTimeBean.setFanLevel(0);
                // Times start at 1, so array index 0 becomes time 1 and index 11 becomes time 12.
                sleepTimeBean.setTime(i + 1);
                sleepColdData.put(sleepTimeBean.getTime(), sleepTimeBean);
                sleepColdList.add(sleepTimeBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The hot curve is parsed the same way into sleepHotList and sleepHotData.
        String hotElectricControl = editSleepDiy.getHotElectricControl();
        /*
         * 取出集合的值,裁成数列[{"temperature":"26"},{"temperature":"26"}]
         * 遍历数组装订成SleepTimBean,放入listArray
         * */
        try {
            JSONArray jsonArray = new JSONArray(hotElectricControl);
            for (int i = 0; i < jsonArray.length(); i++) {
                SleepTimeBean sleepTimeBean = new SleepTimeBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int temp = (int) jsonObject.getDouble("temperature");
                sleepTimeBean.setValue(temp);
                sleepTimeBean.setFanLevel(0);
                sleepTimeBean.setTime(i + 1);
                sleepHotData.put(sleepTimeBean.getTime(), sleepTimeBean);
                sleepHotList.add(sleepTimeBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds sleepColdList with exactly getDefiniteTime points at times 1..n. It reuses parsed
     * beans by time and fills missing times with 26 and fan level 0. Example: n is 3 and times 1
     * and 2 were parsed, so the list becomes 1, 2 and a new time-3 point at 26. Parsed points past
     * n are dropped. The chart is not redrawn until refresh is called.
     */
    public void setColdLineData() {
        SleepDiyDefault editSleepDiy = sleepViewModel.sleepDiyDefaultLiveData.getValue();
        if (editSleepDiy == null) return;
        Finelog.d(sleepColdList);
        sleepColdList.clear();
        // The counter is increased at the end of the body, not in the for header.
        for (int i = 0; i < editSleepDiy.getDefiniteTime(); ) {
            SleepTimeBean sleepTimeBean = sleepColdData.get(i + 1);
            //如果返回值为空的话,自行填补26度
            if (sleepTimeBean == null) {
                SleepTimeBean sleepTimeBean2 = new SleepTimeBean();
                sleepTimeBean2.setFanLevel(0);
                sleepTimeBean2.setTime(i + 1);
                sleepTimeBean2.setValue(26);
                //存下每个点位对应的时间
                sleepColdData.put(i, sleepTimeBean2);
                sleepColdList.add(sleepTimeBean2);
            } else {//如果返回值有,往下走
                sleepColdList.add(sleepTimeBean);
            }
            i++;
        }
        // After the rebuild, the map holds exactly the n kept points, each keyed by its own time.
        sleepColdData.clear();
        for (SleepTimeBean sleepTimeBean : sleepColdList) {
            sleepColdData.put(sleepTimeBean.getTime(), sleepTimeBean);
        }
        Finelog.d(sleepColdList);
    }

    /**
     * Mirrors setColdLineData for the hot curve: it pads or trims sleepHotList to getDefiniteTime
     * points, with 26 as the filler value.
     */
    public void setHotLineData() {
        SleepDiyDefault editSleepDiy = sleepViewModel.sleepDiyDefaultLiveData.getValue();
        if (editSleepDiy == null) return;
        Finelog.d(sleepHotList);
        sleepHotList.clear();
        for (int i = 0; i < editSleepDiy.getDefiniteTime(); ) {
            SleepTimeBean sleepTimeBean = sleepHotData.get(i + 1);
            //如果返回值为空的话,自行填补26度
            if (sleepTimeBean == null) {
                SleepTimeBean sleepTimeBean2 = new SleepTimeBean();
                sleepTimeBean2.setFanLevel(0);
                sleepTimeBean2.setTime(i + 1);
                sleepTimeBean2.setValue(26);
                //存下每个点位对应的时间
                sleepHotData.put(i, sleepTimeBean2);
                sleepHotList.add(sleepTimeBean2);
            } else {//如果返回值有,往下走
                sleepHotList.add(sleepTimeBean);
            }
            i++;
        }
        sleepHotData.clear();
        for (SleepTimeBean sleepTimeBean : sleepHotList) {
            sleepHotData.put(sleepTimeBean.getTime(), sleepTimeBean);
        }
        Finelog.d(sleepHotList);
    }

    /**
     * Creates both chart views from the current lists and adds them to their containers. The cold
     * chart passes false as the fifth argument and the hot chart passes true. Each call adds
     * another pair of chart views.
     */
    public void initLineView(LineChartView.LineMoveListener lineMoveListener) {
        List<Integer> lstTime = new ArrayList<>();
        List<Integer> lstValues = new ArrayList<>();
        for (int i = 0; i < sleepColdList.size(); i++) {
            lstTime.add(sleepColdList.get(i).getTime());
            lstValues.add(sleepColdList.get(i).getValue());
        }
        // context is inherited from BaseFragment.
        lineChartView = new LineChartView(context, rlt_sleep_line, lstTime, lstValues, false, lineMoveListener);
        lineChartView.setEnable1(false);
        lineChartView.setLineColor(R.color.control_blue);
        rlt_sleep_line.addView(lineChartView);

        List<Integer> lstTime1 = new ArrayList<>();
        List<Integer> lstValues1 = new ArrayList<>();
        for (int i = 0; i < sleepHotList.size(); i++) {
            lstTime1.add(sleepHotList.get(i).getTime());
            lstValues1.add(sleepHotList.get(i).getValue());
        }
        lineChartView1 = new LineChartView(context, rlt_sleep_line1, lstTime1, lstValues1, true, lineMoveListener);
        lineChartView1.setEnable1(false);
        lineChartView1.setLineColor(R.color.color_primary_wheat);
        rlt_sleep_line1.addView(lineChartView1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the unbinder so onDestroyView can release the view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null. Calling it again on the same unbinder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public int getlayout() {
        return R.layout.chart_page_two;
    }
}
