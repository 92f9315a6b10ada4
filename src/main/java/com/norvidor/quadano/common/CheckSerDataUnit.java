/*
 * Compares the network server time with the phone clock. It stores the millisecond offset in
 * AuxApplaction.mTimeDiff and a weekday step of -1, 0 or 1 in AuxApplaction.mDiffDay. A null time
 * or a parse failure leaves both unchanged.
 */
package com.norvidor.quadano.common;

import com.norvidor.quadano.AuxApplaction;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckSerDataUnit {

	public void getSerDateDiff() {
		try {
			String serDate = AuxApplaction.mBLNetwork.getServerTime();
			
			if (serDate != null) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date sd;
				sd = df.parse(serDate);
				// Integer division truncates toward zero, so a server 2.7 s ahead gives 2000 ms.
				AuxApplaction.mTimeDiff = ((sd.getTime() - System.currentTimeMillis()) / 1000) * 1000;
				// A negative offset is recomputed with the phone time one second earlier. For
				// example, a server 2.7 s behind gives -1700 ms, which truncates to -1000 instead
				// of -2000.
				if (AuxApplaction.mTimeDiff < 0) {
					AuxApplaction.mTimeDiff = ((sd.getTime() - (System.currentTimeMillis() - 1000)) / 1000) * 1000;
				}

				int serDay = CommonUnit.getWeekDayByMill(sd.getTime());
				int phoNum = CommonUnit.getWeekDayByMill(System.currentTimeMillis());
				
				if (serDay > phoNum) {
					AuxApplaction.mDiffDay = (serDay == 6 && phoNum == 0) ? -1 : 1;
				} else if (serDay < phoNum) {
					if(serDay == 0&&phoNum == 6){
						AuxApplaction.mDiffDay = 1;
						return;
					}
					AuxApplaction.mDiffDay = -1;
				} else {
					AuxApplaction.mDiffDay = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
