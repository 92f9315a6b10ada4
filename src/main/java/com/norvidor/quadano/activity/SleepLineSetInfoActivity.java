/*
 * Collects a sleep line's name and a point count, then hands both to EditSleepLineActivity.
 * onCreate opens a SleepLineDao, binds the views, attaches the next-step listener, fills the time
 * wheel and only then reads the intent, so the wheel already has its items when initView sets its
 * position. In edit mode the wheel position comes from the points stored for the passed SleepLine;
 * in add mode it starts at item 2. The next-step click saves the new name in edit mode, forwards
 * mode, name and a point count of three per wheel step, and closes this screen.
 */
package com.norvidor.quadano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.db.data.SleepLine;
import com.norvidor.quadano.db.data.SleepLinePoint;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.db.data.dao.SleepLinePointDao;
import com.norvidor.quadano.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SleepLineSetInfoActivity extends TitleActivity {
	private EditText mNameEdit;
	private WheelView mTimeWheel; 
	private LinearLayout mNextStepLayout;
	/**
	 * Read from the intent with a default of 4, used in the point queries and forwarded unchanged
	 * to the next screen.
	 */
	private int mode;
	/**
	 * "edit" selects edit mode; any other non-null value forwards "add", and null forwards no
	 * addOrEdit extra at all.
	 */
	private String addOrEdit;
	private SleepLineDao mSleepLineDao;
	private SleepLine mSleepLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_sleep_line_set_info_layout);
		try {
			// If construction throws, mSleepLineDao stays null and the click handler skips the
			// database rename.
			mSleepLineDao = new SleepLineDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		setBackVisible();
		findView();
		setListener();
		initWheelView();
		initView();
	}
	
	private void findView(){
		mNameEdit = (EditText)findViewById(R.id.sleep_line_name_edit);
		mTimeWheel = (WheelView)findViewById(R.id.wheel_sleep_line_time);
		mNextStepLayout = (LinearLayout)findViewById(R.id.next_step_layout);
	}
	
	private void initView(){
		addOrEdit = getIntent().getStringExtra("addOrEdit");
		mode = getIntent().getIntExtra("mode", 4);
		if(addOrEdit != null && addOrEdit.equals("edit")){
			mSleepLine = (SleepLine) getIntent().getSerializableExtra("sleepLine");
			if(mSleepLine != null){
				try {
					setTitle(mSleepLine.getName());
					mNameEdit.setText(mSleepLine.getName());
					SleepLinePointDao sleepLinePointDao = SleepLinePointDao.getInstance(this);
					List<SleepLinePoint> listpoint1 = new ArrayList<SleepLinePoint>();
					List<SleepLinePoint> listpoint2 = new ArrayList<SleepLinePoint>();
					listpoint1.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(1, mode));
					listpoint2.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(3, mode));
					
					List<SleepLinePoint> linePoints = sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(mSleepLine.getId(), mode);
					// Wheel item i stands for (i+1)*3 points, the inverse of the count sent on
					// click: 9 stored points give item 9/3-1 = 2.
					mTimeWheel.setCurrentItem(linePoints.size()/3-1);
				} catch (Exception e) {
				}
			}
		}else{
			setTitle(R.string.add_sleep_line);
			// A new line defaults to item 2, which the click turns into (2+1)*3 = 9 points.
			mTimeWheel.setCurrentItem(2);
		}
	}
	
	private void initWheelView() {
		mTimeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, getResources().getStringArray(R.array.sleep_line_time_array)));
		// 设置wheel的背景  
		mTimeWheel.setWheelBackground(R.drawable.timer_bg);
		// Cyclic, so scrolling past the last time entry wraps to the first; seven entries are
		// visible at once.
		mTimeWheel.setCyclic(true);
		mTimeWheel.setVisibleItems(7);
	}
	
	private void setListener() {
		mNextStepLayout.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				if(TextUtils.isEmpty(mNameEdit.getText().toString())){
					CommonUnit.toastShow(SleepLineSetInfoActivity.this,R.string.name_should_not_not);
				}else{
					Intent intent = new Intent();
					intent.setClass(SleepLineSetInfoActivity.this,EditSleepLineActivity.class);
					if(addOrEdit != null){
						if(addOrEdit.equals("edit")){
							// The next screen receives "editTime" rather than "edit", together
							// with the SleepLine being edited.
							intent.putExtra("addOrEdit", "editTime");
							intent.putExtra("sleepLine", mSleepLine);
							mSleepLine.setName(mNameEdit.getText().toString());
							if(mSleepLineDao != null){
								try {
									// Stores the new name immediately; an SQL error is only logged
									// and navigation continues.
									mSleepLineDao.createOrUpdate(mSleepLine);
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
						}else{
							intent.putExtra("addOrEdit", "add");
						}
					}
					intent.putExtra("mode", mode);
					intent.putExtra("sleepLineName", mNameEdit.getText().toString());
					// Item 0 sends 3 points, item 1 sends 6, item 2 sends 9.
					intent.putExtra("sleepLinePointsNumber", (mTimeWheel.getCurrentItem()+1)*3);
					startActivity(intent);
					// Finishing removes this screen from the back stack, so Back from the editor
					// does not return here.
					finish();
				}
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Only touches that reach the activity itself, not ones consumed by a child view, hide the
		// soft keyboard, and only on the initial press.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			closeInputMethod();
        }
        return super.onTouchEvent(event);
    }
    
    private void closeInputMethod(){
    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    	
        // Without a focused view or window token there is no keyboard to hide from this window.
        if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
