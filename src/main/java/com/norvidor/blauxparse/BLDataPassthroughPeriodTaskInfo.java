/*
 * Holds a scheduled task in the form the native period-task calls take and return: timing fields,
 * a command frame and packed settings.
 */
package com.norvidor.blauxparse;

import java.io.Serializable;
import java.util.Arrays;

public class BLDataPassthroughPeriodTaskInfo implements Serializable{
	private static final long serialVersionUID = 4057625652795171619L;
	
	public boolean isEnable;
	public int index;
	public int hour;
	public int min;
	public int sec;
	public int weekDay;

	/**
	 * Command frame that DescWrapUnit builds with BLAuxParse.controlAux.
	 */
	public byte[] data;


	/**
	 * Packed settings, whose bit layout DescWrapUnit defines.
	 */
	public int[] desc;

	@Override
	public String toString() {
		return "BLDataPassthroughPeriodTaskInfo [isEnable=" + isEnable
				+ ", index=" + index + ", hour=" + hour + ", min=" + min
				+ ", sec=" + sec + ", weekDay=" + weekDay + ", data="
				+ Arrays.toString(data) + ", desc=" + Arrays.toString(desc)
				+ "]";
	}
	
	

}
