/*
 * Shows electricity consumption as a horizontally scrolling chart: a fixed Y-axis view beside a
 * RecyclerView whose items each draw one page of up to pieceSize readings. addValues splits the
 * readings into pages in mValues, while allValues keeps the flat list that the tooltip indexes and
 * getMax scans. setEmptyValues instead fills both lists with placeholder readings for a 24-slot,
 * days-of-month or 12-slot layout. getMax supplies one shared axis top to the Y-axis and to every
 * page. onFinishInflate must run before any method that touches cclyvYData or adapter, because it
 * looks up the one and creates the other; setTimeBucket and setDeviceType take effect on pages
 * bound after them.
 */
package com.elrorel.smarthome.widget;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.baseadapter.BaseRecyclerViewAdapter;
import com.dormelor.baseadapter.BaseViewHolderImpl;
import com.dormelor.utils.DisplayUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.DateChart;
import com.elrorel.smarthome.bean.ElectricityConsumption;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

public class ControlChartView extends RelativeLayout {

    public static final int MODE_MONTH_YEAR = 2;
    public static final int MODE_DAY = 1;
    /**
     * Read only when a page is bound: MODE_DAY together with a nonzero deviceType lets pages show
     * the peak and valley bands.
     */
    public int mode = MODE_MONTH_YEAR;
    ControlChartLineYView cclyvYData;
    RecyclerView rvChart;
    BaseRecyclerViewAdapter<List<ElectricityConsumption>> adapter;
    /**
     * Largest number of readings per page; addValues starts a new page at every index that is a
     * multiple of it.
     */
    int pieceSize = 31;
    /**
     * Passed to every bound page; setEmptyValues sets it and addValues clears it.
     */
    boolean isNoData = false;
    /**
     * Flat list of all readings across pages; the tooltip reads the total at the picked index from
     * here, and getMax scans it for the largest total.
     */
    List<ElectricityConsumption> allValues = new ArrayList<>();
    /**
     * One entry per RecyclerView item; this list object is handed to the adapter, and the shown
     * code only clears and refills it, never reassigns it.
     */
    List<List<ElectricityConsumption>> mValues = new ArrayList<>();
    /**
     * True only while the scroll state is 1, which RecyclerView uses for a drag in progress.
     */
    boolean isDragging = false;
    /**
     * Number of Y-axis levels; getMax splits the axis into level - 1 equal steps, so it must be at
     * least 2.
     */
    int level = 7;

    /**
     * Each entry is a start and end pair of hour strings parsed by setTimeBucket; null until that
     * method first runs.
     */
    List<String[]> valleyBuckets;
    List<String[]> peakBuckets;
    boolean isNoBuckets;

    public ControlChartView(Context context) {
        super(context);
    }

    public ControlChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlChartView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    int deviceType;

    /**
     * Pushes the rounded maximum to the Y-axis and requests a new layout; pages get the same value
     * from getMax when they are bound.
     */
    public void setMaxValue() {
        cclyvYData.setMaxValue(getMax());
        cclyvYData.requestLayout();
    }

    /**
     * ArrayList.addAll stores the caller's reading objects without copying them, so the midpoint
     * setters below change those objects in place.
     */
    public void addValues(List<ElectricityConsumption> values) {
        allValues.clear();
        mValues.clear();
        isNoData = false;
        allValues.addAll(0, values);

        int size = allValues.size();

        // Split the values into pages of pieceSize; items at page edges keep the midpoint to their neighbour
        List<ElectricityConsumption> item = null;
        for (int i = 0; i < size; i++) {

            ElectricityConsumption eachItem = allValues.get(i);

            // Worked example with 40 readings and pieceSize 31: index 30 closes the first page of
            // 31 after taking the midpoint with index 31; index 31 opens the second page with the
            // midpoint to index 30; index 39 is the last reading, so it closes the second page of
            // 9 with no behind-midpoint.
            if (i % pieceSize == 0) {
                item = new ArrayList();
                // The very first reading has no predecessor, so only later page starts get the
                // front midpoint.
                if (i > 0) {
                    eachItem.setForMidPlane((allValues.get(i - 1).getPlane() + eachItem.getPlane()) / 2);
                    eachItem.setForMidConcave((allValues.get(i - 1).getConcave() + eachItem.getConcave()) / 2);
                    eachItem.setForMidRush((allValues.get(i - 1).getRush() + eachItem.getRush()) / 2);
                }
                item.add(eachItem);
                // Without this, a last reading that opens a new page would never reach the closing
                // branch, and its single-item page would not be added.
                if (i == size - 1) {
                    mValues.add(item);
                }
            } else {
                // Both a page's final slot and the last reading close the current page; an empty
                // input adds no pages at all.
                if (i % pieceSize != pieceSize - 1 && i != size - 1) {
                    item.add(eachItem);
                } else {
                    // The last reading overall has no successor, so it gets no behind-midpoint.
                    if (i != size - 1) {
                        eachItem.setBehindMidPlane((allValues.get(i + 1).getPlane() + eachItem.getPlane()) / 2);
                        eachItem.setBehindMidConcave((allValues.get(i + 1).getConcave() + eachItem.getConcave()) / 2);
                        eachItem.setBehindMidRush((allValues.get(i + 1).getRush() + eachItem.getRush()) / 2);
                    }
                    item.add(eachItem);
                    mValues.add(item);
                }
            }
        }

        // The axis maximum is recomputed from the new readings before the adapter rebinds the
        // pages that read it.
        setMaxValue();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cclyvYData = findViewById(R.id.cclyv_y_data);
        rvChart = findViewById(R.id.rv_chart);
        rvChart.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Each item binds one page from mValues into the ControlChartLineView of item_chart_line.
        adapter = new BaseRecyclerViewAdapter<List<ElectricityConsumption>>(mValues){

            @Override
            protected int bindLayoutId(int viewType) {
                return R.layout.item_chart_line;
            }

            @Override
            protected void initView(List<ElectricityConsumption> list, BaseViewHolderImpl holder) {
                ControlChartLineView cclv_chart = (ControlChartLineView) holder.findViewById(R.id.cclv_chart);
                // Bands are shown only in MODE_DAY for a device type other than 0; otherwise empty
                // lists with the no-bucket flag set to true are passed.
                if(mode == ControlChartView.MODE_DAY && deviceType != 0){
                    Finelog.d("setTImebuckey");
                    cclv_chart.setTimeBuckey(valleyBuckets, peakBuckets,isNoBuckets);
                }else{
                    Finelog.d("setNoTImebuckey");
                    cclv_chart.setTimeBuckey(new ArrayList<String[]>(), new ArrayList<String[]>(),true);
                }

                cclv_chart.setNoData(isNoData);
                cclv_chart.setSize(cclyvYData.getSize());
                cclv_chart.SetValues(list);
                cclv_chart.setMaxValue(getMax());
                LinearLayout rly_value = (LinearLayout) holder.findViewById(R.id.rly_value);
                // The tooltip starts hidden on every bind and becomes visible when a point on the
                // page is picked.
                rly_value.setVisibility(INVISIBLE);
                TextView tv_value_plane = (TextView) holder.findViewById(R.id.tv_value_plane);

                cclv_chart.setOnPitchSelectListener(new ControlChartLineView.OnPitchSelectListener() {
                    @Override
                    public void onPitchSelectListener(int num, PointF point, int size) {
                        rly_value.setVisibility(VISIBLE);
                        
                        // The total is read from allValues at num, and num is compared with
                        // allValues.size() below, so num is treated as a position across all
                        // pages.
                        tv_value_plane.setText("总共："+new DecimalFormat("0.00").format(allValues.get(num).getTotal())+" 度");

                        // A 5dp gap in pixels; at density 3 this is 15px.
                        int intervel = (int) DisplayUtils.dip2px(getContext(), 5);
                        // The first reading's tooltip sits to the right of its point and the last
                        // reading's to the left, so neither runs past the chart's ends.
                        if (num == 0) {
                            rly_value.setTranslationX(point.x+intervel);
                            // With more than 5dp free above the point, the min always yields
                            // point.y minus the height minus 5dp: point.y 100, height 40 and 5dp =
                            // 15px give min(45, 80) = 45, so the box ends 15px above the point;
                            // with less room it is pinned to the top.
                            if (point.y - rly_value.getHeight() > DisplayUtils.dip2px(getContext(), 5)) {
                                rly_value.setTranslationY(Math.min(point.y - rly_value.getHeight() - DisplayUtils.dip2px(getContext(), 5),
                                        Math.max(0, point.y - rly_value.getHeight() / 2)));
                            } else {
                                rly_value.setTranslationY(0);
                            }
                        } else if (num == allValues.size() - 1) {
                            rly_value.setTranslationX(point.x - rly_value.getWidth()-intervel);
                            if (point.y - rly_value.getHeight() > DisplayUtils.dip2px(getContext(), 5)) {
                                rly_value.setTranslationY(Math.min(point.y - rly_value.getHeight() - DisplayUtils.dip2px(getContext(), 5),
                                        Math.max(0, point.y - rly_value.getHeight() / 2)));
                            } else {
                                rly_value.setTranslationY(0);
                            }
                        } else {
                            // Inner readings prefer a box centered 20px above the point; if that
                            // would cross the top, the box goes beside the point at the point's
                            // height, on the right only when the left lacks room.
                            if (point.y - rly_value.getHeight() - 20 > 0) {
                                rly_value.setTranslationX(point.x - rly_value.getWidth() / 2);
                                rly_value.setTranslationY(point.y - rly_value.getHeight() - 20);
                            } else if ((point.x - rly_value.getWidth()-intervel) < 0) {
                                rly_value.setTranslationX(point.x + intervel);
                                rly_value.setTranslationY(point.y);
                            } else {
                                rly_value.setTranslationX(point.x - rly_value.getWidth()-intervel);
                                rly_value.setTranslationY(point.y);
                            }
                        }

                    }
                });
            }
        };
        rvChart.setAdapter(adapter);
        rvChart.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Finelog.d("newState:" + newState);
                isDragging = (newState == 1);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Finelog.d("dx:" + dx);
            }
        });

    }

    /**
     * Changes the step count used by getMax and the Y-axis; the axis maximum is recomputed after
     * the pages are refreshed.
     */
    public void setLevelNum(int size) {
        level = size;
        cclyvYData.setSize(size);
        adapter.notifyDataSet();
        setMaxValue();
    }

    /**
     * The mode parameter is separate from the mode field and does not change it: 1 builds 24 slots
     * labelled 0 to 23, 2 one slot per day of a month labelled from 1, and 3 twelve slots labelled
     * 1 to 12, each as a single page with -1 in the first three constructor values. Any other mode
     * empties allValues but leaves mValues as it was.
     */
    public void setEmptyValues(int mode,int levelNumber,DateChart dateChart) {
        Finelog.d("setEmptyValues");
        cclyvYData.setSize(levelNumber);
        isNoData= true;
        allValues.clear();
        if (mode == 1) {
            mValues.clear();
            List<ElectricityConsumption> items = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                ElectricityConsumption item = new ElectricityConsumption(-1,-1,-1,i+"");
                items.add(item);
                allValues.add(item);
            }

            mValues.add(items);
        }
        if (mode == 2) {
            mValues.clear();
            Time time = new Time();

            if (dateChart == null) {

                time.setToNow();
            }else{
                // DateChart months are one-based while Time counts months from 0, hence the minus
                // one.
                time.set(dateChart.getDay(),dateChart.getMonth()-1,dateChart.getYear());

            }


            // Number of days in the chosen month, for example 29 for a leap-year February.
            int dayMonth = time.getActualMaximum(Time.MONTH_DAY);
            Finelog.d("dayMonth ： "+dayMonth);
            List<ElectricityConsumption> items = new ArrayList<>();
            for (int i = 1; i <= dayMonth; i++) {
                ElectricityConsumption item = new ElectricityConsumption(-1,-1,-1,i+"");
                items.add(item);
                allValues.add(item);
            }
            mValues.add(items);
        }
        if (mode == 3) {
            mValues.clear();

            List<ElectricityConsumption> items = new ArrayList<>();
            for (int i = 1; i < 13; i++) {
                ElectricityConsumption item = new ElectricityConsumption(-1,-1,-1,i+"");
                items.add(item);
                allValues.add(item);
            }
            mValues.add(items);
        }
        setMaxValue();
        invalidate();
        adapter.notifyDataSet();
    }


    public int getMode() {
        return mode;
    }

    /**
     * 设置时间分段的模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * Expects "peak|valley", each side a list of start,end ranges joined by '_'; for example
     * "8,12_17,21|0,6" yields peak ranges 8-12 and 17-21 and valley range 0-6. Null, empty or
     * "0,0|0,0" sets the no-bucket flag and leaves both lists empty. Other input must contain '|',
     * or reading the second part throws. Both lists are replaced on every call.
     */
    public void setTimeBucket(String oriValley){
        valleyBuckets = new ArrayList<>();
        peakBuckets = new ArrayList<>();

        isNoBuckets = false;

        if(oriValley == null || oriValley.isEmpty() || TextUtils.equals(oriValley,"0,0|0,0")){
            isNoBuckets = true;
        }else{

            String peak = oriValley.split("\\|")[0];
            String valley = oriValley.split("\\|")[1];
            Finelog.d(valley);
            Finelog.d(peak);

            String[] valleyCell = valley.split("_");
            String[] peakCell = peak.split("_");

            for(String cell : valleyCell){
                valleyBuckets.add(cell.split(","));
            }

            for(String cell: peakCell){
                peakBuckets.add(cell.split(","));
            }

            Finelog.json(new Gson().toJson(valleyBuckets));
            Finelog.json(new Gson().toJson(peakBuckets));
        }

    }

    /**
     * Ranges include both ends, and an end of 0 counts as 24, so a 22,0 range matches indexes 22
     * to 24. Null or empty buckets give false; a non-numeric bound makes Integer.parseInt throw.
     */
    public boolean inValleyBucket(int index){
        if (valleyBuckets == null || valleyBuckets.size() == 0) {
            return false;
        }
        for(String[] cell : valleyBuckets){
            int min = Integer.parseInt(cell[0]);
            int max;
            if(Integer.parseInt(cell[1]) == 0){
                max = 24;
            }else{
                max = Integer.parseInt(cell[1]);
            }

            if(index >= min && index <= max) return true;
        }

        return false;
    }


    /**
     * Same range rules as inValleyBucket, applied to the peak ranges.
     */
    public boolean inPeakBucket(int index){
        if (peakBuckets == null || peakBuckets.size() == 0) {
            return false;
        }

        for(String[] cell : peakBuckets){
            int min = Integer.parseInt(cell[0]);
            int max;
            if(Integer.parseInt(cell[1]) == 0){
                max = 24;
            }else{
                max = Integer.parseInt(cell[1]);
            }
            if(index >= min && index <= max) return true;
        }

        return false;
    }

    /**
     * Rounds the largest total up to a multiple of level - 1, never below level - 1, so each of
     * the level - 1 axis steps is a whole number.
     */
    public int getMax(){
        if(allValues.size() ==0){
            return level-1;
        }
        float maxPlane = level-1;
        int value = level-1;

        for(ElectricityConsumption item:allValues){
            if(maxPlane < item.getTotal()){
                maxPlane = item.getTotal();
            }
        }
        Finelog.d("计算的最大值为："+maxPlane+",份数："+(level-1));

        // The cast applies to maxPlane before the division: with level 7 and a largest total of
        // 20.5, 20 / 6 = 3, the remainder 2.5 adds one step, giving 4 and a maximum of 24; a total
        // of 18 gives exactly 3 steps and 18.
        int pelSize = (int) maxPlane/(level-1);
        if((maxPlane%(level-1))!=0)
            pelSize+=1;
        Finelog.d("计算的每份："+pelSize);


        value = pelSize*(level-1);
        Finelog.d("重新计算的最大值："+(float) value);
        return value;
    }

    /**
     * Zero hides the peak and valley bands on pages bound afterwards; the value is read only at
     * bind time.
     */
    public void setDeviceType(int deviceType){
        this.deviceType = deviceType;
    }
}
