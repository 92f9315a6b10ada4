/*
 * Lists float values newest first, with a date label and an amount rounded to two decimals on each
 * row. Type 2 means one value per month of the calendar's year; any other type means one value per
 * day of its month. When the calendar falls in the current period, the array is cut to the periods
 * elapsed so far, so its last element belongs to the current day or month; getTodayTotal and
 * setTodayTotal read and write that element. A tap on a row's check area reports a date string to
 * the registered listener.
 */
package com.norvidor.quadano.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.quadano.R;

import java.util.Calendar;

public class WastageListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Calendar mCalendar = null;
    private float[]  datas=null;
    private Resources mResources = null;
    
    private int type=0;
    
    private MyonCheckListener listener=null;
    
    public void setMyOnCheckListener(MyonCheckListener listener){
    	this.listener=listener;
    }
    
    public static interface MyonCheckListener{
    	public void onChecked(String datestr,int index,int type);
    }
    
    public WastageListAdapter(Context context, Calendar cal,float[]  datas,int type) {
        mCalendar = cal;
        mInflater = LayoutInflater.from(context);
        mResources = context.getResources();
        
        this.type=type;
        // Only type 2 is trimmed here. When the year is the current one, month is the current
        // month number: April gives 4 and keeps datas[0..3]. The input must hold at least that
        // many values, or arraycopy throws.
        if(type != 2){
	        this.datas=datas;
        } else {
        	Calendar cad = Calendar.getInstance();
        	if(mCalendar.get(Calendar.YEAR) == cad.get(Calendar.YEAR)){
        		int month = cad.get(Calendar.MONTH) + 1;
        		this.datas = new float[month];
        		System.arraycopy(datas, 0, this.datas, 0, month);
        	} else {
        		this.datas=datas;
        	}
        }
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final int index=position;
    	ViewHolder vh = null;
        if(convertView == null){
        	convertView = mInflater.inflate(R.layout.wastage_layout_item, null);
       
	        	vh = new ViewHolder();
	        	vh.mDateView = (TextView) convertView.findViewById(R.id.wastage_date);
	        	vh.mWastageView = (TextView) convertView.findViewById(R.id.wastage_waste);
	        	vh.mCheckView= (TextView) convertView.findViewById(R.id.wastage_btn);
	        	vh.mCheckLayout = (RelativeLayout) convertView.findViewById(R.id.check_layout);
	        	convertView.setTag(vh);
	        } else {
	        	vh = (ViewHolder) convertView.getTag();
	        }
	        // Rows run in reverse. Position 0 shows the last array element and is labelled with
	        // datas.length, so a length of 4 gives months 4, 3, 2, 1 going down.
	        String date = "";
	        if(this.type == 2){
    			String year=String.valueOf(mCalendar.get(Calendar.YEAR));
    			String month=String.valueOf(datas.length - position);
    			date = 	String.format(mResources.getString(R.string.wastage_list_date_year), year,month);
	        } else {
	        	String month = String.valueOf(mCalendar.get(Calendar.MONTH) + 1);
	        	String day = String.valueOf(datas.length - position);
	        	date = String.format(mResources.getString(R.string.wastage_list_date), month,day);
	        }
	        
	        vh.mDateView.setText(date);
	        float temp=datas[datas.length-1-position];
	        // Rounds to two decimals: 3.14159 becomes 314, then 3.14.
	        String totalstr=String.valueOf(Math.round(100*temp)/100f);
	        totalstr = String.format(mResources.getString(R.string.wastage_list_waste), totalstr);
	        vh.mWastageView.setText(totalstr);
        
	        // A new listener is set on every bind. It reads type, datas and mCalendar when tapped,
	        // so a refresh between bind and tap changes the reported date. Numbers are not
	        // zero-padded, so day 5 ends in -5. The index passed on is the row position, not the
	        // array index.
	        vh.mCheckLayout.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(listener != null){
						String date2 = "";
						if(type == 2){
							String year=String.valueOf(mCalendar.get(Calendar.YEAR));
			    			String month=String.valueOf(datas.length-index);
			    			date2 = 	year+"-"+month;
						} else {
							String year=String.valueOf(mCalendar.get(Calendar.YEAR));
			    			String month=String.valueOf(mCalendar.get(Calendar.MONTH)+1);
			    			String datestr=String.valueOf(datas.length-index);
			    			date2 = 	year+"-"+month+"-"+datestr;
						}

		    			listener.onChecked(date2,index,type);
					}
				}
			});
	        
        return convertView;
    }
    
    class ViewHolder{
    	TextView mDateView;
    	TextView mWastageView;
    	TextView mCheckView;
    	RelativeLayout mCheckLayout;
    }
    
    public void refreshData(Calendar cal, float[] data,int type){
    	mCalendar = cal;
    	this.type=type;
    	if(type !=2){
	    	Calendar cad = Calendar.getInstance();
	    	// Compares only the MONTH field, not the year. On a match the array is cut to today's
	    	// day of the month, so the 15th keeps 15 values.
	    	if(mCalendar.get(Calendar.MONTH) == cad.get(Calendar.MONTH)){
	    		int dates = cad.get(Calendar.DAY_OF_MONTH);
	    		datas = new float[dates];
	    		System.arraycopy(data, 0, datas, 0, dates);
	    	} else {
	    		datas=data;
	    	}
    	} else {
    		Calendar cad = Calendar.getInstance();
    		if(mCalendar.get(Calendar.YEAR) == cad.get(Calendar.YEAR)){
    			int month = cad.get(Calendar.MONTH) + 1;
    			datas = new float[month];
    			System.arraycopy(data, 0, datas, 0, month);
    		} else {
    			datas=data;
    		}
    	}
    	
    }
    
    public float getTodayTotal(){
    	// The last element is today's or this month's value only after the trimming above. An
    	// empty array throws ArrayIndexOutOfBoundsException here and in setTodayTotal.
    	return datas[datas.length-1];
    }
    
    public void setTodayTotal(float total){
        datas[datas.length-1]=total;
    }

}
