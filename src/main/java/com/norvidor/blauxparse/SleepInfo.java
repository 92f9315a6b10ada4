/*
 * Holds one wind and temperature pair. Lists of these pairs go to setSleepInfoList and come back
 * from parseSleepInfoList.
 */
package com.norvidor.blauxparse;

import java.io.Serializable;

public class SleepInfo implements Serializable{
	private static final long serialVersionUID = 1688375105900553499L;
	
	private int wind;
	private int tem;
	public int getWind() {
		return wind;
	}
	public void setWind(int wind) {
		this.wind = wind;
	}
	public int getTem() {
		return tem;
	}
	public void setTem(int tem) {
		this.tem = tem;
	}
	@Override
	public String toString() {
		// The %2x format pads with a space, not a zero, so a wind of 1 prints as " 1".
		return String.format("wind=%2x, tem=%2x", wind, tem);
	}
	
	
}
