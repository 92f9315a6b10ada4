/*
 * Defines on and off switch values and device lock values; here lock on is 1, while DeviceType
 * uses 0.
 */
package com.norvidor.quadano.data;

public class SwitchState {

	public static final int OFF = 0;
	public static final int ON = 1;

	public static final int DEVICE_LOCK_ON = 1;
	public static final int DEVICE_LOCK_OFF = 0;

}
