/*
 * Shows months as wheel items 1 to N and tracks a selected month. The picker listens to its own
 * wheel and stores the scroll state, which setMonthList reads: while the wheel moves, a rebuild is
 * put off by 200 ms, again and again. setYear calls updateMonths, which caps the list at the month
 * reached so far in the year read at construction, and shows twelve months for any other year.
 * setMonth only stores a value that updateMonths reads, so it must come before setYear to count.
 */
package com.elrorel.widget.wheelpicker.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.elrorel.widget.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelMonthPicker extends WheelPicker implements IWheelMonthPicker , WheelPicker.OnWheelChangeListener {
    private Calendar mCalendar = Calendar.getInstance();
    private int mSelectedMonth;
    int scrollState;
    private int defaultMonths = 12; // 默认月份数量
    private int mYear;
    private int mMonth;
    private Handler mRetryHandler;


    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scrollState is still 0 here, so the list is built at once: in March, Calendar.MONTH is
        // 2, the items are 1 to 3 and month 3 is selected.
        setMonthList(Calendar.getInstance().get(Calendar.MONTH)+1, true);
        mYear = mCalendar.get(Calendar.YEAR);     // 当前年
        mMonth = mCalendar.get(java.util.Calendar.MONTH);  // 当前月
        setOnWheelChangeListener(this);
    }
    public void setMonthList(final int monthMax , final boolean monthNow){
        // 滚轮滚动中（状态1或2）时，200ms后重试
        if (mRetryHandler != null) {
            mRetryHandler.removeCallbacksAndMessages(null);
        }
        if(scrollState==2||scrollState==1){
            // The retry re-runs this method with the same arguments after 200 ms, and waits again
            // if the wheel still moves; removing queued messages above keeps only the latest call.
            mRetryHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    setMonthList(monthMax ,monthNow);
                }
            };
            mRetryHandler.sendEmptyMessageDelayed(1,200);
        }else{
            setData(monthMax);
            if(monthNow) {
                mSelectedMonth = Calendar.getInstance().get(Calendar.MONTH)+1;
                if (scrollState == 0) {
                    updateSelectedMonth();
                }
            }
        }

    }
    private void updateSelectedMonth() {
        // Month 5 maps to position 4; the month is not range-checked.
        setSelectedItemPosition(mSelectedMonth - 1,false);
    }
    public void setData(int monthLength) {
        List<Integer> monthData = new ArrayList<>();
        for (int i = 1; i <= monthLength; i++) {
            monthData.add(i);
        }
        super.setData(monthData);
    }
    /**
     * Empty, so lists from callers are ignored and setData(int) fills the items through super.
     */
    @Override
    public void setData(List data) {
    }

    public int getSelectedMonth() {
        return mSelectedMonth;
    }

    public void setSelectedMonth(int month) {
        mSelectedMonth = month;
        updateSelectedMonth();
    }

    public int getCurrentMonth() {
        return Integer.valueOf(String.valueOf(getData().get(getCurrentItemPosition())));
    }

    public void setYear(int year) {
        mYear = year;
        updateMonths();
    }
    public void setMonth(int month) {
        mMonth = month;
    }

    private void updateMonths() {
        if(mYear == mCalendar.get(Calendar.YEAR)){
            // The selection jumps to this month only when mMonth is past Calendar's 0-based month:
            // in May (4) with mMonth 6, the items are 1 to 5 and month 5 is selected.
            setMonthList(mCalendar.get(Calendar.MONTH)+1, mMonth > mCalendar.get(java.util.Calendar.MONTH));
        }else {
            setMonthList(defaultMonths, false);
        }

    }

    @Override
    public void onWheelScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onWheelScrolled(int offset) {

    }

    @Override
    public void onWheelSelected(int position) {

    }


}
