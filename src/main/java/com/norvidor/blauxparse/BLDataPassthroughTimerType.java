/*
 * Integer codes for timer, delay and cycle commands; CMD_MAX equals their count.
 */
package com.norvidor.blauxparse;

public class BLDataPassthroughTimerType {
	public static final int CMD_TIMER = 0;
	public static final int CMD_DELAY = 1;
	public static final int CMD_CYCLE = 2;
	public static final int CMD_MAX = 3;
}
