/*
 * Lets the user shape a sleep curve of per-point temperatures and wind levels for the current
 * device, and saves it as a SleepLine with SleepLinePoint rows. onCreate reads the intent, and
 * initView then fills two parallel arrays, pointsTemp and pointsWind. They hold defaults, the
 * stored points, or the stored points cut or padded to a new count, and are handed to
 * DragLineGraph. Dragging a point replaces the temperature array and sets that point's wind from
 * the level picked in the grid, which WindAdapter highlights. Saving adds or rewrites the line,
 * marks the device's first listed line as used, and closes the screen.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.Settings;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.SleepLine;
import com.norvidor.quadano.db.data.SleepLinePoint;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.db.data.dao.SleepLinePointDao;
import com.norvidor.quadano.view.DragLineGraph;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.blauxparse.BLAuxParse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EditSleepLineActivity extends TitleActivity {

    private DragLineGraph mDragLineGraph;
    private HorizontalScrollView mScrollView = null;
    private GridView mWindGridView;
    private WindAdapter mWindAdapter;
    private SleepLinePointDao sleepLinePointDao;

    /**
     * Mode value that every point query, delete and insert in this screen is filtered by or
     * stamped with; the intent default is 4.
     */
    private int mode;
    /**
     * Number of points shown and saved; the intent default is 24, but edit() overwrites it with
     * the stored point count.
     */
    private int pointsNumber;
    /**
     * One of "add", "edit" or "editTime"; it selects how initView fills the arrays.
     */
    private String addOrEdit;
    private String lineName;

    /**
     * Stays null in "add" mode; the save handler uses that null to choose between inserting a new
     * line and updating this one.
     */
    private SleepLine mSleepLine;

    private BLAuxParse mBlAuxParse;

    /**
     * Currently selected wind level, 0 to 4 once a grid item is tapped. The starting 5 matches no
     * grid position, so nothing is highlighted and drags leave pointsWind unchanged until a level
     * is picked.
     */
    private int wind = 5;
    /**
     * Temperature per point, index i being the point saved with order i + 1; it always has the
     * same length as pointsWind.
     */
    private int[] pointsTemp;
    private int[] pointsWind;
    private ManageDevice mControlDevice;

    /**
     * Set in editSleepLine: true when a new name came in the intent, which makes existing point
     * rows update in place instead of being deleted and recreated.
     */
    private boolean cominfrom_edit_self = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_sleep_line_layout);
        setBackVisible();
        setTitle(R.string.add_sleep_line);

        mBlAuxParse = new BLAuxParse();

        mControlDevice = AuxApplaction.mControlDevice;
        // With no controlled device, nothing is set up. If no activities are tracked it returns at
        // once; otherwise it shows a toast and opens the device list, without finishing itself.
        if (mControlDevice == null) {
            if (AuxApplaction.getInstance().mActivityList.size() == 0) {
                return;
            } else {
                CommonUnit.toastShow(this, R.string._select_another_deivce);
                CommonUnit.toActivity(this, DeviceActivity.class);
            }
        } else {
            lineName = getIntent().getStringExtra("sleepLineName");
            pointsNumber = getIntent().getIntExtra("sleepLinePointsNumber", 24);
            mode = getIntent().getIntExtra("mode", 4);

            addOrEdit = getIntent().getStringExtra("addOrEdit");
            if (addOrEdit != null && addOrEdit.equals("edit")) {
                mSleepLine = (SleepLine) getIntent().getSerializableExtra("sleepLine");
                setTitle(mSleepLine.getName());
            }
            // Views must be found before setListener and before the adapter is attached, and the
            // adapter must exist before initView, whose setWind call goes with the grid highlight.
            findView();
            setListener();
            mWindAdapter = new WindAdapter(this);
            mWindGridView.setAdapter(mWindAdapter);
            initView();
        }
    }

    private void findView() {
        mDragLineGraph = (DragLineGraph) findViewById(R.id.sleep_line_graph);
        mScrollView = (HorizontalScrollView) findViewById(R.id.line_scrollview);
        mWindGridView = (GridView) findViewById(R.id.wind_grilview);
    }

    /**
     * The point arrays are filled first, and the graph width is sized afterwards from
     * pointsNumber, so in "edit" mode the width follows the stored point count.
     */
    private void initView() {
        addOrEdit = getIntent().getStringExtra("addOrEdit");
        if (addOrEdit != null) {
            if (addOrEdit.equals("edit")) {
                mSleepLine = (SleepLine) getIntent().getSerializableExtra("sleepLine");
                setTitle(mSleepLine.getName());
                edit();
            } else if (addOrEdit.equals("editTime")) {
                mSleepLine = (SleepLine) getIntent().getSerializableExtra("sleepLine");
                setTitle(lineName);
                editTime();
            } else if (addOrEdit.equals("add")) {
                // A new line starts flat: every point is 26 with wind level 1.
                pointsTemp = new int[pointsNumber];
                pointsWind = new int[pointsNumber];
                for (int i = 0; i < pointsNumber; i++) {
                    pointsTemp[i] = 26;
                    pointsWind[i] = 1;
                }
                mDragLineGraph.setTempsArray(pointsTemp);
                mDragLineGraph.setPointsWindArray(pointsWind);
            }
            ViewGroup.LayoutParams layoutParams = mDragLineGraph.getLayoutParams();// 获取布局参数
            // Each point gets a quarter of P_WIDTH, so the default 24 points make the graph 6 ×
            // P_WIDTH wide inside the horizontal scroll view. Integer division drops any
            // remainder.
            layoutParams.width = pointsNumber * Settings.P_WIDTH / 4; // 重新设置宽度
            mDragLineGraph.setLayoutParams(layoutParams);
            mDragLineGraph.setWind(wind);
            mDragLineGraph.postInvalidate();
        }
    }

    /**
     * Loads every stored point of the line for the current mode and takes their count as
     * pointsNumber, ignoring the count passed in the intent. A database error is only printed,
     * which leaves the arrays unset.
     */
    private void edit() {
        SleepLine sleepLine = mSleepLine;
        if (sleepLine == null) {
            return;
        }
        try {
            sleepLinePointDao = SleepLinePointDao.getInstance(this);
            List<SleepLinePoint> linePoints = sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(
                    mSleepLine.getId(), mode);
            pointsNumber = linePoints.size();
            pointsTemp = new int[pointsNumber];
            pointsWind = new int[pointsNumber];
            for (int i = 0; i < linePoints.size(); i++) {
                pointsTemp[i] = linePoints.get(i).getTemp();
                pointsWind[i] = linePoints.get(i).getWindSpeed();
            }
            mDragLineGraph.setTempsArray(pointsTemp);
            mDragLineGraph.setPointsWindArray(pointsWind);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the stored points to the requested pointsNumber instead of taking their count. Example:
     * 20 stored points and 24 requested gives indexes 0–19 copied and indexes 20–23 set to 26 with
     * wind 1; 30 stored and 24 requested keeps only the first 24.
     */
    private void editTime() {
        SleepLine sleepLine = mSleepLine;
        if (sleepLine == null)
            return;
        try {
            sleepLinePointDao = SleepLinePointDao.getInstance(this);
            List<SleepLinePoint> linePoints = sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(
                    mSleepLine.getId(), mode);
            if (linePoints.size() >= pointsNumber) {// 如果所有点列表里面的数据大于将要显示的数据
                pointsTemp = new int[pointsNumber];
                pointsWind = new int[pointsNumber];
                for (int i = 0; i < pointsNumber; i++) {
                    pointsTemp[i] = linePoints.get(i).getTemp();
                    pointsWind[i] = linePoints.get(i).getWindSpeed();
                }
            } else if (linePoints.size() < pointsNumber) {
                pointsTemp = new int[pointsNumber];
                pointsWind = new int[pointsNumber];

                for (int i = 0; i < linePoints.size(); i++) {
                    pointsTemp[i] = linePoints.get(i).getTemp();// 先赋值已经存在的数据
                    pointsWind[i] = linePoints.get(i).getWindSpeed();
                }
                for (int i = linePoints.size(); i < pointsNumber; i++) {
                    pointsTemp[i] = 26;// 不存在的给默认值26和档位1
                    pointsWind[i] = 1;

                }
            }
            mDragLineGraph.setTempsArray(pointsTemp);
            mDragLineGraph.setPointsWindArray(pointsWind);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The graph callbacks below also switch the scroll view's touch interception, so a drag on a
     * point moves the point and does not scroll the graph.
     */
    private void setListener() {
        mDragLineGraph.setSavedPointsListener(new DragLineGraph.onSavedPointsListener() {

            @Override
            public void onUp() {
                // When the finger lifts, the scroll view may intercept touches again, so
                // horizontal scrolling works once more.
                mScrollView.requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void onSavePoints(int[] temps, int position) {
                // Stops the HorizontalScrollView from taking over the gesture while a point is
                // being dragged.
                mScrollView.requestDisallowInterceptTouchEvent(true);
                // The graph hands back its whole temperature array, which replaces ours. Only the
                // dragged position's wind is set, and it takes the currently selected wind level
                // once one has been chosen.
                pointsTemp = temps;
                if (wind >= 0 && wind <= 4) {
                    pointsWind[position] = wind;
                }
            }
        });

        mWindGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int gridviewPosition, long id) {

                // Grid positions 0–4 map to the same wind level; any other position falls back to
                // level 1.
                switch (gridviewPosition) {
                    case 0:
                        wind = 0;
                        break;
                    case 1:
                        wind = 1;
                        break;
                    case 2:
                        wind = 2;
                        break;
                    case 3:
                        wind = 3;
                        break;
                    case 4:
                        wind = 4;
                        break;

                    default:
                        wind = 1;
                        break;
                }
                mDragLineGraph.setWind(wind);
                mDragLineGraph.postInvalidate();
                // Refreshing the adapter redraws every grid cell, so only the newly chosen level
                // shows the blue highlight.
                mWindAdapter.notifyDataSetChanged();
            }
        });
        // 保存点击事件
        setSaveButtonClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The line and its points are written first, and the used flag is updated after
                // that, so a newly added line is already in the list when the first line is
                // picked. finish() runs even if a save printed an SQLException.
                if (mSleepLine == null) {
                    addNewSleepLine(lineName);
                    changeSleepLineFirstSelected();
                    finish();
                } else {
                    editSleepLine();
                    changeSleepLineFirstSelected();
                    finish();
                }

            }

            // Marks the first line returned for the controlled device's MAC as used and every
            // other line of that device as unused, writing each one back. An empty list changes
            // nothing.
            private void changeSleepLineFirstSelected() {
                try {
                    SleepLineDao sleepLineDao = new SleepLineDao(getHelper());
                    List<SleepLine> sleepLinelist = sleepLineDao.getSleepLineListByMac(AuxApplaction.mControlDevice.getDeviceMac());
                    for (int i = 0; i < sleepLinelist.size(); i++) {
                        if (i == 0) {
                            sleepLinelist.get(i).setUsed(true);
                        } else {
                            sleepLinelist.get(i).setUsed(false);
                        }
                        sleepLineDao.createOrUpdate(sleepLinelist.get(i));

                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void editSleepLine() {
        try {
            SleepLineDao sleepLineDao = new SleepLineDao(getHelper());
            SleepLinePointDao sleepLinePointDao = SleepLinePointDao.getInstance(this);
            // The line to update is the one passed in, and its points are queried with
            // mSleepLine.getId(), so both refer to the same line.
            SleepLine sleepLine = mSleepLine;

            // The branch taken here sets cominfrom_edit_self, which then chooses between updating
            // point rows in place and deleting and recreating them below.
            if (this.lineName != null) {
                sleepLine.setName(this.lineName);
                cominfrom_edit_self = true;
            } else {
                sleepLine.setName(mSleepLine.getName());
                cominfrom_edit_self = false;
            }
            // The selected flag is copied from the line passed in through the intent.
            sleepLine.setSelected(mSleepLine.isSelected());
            sleepLineDao.createOrUpdate(sleepLine);
            List<SleepLinePoint> linePoints = sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(
                    mSleepLine.getId(), mode);
            if (cominfrom_edit_self) {
                // Fewer stored rows than points: each stored row is overwritten in list order and
                // keeps its existing order value; the extra indexes become new rows with order i +
                // 1.
                if (linePoints.size() < pointsNumber) {
                    for (int i = 0; i < linePoints.size(); i++) {
                        SleepLinePoint point = linePoints.get(i);
                        point.setTemp(pointsTemp[i]);
                        point.setWindSpeed(pointsWind[i]);
                        point.setSleepLineId(sleepLine.getId());
                        point.setMode(mode);
                        sleepLinePointDao.createOrUpdate(point);
                    }
                    for (int i = linePoints.size(); i < pointsNumber; i++) {
                        SleepLinePoint sleepLinePoint = new SleepLinePoint();
                        sleepLinePoint.setTemp(pointsTemp[i]);
                        sleepLinePoint.setSleepLineId(mSleepLine.getId());
                        sleepLinePoint.setOrder(i + 1);
                        sleepLinePoint.setSleepLineId(sleepLine.getId());
                        sleepLinePoint.setWindSpeed(pointsWind[i]);
                        sleepLinePoint.setMode(mode);
                        sleepLinePointDao.createOrUpdate(sleepLinePoint);
                    }
                } else if (linePoints.size() >= pointsNumber) {

                    for (int i = 0; i < pointsNumber; i++) {
                        SleepLinePoint point = linePoints.get(i);
                        point.setTemp(pointsTemp[i]);
                        point.setMode(mode);
                        point.setSleepLineId(sleepLine.getId());
                        point.setWindSpeed(pointsWind[i]);
                        sleepLinePointDao.createOrUpdate(point);
                    }
                    for (int i = pointsNumber; i < linePoints.size(); i++) {
                        sleepLinePointDao.deleteById(linePoints.get(i).getId());
                    }
                }
            } else {
                // Without a new name, all points of this line and mode are removed and rewritten
                // with orders 1..pointsNumber, so earlier row ids are not kept.
                sleepLinePointDao.deleteSleepLinePointBySleepLineIdAndMode(sleepLine.getId(), mode);
                for (int i = 0; i < pointsNumber; i++) {
                    SleepLinePoint sleepLinePoint = new SleepLinePoint();
                    sleepLinePoint.setTemp(pointsTemp[i]);
                    sleepLinePoint.setOrder(i + 1);
                    sleepLinePoint.setSleepLineId(sleepLine.getId());
                    sleepLinePoint.setWindSpeed(pointsWind[i]);
                    sleepLinePoint.setMode(mode);
                    sleepLinePointDao.createOrUpdate(sleepLinePoint);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a line bound to the device's MAC and one point row per array entry, with orders
     * starting at 1.
     */
    private void addNewSleepLine(String m_lineName) {
        try {
            SleepLineDao sleepLineDao = new SleepLineDao(getHelper());
            SleepLinePointDao sleepLinePointDao = SleepLinePointDao.getInstance(this);
            SleepLine sleepLine = new SleepLine();
            List<SleepLine> lines = new ArrayList<SleepLine>();
            lines.addAll(sleepLineDao.queryForAll());
            // The id is one more than the id of the last line returned by queryForAll, or 1 for an
            // empty table. Example: if the last line returned has id 5, the new line gets 6.
            if (lines.isEmpty()) {
                sleepLine.setId(Long.valueOf(1));
            } else {
                sleepLine.setId(lines.get(lines.size() - 1).getId() + 1);
            }
            sleepLine.setName(m_lineName);
            sleepLine.setMac(mControlDevice.getDeviceMac());
            sleepLineDao.createOrUpdate(sleepLine);

            // The loop runs to the array length rather than pointsNumber; the temperature and wind
            // arrays are always created with the same length, so both indexes stay in range.
            for (int i = 0; i < pointsTemp.length; i++) {
                SleepLinePoint sleepLinePoint = new SleepLinePoint();
                sleepLinePoint.setTemp(pointsTemp[i]);
                sleepLinePoint.setSleepLineId(sleepLine.getId());
                sleepLinePoint.setOrder(i + 1);
                sleepLinePoint.setMode(mode);
                sleepLinePoint.setWindSpeed(pointsWind[i]);
                sleepLinePointDao.createOrUpdate(sleepLinePoint);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid of wind level choices; the labels come from a string array, and each cell's position is
     * compared with the activity's wind field to choose its look.
     */
    class WindAdapter extends BaseAdapter {
        private String[] moreArray;
        private Context context;
        private LayoutInflater mInflater;

        public WindAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            moreArray = context.getResources().getStringArray(R.array.nomal_wind_array);
        }

        @Override
        public int getCount() {
            return moreArray.length;
        }

        @Override
        public Object getItem(int position) {
            // Both getItem and getItemId return just the position, which equals the wind level
            // that the grid click handler assigns for positions 0–4.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses a recycled cell through its ViewHolder tag, so findViewById runs only when a
            // cell is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
                viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.itemView.setText(moreArray[position]);
            // For positions 0–4, the cell matching the selected wind gets blue text and its
            // "valid" top icon, and every other cell gets white text and its "invalid" icon.
            // Positions above 4 only get their label set here.
            switch (position) {
                case 0:
                    if (wind == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_invalid_white, 0, 0);
                    }
                    break;
                case 1:
                    if (wind == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_low_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_low_invalid, 0, 0);
                    }
                    break;
                case 2:
                    if (wind == 2) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_mid_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_mid_invalid, 0, 0);
                    }
                    break;
                case 3:
                    if (wind == 3) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_high_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.speed_high_invalid, 0, 0);
                    }
                    break;
                case 4:
                    if (wind == 4) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_invalid_white,
                                0, 0);
                    }
                    break;

                default:
                    break;
            }

            return convertView;
        }

        /**
         * Holds the cell's TextView so recycled rows skip the view lookup.
         */
        class ViewHolder {
            TextView itemView;
        }
    }

}
