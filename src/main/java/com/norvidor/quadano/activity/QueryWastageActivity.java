/*
 * Fetches one device's per-period statistics from an HTTP service and shows them in two graphs, a
 * horizontal grid of dates and a list, in three modes: a day by hour, a month by day and a year by
 * month. Clicks on the mode panel, the grid or a list row pick a period, and getURL builds the
 * query for it. The click then either reuses a cached array (lastDay, lastMonth, lastYear,
 * thisMonth) or starts QueryWastageTask. That task parses the reply on a worker thread into an
 * array sized to the period, cut short when the period is the present one. It caches the array and
 * hands it to both graphs, and onPostExecute refreshes the list and its total header.
 * QueryWastageMonth separately fills thisMonth for the current month's list. The totals, caches,
 * positions and mCalendar are shared by all handlers and tasks, so total_today from an earlier
 * query for today is added into later month and year results.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.adapter.WastageGridAdapter;
import com.norvidor.quadano.adapter.WastageListAdapter;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.Settings;
import com.norvidor.quadano.data.WastageInfo;
import com.norvidor.quadano.data.WastageInfo.WastageData;
import com.norvidor.quadano.data.http.JSONAccessor;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.quadano.view.WastageFlagGraph;
import com.norvidor.quadano.view.WastageGraph;
import com.norvidor.blauxparse.BLAuxParse;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QueryWastageActivity extends TitleActivity implements View.OnClickListener, 
							AdapterView.OnItemClickListener, WastageListAdapter.MyonCheckListener {

	/**
	 * Title view taken from TitleActivity; clicking it toggles the mode panel mDialog.
	 */
	private TextView			 mTitleView			= null;
	private WastageGraph		 mWastageGraph		= null;
	private GridView			 mGridView			= null;
	private WastageGridAdapter	 mAdapter			= null;
	/**
	 * Labels of the date grid, rebuilt by getDate for the current type; their count sets the
	 * grid's column count and width.
	 */
	private List<String>		 mData				= new ArrayList<String>();
	/**
	 * Second graph that is given the same arrays as mWastageGraph, plus a fixed two-value array on
	 * a 401 reply.
	 */
	private WastageFlagGraph	 mTempFlagGraph		= null;
	/**
	 * Selected period. Its year, month and day set array sizes, the last day in month URLs and
	 * list refreshes, and a day click replaces it with a fresh instance.
	 */
	private Calendar			 mCalendar			= null;
	/**
	 * Device from the application's static field; its MAC with colons removed becomes device_id in
	 * every URL.
	 */
	private ManageDevice         mControlDevice     = null;
	/**
	 * Panel holding the day, month and year choices; dispatchTouchEvent hides it on any touch
	 * outside it.
	 */
	private LinearLayout         mDialog            = null;
	private HorizontalScrollView mHScrollView       = null;
	private Handler              mHandler           = new Handler();
	private TextView             mDayView           = null;
	private TextView             mMonthView         = null;
	private TextView             mYearView          = null;
	private MyProgressDialog     mProgressDialog    = null;
	private BLAuxParse           mBlAuxParse        = null;
	private WastageListAdapter   mListAdapter       = null;
	private ListView             mListView          = null;
	private TextView             mListNotice        = null;
	/**
	 * Cached results per mode; null means not fetched yet, so switching to that mode starts a
	 * query instead of redrawing.
	 */
	private float[]              lastMonth          = null;
	private float[]              lastDay            = null;
	private float[]              lastYear           = null;
	/**
	 * Current month by day, filled only by QueryWastageMonth and shown in the list while in day
	 * mode.
	 */
	private float[]              thisMonth          = null;
	/**
	 * Zero-based grid index of the selected day, set to today's index in init.
	 */
	private int                  dayPosition        = -1;
	private int                  monthPosition      = -1;
	/**
	 * Index in the two-entry year grid; getDate puts the previous year at 0, so 1 is the current
	 * year.
	 */
	private int                  yearPosition       = 1;
	private int                  thisYear           = 0;
	/**
	 * Pixel width of one grid column from initGridView, used to center the scroll on the selected
	 * item.
	 */
	private int                  gridItemWidth      = 0;
	/**
	 * Totals for the list header. total_today is set only by parseData4Day for a query of today,
	 * and the month and year paths add it into their current slot.
	 */
	private float                total_month        = 0;
	private float                total_year         = 0;
	private float                totol_thisMonth    = 0;
	private float                total_today        = 0;
	private float                density            = 0;
	
	private Context              mContext           = null;

	/**
	 * Static flag reset on every getURL call and set true only when the raw-history URL for today
	 * is built.
	 */
	public static boolean IS_WASTAGE_URL_TODAY = false;

	/**
	 * Current mode, one of the TYPE_ constants; the screen starts in day mode.
	 */
	private int                  type               = 0;
	private TextView             mTotalView         = null;
	private boolean              isFirst            = true;
	
	public final int TYPE_DAY  = 0;
	public final int TYPE_MONTH= 1;
	public final int TYPE_YEAR = 2;

	/**
	 * Query type used when a month row of the year list is picked: getURL builds a month range for
	 * it, and QueryWastageTask parses it with parseData4MonthbyList without caching the result.
	 */
	public final int TYPE_MONTH_FROM_CLICK = 4;
	
    /**
     * findView must run before init because init uses the views, and getDate must run before init
     * so initGridView sizes the grid from mData. The first query asks for today with istoday true,
     * which fills total_today from hourly records; the second fills the current month's list.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wastage_layout);
        setBackVisible();
        setTitle(R.string.wastage_title_default);
        findView();
        getDate();
        init();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
    	new QueryWastageTask(this, true, type).execute(getURL(date.format(System.currentTimeMillis()), true, type));
    	new QueryWastageMonth().execute();
    }

    /**
     * Sets up the graphs, screen density, grid, selection, list header and progress dialog for the
     * starting mode.
     */
    private void init(){
    	mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wastage_title_drawable, 0);
    	mCalendar = Calendar.getInstance();
    	mControlDevice = AuxApplaction.mControlDevice;
    	mBlAuxParse = new BLAuxParse();
    	mContext = this;
    	mTempFlagGraph.setTextColor(getResources().getColor(R.color.color_blue));
    	mTempFlagGraph.setLineColor(getResources().getColor(R.color.color_gray));
    	mTempFlagGraph.setIsDraw(true);
    	
    	DisplayMetrics dm= new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        // density has to be read before initGridView below, which multiplies every width by it.
        density = dm.density;
    	
    	initWastageGraph(mCalendar, type);
    	initGridView();
    	mAdapter = new WastageGridAdapter(this, mData);
    	
    	// Zero-based day index, so the 15th of the month gives 14.
    	dayPosition = mCalendar.get(Calendar.DAY_OF_MONTH)-1; // set day position
        monthPosition = mCalendar.get(Calendar.MONTH);
        mAdapter.setSelected(dayPosition);
        mGridView.setAdapter(mAdapter);
        
        mTotalView = new TextView(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mTotalView.setLayoutParams(params);
        mTotalView.setGravity(Gravity.CENTER_HORIZONTAL);
        
        if(type == TYPE_DAY){
        	mDayView.setTextColor(getResources().getColor(R.color.color_blue));
        	mMonthView.setTextColor(Color.BLACK);
        }else{
        	mMonthView.setTextColor(getResources().getColor(R.color.color_blue));
        	mDayView.setTextColor(Color.BLACK);
        }
        
        mProgressDialog = MyProgressDialog.createDialog(this);
        mProgressDialog.setMessage(R.string.wastage_dialog_wait);
        mProgressDialog.setCancelable(false);
        
        // Posted so the scroll runs after layout, when the scroll view has a width; it jumps to
        // the right end, where today's entry sits.
        mHandler.post(new Runnable() {
			public void run() {
				mHScrollView.fullScroll(mHScrollView.FOCUS_RIGHT);
			} 
		});
        
    	// The header is added here, before any task calls setAdapter on the list.
    	mListView.addHeaderView(mTotalView);
    	thisYear = mCalendar.get(Calendar.YEAR);
    	
    	// A tap on the graph toggles its value labels and redraws it.
    	mWastageGraph.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWastageGraph.isShowValue(!mWastageGraph.getIsShowValue());
				mWastageGraph.invalidate();
			}
		});
    }
    
    private void findView(){
    	mTitleView     = getTitleView();
    	mWastageGraph  = (WastageGraph) findViewById(R.id.wastage_gragh);
    	mTempFlagGraph = (WastageFlagGraph) findViewById(R.id.wastage_wastage_graph);
    	mGridView      = (GridView) findViewById(R.id.date_gridview);
    	mDayView       = (TextView) findViewById(R.id.wastage_dialog_day);
    	mMonthView     = (TextView) findViewById(R.id.wastage_dialog_month);
    	mYearView      = (TextView) findViewById(R.id.wastage_dialog_year);
    	mDialog        = (LinearLayout) findViewById(R.id.wastage_dialog_ll);
    	mHScrollView   = (HorizontalScrollView) findViewById(R.id.horizontal_view);
    	mListView      = (ListView) findViewById(R.id.wastage_day_list);
    	mListNotice    = (TextView) findViewById(R.id.notice_no_data);
    	
    	mDayView.setOnClickListener(this);
    	mMonthView.setOnClickListener(this);
    	mYearView.setOnClickListener(this);
    	mTitleView.setOnClickListener(this);
    	mGridView.setOnItemClickListener(this);
    }
    
    /**
     * Column width is 50 dp, or 80 dp in year mode, plus 4 dp spacing per column. On the 20th at
     * density 2 in day mode this gives (54*20*2) = 2160 px wide with 100 px columns; in year mode,
     * 2 columns give 84*2*2 = 336 px.
     */
    public void initGridView() {
    	int size = mData.size();
    	int balance = 50;
    	if(type == TYPE_YEAR)
    		balance = 80;
        int gridviewWidth = (int) ((balance+4) * size * density);
        gridItemWidth = (int) (balance * density);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(layoutParams);
        mGridView.setColumnWidth(gridItemWidth); 
        mGridView.setNumColumns(size);
    }
    
    /**
     * The graph width is Settings.P_WIDTH scaled by points/15. Day mode uses 24 points, so 24/15
     * of P_WIDTH; other modes use the day count of mCalendar's month, e.g. 31/15.
     */
    public void initWastageGraph(Calendar calendar, int type){
    	mWastageGraph.setDateType(type, calendar);
    	int  pointNumber = 24;
    	if(type != TYPE_DAY){
    		pointNumber = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);    		
    	}
    	
    	LinearLayout.LayoutParams layoutParams;
    	layoutParams = (LinearLayout.LayoutParams) mWastageGraph.getLayoutParams();
    	layoutParams.width = Settings.P_WIDTH * pointNumber / 15;
    	mWastageGraph.setLayoutParams(layoutParams);
    }
    
    /** 获得日期 */
    private void getDate() {
		// Labels come from a fresh Calendar, not mCalendar. Month mode lists months 1 to the
		// current month and returns early. Day mode lists days 1 to today. Otherwise two years are
		// listed, the previous year and then the current one.
		mData.clear();
		int i;
    	Calendar calendar = Calendar.getInstance();
    	if(type == TYPE_MONTH){
    		int month = calendar.get(Calendar.MONTH)+1;
    		for (i = 1; i <= month; i++) {
    			mData.add(i+"月");
    		}
    		return;
    	}else if(type == TYPE_DAY){
    		int day = calendar.get(Calendar.DAY_OF_MONTH);
    		for (i = 1; i <= day; i++) {
    			mData.add(i+"日");
    		}
    	}else{
    		int year = calendar.get(Calendar.YEAR);
    		for (i = 1; i >= 0; i--) {
    			mData.add((year-i)+"年");
    		}
    	}
	}

	/**
	 * The title toggles the panel. Each mode choice first resets mCalendar's year to the current
	 * year and does nothing more if that mode is already active. Otherwise it rebuilds the grid
	 * labels, reselects the remembered position, and shows the cached array or queries for it.
	 */
	public void onClick(View v) {
		int swicth = v.getId();
		switch (swicth) {
		case R.id.title:
			mDialog.setVisibility(mDialog.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
			break;
		case R.id.wastage_dialog_day:
			mCalendar.set(Calendar.YEAR, thisYear);
			if(type == TYPE_DAY){
				mDialog.setVisibility(View.GONE);
				break;
			}
			type = 0;
			getDate();
			mAdapter.setSelected(dayPosition);
			
			if(lastDay == null){
				SimpleDateFormat date = new SimpleDateFormat("yyyy-MM");
				String date_str = date.format(System.currentTimeMillis());
				// Builds "yyyy-MM-" plus the one-based day, e.g. day index 6 ends in "-7", with no
				// zero padding.
				String temp = date_str + "-" +(dayPosition+1);
				// The last grid entry is today, which is fetched as raw hourly history with
				// istoday true; earlier days use the daily statistics endpoint.
				if(dayPosition == mData.size() - 1){
					new QueryWastageTask(this, true, type).execute(getURL(temp, true, type));
				}else{
					new QueryWastageTask(this, false, type).execute(getURL(temp, false, type));
				}
				
			}else{
				mWastageGraph.setDataArray(lastDay);
				mTempFlagGraph.setDataArray(lastDay);
				mTempFlagGraph.invalidate();
			}
			// Day mode shows the current month in the list, so that month is fetched if it isn't
			// cached.
			if(thisMonth == null){
				new QueryWastageMonth().execute();
			}else{
				mListAdapter.refreshData(Calendar.getInstance(), thisMonth, type);//refresh data
				if(mListAdapter.getCount() == 0){
					mTotalView.setVisibility(View.GONE);
				}else{
					mTotalView.setVisibility(View.VISIBLE);
					mListAdapter.notifyDataSetChanged();
					mTotalView.setVisibility(View.VISIBLE);
					mTotalView.setText(String.format(getResources().getString(R.string.wastage_month_total),
							mListAdapter.getCount(), totol_thisMonth));
				}
			}
			
			initGridView();
			initWastageGraph(mCalendar, type);
			mAdapter.notifyDataSetChanged();
			mDialog.setVisibility(View.GONE);
			mDayView.setTextColor(getResources().getColor(R.color.color_blue));
			mMonthView.setTextColor(Color.BLACK);
			mYearView.setTextColor(Color.BLACK);
			mTitleView.setText(R.string.wastage_title_default);
			mHandler.post(new Runnable() {
				public void run() {
					// Centers the selected item: index*width minus half the view width plus one
					// item. With 100 px items, index 9 and a 720 px view this is 900-360+100 =
					// 640.
					mHScrollView.scrollTo(gridItemWidth * dayPosition - mHScrollView.getWidth()/2 + gridItemWidth, 0);
				} 
			});
			break;
		case R.id.wastage_dialog_month:
			mCalendar.set(Calendar.YEAR, thisYear);
			if(type == TYPE_MONTH){
				mDialog.setVisibility(View.GONE);
				break;
			}
			type = 1;
			getDate();
			mAdapter.setSelected(monthPosition);
			mCalendar.set(Calendar.MONTH, monthPosition);
			Time time = new Time("GMT+8");
			time.setToNow();
			if(lastMonth == null){
				
				// Month queries send "yyyy-M" with a one-based month, so monthPosition 4 gives
				// "-5"; getURL then spans day 1 to mCalendar's last day, which is why mCalendar's
				// month is set first.
				SimpleDateFormat date = new SimpleDateFormat("yyyy");
			    String date_str = date.format(System.currentTimeMillis());
			    String temp = date_str + "-" +(monthPosition+1);
				new QueryWastageTask(this, false, type).execute(getURL(temp, false, type));
				
			}else{
				mWastageGraph.setDataArray(lastMonth);
				mTempFlagGraph.setDataArray(lastMonth);
				mTempFlagGraph.invalidate();
				mListAdapter.refreshData(mCalendar, lastMonth, type);//refresh data
				mListAdapter.notifyDataSetChanged();
				mTotalView.setVisibility(View.VISIBLE);
				mTotalView.setText(String.format(getResources().getString(R.string.wastage_month_total),
						mListAdapter.getCount(), total_month));
			}
			
			initGridView();
			initWastageGraph(mCalendar, type);
			mAdapter.notifyDataSetChanged();
			mDialog.setVisibility(View.GONE);
			mMonthView.setTextColor(getResources().getColor(R.color.color_blue));
			mDayView.setTextColor(Color.BLACK);
			mYearView.setTextColor(Color.BLACK);
			mTitleView.setText(R.string.wastage_title_month);
			mHandler.post(new Runnable() {
				public void run() {
					mHScrollView.scrollTo(gridItemWidth * monthPosition - mHScrollView.getWidth()/2 + gridItemWidth, 0);
				} 
			});
			break;
		case R.id.wastage_dialog_year:
			if(type == TYPE_YEAR){
				mDialog.setVisibility(View.GONE);
				break;
			}
			type = 2;
			mDialog.setVisibility(View.GONE);
			getDate();
			//when change to year type, select the year at yearPosition
			int select_year = thisYear - (mData.size()-1) + yearPosition;
			mCalendar.set(Calendar.YEAR, select_year);
			mAdapter.setSelected(yearPosition);
			
			mYearView.setTextColor(getResources().getColor(R.color.color_blue));
			mDayView.setTextColor(Color.BLACK);
			mMonthView.setTextColor(Color.BLACK);
			
			// The year query passes today's full date; getURL keeps only its year part.
			if(lastYear == null){
				SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
				String date_str = date.format(System.currentTimeMillis());
				new QueryWastageTask(this, false, type).execute(getURL(date_str, false, type));
			}else{
				mWastageGraph.setDataArray(lastYear);
				mTempFlagGraph.setDataArray(lastYear);
				
				mTempFlagGraph.invalidate();
				mListAdapter.refreshData(mCalendar, lastYear, type);//refresh data
				mListAdapter.notifyDataSetChanged();
				mTotalView.setVisibility(View.VISIBLE);
				mTotalView.setText(String.format(getResources().getString(R.string.wastage_year_total),
						mListAdapter.getCount(), total_year));
			}

			initGridView();
			initWastageGraph(mCalendar, type);
			mAdapter.notifyDataSetChanged();
			mTitleView.setText(R.string.wastage_title_year);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The touch that closes the panel is consumed, so it does not also act on the view beneath.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(mDialog.getVisibility() == View.VISIBLE && !inRangeOfView(mDialog, ev)){
			mDialog.setVisibility(View.GONE);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * The edges count as inside, since only values strictly beyond the bounds return false.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev){    
        int[] location = new int[2];    
        view.getLocationOnScreen(location);    
        int x = location[0];    
        int y = location[1];    
        // The bounds use screen coordinates of the view and the raw getRawX/getRawY of the event,
        // which are also screen coordinates.
        if(ev.getRawX() < x || ev.getRawX() > (x +view.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())){    
            return false;    
        }    
        return true;    
    }

	/**
	 * Reselects the grid item, then queries the period it stands for in the current mode.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.date_gridview:
			mAdapter.setSelected(position);
			mAdapter.notifyDataSetChanged();
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM");
			String date_str = date.format(System.currentTimeMillis());
			if(type == TYPE_DAY){
				// A fresh instance resets any year or month set earlier to the present, so day
				// mode always means the current month.
				mCalendar = Calendar.getInstance();
				mCalendar.set(Calendar.DAY_OF_MONTH, position+1);

				dayPosition = position; //day position
				String temp = date_str + "-" +(dayPosition+1);
				
				// Like the mode switch, the last entry is today and gets the raw-history query.
				if(position == mData.size() - 1){
					mTitleView.setText(R.string.wastage_title_default);
					new QueryWastageTask(this, true, type).execute(getURL(temp, true, type));
				}else{
					mTitleView.setText(R.string.wastage_title_default);
					new QueryWastageTask(this, false, type).execute(getURL(temp, false, type));
				}
			}else if(type == TYPE_MONTH){
				monthPosition = position;
				mCalendar.set(Calendar.MONTH, position);
				date = new SimpleDateFormat("yyyy");
				date_str = date.format(System.currentTimeMillis());
				String temp = date_str + "-" + (position+1);
				
				new QueryWastageTask(this, false, type).execute(getURL(temp, false, type));
				mTitleView.setText(R.string.wastage_title_month);
			}else{
				yearPosition = position;
				// Maps the grid index to a year, e.g. index 0 in a two-entry grid is thisYear-1.
				int pos = thisYear - (mData.size()-1) + position;
				mCalendar.set(Calendar.YEAR, pos);
				// Gives "year-MM-dd" with today's month and day; only the year is read by getURL.
				date = new SimpleDateFormat("MM-dd");
				date_str = date.format(System.currentTimeMillis());
				String temp = pos + "-" + date_str;
				
				new QueryWastageTask(this, false, type).execute(getURL(temp, false, type));
				mTitleView.setText(R.string.wastage_title_year);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds start and end stamps for the period, URL-encodes them and fills the endpoint template
	 * with the MAC. It also resets IS_WASTAGE_URL_TODAY and sets it again only for today's history
	 * URL.
	 */
	private String getURL(String date, boolean istoday, int type){
    	IS_WASTAGE_URL_TODAY = false;
    	String url;
    	StringBuffer startTime = new StringBuffer();
		StringBuffer stopTime = new StringBuffer();
		
		String mac = mControlDevice.getDeviceMac().replace(":", "");
		String startTime_str;
		String stopTime_str;
		if(type == TYPE_DAY){
			startTime.append(date);
			startTime.append(" 00:00:00");
			stopTime.append(date);
			stopTime.append(" 23:59:59");
			// The one-argument URLEncoder.encode turns the space into '+' and each ':' into %3A,
			// so " 00:00:00" becomes "+00%3A00%3A00".
			startTime_str = URLEncoder.encode(startTime.toString());
			stopTime_str = URLEncoder.encode(stopTime.toString());
			
			// Today is fetched as raw records with zero offset and length, while any other day is
			// fetched as daily statistics with unit=day.
			if(istoday){
				url = String.format("http://statistics.example:9090/history/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&offset=0&length=0&page_start=0&repetition=0",
						mac, startTime_str, stopTime_str);
				IS_WASTAGE_URL_TODAY = true;
			}else{
				url = String.format("http://statistics.example:9090/statistics/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&unit=%4$s",
						mac, startTime_str, stopTime_str, "day");
			}
		}else if(type == TYPE_MONTH){
			startTime.append(date+"-"+1);
			startTime.append(" 00:00:00");
			// The end day is mCalendar's month length, e.g. 28 for February in a non-leap year, so
			// mCalendar must already hold the queried month.
			stopTime.append(date+"-"+mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			stopTime.append(" 23:59:59");
			startTime_str = URLEncoder.encode(startTime.toString());
			stopTime_str = URLEncoder.encode(stopTime.toString());
			
			url = String.format("http://statistics.example:9090/statistics/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&unit=%4$s",
					mac, startTime_str, stopTime_str, "month");
		}else if(type == TYPE_YEAR){
			// For the year type date is a full "yyyy-MM-dd" value, so only its year part is used,
			// spanning 1 January to 31 December.
			startTime.append(date.split("-")[0]+"-1-1");
			startTime.append(" 00:00:00");
			stopTime.append(date.split("-")[0]+"-12-31");
			stopTime.append(" 23:59:59");
			startTime_str = URLEncoder.encode(startTime.toString());
			stopTime_str = URLEncoder.encode(stopTime.toString());
			
			url = String.format("http://statistics.example:9090/statistics/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&unit=%4$s",
					mac, startTime_str, stopTime_str, "year");
		}else{
			// Covers TYPE_MONTH_FROM_CLICK, which builds the same month range as TYPE_MONTH.
			startTime.append(date+"-"+1);
			startTime.append(" 00:00:00");
			stopTime.append(date+"-"+mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			stopTime.append(" 23:59:59");
			startTime_str = URLEncoder.encode(startTime.toString());
			stopTime_str = URLEncoder.encode(stopTime.toString());
			
			url = String.format("http://statistics.example:9090/statistics/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&unit=%4$s",
					mac, startTime_str, stopTime_str, "month");
		}
		
		return url;
    }
  
    /**
     * For today, each record's dval is Base64, decoded and passed to getWastage, and its hour is
     * read from a dtval of the form "date HH:mm:ss". Values add up per hour after scaling by
     * 0.03125, so a raw 96 adds 3.0. Records whose hour is past the array end are dropped and left
     * out of total_today. Otherwise the first record's dval is a JSON object keyed "0","1",...;
     * each key present fills that slot and absent keys keep their zero.
     */
    private float[] parseData4Day(WastageInfo result, boolean istoday, float[] array){
        if(istoday){
        	total_today = 0;
			for (int i = 0; i < result.getList().size(); i++) {
				byte[] wastage = Base64.decode(result.getList().get(i).getDval(),
						Base64.DEFAULT);// base64
				int wasta = mBlAuxParse.getWastage(wastage);
				int hour = Integer.parseInt(result.getList().get(i).getDtval().split(" ")[1].split(":")[0]);// get hour
				if(array.length > hour){
					array[hour] += (float)(wasta * 0.03125); // update value
					total_today += (float)(wasta * 0.03125);
				}
			}
			return array;
        }else{
        	JsonParser jsonParser = new JsonParser();
        	for(int i=0; i<array.length; i++){
        		if(jsonParser.parse(result.getList().get(0).getDval()).getAsJsonObject().get(String.valueOf(i)) != null){
        			String temp = jsonParser.parse(result.getList().get(0).getDval()).getAsJsonObject().get(String.valueOf(i)).toString();
        			array[i] = (float) (Float.parseFloat(temp) * 0.03125);
        			
        		}
        	}
        	return array;
        }
    }
    
    /**
     * Resets total_month and reads the day from the third part of a dtval "yyyy-MM-dd". It stores
     * the scaled value at day-1, so a later record for the same day overwrites an earlier one. The
     * total still sums every record, including days past the array end, which are not stored.
     */
    private float[] parseData4Month(WastageInfo result, float[] array){
    	total_month = 0;
		for (int i = 0; i < result.getList().size(); i++) {
			WastageData data = result.getList().get(i); // get one by one 
			int day = Integer.parseInt(data.getDtval().split("-")[2]);// get day
			float temp = (float)(Integer.parseInt(data.getDval()) * 0.03125); // *0.03125 get wastage data
			total_month += temp;
			if(array.length > day-1)
				array[day - 1] = temp;
		}
    	return array;
    }
    
    /**
     * Same parsing as parseData4Month without the bound check or the total; a day past the array
     * end throws.
     */
    private float[] parseData4MonthbyList(WastageInfo result, float[] array){
    	for(WastageData data : result.getList()){
    		int day = Integer.parseInt(data.getDtval().split("-")[2]);// get day
    		float temp = (float)(Integer.parseInt(data.getDval()) * 0.03125); // *0.03125 get wastage data
    		array[day-1] = temp;
    	}
    	return array;
    }
    
    /**
     * The index comes from the month part of dtval, so month 5 goes to slot 4. total_year is
     * summed from the array after filling, so it counts each slot once.
     */
    private float[] parseData4Year(WastageInfo result, float[] array){
    	total_year = 0;
    	for(WastageData data : result.getList()){
    		int day = Integer.parseInt(data.getDtval().split("-")[1]);// get month
    		float temp = (float)(Integer.parseInt(data.getDval()) * 0.03125); // *0.03125 get wastage data
    		array[day-1] = temp;
    	}
    	for(int i=0; i<array.length; i++){
    		total_year += array[i];
    	}
    	return array;
    }
    
    /**
     * Fetches the current month by day for the list, trying up to three times and retrying on a
     * null reply or a code other than "200". The array holds days 1 to today, and today's slot is
     * replaced by total_today, so the month total is the parsed sum plus today's hourly total. It
     * builds mListAdapter only if none exists yet.
     */
    public class QueryWastageMonth extends AsyncTask<Void, Void, WastageInfo>{

		protected WastageInfo doInBackground(Void... params) {
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM");
			String date_str = date.format(System.currentTimeMillis());
			JSONAccessor mGetAccessor = new JSONAccessor(mContext, 2);
			mGetAccessor.enableJsonLog(true);
			WastageInfo result = null;
			// up to three attempts
			for(int i=0; i<3; i++){
				result = mGetAccessor.execute(getURL(date_str, false, TYPE_MONTH), null,
						WastageInfo.class);
				if (null == result) {
					continue;
				} else if (!result.getCode().equals("200")) {
					continue;
				} else {
					int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					float []array = new float[day];
					if (result.getList().size() == 0) {
						for (int j = 0; j < array.length; j++) {
							array[j] = 0;
						}
						// With no records the month total is only today's hourly total, which is
						// zero if no query for today has finished.
						total_month = total_today;
						totol_thisMonth = total_month;
					
					} else {
						totol_thisMonth = 0;
						array = parseData4Month(result, array);
						total_month += total_today;
						totol_thisMonth = total_month;
					}
					// Today's slot is written last, so today's hourly sum replaces any value the
					// server sent for today.
					array[day-1] = total_today;
					thisMonth = array;
					
					if(mListAdapter == null){
						mListAdapter = new WastageListAdapter(mContext, Calendar.getInstance(), array, type);
						mListAdapter.setMyOnCheckListener(QueryWastageActivity.this);
					}
					break;
				}
			}
			return result;
		}
		
		/**
		 * Runs on the UI thread. After a successful fetch it attaches the adapter on first use, or
		 * refreshes it with thisMonth and the current mode. The header shows the row count and
		 * total_month.
		 */
		protected void onPostExecute(WastageInfo result) {
			if(!isFinishing()){
				if (null == result || !result.getCode().equals("200")) {
					mListNotice.setVisibility(View.VISIBLE);
				}else{
					mListNotice.setVisibility(View.GONE);
					if(mListView.getAdapter() == null)
						mListView.setAdapter(mListAdapter);
					else{
						mListAdapter.refreshData(Calendar.getInstance(), thisMonth, type);
						mListAdapter.notifyDataSetChanged();
					}
					
					if(mListAdapter == null || mListAdapter.getCount() == 0){
						mTotalView.setVisibility(View.GONE);
					}else{
						mTotalView.setVisibility(View.VISIBLE);
						mTotalView.setText(String.format(getResources().getString(R.string.wastage_month_total),
								mListAdapter.getCount(), total_month));
					}
				}
			}
		}
    }

	/**
	 * The task's own type field hides the activity's type, so parsing and display follow the mode
	 * at the time the task was created, even if the user switches meanwhile.
	 */
	public class QueryWastageTask extends AsyncTask<String, Void, WastageInfo> {

		private boolean istoday = false;
		private int type = TYPE_DAY;
		private Context mContext = null;

		public QueryWastageTask(Context context, boolean istoday, int type) {
			mContext = context;
			this.istoday = istoday;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!mProgressDialog.isShowing())
				mProgressDialog.show();
		}

		@Override
		protected WastageInfo doInBackground(String... param) {
			String url = param[0];
			JSONAccessor mGetAccessor = new JSONAccessor(mContext, 2);// 获取数据
			mGetAccessor.enableJsonLog(true);
			WastageInfo result = mGetAccessor.execute(url, null,
					WastageInfo.class);
			if (null != result && result.getCode().equals("200")) {
				float []array;
				if(type == TYPE_MONTH){
					Time time = new Time("GMT+8");
					time.setToNow();
					if(monthPosition == time.month){
						array = new float[time.monthDay];
					}else
						array = new float[mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
				}else if(type == TYPE_DAY){
					Time time = new Time();
					time.setToNow();
					if(mCalendar.get(Calendar.DAY_OF_MONTH) == time.monthDay){
						array = new float[time.hour+1];
					}else
						array = new float[24];
				}else if(type == TYPE_YEAR){
					Time time = new Time("GMT+8");
					time.setToNow();
					if(mCalendar.get(Calendar.YEAR) == time.year){
						array = new float[time.month+1];
					}else{
						array = new float[12];
					}
				}else{
					array = new float[mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
				}
				
				// An empty list still counts as success: the array stays zero and is cached. For
				// the current month or year, today's hourly total goes into its slot and the
				// total.
				if (result.getList().size() == 0) { 
					for (int i = 0; i < array.length; i++) {
						array[i] = 0;
					}
					if(type == TYPE_DAY)
						lastDay = array;
					else if (type == TYPE_MONTH) {
						lastMonth = array;
						total_month = 0;
						// Only the month field is compared, not the year.
						if (mCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
							if(array.length > Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1)
								array[Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1] = total_today;
							total_month += total_today;
						}
					}else if(type  == TYPE_YEAR){
						lastYear = array;
						total_year = 0;
						if(mCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)){
							// Today's hourly total is added to the current month's slot;
							// Calendar.MONTH is 0-based, which matches the array index.
							array[Calendar.getInstance().get(Calendar.MONTH)] += total_today;
							total_year += total_today;
						}
					}
				} else {
					// Parsed arrays are cached per mode, while the TYPE_MONTH_FROM_CLICK array is
					// only drawn.
					if (type == TYPE_DAY) {
						array = parseData4Day(result, istoday, array);
					} else if(type == TYPE_MONTH) {
						
						array = parseData4Month(result, array);
						if (mCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
							if(array.length > Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1)
								array[Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1] = total_today;
							total_month += total_today;
						}
						lastMonth = array;
					}else if(type == TYPE_YEAR){
						array = parseData4Year(result, array);
						if(mCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)){
							array[Calendar.getInstance().get(Calendar.MONTH)] += total_today;
							total_year += total_today;
						}
						lastYear = array;
					}else{//query month when a month is checked in the year list
						
						array = parseData4MonthbyList(result, array);
						if (mCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
							array[Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1] = total_today;
						}
					}
				}
				
				// Only month and year views feed the list adapter: a new one is made here, while one
				// the list shows takes the array in onPostExecute, where the list is told; the day
				// view keeps showing the list of the current month.
				if(type == TYPE_MONTH || type == TYPE_YEAR){
					if(mListAdapter == null){
						mListAdapter = new WastageListAdapter(mContext, mCalendar, array, type);
						mListAdapter.setMyOnCheckListener(QueryWastageActivity.this);
					}
				}
				// Both graphs get the new array on the worker thread; onPostExecute redraws them.
				mWastageGraph.setDataArray(array); //update graph
				mTempFlagGraph.setDataArray(array);
				
		
			}
			
			return result;
		}

		/**
		 * Dismisses the shared dialog. A "401" reply sets the flag graph to {0, 12} and shows a
		 * not-supported toast. Any other failure hides the list, stops graph drawing and clears
		 * the day cache, or for every other mode lastMonth, so a later switch refetches. On
		 * success it redraws and refreshes the list only in month or year mode, choosing the year
		 * or month total for the header.
		 */
		protected void onPostExecute(WastageInfo result) {
			super.onPostExecute(result);
			if(mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			if(!isFinishing()){
				if (null == result || !result.getCode().equals("200")) {
					if (null != result && result.getCode().equals("401")) {
						mTempFlagGraph.setDataArray(new float[]{0, 12});
						mTempFlagGraph.invalidate();
						CommonUnit.toastShow(mContext, R.string.wastage_not_supposed);
						mListNotice.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}else{
						mListNotice.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mWastageGraph.setDrawable(false);
						if (type == TYPE_DAY) {
							lastDay = null;
						} else
							lastMonth = null;
						CommonUnit.toastShow(mContext,
								R.string.err_network);
					}
				
				}else {
					mWastageGraph.setDrawable(true);
					mTempFlagGraph.invalidate();
					mListView.setVisibility(View.VISIBLE);
					mListNotice.setVisibility(View.GONE);
					if(type == TYPE_MONTH || type == TYPE_YEAR){
						if(mListView.getAdapter() == null)
							mListView.setAdapter(mListAdapter);
						else{
							mListAdapter.refreshData(mCalendar, type == TYPE_YEAR ? lastYear : lastMonth, type);
							mListAdapter.notifyDataSetChanged();
						}
						if(mListAdapter.getCount() == 0){
							mTotalView.setVisibility(View.GONE);
						}else{
							mTotalView.setVisibility(View.VISIBLE);
							if(type == TYPE_YEAR)
								mTotalView.setText(String.format(getResources().getString(R.string.wastage_year_total),
									mListAdapter.getCount(), total_year));
							else
								mTotalView.setText(String.format(getResources().getString(R.string.wastage_month_total),
										mListAdapter.getCount(), total_month));
						}
					}
				}
				// The graph is resized for this task's mode after every reply, success or failure.
				initWastageGraph(mCalendar, type);
				mWastageGraph.invalidate();
			}
		}
	}

	//when click listview item callback
	public void onChecked(String date, int position, int type) {
		// Called by the list adapter with "y-M-d" for a day row or "y-M" for a month row. A row
		// from the year list queries that month as TYPE_MONTH_FROM_CLICK; any other row queries
		// that day. That day query is raw history when the date matches today's year, month and
		// day, and daily statistics otherwise.
		int query_type;
		if(type == TYPE_YEAR)
			query_type = TYPE_MONTH_FROM_CLICK;
		else
			query_type = TYPE_DAY;
		String dates[] = date.split("-");
		int year = Integer.parseInt(dates[0]);
		int month = Integer.parseInt(dates[1]);
		
		if(dates.length == 3){
			int day = Integer.parseInt(dates[2]);
			// mCalendar's day is set before the task starts, since QueryWastageTask compares it
			// with today to size the day array.
			mCalendar.set(Calendar.DAY_OF_MONTH, day);
			if(Calendar.getInstance().get(Calendar.YEAR) == year && (Calendar.getInstance().get(Calendar.MONTH)+1) == month
					&& Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == day)
				new QueryWastageTask(mContext, true, query_type).execute(getURL(date, true, query_type));
			else
				new QueryWastageTask(mContext, false, query_type).execute(getURL(date, false, query_type));
		}else{
			
			// The month is set before getURL, which takes the range end from mCalendar's month
			// length.
			mCalendar.set(Calendar.MONTH, month-1);
			new QueryWastageTask(mContext, false, query_type).execute(getURL(date, false, query_type));
		}
		// The title shows the picked date unless its current text equals the literal shown.
		if(!mTitleView.getText().toString().equals("按日"))
			mTitleView.setText(date);
		if(this.type == TYPE_DAY){
			// The list index maps to the grid in reverse, so with 20 day entries row 0 selects
			// grid index 19, today.
			mAdapter.setSelected(mData.size() - 1 - position);
			mAdapter.notifyDataSetChanged();
		}
			
	}
}
