/*
 * Schedules weekly on/off alarms for devices. calculateNextWeekTime finds, among entries for the
 * current weekday, the one whose on or off time is the soonest still ahead. setNextAlert then
 * fetches the entries that share that entry's day and times. For each one, depending on its enable
 * flag, it either arms a one-shot wake-up alarm that starts the open or close service with the
 * entry's MAC and id, or cancels both services' alarms for that MAC. Event times fall in the
 * current calendar week, and an hour of -1 marks an absent event.
 */
package com.norvidor.quadano.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.WeekTimeInfo;
import com.norvidor.quadano.db.data.dao.WeekTimeInfoDao;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekTimesManage {

	private WeekTimeInfoDao mWeekTimeOpenAirDao;
	private volatile DatabaseHelper mHelper;
	
	/**
	 * One minute before the clock reading taken in calculateNextWeekTime. setNextAlert always runs
	 * that method before enableAlert compares against this value.
	 */
	long now;
	
	public WeekTimesManage(Context context) {
		
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		}
		try {
			mWeekTimeOpenAirDao = new WeekTimeInfoDao(mHelper);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	public void setNextAlert(Context context) {
		List<WeekTimeInfo> weekTimeInfos = new ArrayList<WeekTimeInfo>();
		WeekTimeInfo weekTimeInfo = calculateNextWeekTime(context);
		
		try {
			if (weekTimeInfo != null) {
				// Collects entries that match the chosen entry's weekday and on time, then those
				// matched by its off and on times. Each is armed or cancelled by its own enable
				// flag.
				weekTimeInfos.addAll(mWeekTimeOpenAirDao.getWeekTimeListByOnTimeWeekDay(weekTimeInfo.getWeekDay(), weekTimeInfo.getOnHour(), weekTimeInfo.getOnMin()));
				weekTimeInfos.addAll(mWeekTimeOpenAirDao.getWeekTimeListByOffTimeWeekDay(weekTimeInfo.getWeekDay(), weekTimeInfo.getOffHour(), weekTimeInfo.getOffMin(), weekTimeInfo.getOnHour(), weekTimeInfo.getOnMin()));
				for (WeekTimeInfo weekTimeInfo2 : weekTimeInfos) {
					if (weekTimeInfo2.isEnable()) {
						enableAlert(context, weekTimeInfo2);
					} else {
						disableAlert(context, weekTimeInfo2);
					}
				}
			} else {
				return;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		
	}
	
	private void enableAlert(Context context,WeekTimeInfo weekTimeInfo)
	{
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long nextOnTime = calculateOpenAirTime(weekTimeInfo);
		long nextOffTime = calculateCloseAirTime(weekTimeInfo);
		PendingIntent pi;
		
		// An off time of 0 comes from an off hour of -1 and means the entry has no off event.
		if(nextOffTime != 0)
		{
			// Off is the next event when off is still ahead and on comes at or after it, or on has
			// already passed; otherwise on is scheduled first.
			if((nextOnTime >= nextOffTime && nextOffTime > now) || nextOnTime <= now)
			{

				// Example: if on at 07:00 has passed and off at 18:00 is ahead, the second test
				// holds and the close alarm is set for 18:00. With on at 09:00, off at 18:00 and
				// now at 08:00, neither test holds and the open alarm is set for 09:00.
				Intent intent = new Intent(context, WeekTimeCloseAirService.class);
				intent.setAction(weekTimeInfo.getMac());
				intent.putExtra("weekTimeId", weekTimeInfo.getId());
				// Uses request code 0 and FLAG_CANCEL_CURRENT with an intent keyed by service and
				// MAC. Any earlier pending intent for that device and service is therefore
				// cancelled and replaced; the id extra plays no part in that match.
				pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, nextOffTime, pi);
			}
			else
			{
				
				Intent intent = new Intent(context, WeekTimeOpenAirService.class);
				intent.setAction(weekTimeInfo.getMac());
				intent.putExtra("weekTimeId", weekTimeInfo.getId());
				pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP,nextOnTime,pi);
			}
		}
		else
		{
			if(nextOnTime > now)
			{
				Intent intent = new Intent(context, WeekTimeOpenAirService.class);
				intent.setAction(weekTimeInfo.getMac());
				intent.putExtra("weekTimeId", weekTimeInfo.getId());
				pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, nextOnTime, pi);
			}
		}
	}
	
	private void disableAlert(Context context,WeekTimeInfo weekTimeInfo)
	{
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// These intents carry the MAC as action and the service component, so they match the
		// alarms armed for either service.
		Intent closeIntent = new Intent(context, WeekTimeCloseAirService.class);
		closeIntent.setAction(weekTimeInfo.getMac());
		PendingIntent sender = PendingIntent.getService(context, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
		Intent openIntent = new Intent(context, WeekTimeOpenAirService.class);
		openIntent.setAction(weekTimeInfo.getMac());
		sender = PendingIntent.getService(context, 0, openIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
	}
	public WeekTimeInfo calculateNextWeekTime(Context context) {
		WeekTimeInfo nextRtc = null;
		long earliestTime = Long.MAX_VALUE;
		// Lowered by a minute so an event in the current minute still counts as ahead. At
		// 09:00:30, now becomes 08:59:30, so an event at 09:00:00 is chosen.
		now = System.currentTimeMillis() - 60000;
		try {
			
			List<WeekTimeInfo> weekTimeInfos = new ArrayList<WeekTimeInfo>();
			
			weekTimeInfos.addAll(mWeekTimeOpenAirDao.getWeekTimeListByWeekDay(CommonUnit.getWeekByDate()));
			
			
			for (WeekTimeInfo weekTimeInfo : weekTimeInfos) {
				long onTime = calculateOpenAirTime(weekTimeInfo);
				// Absent times come back as 0 and never pass now < onTime. The strict < keeps the
				// first of equal times, and each entry's off time is checked after its on time.
				if (now < onTime && onTime < earliestTime) {
					earliestTime = onTime;
					nextRtc = weekTimeInfo;
				}
				
				onTime = calculateCloseAirTime(weekTimeInfo);
				if (now < onTime && onTime < earliestTime) {
					earliestTime = onTime;
					nextRtc = weekTimeInfo;
				}
				
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return (nextRtc);
	}

    private long calculateOpenAirTime(WeekTimeInfo weekTimeInfo)
    {
    	long nextRtc = 0;
    	if(weekTimeInfo.getOnHour() != -1)
    	{
	        Calendar nextAlarm = calculateAlarm(weekTimeInfo.getOnHour(), 
	        		weekTimeInfo.getOnMin(), 
	        		weekTimeInfo.getWeekDay());
	        
	        nextRtc = nextAlarm.getTimeInMillis();
    	}

        return nextRtc;
    }
    
    private long calculateCloseAirTime(WeekTimeInfo weekTimeInfo)
    {
    	long nextRtc = 0;
    	if(weekTimeInfo.getOffHour() != -1)
    	{
	        Calendar nextAlarm = calculateAlarm(weekTimeInfo.getOffHour(), 
	        		weekTimeInfo.getOffMin(), 
	        		weekTimeInfo.getWeekDay());
	        
	        nextRtc = nextAlarm.getTimeInMillis();
    	}

        return nextRtc;
    }
    
    /**
     * Moves the current time to the given weekday, hour and minute within the current week.
     * day_of_week + 1 follows Calendar's numbering, where SUNDAY is 1; for example, 2 becomes 3,
     * which is Calendar.TUESDAY. The result may lie in the past, and callers test it against now.
     */
    private Calendar calculateAlarm(int record_hour, int record_min,
            int day_of_week) {

        // start with now
        Calendar weekcal = Calendar.getInstance();
        weekcal.setTimeInMillis(System.currentTimeMillis ());

        int checkDOW = (day_of_week + 1);

        weekcal.set(Calendar.DAY_OF_WEEK, checkDOW);
        weekcal.set(Calendar.HOUR_OF_DAY, record_hour);
        weekcal.set(Calendar.MINUTE, record_min);
        weekcal.set(Calendar.SECOND, 0);
        weekcal.set(Calendar.MILLISECOND, 0);

        return weekcal;
    }
}
