/*
 * On any broadcast, recomputes the next schedule event and arms or cancels the matching alarms
 * through WeekTimesManage.
 */
package com.norvidor.quadano.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeekTimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WeekTimesManage wk = new WeekTimesManage(context);
		wk.setNextAlert(context);
	}

}
