/*
 * Describes one weekly scheduled action in app terms. DescWrapUnit packs it into a
 * BLDataPassthroughPeriodTaskInfo and unpacks it again, and compareTo orders tasks by weekday
 * index, then hour, then minute.
 */
package com.norvidor.blauxparse;

import java.io.Serializable;

public class AuxPeriodTaskInfo implements Serializable,Comparable<AuxPeriodTaskInfo>{
	
	private static final long serialVersionUID = 4973577709942983838L;
	public boolean isEnable;
	public int index;
	
	public int onOrOff;//开关机
	public int hour;
	public int min;
	public int weekDay;
	public int temp;
	public int mode;
	public int windSpeed;
	public boolean voice;//声音
	public int tempUnit;
	public int setTem05;
	public int tempPoint;
	
	
	@Override
	public String toString() {
		return "AuxPeriodTaskInfo [isEnable=" + isEnable + ", index=" + index
				+ ", onOrOff=" + onOrOff + ", hour=" + hour + ", min=" + min
				+ ", weekDay=" + weekDay + ", temp=" + temp
				+ ", mode=" + mode + ", windSpeed=" + windSpeed + ", voice="
				+ voice + "]";
	}


	//小的在前，大的再后
	@Override
	public int compareTo(AuxPeriodTaskInfo another) {
		// A weekday index stays -1 when no bit from 0 to 6 matches, for example for weekDay 0, and
		// this sorts such a task before any task that has an index.
		int thisweekday = -1;
		int anotherweekday = -1;
		int result = 1;
		
		for(int i = 0 ; i < 7; ++i){
			// The test only holds when bit i is the highest set bit, so weekDay 5 (bits 0 and 2)
			// gives index 2.
			if(thisweekday == -1 && ((weekDay >> i) == 1)){
				thisweekday = i;
			}
			if(anotherweekday == -1 && ((another.weekDay >> i) == 1)){
				anotherweekday = i;
			}
		}
		
		if (thisweekday <= anotherweekday) {
			if (thisweekday < anotherweekday) {
				result = -1;
			}else{
				if (this.hour <= another.hour) {
					if (this.hour == another.hour) {
						if (this.min <= another.min) {
							result = this.min == another.min ? 0 : -1;
						}
					} else {
						result = -1;
					}
				}
			}
			
		}
		
		return result;
	}
	
}
