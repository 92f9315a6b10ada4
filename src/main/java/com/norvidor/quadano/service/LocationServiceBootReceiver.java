/*
 * For any broadcast it receives, passes LocationService, an interval argument of 30 and an action
 * string to PollingUtils.startPollingService, then starts TimeChangeService.
 */
package com.norvidor.quadano.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvidor.quadano.common.PollingUtils;

/**
 * <p>
 * 位置信息广播
 * </p>
 */
public class LocationServiceBootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		PollingUtils.startPollingService(context, 30, LocationService.class, "com.aux.service.PollingService");
		context.startService(new Intent(context, TimeChangeService.class));
	}
}
